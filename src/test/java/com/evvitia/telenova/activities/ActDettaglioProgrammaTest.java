/*
 * Exercises the programme detail screen against the API server that ApiTest starts. It covers the
 * header and the paging of the video list, the marked playing row and reopening with another
 * video, retry after a failed first page, and sharing. It also covers the favourite toggle,
 * playback with its stats post, the missing-video dialog and the rotation switch to full screen.
 * Most tests open the screen through open, which waits for the first rows, then drive clicks,
 * scrolls and simulated player callbacks. They poll the main looper so replies from other threads
 * can land.
 */
package com.evvitia.telenova.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvitia.telenova.ApiTest;
import com.evvitia.telenova.LocalServer;
import com.evvitia.telenova.Poll;
import com.evvitia.telenova.R;
import com.evvitia.telenova.utils.Constants;
import com.evvitia.telenova.utils.ScrollViewExt;
import com.evvitia.telenova.utils.Shared;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowVideoView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class ActDettaglioProgrammaTest extends ApiTest {
    /**
     * Programme 1 with 23 videos, so the list needs one full page of 20 and then a short page of
     * 3.
     */
    private static final String NOTIZIARIO = "{\"idprogramma\":1,\"numvideo\":23,\"pro_titolo\":\"Notiziario\"}";
    /**
     * Kept so that the rotation test can drive the same activity that open built.
     */
    private ActivityController<ActDettaglioProgramma> controller;

    private ActDettaglioProgramma open(Intent intent) {
        controller = Robolectric.buildActivity(ActDettaglioProgramma.class, intent).setup();
        ActDettaglioProgramma detail = controller.get();
        // Waits for the first rows, then runs 100 ms of main-looper time so delayed posts finish
        // before any assertion.
        Poll.until(() -> rows(detail).getAdapter().getItemCount() > 0);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        return detail;
    }

    private ActDettaglioProgramma open(String programma) {
        return open(new Intent(RuntimeEnvironment.getApplication(), ActDettaglioProgramma.class).putExtra("programma", programma));
    }

    private static RecyclerView rows(ActDettaglioProgramma detail) {
        return detail.findViewById(R.id.rec_programmi);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(ActDettaglioProgramma detail, int id) {
        return text(detail.getWindow().getDecorView(), id);
    }

    private static int resource(ImageView image) {
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    private long videoRequests() {
        // Matches by prefix, so every page request counts, whatever its parameters.
        return api.calls.stream().filter(call -> call.startsWith("get.videos.php")).count();
    }

    private static void toBottom(ActDettaglioProgramma detail) {
        // Runs pending main-looper work first, so a reply that has already arrived is handled
        // before the scroll.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        hitBottom(detail);
    }

    /** Scrolls to the bottom without letting a reply in. */
    private static void hitBottom(ActDettaglioProgramma detail) {
        ScrollViewExt scroll = detail.findViewById(R.id.scroll_dettaglio_programma);
        // Scrolling to the top first makes the next scrollTo a real change, so reaching the bottom
        // is reported again even when the view was already there.
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
    }

    /** Plays the video as the phone's decoder would report it: prepared, 1280x720. */
    private static void prepare(ActDettaglioProgramma detail) {
        VideoView video = detail.findViewById(R.id.vid_video);
        // The screen sets its prepared listener later than setup, so the test polls until one
        // exists.
        Poll.until(() -> shadowOf(video).getOnPreparedListener() != null);
        // Only the size is overridden; 1280x720 is the ratio that the height check in the playback
        // test relies on.
        shadowOf(video).getOnPreparedListener().onPrepared(new MediaPlayer() {
            @Override
            public int getVideoWidth() {
                return 1280;
            }

            @Override
            public int getVideoHeight() {
                return 720;
            }
        });
    }

    @Test
    public void programmeShowsHeaderAndPagesOfTwenty() {
        ActDettaglioProgramma detail = open(NOTIZIARIO);
        assertEquals("23 video", text(detail, R.id.txt_episodi));
        assertEquals("23 October 2026", text(detail, R.id.txt_anno));
        assertEquals("Notiziario del 23 ottobre", text(detail, R.id.txt_titolo));
        assertEquals("Le notizie del giorno, dalla città e dal mondo.", text(detail, R.id.txt_testo));
        // The first request asks for start=0, limit=20 and gets 20 of the 23 rows; the dots stay
        // visible while more may follow.
        assertEquals(20, rows(detail).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.img_dots).getVisibility());
        assertTrue(api.calls.contains("get.videos.php {idprogramma=1, limit=20, start=0}"));

        // bottom hits while the page is out send it once
        toBottom(detail);
        // hitBottom does not idle the looper, so these two hits land while the start=20 page is
        // still on its way.
        hitBottom(detail);
        hitBottom(detail);
        // 20 + 3 = 23 rows. A page shorter than 20 is the last one, so the dots go away.
        Poll.until(() -> rows(detail).getAdapter().getItemCount() == 23);
        assertTrue(api.calls.contains("get.videos.php {idprogramma=1, limit=20, start=20}"));
        assertEquals(View.GONE, detail.findViewById(R.id.img_dots).getVisibility());

        // after the short page, bottom hits send nothing
        toBottom(detail);
        toBottom(detail);
        // Gives 500 ms for any request that the last hits might send; the count must stay at 2,
        // for start=0 and start=20.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(2, videoRequests());
    }

    @Test
    public void playingRowIsMarkedAndAnotherRowReopensWithIt() {
        // Opens programme 3 with a video passed in the extra; the header shows the first row's
        // title, and row 0 is the one marked as playing.
        ActDettaglioProgramma detail = open("{\"idprogramma\":3,\"numvideo\":4,\"idvideo\":29,\"vid_titolo\":\"Intervista al mister\"}");
        RecyclerView rows = rows(detail);
        assertEquals("La partita di domenica", text(detail, R.id.txt_titolo));
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.txt_in_riproduzione).getVisibility());
        // performClick returns false when no click listener is attached, which is how the playing
        // row is shown to be inert.
        assertFalse(rows.getChildAt(0).performClick());
        assertEquals(View.GONE, rows.getChildAt(1).findViewById(R.id.txt_in_riproduzione).getVisibility());

        // Tapping another row starts the screen again with that row's video in primo_video, using
        // NEW_TASK | CLEAR_TOP.
        rows.getChildAt(1).performClick();
        Intent again = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, again.getFlags());
        assertEquals("Intervista al mister", JsonParser.parseString(again.getStringExtra("primo_video")).getAsJsonObject().get("vid_titolo").getAsString());

        ActDettaglioProgramma reopened = open(again);
        assertEquals("Intervista al mister", text(reopened, R.id.txt_titolo));
        // After reopening, the mark follows primo_video to row 1 and leaves row 0.
        assertEquals(View.GONE, rows(reopened).getChildAt(0).findViewById(R.id.txt_in_riproduzione).getVisibility());
        assertEquals(View.VISIBLE, rows(reopened).getChildAt(1).findViewById(R.id.txt_in_riproduzione).getVisibility());
    }

    @Test
    public void playingRowStaysInertWhenTheNextPageRebindsTheRows() {
        // Checks that binding the appended page keeps the mark and the missing click listener on
        // the playing row.
        ActDettaglioProgramma detail = open(NOTIZIARIO);
        rows(detail).getChildAt(1).performClick();
        ActDettaglioProgramma reopened = open(shadowOf(detail).getNextStartedActivity());
        toBottom(reopened);
        Poll.until(() -> rows(reopened).getAdapter().getItemCount() == 23);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        View playing = rows(reopened).getChildAt(1);
        assertEquals(View.VISIBLE, playing.findViewById(R.id.txt_in_riproduzione).getVisibility());
        assertFalse(playing.performClick());
    }

    @Test
    public void failedFirstPageOffersRetryAndAnEmptyOneShowsNoVideo() throws Exception {
        // A 200 reply with an HTML body, which is not the JSON the screen reads, plays the failed
        // page; the second server gives an empty data list.
        LocalServer failing = new LocalServer(200, "<html>login</html>");
        LocalServer empty = new LocalServer(200, "{\"data\":[]}");
        // The videos URL is a static setting, so pointing it at the local server redirects the
        // screen's next request.
        Constants.URLS.URL_GET_VIDEOS = failing.url;
        ActDettaglioProgramma detail = Robolectric.buildActivity(ActDettaglioProgramma.class,
                new Intent(RuntimeEnvironment.getApplication(), ActDettaglioProgramma.class).putExtra("programma", NOTIZIARIO)).setup().get();
        // The failure shows a dialog, and the loading view must already be hidden behind it.
        Poll.until(() -> ShadowAlertDialog.getLatestDialog() != null);
        assertEquals(View.GONE, detail.findViewById(R.id.rel_loading).getVisibility());

        // The URL is switched before retry is pressed, so the retry reaches the empty server.
        Constants.URLS.URL_GET_VIDEOS = empty.url;
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // method becomes non-null only once the empty server has handled the request; the test
        // also waits for loading to hide.
        Poll.until(() -> empty.method != null && detail.findViewById(R.id.rel_loading).getVisibility() == View.GONE);
        // An empty data list leaves the list with zero rows.
        assertEquals(0, rows(detail).getAdapter().getItemCount());
        failing.stop();
        empty.stop();
    }

    @Test
    public void shareSendsTheSiteLink() {
        ActDettaglioProgramma detail = open(NOTIZIARIO);
        detail.findViewById(R.id.rel_share).performClick();
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text must end with a space followed by the site link for this programme's
        // video.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(" https://www.broadcaster.example/video/23"));
    }

    @Test
    public void favouriteToggleSwitchesIconStoreAndServer() {
        ActDettaglioProgramma detail = open(NOTIZIARIO);
        ImageView icon = detail.findViewById(R.id.img_preferiti);
        // Reads the same store the screen writes, so each toggle is checked where it persists.
        Shared shared = new Shared(detail);
        assertEquals(R.mipmap.icon_preferiti, resource(icon));
        icon.performClick();
        assertEquals(R.mipmap.icon_preferiti_full, resource(icon));
        assertTrue(shared.isPreferito(JsonParser.parseString(NOTIZIARIO).getAsJsonObject()));
        // ApiTest sets ANDROID_ID to device-1, the key under which the server keeps the
        // favourites; after adding programme 1 it holds "1".
        Poll.until(() -> "1".equals(api.preferiti.get("device-1")));
        icon.performClick();
        assertEquals(R.mipmap.icon_preferiti, resource(icon));
        assertEquals(0, shared.getNPreferiti());
        // After removal the server's list for device-1 is the empty string.
        Poll.until(() -> "".equals(api.preferiti.get("device-1")));
    }

    @Test
    public void presentVideoPlaysWithControllerAndStats() {
        ActDettaglioProgramma detail = open(NOTIZIARIO);
        VideoView video = detail.findViewById(R.id.vid_video);
        prepare(detail);
        // The player gets the video URL built on the server's base address.
        assertEquals(api.base + "media/video23.mp4", shadowOf(video).getVideoURIString());
        // The height keeps the video's ratio: 720 * screen width / 1280. For a width of 1080 that
        // is 777600 / 1280 = 607, with integer division dropping the .5.
        assertEquals(720 * video.getRootView().getResources().getDisplayMetrics().widthPixels / 1280, video.getLayoutParams().height);
        // Once the video is prepared, every orientation the user allows is unlocked.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_FULL_USER, detail.getRequestedOrientation());
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        assertEquals(View.GONE, detail.findViewById(R.id.img_play).getVisibility());
        assertEquals(R.drawable.fullscreen, shadowOf(detail.mediaController.fullscreenButton.getBackground()).getCreatedFromResId());
        // shown for a time, as a touch on the controls does it, once the phone's player is attached
        detail.mediaController.setMediaPlayer(video);
        detail.mediaController.show(3000);
        assertTrue(detail.mediaController.isShowing());
        assertEquals(View.VISIBLE, ((View) detail.mediaController.getParent()).getVisibility());
        // The keep-screen-on window flag must be set during playback.
        assertNotEquals(0, detail.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Exactly one stats post, carrying the video id and title.
        Poll.until(() -> api.stats.size() == 1);
        assertEquals("23", api.stats.get(0).get("videoid"));
        assertEquals("Notiziario del 23 ottobre", api.stats.get(0).get("title"));
    }

    @Test
    public void missingVideoShowsProblemDialogThatClosesTheScreen() {
        // Programme 2's video is missing, so a problem dialog appears, and its OK finishes the
        // screen.
        ActDettaglioProgramma detail = open("{\"idprogramma\":2,\"numvideo\":3}");
        Poll.until(() -> ShadowAlertDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(detail.getString(R.string.problemi_contenuto), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(detail.isFinishing());

        // a row whose video has no vid_url is missing too
        ActDettaglioProgramma music = open("{\"idprogramma\":5,\"numvideo\":3}");
        // Tapping row 1 of programme 5 starts the screen again with that row's video, which has no
        // vid_url.
        rows(music).getChildAt(1).performClick();
        open(shadowOf(music).getNextStartedActivity());
        // Waits for a new dialog, not the one from the first part of this test.
        Poll.until(() -> ShadowAlertDialog.getLatestDialog() != dialog);
        assertEquals(detail.getString(R.string.problemi_contenuto), shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString());
    }

    @Test
    public void missingVideoReportedAfterLeavingShowsNoDialog() {
        // AsyncTask work is queued into checks instead of run, so the test decides when the
        // missing-video check finishes.
        List<Runnable> checks = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(checks::add);
        controller = Robolectric.buildActivity(ActDettaglioProgramma.class,
                new Intent(RuntimeEnvironment.getApplication(), ActDettaglioProgramma.class).putExtra("programma", "{\"idprogramma\":2,\"numvideo\":3}")).setup();
        Poll.until(() -> !checks.isEmpty());
        // The screen is destroyed before the check runs, so its result arrives after leaving and
        // must show no dialog.
        controller.pause().stop().destroy();
        checks.get(0).run();
        shadowOf(getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestDialog());
    }

    @Test
    public void rotationSwitchesFullscreenAndScrolling() {
        ActDettaglioProgramma detail = open(NOTIZIARIO);
        prepare(detail);
        ScrollViewExt scroll = detail.findViewById(R.id.scroll_dettaglio_programma);
        MotionEvent down = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 10, 0);

        // Switching the qualifier and sending a configuration change simulates rotation. The same
        // detail instance is checked afterwards, so the screen must apply the change in place.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(new Configuration(detail.getResources().getConfiguration()));
        assertEquals(View.GONE, detail.findViewById(R.id.rel_nav_bar).getVisibility());
        // In landscape, scrolling is off: both intercept and touch return false for a down event.
        assertFalse(scroll.isEnableScrolling());
        assertFalse(scroll.onInterceptTouchEvent(down));
        assertFalse(scroll.onTouchEvent(down));
        assertEquals(R.drawable.exit_fullscreen, shadowOf(detail.mediaController.fullscreenButton.getBackground()).getCreatedFromResId());

        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange(new Configuration(detail.getResources().getConfiguration()));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rel_nav_bar).getVisibility());
        assertTrue(scroll.isEnableScrolling());
        // In portrait, a down event is handled again.
        assertTrue(scroll.onTouchEvent(down));
        assertEquals(R.drawable.fullscreen, shadowOf(detail.mediaController.fullscreenButton.getBackground()).getCreatedFromResId());
    }
}
