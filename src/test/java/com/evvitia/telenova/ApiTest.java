package com.evvitia.telenova;

import android.provider.Settings;

import com.evvitia.telenova.stubs.ApiStub;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Runs each test against a fresh API stand-in, on a phone whose ANDROID_ID is "device-1". */
@RunWith(RobolectricTestRunner.class)
public abstract class ApiTest {
    protected ApiStub api;

    @Before
    public void startApi() throws Exception {
        // Each test gets a new stub, so nothing one test records is seen by the next.
        api = ApiStub.start();
        // The stub files favourites under this id, which is why tests read them back as
        // "device-1".
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
    }

    @After
    public void stopApi() {
        // @After runs even when the test fails, so the stub always stops.
        api.stop();
    }
}
