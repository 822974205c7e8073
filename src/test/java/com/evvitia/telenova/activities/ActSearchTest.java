/*
 * Exercises the search screen against the api fixture. On open it runs the empty query, which
 * lists seven programmes and fills arrTitoli, the titles that suggestions are filtered from as the
 * user types. search clears the recorded calls, runs the action, waits for exactly one request and
 * a hidden overlay, then advances the looper so result rows are laid out. open waits for the
 * initial seven results in the same way. The other tests cover the keyboard search action, two
 * overlapping searches, a failed reply, the clear icon, opening a result and the offline dialog.
 */
package com.evvitia.telenova.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvitia.telenova.ApiTest;
import com.evvitia.telenova.LocalServer;
import com.evvitia.telenova.Poll;
import com.evvitia.telenova.R;
import com.evvitia.telenova.utils.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

public class ActSearchTest extends ApiTest {

    /** Runs an action that sends one search, and waits for its reply to be shown. */
    private void search(ActSearch activity, Runnable action) {
        // Clearing the list first means the count includes only the request this action sends.
        api.calls.clear();
        action.run();
        // Waiting for a count of exactly one means an action that sent two requests would never
        // satisfy the wait.
        Poll.until(() -> api.calls.size() == 1 && activity.findViewById(R.id.rel_loading).getVisibility() == View.GONE);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private ActSearch open() {
        ActSearch activity = Robolectric.buildActivity(ActSearch.class).setup().get();
        // Seven is the full list that the empty query returns at startup.
        Poll.until(() -> ((RecyclerView) activity.findViewById(R.id.rec_search)).getAdapter().getItemCount() == 7);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    private static RecyclerView list(ActSearch activity, int id) {
        return activity.findViewById(id);
    }

    /**
     * getChildAt indexes laid-out children only, so callers advance the looper after binding
     * before reading a row.
     */
    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void suggestionsMatchAnyCaseAndTitlesComeOnlyFromTheEmptyQuery() {
        ActSearch activity = open();
        assertEquals(7, activity.arrTitoli.size());
        EditText edt = activity.findViewById(R.id.edt_search);
        // Suggestions are filtered from arrTitoli without a request. "IN" matches the two titles
        // containing "in" in any case.
        edt.setText("IN");
        RecyclerView suggerimenti = list(activity, R.id.rec_suggerimenti);
        assertEquals(View.VISIBLE, suggerimenti.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_delete_text).getVisibility());
        assertEquals(2, suggerimenti.getAdapter().getItemCount());
        // The item count changes at once, but the rows exist only after layout, hence the idle
        // before reading their text.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("Cucina di casa", text(suggerimenti, 0, R.id.txt_testo));
        assertEquals("Sport in campo", text(suggerimenti, 1, R.id.txt_testo));

        // Tapping a suggestion copies its text into the field, hides the suggestion list and
        // searches for that text.
        search(activity, () -> suggerimenti.getChildAt(1).performClick());
        assertEquals("Sport in campo", edt.getText().toString());
        assertEquals(View.GONE, suggerimenti.getVisibility());
        assertEquals(1, list(activity, R.id.rec_search).getAdapter().getItemCount());
        assertEquals("Sport in campo", text(list(activity, R.id.rec_search), 0, R.id.txt_titolo));
        // a filtered reply leaves the titles as the empty query gave them
        assertEquals(7, activity.arrTitoli.size());
    }

    @Test
    public void keyboardSearchWithoutMatchShowsNoResultText() {
        ActSearch activity = open();
        EditText edt = activity.findViewById(R.id.edt_search);
        edt.setText("telegiornale");
        // The keyboard's search action sends the field's text as the text parameter.
        search(activity, () -> edt.onEditorAction(EditorInfo.IME_ACTION_SEARCH));
        assertTrue(api.calls.get(0).contains("text=telegiornale"));
        // When nothing matches, the result list is hidden and the no-result text is shown instead.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_nessun_risultato).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rec_search).getVisibility());
    }

    @Test
    public void twoSearchesInFlightListTheResultsOnce() {
        ActSearch activity = open();
        EditText edt = activity.findViewById(R.id.edt_search);
        // "in" matches two programmes, which gives the expected row count below.
        edt.setText("in");
        api.calls.clear();
        // Two search actions back to back put two requests in flight at once.
        edt.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        edt.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Poll.until(() -> api.calls.size() == 2);
        Poll.settle();
        // Two rows, not four, after both replies: a later reply replaces the list rather than
        // adding to it.
        assertEquals(2, list(activity, R.id.rec_search).getAdapter().getItemCount());
    }

    @Test
    public void failedSearchHidesTheOverlayKeepsTheListAndOffersRetry() throws Exception {
        ActSearch activity = open();
        LocalServer failing = new LocalServer(200, "<html>login</html>");
        // The search URL is redirected only after open, so the initial seven results still came
        // from the api fixture. The local server answers with a page instead of JSON.
        Constants.URLS.URL_GET_PROGRAMMI = failing.url;
        ((EditText) activity.findViewById(R.id.edt_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Poll.until(() -> ShadowAlertDialog.getLatestDialog() != null);
        // After the failure the overlay is hidden and the seven earlier results stay listed, with
        // a dialog whose positive button reads riprova.
        assertEquals(View.GONE, activity.findViewById(R.id.rel_loading).getVisibility());
        assertEquals(7, list(activity, R.id.rec_search).getAdapter().getItemCount());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.riprova), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        failing.stop();
    }

    @Test
    public void clearIconEmptiesTheFieldAndListsAllAgain() {
        ActSearch activity = open();
        EditText edt = activity.findViewById(R.id.edt_search);
        edt.setText("arte");
        search(activity, () -> edt.onEditorAction(EditorInfo.IME_ACTION_SEARCH));
        assertEquals(1, list(activity, R.id.rec_search).getAdapter().getItemCount());

        // Clearing the field runs a fresh empty query, so all seven programmes are listed again,
        // and the clear icon and suggestions are hidden.
        search(activity, () -> activity.findViewById(R.id.img_delete_text).performClick());
        assertEquals("", edt.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.img_delete_text).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rec_suggerimenti).getVisibility());
        assertEquals(7, list(activity, R.id.rec_search).getAdapter().getItemCount());
    }

    @Test
    public void resultOpensTheDetail() {
        ActSearch activity = open();
        // Tapping the first result opens the programme detail.
        list(activity, R.id.rec_search).getChildAt(0).performClick();
        assertEquals(ActDettaglioProgramma.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineShowsTheRetryDialog() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is switched off before setup, so the offline check runs first: the dialog
        // appears and no request is sent.
        shadowOf(cm).setActiveNetworkInfo(null);
        ActSearch activity = Robolectric.buildActivity(ActSearch.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.nessuna_connessione), shadowOf(dialog).getMessage().toString());
        assertTrue(api.calls.isEmpty());
    }
}
