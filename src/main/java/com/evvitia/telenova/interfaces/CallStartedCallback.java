package com.evvitia.telenova.interfaces;

/**
 * Callback fired when a call starts, receiving the last cost as a string.
 */
public interface CallStartedCallback {
    void onCallStarted(String lastCost);
}
