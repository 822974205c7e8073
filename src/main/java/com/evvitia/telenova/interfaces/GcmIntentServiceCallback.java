/*
 * Receives a message as a JSON object with interlocutore_id and notifications_info_id.
 */
package com.evvitia.telenova.interfaces;

import com.google.gson.JsonObject;

public interface GcmIntentServiceCallback {
    void onMessageReceived(Integer interlocutore_id, Integer notifications_info_id, JsonObject chatMessage);
}
