/*
 * Shows the about screen with a map fragment and lets the user call or email. A call needs the
 * CALL_PHONE permission first. telTelenova stores the number and callback in fields, then either
 * opens the confirmation dialog directly or requests the permission. When the permission is
 * granted, onRequestPermissionsResult opens the same dialog. showCallDialog reads both fields, so
 * telTelenova must run before either path reaches it.
 */
package com.evvitia.telenova.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.evvitia.telenova.R;
import com.evvitia.telenova.fragments.MapFragment;
import com.evvitia.telenova.interfaces.CallStartedCallback;
import com.evvitia.telenova.utils.AppFragmentActivity;
import com.evvitia.telenova.utils.Constants;
import com.evvitia.telenova.utils.DialogHelper;
import com.evvitia.telenova.utils.Permissions;

import java.util.concurrent.Callable;

public class ActChiSiamo extends AppFragmentActivity {

    Context context;
    GoogleMap map;
    /**
     * Invoked after the call intent has been started; null means nothing is notified.
     */
    private CallStartedCallback call_callback = null;
    /**
     * Set by telTelenova and read when the dialog is confirmed, including after the permission
     * round trip.
     */
    private String phone_number_to_call = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.act_chi_siamo);
        MapFragment mapFragment = new MapFragment();

        // replace swaps out whatever fragment already sits in R.id.map_info, so only the new
        // MapFragment remains there.
        getSupportFragmentManager().beginTransaction().replace(R.id.map_info, mapFragment).commit();

    }

    // chiama il numero di telefono
    public void telTelenova(View view) {
        phone_number_to_call = "+390000000000";

        // The callback body is empty, so confirming a call triggers nothing beyond the call
        // itself.
        call_callback = new CallStartedCallback() {
            @Override
            public void onCallStarted(String phone) {
            }
        };

        // controllo permessi
        if (!Permissions.hasPermissions(context, new String[]{Manifest.permission.CALL_PHONE})) {
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, Constants.PERMISSIONS.CALL);
            // Without CALL_PHONE, ACTION_CALL would fail, so we stop here and continue from
            // onRequestPermissionsResult with request code Constants.PERMISSIONS.CALL.
            return;
        } else {
            showCallDialog();
        }
    }

    // apre l'invio di mail
    public void mailTelenova(View view) {
        String uriText =
                "mailto:" + getString(R.string.text_mail);
        // ACTION_SENDTO with a mailto data URI limits the chooser to apps that handle email.
        Uri uri = Uri.parse(uriText);

        Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
        sendIntent.setData(uri);
        startActivity(Intent.createChooser(sendIntent, "Scrivi mail"));
    }

    private void showCallDialog() {
        // The Callable runs only if the user confirms; the same number fills the message string
        // and the tel: URI.
        DialogHelper.showConfirmDialog(context, getString(R.string.conferma_chiamata, phone_number_to_call), new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                
                // ACTION_CALL places the call without further user input, which is why it sits
                // behind both the permission check and the confirmation.
                Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone_number_to_call));
                startActivity(callIntent);

                if (call_callback != null) {
                    call_callback.onCallStarted(phone_number_to_call);
                }
                return null;
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the call request with the first result granted reopens the dialog; a denial or an
        // empty result (cancelled request) does nothing.
        if (requestCode == Constants.PERMISSIONS.CALL && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            showCallDialog();
        }
    }

    // torna indietro
    public void goBack(View view) {
        finish();
    }

    // va alla main
    public void goHome(View view) {
        Intent intent = new Intent(this, ActMain.class);
        // CLEAR_TOP clears the activities above an existing ActMain in the task, and finish()
        // removes this screen too.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    // va alla search
    public void goSearch(View view) {
        Intent intent = new Intent(this, ActSearch.class);
        startActivity(intent);
    }
}
