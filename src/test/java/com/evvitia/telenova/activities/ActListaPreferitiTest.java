/*
 * Tests the favourites list screen over the store that Shared keeps. Rows are built from the
 * stored programmes, deletion happens only after the confirmation's OK and updates the server
 * list, and an empty store shows a message. A row tap opens the programme detail.
 */
package com.evvitia.telenova.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvitia.telenova.ApiTest;
import com.evvitia.telenova.Poll;
import com.evvitia.telenova.R;
import com.evvitia.telenova.utils.Shared;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

public class ActListaPreferitiTest extends ApiTest {

    /**
     * Runs 100 ms of main-looper time after setup so delayed work can bind the rows.
     */
    private ActListaPreferiti open() {
        ActListaPreferiti lista = Robolectric.buildActivity(ActListaPreferiti.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        return lista;
    }

    /**
     * Builds one programme per title, with idprogramma = index + 3: "Sport in campo" gets 3 and
     * "Arte e mostre" gets 4. The other fields are fixed, and the stored list is replaced.
     */
    private static void store(String... titoli) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < titoli.length; i++) {
            rows.append(i > 0 ? "," : "").append("{\"idprogramma\":").append(i + 3).append(",\"pro_titolo\":\"").append(titoli[i])
                    .append("\",\"pro_descrizione\":\"Descrizione\",\"pro_image\":\"\",\"numvideo\":4}");
        }
        new Shared(RuntimeEnvironment.getApplication()).setPreferiti(JsonParser.parseString("[" + rows + "]").getAsJsonArray());
    }

    @Test
    public void listsFavouritesAndDeletesOnlyAfterOk() {
        store("Sport in campo", "Arte e mostre");
        ActListaPreferiti lista = open();
        RecyclerView rows = lista.findViewById(R.id.rec_programmi);
        assertEquals(2, rows.getAdapter().getItemCount());
        View first = rows.getChildAt(0);
        assertEquals("Sport in campo", ((TextView) first.findViewById(R.id.txt_titolo)).getText().toString());
        assertEquals("Descrizione", ((TextView) first.findViewById(R.id.txt_descrizione)).getText().toString());
        assertEquals("4 video", ((TextView) first.findViewById(R.id.txt_episodi)).getText().toString());
        assertEquals(View.GONE, lista.findViewById(R.id.txt_nessun_preferito).getVisibility());

        // Annulla only closes the dialog, so both favourites stay stored.
        first.findViewById(R.id.rel_delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Vuoi rimuovere Sport in campo dai preferiti?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(2, new Shared(lista).getNPreferiti());

        // OK removes the first programme: one favourite is left in the store and one row in the
        // list.
        first.findViewById(R.id.rel_delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(1, new Shared(lista).getNPreferiti());
        assertEquals(1, rows.getAdapter().getItemCount());
        // The server now holds only the remaining id, 4, for device-1.
        Poll.until(() -> "4".equals(api.preferiti.get("device-1")));
    }

    @Test
    public void emptyStoreShowsOnlyTheMessage() {
        ActListaPreferiti lista = open();
        // With nothing stored, the message is shown and the list is hidden.
        assertEquals(View.VISIBLE, lista.findViewById(R.id.txt_nessun_preferito).getVisibility());
        assertEquals(View.GONE, lista.findViewById(R.id.rec_programmi).getVisibility());
    }

    @Test
    public void rowOpensTheDetail() {
        store("Sport in campo");
        ActListaPreferiti lista = open();
        ((RecyclerView) lista.findViewById(R.id.rec_programmi)).getChildAt(0).performClick();
        Intent detail = shadowOf(lista).getNextStartedActivity();
        assertEquals(ActDettaglioProgramma.class.getName(), detail.getComponent().getClassName());
        // The detail screen receives the tapped programme, id 3, as JSON in the programma extra.
        assertEquals(3, JsonParser.parseString(detail.getStringExtra("programma")).getAsJsonObject().get("idprogramma").getAsInt());
    }
}
