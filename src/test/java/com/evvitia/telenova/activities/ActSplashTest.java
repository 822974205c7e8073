/*
 * Checks the splash screen. It applies the app theme and layout, registers the device, and stores
 * the live link and favourites from the reply. After a delay it opens the main screen as a fresh
 * task. Registration starts during setup, so tests that point URL_CREATE_DEVICE at a LocalServer
 * do it before building the activity. A reply that isn't JSON, or one with an empty live link,
 * leaves the stored values alone, and the main screen still opens.
 */
package com.evvitia.telenova.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evvitia.telenova.ApiTest;
import com.evvitia.telenova.LocalServer;
import com.evvitia.telenova.Poll;
import com.evvitia.telenova.R;
import com.evvitia.telenova.utils.Constants;
import com.evvitia.telenova.utils.Shared;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class ActSplashTest extends ApiTest {

    @Test
    public void startsWithThemeAndLayout() {
        ActSplash splash = Robolectric.buildActivity(ActSplash.class).setup().get();
        assertEquals(R.style.AppTheme, (int) shadowOf(splash).callGetThemeResId());
        assertNotNull(splash.findViewById(R.id.img_logo));
    }

    @Test
    public void registersDeviceStoresReplyAndOpensMain() {
        // Seeds two favourite ids for device-1 on the fixture, so the registration reply carries
        // them back.
        api.preferiti.put("device-1", "3,7");
        ActSplash splash = Robolectric.buildActivity(ActSplash.class).setup().get();
        Shared shared = new Shared(splash);
        // Two stored favourites show that the reply's list was saved, not just that the request
        // was sent.
        Poll.until(() -> api.devices.containsKey("device-1") && shared.getNPreferiti() == 2);

        String token = shared.getNotificationToken();
        // The stored token has 36 characters, and the same value is sent to the server as
        // notification_token.
        assertEquals(36, token.length());
        assertEquals(token, api.devices.get("device-1").get("notification_token"));
        assertEquals("android", api.devices.get("device-1").get("device_type"));
        assertEquals("Phone", api.devices.get("device-1").get("device_type_extra"));
        assertEquals("1.0", api.devices.get("device-1").get("app_version"));
        assertNotNull(api.devices.get("device-1").get("device_version"));
        assertEquals(api.base + "media/diretta.m3u8", shared.getDiretta());
        assertEquals("3,7", shared.getPreferitiString());

        // Three seconds of looper time pass the splash delay before the main screen is started.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ActMain.class.getName(), next.getComponent().getClassName());
        // NEW_TASK together with CLEAR_TASK starts main in a fresh task, dropping the splash from
        // the back stack.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
    }

    @Test
    public void replyThatIsNotJsonStoresNothingAndMainStillOpens() throws Exception {
        LocalServer server = new LocalServer(200, "<html>login</html>");
        Constants.URLS.URL_CREATE_DEVICE = server.url;
        ActSplash splash = Robolectric.buildActivity(ActSplash.class).setup().get();
        // A non-null body shows that the registration request reached the local server.
        Poll.until(() -> server.body != null);
        Poll.settle();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The unparseable reply stored no live link, yet the main screen still opened after the
        // delay.
        assertEquals("", new Shared(splash).getDiretta());
        assertEquals(ActMain.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        server.stop();
    }

    @Test
    public void emptyDirettaKeepsTheStoredLink() throws Exception {
        LocalServer server = new LocalServer(200, "{\"success\":1,\"diretta\":\"\",\"preferiti\":[{\"idprogramma\":5}]}");
        Constants.URLS.URL_CREATE_DEVICE = server.url;
        Shared shared = new Shared(RuntimeEnvironment.getApplication());
        // A link is stored before setup, so the test can tell whether the reply's empty diretta
        // overwrites it.
        shared.saveDiretta("http://127.0.0.1/stored");
        Robolectric.buildActivity(ActSplash.class).setup();
        // One saved favourite shows the reply was already processed, so the unchanged link isn't
        // just a reply that hasn't arrived yet.
        Poll.until(() -> shared.getNPreferiti() == 1);
        assertEquals("http://127.0.0.1/stored", shared.getDiretta());
        server.stop();
    }
}
