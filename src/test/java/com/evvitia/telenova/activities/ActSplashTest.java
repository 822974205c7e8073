package com.evvitia.telenova.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;


import com.evvitia.telenova.Poll;
import com.evvitia.telenova.R;
import com.evvitia.telenova.stubs.ApiStub;
import com.evvitia.telenova.utils.Shared;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ActSplashTest {
    private ApiStub api;

    @Before
    public void setUp() throws Exception {
        api = ApiStub.start();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
    }

    @After
    public void tearDown() {
        api.stop();
    }

    @Test
    public void startsWithThemeAndLayout() {
        ActSplash splash = Robolectric.buildActivity(ActSplash.class).setup().get();
        assertEquals(R.style.AppTheme, (int) shadowOf(splash).callGetThemeResId());
        assertNotNull(splash.findViewById(R.id.img_logo));
    }

    @Test
    public void registersDeviceStoresReplyAndOpensMain() {
        api.preferiti.put("device-1", "3,7");
        ActSplash splash = Robolectric.buildActivity(ActSplash.class).setup().get();
        Shared shared = new Shared(splash);
        Poll.until(() -> api.devices.containsKey("device-1") && !shared.getDiretta().isEmpty() && shared.getNPreferiti() == 2);

        String token = shared.getNotificationToken();
        assertEquals(36, token.length());
        assertEquals(token, api.devices.get("device-1").get("notification_token"));
        for (String key : new String[]{"device_type", "device_type_extra", "device_version", "app_version"}) {
            assertNotNull(key, api.devices.get("device-1").get(key));
        }
        assertEquals(api.base + "media/diretta.m3u8", shared.getDiretta());
        assertEquals("3,7", shared.getPreferitiString());

        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ActMain.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
    }
}
