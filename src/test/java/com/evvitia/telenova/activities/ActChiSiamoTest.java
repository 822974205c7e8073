/*
 * Drives the about screen under Robolectric. It checks that the map card holds a map fragment, and
 * that the phone row asks for the call permission and calls only after a grant and a confirmation.
 * It also checks that cancelling calls nobody, and that the mail, search, logo and back controls
 * start the expected intents or finish the screen.
 */
package com.evvitia.telenova.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.evvitia.telenova.R;
import com.evvitia.telenova.fragments.MapFragment;
import com.google.android.gms.maps.SupportMapFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ActChiSiamoTest {
    /**
     * The same one-permission array is used both to grant the permission and to shape the faked
     * permission result.
     */
    private static final String[] CALL = {Manifest.permission.CALL_PHONE};

    /**
     * JUnit builds a new test instance for each method, so each test gets its own activity,
     * already taken through setup.
     */
    private final ActChiSiamo about = Robolectric.buildActivity(ActChiSiamo.class).setup().get();

    /**
     * Clears the recorded dialogs first, so a null result means this permission result showed no
     * dialog, not merely that an older one is gone.
     */
    private AlertDialog callDialogAfter(int[] grantResults) {
        ShadowAlertDialog.reset();
        about.onRequestPermissionsResult(9999, CALL, grantResults);
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    @Test
    public void showsTheMapFragmentInMapInfo() {
        // The map fragment sits in map_info, and its own map fragment lives in its child manager.
        MapFragment map = (MapFragment) about.getSupportFragmentManager().findFragmentById(R.id.map_info);
        assertTrue(map.getChildFragmentManager().findFragmentById(R.id.google_map) instanceof SupportMapFragment);
    }

    @Test
    public void callAsksPermissionThenConfirmsThenCalls() {
        // Without the permission, the click only requests CALL_PHONE with code 9999; no dialog
        // appears yet.
        about.findViewById(R.id.rel_telefono).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(about).getLastRequestedPermission();
        assertEquals(9999, request.requestCode);
        assertEquals(Manifest.permission.CALL_PHONE, request.requestedPermissions[0]);
        assertNull(ShadowAlertDialog.getLatestDialog());

        // A denial and an empty result array, which Android delivers when the request is
        // interrupted, must both show no dialog.
        assertNull(callDialogAfter(new int[]{PackageManager.PERMISSION_DENIED}));
        assertNull(callDialogAfter(new int[0]));
        AlertDialog dialog = callDialogAfter(new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("Vuoi chiamare il numero +390000000000?", shadowOf(dialog).getMessage().toString());
        // OK runs the confirm action. Idling the main looper lets any posted work finish before
        // the started activity is read.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        Intent call = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+390000000000", call.getDataString());
    }

    @Test
    public void withPermissionCancelCallsNobody() {
        // With the permission already granted, the click goes straight to the confirmation dialog.
        shadowOf(about.getApplication()).grantPermissions(CALL);
        about.findViewById(R.id.rel_telefono).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertNull(shadowOf(about).getNextStartedActivity());
    }

    @Test
    public void mailBackHomeAndSearch() {
        about.findViewById(R.id.rel_mail).performClick();
        Intent chooser = shadowOf(about).getNextStartedActivity();
        // The mail intent is wrapped in a chooser, so the real intent is read from EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:info@canale.example", mail.getDataString());

        about.findViewById(R.id.icon_search).performClick();
        assertEquals(ActSearch.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        about.findViewById(R.id.img_logo).performClick();
        Intent home = shadowOf(about).getNextStartedActivity();
        assertEquals(ActMain.class.getName(), home.getComponent().getClassName());
        // The flags are compared exactly, so CLEAR_TOP must be the only flag set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());
        assertTrue(about.isFinishing());
    }

    @Test
    public void backClosesTheScreen() {
        about.findViewById(R.id.icon_back).performClick();
        assertTrue(about.isFinishing());
    }
}
