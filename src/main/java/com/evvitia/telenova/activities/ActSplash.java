/*
 * Shows the splash layout for a fixed delay and then starts ActMain as the root of a new task. In
 * parallel it fetches the Firebase messaging token and registers the device with the server.
 * Registration starts only after a token has been fetched and saved, because updateMyData reads it
 * back from Shared. The timer and the token fetch are independent, so ActMain can open before or
 * after registration finishes. The server reply may update the stored "diretta" value and the
 * preferiti list.
 */
package com.evvitia.telenova.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonObject;
import com.loopj.android.http.RequestParams;
import com.evvitia.telenova.R;
import com.evvitia.telenova.utils.AppActivity;
import com.evvitia.telenova.utils.Constants;
import com.evvitia.telenova.utils.Helper;
import com.evvitia.telenova.utils.Shared;
import com.evvitia.telenova.web.WRequest;
import com.evvitia.telenova.web.interfaces.WStringResult;

public class ActSplash extends AppActivity {

    /**
     * Delay in milliseconds before ActMain starts: 3000 ms, so 3 seconds.
     */
    private static int SPLASH_TIME_OUT=3000;
    private final Handler handler = new Handler();
    Context context;
    Helper helper;
    Shared shared;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        helper = new Helper(context);
        shared = new Shared(context);
        setContentView(R.layout.act_splash);

        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        // A failed token fetch is only logged, and no registration is sent during
                        // this launch.
                        if (!task.isSuccessful()) {
                            Log.i("FCMFCMFCMFCM", "Fetching FCM registration token failed" + task.getException());
                            return;
                        }
                        String token = task.getResult();
                        shared.saveNotificationToken(token);
                        Log.i("FCMFCMFCMFCM", "token fcm: " + token);
                        updateMyData();
                    }
                });

        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                Intent i = new Intent(ActSplash.this, ActMain.class);
                // NEW_TASK together with CLEAR_TASK removes the splash and any other activity in
                // the task, so pressing back in ActMain does not return here.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            }
        }, SPLASH_TIME_OUT);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the splash early cancels the start of ActMain.
        handler.removeCallbacksAndMessages(null);
    }

    public void updateMyData() {
        RequestParams params = new RequestParams();

        String android_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);

        params.put("device_id", android_id);
        params.put("device_type", "android");
        // Sent as "Tablet" or "Phone" depending on helper.isTablet().
        params.put("device_type_extra", helper.isTablet()?"Tablet":"Phone");
        params.put("device_version", Build.VERSION.RELEASE);
        params.put("notification_token", shared.getNotificationToken());
        // If the package lookup fails, app_version is left out and the other parameters are still
        // sent.
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            params.put("app_version", pInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        Log.i("dsfuhdsafhidasf", "dsnoinoifdsma " + Constants.URLS.URL_CREATE_DEVICE + "?" + params);
        new WRequest(Constants.URLS.URL_CREATE_DEVICE, params, new WStringResult() {
            @Override
            public void onSuccess(String s) {
                // A reply that is not a JSON object fails like other bad replies.
                JsonObject object = WRequest.parseObject(s);
                if (object == null) {
                    onFailure(s);
                    return;
                }

                // "diretta" is saved only when present and not empty, so an empty string keeps the
                // previously stored value.
                if (object.get("diretta") != null) {
                    if (!object.get("diretta").getAsString().equals("")) {
                        shared.saveDiretta(object.get("diretta").getAsString());
                    }
                }

                // preferiti are replaced only when success is 1 and the field is a JSON array; any
                // other reply leaves the stored list unchanged.
                if (object.get("success").getAsInt() == 1) {
                    if (object.get("preferiti").isJsonArray()) {
                        shared.setPreferiti(object.get("preferiti").getAsJsonArray());
                    }
                }
            }

            // A failed registration shows nothing and leaves every stored value as it was.
            @Override
            public void onFailure(String s) {

            }
        });
    }
}
