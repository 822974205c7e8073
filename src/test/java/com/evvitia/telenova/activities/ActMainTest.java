/*
 * Drives the main home screen under Robolectric against the api fixture inherited from ApiTest. It
 * checks what the four home requests fill in and where each tappable element leads. Most tests
 * start from openLoaded, which builds the activity, waits for the loading overlay to go and then
 * advances the main looper. next pops the activity intent a click started, and programma checks
 * that the intent targets the programme detail and parses its JSON. Tests that swap a Constants
 * URL or the network state do it before building the activity, because the requests start during
 * setup.
 */
package com.evvitia.telenova.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evvitia.telenova.ApiTest;
import com.evvitia.telenova.LocalServer;
import com.evvitia.telenova.Poll;
import com.evvitia.telenova.R;
import com.evvitia.telenova.adapters.BannerAdapter;
import com.evvitia.telenova.utils.Constants;
import com.evvitia.telenova.utils.Shared;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

public class ActMainTest extends ApiTest {

    /**
     * A hidden overlay only shows that the replies were applied. The extra 100 ms of main-looper
     * time lets the work posted after them run before tests look up child views.
     */
    private ActMain openLoaded() {
        ActMain main = Robolectric.buildActivity(ActMain.class).setup().get();
        Poll.until(() -> main.findViewById(R.id.rel_loading).getVisibility() == View.GONE);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        return main;
    }

    /**
     * Robolectric queues every intent the activity starts, and each call removes the oldest. It
     * returns null when nothing was started, which the tests use to prove that a click opened
     * nothing.
     */
    private static Intent next(ActMain main) {
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Fails the test unless the intent targets ActDettaglioProgramma, then parses its programma
     * extra so tests can read ids and titles from it.
     */
    private static JsonObject programma(Intent intent) {
        assertEquals(ActDettaglioProgramma.class.getName(), intent.getComponent().getClassName());
        return JsonParser.parseString(intent.getStringExtra("programma")).getAsJsonObject();
    }

    @Test
    public void homeShowsSliderVideosCategoriesAndBanners() {
        ActMain main = openLoaded();
        // Three slides in the pager. The dots indicator's first child holds one dot per slide, so
        // it also has three.
        assertEquals(3, ((ViewPager) main.findViewById(R.id.viewpager_top_home)).getAdapter().getCount());
        ViewGroup dots = main.findViewById(R.id.dots_indicator);
        assertEquals(3, ((ViewGroup) dots.getChildAt(0)).getChildCount());
        LinearLayout videos = main.findViewById(R.id.lin_video);
        // Ten video cards. The first is the newest, and its date is printed as day, full month
        // name and year.
        assertEquals(10, videos.getChildCount());
        View first = videos.getChildAt(0);
        assertEquals("Musica dal vivo", ((TextView) first.findViewById(R.id.txt_titolo)).getText().toString());
        assertEquals("23 November 2026", ((TextView) first.findViewById(R.id.txt_data)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.img_play).getVisibility());
        // the sixth newest video has no vid_url
        assertEquals(View.GONE, videos.getChildAt(5).findViewById(R.id.img_play).getVisibility());
        // Three category rows. The first row, Informazione, binds exactly two programme tiles.
        RecyclerView categorie = main.findViewById(R.id.rec_categorie);
        assertEquals(3, categorie.getAdapter().getItemCount());
        assertEquals("Informazione", ((TextView) categorie.getChildAt(0).findViewById(R.id.txt_categoria)).getText().toString());
        assertEquals(2, ((LinearLayout) categorie.getChildAt(0).findViewById(R.id.lin_programmi)).getChildCount());
        // Two banners come from the banner request.
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.rec_banner)).getAdapter().getItemCount());
    }

    @Test
    public void overlayStaysUntilAllFourRequestsSucceedAndAFailureOffersRetry() throws Exception {
        // the banner reply is a page, not JSON
        LocalServer portal = new LocalServer(200, "<html>login</html>");
        // The real banner URL is kept so the retry can restore it. The swap has to happen before
        // setup, since setup sends the requests.
        String banner = Constants.URLS.URL_GET_BANNER;
        Constants.URLS.URL_GET_BANNER = portal.url;
        ActMain main = Robolectric.buildActivity(ActMain.class).setup().get();
        // Only three calls reach the api fixture because the banner request goes to the local
        // server. The ten video cards show that the other replies were applied while the overlay
        // still stays up.
        Poll.until(() -> api.calls.size() == 3 && ((LinearLayout) main.findViewById(R.id.lin_video)).getChildCount() == 10);
        // Half a second of looper time lets the failed banner reply raise its dialog.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, main.findViewById(R.id.rel_loading).getVisibility());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // A non-cancelable dialog can't be dismissed with back, so its positive button is the only
        // way forward.
        assertFalse(shadowOf(dialog).isCancelable());

        // retry reloads all four; the category rows are bound again with their own tiles only
        Constants.URLS.URL_GET_BANNER = banner;
        // The retry sends all four requests again: the 3 earlier calls plus 4 new ones give the 7
        // awaited next.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Poll.until(() -> api.calls.size() == 7 && main.findViewById(R.id.rel_loading).getVisibility() == View.GONE);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView categorie = main.findViewById(R.id.rec_categorie);
        // Two tiles after the second bind, not four, so binding a row again doesn't append to the
        // tiles from the first load.
        assertEquals(2, ((LinearLayout) categorie.getChildAt(0).findViewById(R.id.lin_programmi)).getChildCount());
        portal.stop();
    }

    @Test
    public void offlineAsksToRetryAndRetryLoads() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be put back before retrying.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network is what the activity treats as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        ActMain main = Robolectric.buildActivity(ActMain.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        // The offline check runs before any request, so the fixture records no calls.
        assertTrue(api.calls.isEmpty());

        shadowOf(cm).setActiveNetworkInfo(online);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // With the network back, one retry sends all four requests and the overlay clears.
        Poll.until(() -> api.calls.size() == 4 && main.findViewById(R.id.rel_loading).getVisibility() == View.GONE);
    }

    @Test
    public void slidesOpenProgrammeOrLinkOrNothing() {
        ActMain main = openLoaded();
        ViewPager pager = main.findViewById(R.id.viewpager_top_home);
        // instantiateItem builds each slide's view directly, so slides the pager hasn't laid out
        // can still be clicked. Positions 0, 1 and 2 hold a programme slide, a link slide and a
        // slide with neither.
        View programmeSlide = (View) pager.getAdapter().instantiateItem(pager, 0);
        View linkSlide = (View) pager.getAdapter().instantiateItem(pager, 1);
        View plainSlide = (View) pager.getAdapter().instantiateItem(pager, 2);

        programmeSlide.performClick();
        // The programme slide opens the detail for idprogramma 1.
        assertEquals(1, programma(next(main)).get("idprogramma").getAsInt());
        linkSlide.performClick();
        Intent link = next(main);
        // The link slide fires an ACTION_VIEW intent with the slide's link as its data.
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://www.broadcaster.example/palinsesto", link.getDataString());
        assertEquals(View.GONE, plainSlide.findViewById(R.id.img_link).getVisibility());
        // performClick returns false when no listener is set. So the plain slide has no listener,
        // hides its link icon, and queues no intent.
        assertFalse(plainSlide.performClick());
        assertNull(next(main));
    }

    @Test
    public void videoCardProgrammeTileAndBannerOpenTheirTargets() {
        ActMain main = openLoaded();
        ((LinearLayout) main.findViewById(R.id.lin_video)).getChildAt(1).performClick();
        // The second video card opens the detail with the video's own JSON, which carries
        // vid_titolo.
        JsonObject video = programma(next(main));
        assertEquals("La partita di domenica", video.get("vid_titolo").getAsString());

        RecyclerView categorie = main.findViewById(R.id.rec_categorie);
        ((LinearLayout) categorie.getChildAt(1).findViewById(R.id.lin_programmi)).getChildAt(0).performClick();
        // The first tile of the second category row opens the detail for its programme.
        assertEquals("Cucina di casa", programma(next(main)).get("pro_titolo").getAsString());

        RecyclerView banner = main.findViewById(R.id.rec_banner);
        // The first banner has a link and opens it. The second banner gets no click listener, so
        // performClick returns false.
        banner.getChildAt(0).performClick();
        assertEquals("https://www.broadcaster.example/eventi", next(main).getDataString());
        assertFalse(banner.getChildAt(1).performClick());
    }

    @Test
    public void recycledBannerRowWithoutLinkOpensNothing() {
        ActMain main = openLoaded();
        JsonArray banners = new JsonArray();
        banners.add(JsonParser.parseString("{\"url_image\":\"\",\"link\":\"\"}"));
        banners.add(JsonParser.parseString("{\"url_image\":\"\",\"link\":\"https://www.broadcaster.example/eventi\"}"));
        banners.add(JsonParser.parseString("{\"url_image\":\"\",\"link\":\"\"}"));
        // Three banners where only the middle one has a link. The adapter is built outside the
        // screen so that one holder can be bound twice in a row.
        BannerAdapter adapter = new BannerAdapter(main, banners);
        BannerAdapter.PCHolder row = adapter.onCreateViewHolder((RecyclerView) main.findViewById(R.id.rec_banner), 2);
        adapter.onBindViewHolder(row, 1);
        // Binding the holder to the linked row and then to an unlinked one must drop the listener
        // the first bind set. Otherwise the recycled row would still open the previous link.
        adapter.onBindViewHolder(row, 2);
        assertFalse(row.itemView.performClick());
    }

    /** Lets the phone draw frames for a second, which is what moves the drawer. */
    private static void drawFrames(ActMain main) {
        // A bitmap-backed canvas gives draw a target. Each of the 60 rounds advances the looper 16
        // ms, one 60 Hz frame, and then draws the whole window.
        Canvas canvas = new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
            main.getWindow().getDecorView().draw(canvas);
        }
    }

    @Test
    public void searchLiveButtonAndMenu() {
        ActMain main = openLoaded();
        main.findViewById(R.id.icon_search).performClick();
        // The search icon opens ActSearch.
        assertEquals(ActSearch.class.getName(), next(main).getComponent().getClassName());

        main.findViewById(R.id.lin_diretta).performClick();
        // With no live link stored yet, the live button starts nothing.
        assertNull(next(main));
        // Storing a link through Shared is enough for the next click to open ActDiretta with that
        // link as its extra.
        new Shared(main).saveDiretta(api.base + "media/diretta.m3u8");
        main.findViewById(R.id.lin_diretta).performClick();
        Intent live = next(main);
        assertEquals(ActDiretta.class.getName(), live.getComponent().getClassName());
        assertEquals(api.base + "media/diretta.m3u8", live.getStringExtra("link"));

        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        main.findViewById(R.id.icon_menu).performClick();
        // The drawer animates, so frames must be drawn before its open state changes.
        drawFrames(main);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        main.findViewById(R.id.icon_menu).performClick();
        drawFrames(main);
        // isDrawerVisible is false only once the drawer is fully off screen, which is a stronger
        // check than isDrawerOpen being false.
        assertFalse(drawer.isDrawerVisible(GravityCompat.START));
    }

    @Test
    public void drawerShowsVersionAndOpensItsEntries() {
        ActMain main = openLoaded();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        assertEquals("Canale TV v. 1.0", ((TextView) drawer.findViewById(R.id.lin_drawer).findViewById(R.id.txt_testo)).getText().toString());
        ListView entries = drawer.findViewById(R.id.list_drawer);
        // Three drawer entries, each with a text and an icon.
        assertEquals(3, entries.getAdapter().getCount());
        assertEquals("Home", ((TextView) entries.getChildAt(0).findViewById(R.id.txt_text)).getText().toString());
        assertTrue(((ImageView) entries.getChildAt(0).findViewById(R.id.image)).getDrawable() != null);

        entries.performItemClick(entries.getChildAt(0), 0, 0);
        // Choosing Home starts no activity, while the other two entries open ActListaPreferiti and
        // ActChiSiamo.
        assertNull(next(main));
        entries.performItemClick(entries.getChildAt(1), 1, 1);
        assertEquals(ActListaPreferiti.class.getName(), next(main).getComponent().getClassName());
        entries.performItemClick(entries.getChildAt(2), 2, 2);
        assertEquals(ActChiSiamo.class.getName(), next(main).getComponent().getClassName());
    }
}
