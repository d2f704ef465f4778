/*
 * Builds a 3-column keypad in reading order: keys 1-9, an empty Space cell, 0, then delete, so 0
 * sits in the middle of the bottom row. The entered PIN lives only in the pin string. Every press
 * goes through addDigit or deleteDigit, which first refresh the attached IndicatorDots and then
 * notify the listener. Dots and listener are both optional and can be attached at any time:
 * attachIndicatorDots sizes the dots to the current pinLength, and setPinLength resizes them and
 * clears the PIN.
 */
package com.belvivo.publicgroup.PasswordLock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.Space;

import com.belvivo.publicgroup.R;

/**
 * A keypad of the digits 0-9 and a delete key. Digits are added while the PIN is shorter than its
 * length; the last one completes it.
 */
public class PinLockView extends GridLayout {

    /**
     * The delete key is recognised by its label, so no other key may carry this text.
     */
    private static final String DELETE = "Delete";

    private final Button deleteButton;
    private PinLockListener listener;
    private IndicatorDots indicatorDots;
    private int pinLength = 4;
    private String pin = "";

    public PinLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(3);
        for (int digit = 1; digit <= 9; digit++) {
            addKey(String.valueOf(digit));
        }
        addView(new Space(context));
        addKey("0");
        deleteButton = addKey(DELETE);
    }

    private Button addKey(final String label) {
        Button key = new Button(getContext());
        key.setText(label);
        key.setBackgroundResource(R.drawable.btn_bg);
        key.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click listener keeps its own key's label, so the digit appended is the text
                // shown on that key.
                if (label.equals(DELETE)) {
                    deleteDigit();
                } else {
                    addDigit(label);
                }
            }
        });
        LayoutParams params = new LayoutParams();
        int margin = (int) (6 * getResources().getDisplayMetrics().density);
        params.setMargins(margin, margin, margin, margin);
        addView(key, params);
        return key;
    }

    private void addDigit(String digit) {
        // Presses on a full PIN are ignored, so onComplete fires once until a delete or reset
        // shortens the PIN.
        if (pin.length() >= pinLength) {
            return;
        }
        pin = pin + digit;
        updateDots();
        if (listener == null) {
            return;
        }
        // With pinLength 4, the first three digits give onPinChange(1..3, ...) and the fourth
        // gives onComplete("1234") instead.
        if (pin.length() == pinLength) {
            listener.onComplete(pin);
        } else {
            listener.onPinChange(pin.length(), pin);
        }
    }

    private void deleteDigit() {
        if (pin.isEmpty()) {
            return;
        }
        // Drops the last digit: "123" becomes "12", and the listener then gets onPinChange(2,
        // "12").
        pin = pin.substring(0, pin.length() - 1);
        updateDots();
        if (listener == null) {
            return;
        }
        // Deleting the only digit reports onEmpty rather than onPinChange(0, "").
        if (pin.isEmpty()) {
            listener.onEmpty();
        } else {
            listener.onPinChange(pin.length(), pin);
        }
    }

    private void updateDots() {
        if (indicatorDots != null) {
            indicatorDots.updateDots(pin.length());
        }
    }

    public void attachIndicatorDots(IndicatorDots indicatorDots) {
        this.indicatorDots = indicatorDots;
        indicatorDots.setPinLength(pinLength);
        updateDots();
    }

    public void setPinLockListener(PinLockListener listener) {
        this.listener = listener;
    }

    public void setPinLength(int pinLength) {
        this.pinLength = pinLength;
        if (indicatorDots != null) {
            indicatorDots.setPinLength(pinLength);
        }
        // Clearing here means a PIN longer than the new length can never remain.
        resetPinLockView();
    }

    public void setShowDeleteButton(boolean showDeleteButton) {
        // INVISIBLE keeps the delete key's cell, so the other keys do not shift.
        deleteButton.setVisibility(showDeleteButton ? VISIBLE : INVISIBLE);
    }

    public void setTextColor(int textColor) {
        // Only Button children are recoloured; the Space cell is skipped.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof Button) {
                ((Button) getChildAt(i)).setTextColor(textColor);
            }
        }
    }

    /**
     * Clears the PIN and the dots without calling the listener.
     */
    public void resetPinLockView() {
        pin = "";
        updateDots();
    }
}
