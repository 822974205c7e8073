/*
 * Checks the live stream path end to end. A stored live link is played when the home screen's live
 * button opens the live screen, and the loading view hides on prepare. One stats post is sent, and
 * the close button returns home and finishes.
 */
package com.evvitia.telenova.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.VideoView;

import com.evvitia.telenova.ApiTest;
import com.evvitia.telenova.Poll;
import com.evvitia.telenova.R;
import com.evvitia.telenova.utils.Shared;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

public class ActDirettaTest extends ApiTest {

    @Test
    public void playsTheStoredLinkPostsStatsAndClosesToHome() {
        String link = api.base + "media/diretta.m3u8";
        // Saved before either screen is built, so the link the player gets must come from the
        // store.
        new Shared(RuntimeEnvironment.getApplication()).saveDiretta(link);
        ActMain main = Robolectric.buildActivity(ActMain.class).setup().get();
        main.findViewById(R.id.lin_diretta).performClick();
        // The live screen is built from the very intent the home screen started, so its extras and
        // component match the app's own.
        ActDiretta diretta = Robolectric.buildActivity(ActDiretta.class, shadowOf(main).getNextStartedActivity()).setup().get();

        VideoView video = diretta.findViewById(R.id.vid_video);
        assertEquals(link, shadowOf(video).getVideoURIString());
        assertEquals(View.VISIBLE, diretta.findViewById(R.id.rel_loading).getVisibility());
        // A plain MediaPlayer is enough here; only the prepared callback matters.
        shadowOf(video).getOnPreparedListener().onPrepared(new MediaPlayer());
        assertEquals(View.GONE, diretta.findViewById(R.id.rel_loading).getVisibility());
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());

        Poll.until(() -> api.stats.size() == 1);
        // The stats post must carry these os, idcli and diretta values.
        assertEquals("android phone", api.stats.get(0).get("os"));
        assertEquals("14", api.stats.get(0).get("idcli"));
        assertEquals("1", api.stats.get(0).get("diretta"));

        diretta.findViewById(R.id.img_close).performClick();
        Intent home = shadowOf(diretta).getNextStartedActivity();
        assertEquals(ActMain.class.getName(), home.getComponent().getClassName());
        // The flags are compared exactly, so CLEAR_TOP must be the only one set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());
        assertTrue(diretta.isFinishing());
    }
}
