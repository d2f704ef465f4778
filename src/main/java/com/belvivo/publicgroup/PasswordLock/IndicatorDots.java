/*
 * Row of equal dots that PinLockView sizes with setPinLength and marks with updateDots; activation
 * is the only state kept, and the pin_dot drawable decides how an activated dot looks.
 */
package com.belvivo.publicgroup.PasswordLock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.belvivo.publicgroup.R;

/**
 * One dot per PIN place; a dot is activated, and so drawn filled, for each digit entered.
 */
public class IndicatorDots extends LinearLayout {

    public IndicatorDots(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    void setPinLength(int pinLength) {
        removeAllViews();
        // 16dp in pixels: at density 2.0 each dot is 32px square, with 16px of margin on each
        // side.
        int size = (int) (16 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < pinLength; i++) {
            View dot = new View(getContext());
            dot.setBackgroundResource(R.drawable.pin_dot);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            addView(dot, params);
        }
    }

    void updateDots(int filled) {
        for (int i = 0; i < getChildCount(); i++) {
            // The first filled dots are activated and the rest cleared, so a count at or above the
            // dot count activates all of them and zero clears them all.
            getChildAt(i).setActivated(i < filled);
        }
    }
}
