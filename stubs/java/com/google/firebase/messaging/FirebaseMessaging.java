/*
 * Stand-in for Firebase Cloud Messaging, which needs Google Play services and Google's servers
 * and can't be had here. It issues one random push token per process, as a completed Task from
 * the served play-services-tasks, so that the app's token listener runs.
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    /**
     * The token is new in each process, whereas Firebase keeps its token across restarts.
     */
    private final String token = UUID.randomUUID().toString();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<String> getToken() {
        return Tasks.forResult(token);
    }
}
