/*
 * Sends push and registration broadcasts to the app's own receiver and checks what follows. A
 * message posts a notification on channel my_channel_01, whose tap opens the programme detail with
 * the message_obj JSON, and it schedules a GcmIntentService job. A deleted_messages notice posts
 * nothing, and a registration stores its registration_id as the notification token.
 */
package com.evvitia.telenova.receivers;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import com.evvitia.telenova.ApiTest;
import com.evvitia.telenova.activities.ActDettaglioProgramma;
import com.evvitia.telenova.services.GcmIntentService;
import com.evvitia.telenova.utils.Shared;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class GcmBroadcastReceiverTest extends ApiTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void broadcast(Intent intent) {
        // setPackage limits the broadcast to this app's receivers. Idling the main looper then
        // runs the receiver before the checks.
        app.sendBroadcast(intent.setPackage(app.getPackageName()));
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void messagePostsNotificationThatOpensTheProgramme() {
        // The programme JSON points its image fields at the fixture server.
        String programma = "{\"idprogramma\":3,\"numvideo\":4,\"pro_image_thumb\":\"" + api.base + "img/thumb3.png\",\"video_image\":\"" + api.base + "img/video3.png\"}";
        broadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("title", "Sport in campo").putExtra("message", "Nuova puntata").putExtra("message_obj", programma));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The receiver posts its notification under id 1.
        Notification notification = shadowOf(manager).getNotification(1);
        assertEquals("Sport in campo", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Nuova puntata", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("my_channel_01", notification.getChannelId());
        assertNotNull(manager.getNotificationChannel("my_channel_01"));
        // getSavedIntent reads the intent wrapped in the notification's PendingIntent.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ActDettaglioProgramma.class.getName(), open.getComponent().getClassName());
        assertEquals(programma, open.getStringExtra("programma"));

        JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // The message also schedules a job under GcmIntentService.JOB_ID that targets that
        // service.
        assertEquals(GcmIntentService.class.getName(), jobs.getPendingJob(GcmIntentService.JOB_ID).getService().getClassName());
    }

    @Test
    public void deletedMessagesNoticePostsNothing() {
        broadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message_type", "deleted_messages"));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A size of 0 means no notification was posted at all.
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void registrationStoresTheToken() {
        broadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "registration-42"));
        // The registration_id extra is stored as the notification token.
        assertEquals("registration-42", new Shared(app).getNotificationToken());
    }
}
