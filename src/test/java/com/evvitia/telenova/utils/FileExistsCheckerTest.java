/*
 * Checks FileExistsChecker's two outcomes. A file the api fixture serves reports exists, while a
 * path the fixture lacks and a port with nothing listening both report missing.
 */
package com.evvitia.telenova.utils;

import static org.junit.Assert.assertEquals;

import com.evvitia.telenova.ApiTest;
import com.evvitia.telenova.Poll;
import com.evvitia.telenova.interfaces.FileExistsListener;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;

public class FileExistsCheckerTest extends ApiTest {

    private static String check(String url) {
        // A one-slot array lets the anonymous listener, which can only capture effectively final
        // locals, hand back its answer.
        String[] answer = new String[1];
        new FileExistsChecker(RuntimeEnvironment.getApplication(), url, new FileExistsListener() {
            @Override
            public void onFileExists() {
                answer[0] = "exists";
            }

            @Override
            public void onNotFileExists() {
                answer[0] = "missing";
            }
        }).execute();
        // The checker answers asynchronously, so the test polls until one of the callbacks fills
        // the slot.
        Poll.until(() -> answer[0] != null);
        return answer[0];
    }

    @Test
    public void tellsPresentMissingAndUnreachableFiles() throws Exception {
        assertEquals("exists", check(api.base + "media/video1.mp4"));
        assertEquals("missing", check(api.base + "media/video24.mp4"));
        int closedPort;
        // Binding port 0 picks a free port. Closing the socket at the end of the try leaves
        // nothing listening there, so a connection to it is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        assertEquals("missing", check("http://127.0.0.1:" + closedPort + "/media/video1.mp4"));
    }
}
