/*
 * Callback pair for requests whose successful reply is a JSON object.
 */
package com.evvitia.telenova.web.interfaces;

import com.google.gson.JsonObject;

public interface WJsonResult {
    void onSuccess(JsonObject response);

    void onFailure(String response);
}
