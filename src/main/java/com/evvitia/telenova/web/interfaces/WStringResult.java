/*
 * Callback pair for requests whose reply body arrives as text.
 */
package com.evvitia.telenova.web.interfaces;

public interface WStringResult {
    void onSuccess(String response);

    void onFailure(String response);
}
