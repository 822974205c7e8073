/*
 * Checks the favourites kept by Shared. They start empty, toggle on and off by idprogramma alone,
 * and keep insertion order in the comma list. Each change is sent to the server, where the api
 * fixture records it under device-1.
 */
package com.evvitia.telenova.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evvitia.telenova.ApiTest;
import com.evvitia.telenova.Poll;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SharedTest extends ApiTest {

    private static JsonObject programma(int id, String titolo) {
        return JsonParser.parseString("{\"idprogramma\":" + id + ",\"pro_titolo\":\"" + titolo + "\"}").getAsJsonObject();
    }

    @Test
    public void favouritesToggleByIdAndReachTheServerAsCommaList() {
        Shared shared = new Shared(RuntimeEnvironment.getApplication());
        assertEquals(0, shared.getNPreferiti());
        assertEquals("", shared.getPreferitiString());
        assertFalse(shared.isPreferito(programma(3, "Sport in campo")));

        shared.addRemovePreferito(programma(3, "Sport in campo"));
        shared.addRemovePreferito(programma(7, "Arte e mostre"));
        // Two adds give 3,7, in the order they were added.
        assertEquals(2, shared.getNPreferiti());
        assertEquals("3,7", shared.getPreferitiString());
        // A different title with id 7 still counts as a favourite, because only idprogramma is
        // compared.
        assertTrue(shared.isPreferito(programma(7, "another title, same programme")));
        assertFalse(shared.isPreferito(programma(5, "Musica dal vivo")));
        // Each toggle is sent to the server asynchronously, so the fixture's stored list is
        // polled.
        Poll.until(() -> "3,7".equals(api.preferiti.get("device-1")));

        // the toggle matches on idprogramma only
        shared.addRemovePreferito(programma(3, "another title"));
        // Adding id 3 again removes it even with another title, which leaves only 7.
        assertEquals("7", shared.getPreferitiString());
        // The remaining entry keeps the JSON it was added with, title included.
        assertEquals("Arte e mostre", shared.getPreferiti().get(0).getAsJsonObject().get("pro_titolo").getAsString());
        Poll.until(() -> "7".equals(api.preferiti.get("device-1")));
    }
}
