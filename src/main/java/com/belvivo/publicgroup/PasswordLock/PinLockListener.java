/*
 * Callback contract for PinLockView; each key press that changes the PIN yields exactly one of
 * these calls.
 */
package com.belvivo.publicgroup.PasswordLock;

/**
 * Hears PinLockView's keypad: each change of the entered PIN, its completion at the set length,
 * and its deletion down to nothing.
 */
public interface PinLockListener {

    void onComplete(String pin);

    void onEmpty();

    /**
     * pinLength is the number of digits entered so far, not the target length.
     */
    void onPinChange(int pinLength, String intermediatePin);
}
