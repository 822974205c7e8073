/*
 * Receives a dialog's outcome: first button, second button, or cancel.
 */
package com.evvitia.telenova.interfaces;

public interface CustomDialogCallback {
    void onFirstButton();
    void onSecondButton();
    void onCancel();
}
