package com.evvitia.telenova.interfaces;

/**
 * Callback fired when a call starts, receiving the dialled number.
 */
public interface CallStartedCallback {
    void onCallStarted(String phone);
}
