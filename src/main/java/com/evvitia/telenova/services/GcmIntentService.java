/*
 * Turns a GCM intent into a system notification. Most of the work happens in the static
 * enqueueWork on the caller's thread, not in the job. That method parses the message_obj JSON and
 * reads the ids and image URLs. For a normal GCM message it waits about 2.5 s, then posts through
 * sendNotificationO on API 26+ or sendNotification below that. Last, it enqueues the intent as a
 * job whose onHandleWork is empty. The static mNotificationManager is shared between the send
 * methods and their Picasso callbacks. The static callback and interlocutore id are set on a bound
 * instance through GcmIntentServiceBinder.
 */
package com.evvitia.telenova.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evvitia.telenova.R;
import com.evvitia.telenova.activities.ActDettaglioProgramma;
import com.evvitia.telenova.interfaces.GcmIntentServiceCallback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class GcmIntentService extends JobIntentService {
    /**
     * Passed with every enqueue; JobIntentService expects the same job id for all work of one
     * service class.
     */
    public static final int JOB_ID = 1;
    /**
     * Returned by onBind so a bound client can reach this instance and call setActivityCallback or
     * setInterlocutoreId.
     */
    public class GcmIntentServiceBinder extends Binder {
        public GcmIntentService getService() {
            return GcmIntentService.this;
        }
    }

    /**
     * callback is static, so constructing any instance clears a callback registered earlier
     * through setActivityCallback.
     */
    public GcmIntentService () {
        callback = null;
    }

    /**
     * Fallback notification id: messages without an id_notification extra all notify under 1, so
     * each replaces the previous one.
     */
    public static final int NOTIFICATION_ID = 1;
    /**
     * Reassigned by each send method and read later inside the Picasso callbacks of the same call.
     */
    private static NotificationManager mNotificationManager;

    /**
     * Static and shared by all instances; enqueueWork only logs it.
     */
    private static Integer current_activity_interlocutore_id = 0;
    private static GcmIntentServiceCallback callback = null;
    private final IBinder mBinder = new GcmIntentServiceBinder();

    /**
     * Runs synchronously on the calling thread, so parsing, the delay loop and posting all block
     * the caller.
     */
    public static void enqueueWork(Context context, Intent intent) {
        Log.i("Notifica", "enqueueWork");
        Bundle extras = intent.getExtras();
        String title = intent.getStringExtra("title");
        String message = intent.getStringExtra("message");
        String message_obj = intent.getStringExtra("message_obj");
        // Registrations and GCM's deleted or send-error notices carry no message_obj: nothing to
        // show.
        if (message_obj == null) return;
        JsonParser parser = new JsonParser();
        // message_obj must hold a JSON object; a malformed extra throws before any notification
        // is posted.
        JsonObject json_obj = parser.parse(message_obj).getAsJsonObject();
        // Java evaluates the default argument first, so a message_obj without idprogramma throws
        // even when an id_news extra is present.
        int id_news = intent.getIntExtra("id_news", json_obj.get("idprogramma").getAsInt());
        // getAsString on a missing key throws NullPointerException; both thumb and video_image
        // must be present.
        String thumb = json_obj.get("pro_image_thumb").getAsString();
        String image = json_obj.get("video_image").getAsString();
        // Defaults to NOTIFICATION_ID when no id_notification extra is given; a non-numeric value
        // throws NumberFormatException.
        int id_notification = NOTIFICATION_ID;
        if (intent.getStringExtra("id_notification") != null) {
            id_notification = Integer.parseInt(intent.getStringExtra("id_notification"));
        }
        Log.i("Notifica", title);
        Log.i("Notifica", message);
        Log.i("Notifica", json_obj.toString());
        Log.i("Notifica", current_activity_interlocutore_id + " current_activity_interlocutore_id");


        // check for type of gcm message
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
        // Classifies the intent as a send error, a deleted-messages notice or a normal message;
        // only a normal message leads to a notification.
        String messageType = gcm.getMessageType(intent);

        // With empty extras no notification is posted, but the intent is still enqueued below.
        if (!extras.isEmpty()) {
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
                // send error: nothing to do
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
                // messages deleted on the server: nothing to do
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                // This is a normal message.
                // Post notification of received message.
                int i = 0;
                // Five 500 ms sleeps, about 2.5 s in all, before posting; an interrupt is
                // swallowed and the loop continues.
                while (i < 5) {
                    i++;
                    Log.i("Notifica", "Working... " + i + "/5 @ " + SystemClock.elapsedRealtime());
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                    }
                }
                // NotificationChannel exists only from API 26, so the channel-based path is
                // limited to those versions.
                if(Build.VERSION.SDK_INT >= 26)
                {
                    sendNotificationO(title, message, id_news, thumb, image,json_obj, id_notification, context);
                }
                else
                {
                    // The pre-26 path ignores thumb, image and json_obj.
                    sendNotification(title, message, id_news, id_notification,context);
                }
            }
        }

        // Calls the inherited four-argument JobIntentService.enqueueWork, not this method. It is
        // reached for every intent that passes the message_obj check, whatever its type.
        enqueueWork(context, GcmIntentService.class, JOB_ID, intent);
        Log.i("aaa", "aaaa GcmIntentService");
    }

    /**
     * Empty, so the enqueued job finishes without doing anything.
     */
    @Override
    protected void onHandleWork(Intent intent) {

    }

    /**
     * Posts a notification at once, then reposts it under the same id as each image loads.
     */
    private static void sendNotificationO(String title, final String message, int id_news, String thumb, final String image, final JsonObject json_obj, final int id_notification, Context context) {
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(context, ActDettaglioProgramma.class);
        // Passes the whole JSON as "programma", unlike the pre-26 path, which passes idarticolo
        // and categoria.
        intent.putExtra("programma", json_obj.toString());

        Log.i("Notificaaaaaaaaa","Notificaaaaaaaaa"+id_news);
        Log.i("Notificaaaaaaaaa","Notificaaaaaaaaa iconaaaaa"+ thumb);

        String channelId = "my_channel_01";
        String channelName = "my_channel_01";

        // Registered before each notify below, because posting on API 26+ needs the channel to
        // exist.
        NotificationChannel mChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);

        // Request code 0 with the same target activity gives every notification the same
        // PendingIntent. FLAG_UPDATE_CURRENT overwrites its extras, so tapping an older
        // notification opens the latest programma.
        final PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Shared by both image callbacks and the immediate post, so each build keeps earlier
        // changes: a large icon set by the thumb load stays when the big picture arrives.
        final Notification.Builder not_builder = new Notification.Builder(context)
                .setContentTitle(title)
                .setContentText(message)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setChannelId(channelId)
                .setAutoCancel(true);


        Picasso.with(context).load(thumb).into(new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                // Only the large icon changes; the notification is reposted under the same
                // id_notification, replacing the visible one.
                not_builder.setLargeIcon(bitmap);
                final Notification notification = not_builder.build();
                mNotificationManager.createNotificationChannel(mChannel);
                notification.contentIntent = contentIntent;
                mNotificationManager.notify(id_notification, notification);
            }

            // A failed thumb load leaves the notification without a large icon.
            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        });
        Picasso.with(context).load(image).into(new Target() {
                                                         @Override
                                                         public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                                             // Expands to the downloaded picture and reposts
                                                             // under the same id.
                                                             not_builder.setStyle(new Notification.BigPictureStyle()
                                                                     .bigPicture(bitmap));
                                                             final Notification notification = not_builder.build();
                                                             mNotificationManager.createNotificationChannel(mChannel);
                                                             notification.contentIntent = contentIntent;
                                                             mNotificationManager.notify(id_notification, notification);
                                                         }

                                                         @Override
                                                         public void onBitmapFailed(Drawable errorDrawable) {

                                                             // If the big image fails, the expanded view shows
                                                             // the full message text instead.
                                                             not_builder.setStyle(new Notification.BigTextStyle().bigText(message));
                                                             final Notification notification = not_builder.build();
                                                             mNotificationManager.createNotificationChannel(mChannel);
                                                    notification.contentIntent = contentIntent;
                                                    mNotificationManager.notify(id_notification, notification);
                                                }

                                                @Override
                                                public void onPrepareLoad(Drawable placeHolderDrawable) {

                                                }
                                            });

                // Posts at once with whatever the loads have already applied to the builder, often
                // only text; later callbacks replace it under id_notification.
                final Notification notification = not_builder.build();
                mNotificationManager.createNotificationChannel(mChannel);
                notification.contentIntent = contentIntent;
                mNotificationManager.notify(id_notification, notification);

    }


    /**
     * Pre-26 path with no images: it opens ActDettaglioProgramma with idarticolo and a fixed
     * categoria.
     */
    private static void sendNotification(String title, final String message, int id_news, final int id_notification, Context context) {
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(context, ActDettaglioProgramma.class);
        intent.putExtra("idarticolo", id_news);
        intent.putExtra("categoria", "newsrimini");

        Log.i("Notificaaaaaaaaa","Notificaaaaaaaaa22222"+title);
        // Same request code 0 and FLAG_UPDATE_CURRENT, so all notifications share one
        // PendingIntent whose extras the latest call overwrites.
        final PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setContentText(message)
                .setDefaults(NotificationCompat.DEFAULT_ALL);
        mBuilder.setAutoCancel(true);
        mBuilder.setContentIntent(contentIntent);
        mNotificationManager.notify(id_notification, mBuilder.build());

    }

    public void setActivityCallback(GcmIntentServiceCallback callback) {
        // Writes the static field, so the value is seen by every instance, not only this one.
        this.callback = callback;
    }
    public void setInterlocutoreId (Integer interlocutore_id) {
         // Also static: the last value set applies to all instances.
         this.current_activity_interlocutore_id = interlocutore_id;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns GcmIntentServiceBinder, so bound clients get this instance.
        return mBinder;
    }
}
