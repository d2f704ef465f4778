/*
 * Shows a date picker dialog and passes the chosen date to the hosting SettingsActivity through
 * updateDobText.
 */
package com.belvivo.publicgroup.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import com.belvivo.publicgroup.activity.SettingsActivity;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment
        implements DatePickerDialog.OnDateSetListener {

    /**
     * Month is zero-based, as in Calendar.MONTH and DatePickerDialog, so March is 2.
     */
    private int year,month,day;

    public DatePickerFragment() {
        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Opens on the last picked date, or today's date before any pick
        return new DatePickerDialog(getActivity(), this, year, month, day);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // Keeps the pick so that a later onCreateDialog on this instance reopens on it; the cast
        // below throws ClassCastException if the host is not a SettingsActivity.
        this.year = year;
        this.month = month;
        this.day = day;

        ((SettingsActivity) getActivity()).updateDobText(year, month, day);
    }
}
