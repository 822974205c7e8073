package com.evvitia.telenova.receivers;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.evvitia.telenova.services.GcmIntentService;

/* BroadcastReceiver that receives GCM messages: stores a delivered registration id
 * and hands the intent on to GcmIntentService.
 */
public class GcmBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("dsfhfdsaiuhsadf", "hodiusdoinfds received");
        // getExtras() is dereferenced directly, so an intent with no extras throws here.
        String id_device = intent.getExtras().getString("registration_id");
        // Only a non-empty registration id replaces the stored token; other messages leave it
        // untouched and are handed on.
        if (id_device != null && !id_device.equals("")) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("notifications_token", id_device);
            editor.commit();
            // A registration carries no message for GcmIntentService to show.
            return;
        }

        // Points the intent at GcmIntentService explicitly before it is handed on.
        ComponentName comp = new ComponentName(context.getPackageName(),
                GcmIntentService.class.getName());
        GcmIntentService.enqueueWork(context, (intent.setComponent(comp)));
    }
}
