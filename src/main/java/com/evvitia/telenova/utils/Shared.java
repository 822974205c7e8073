/*
 * Wraps the default SharedPreferences to store the notification token, two diretta links and a
 * preferiti list. The preferiti list is kept as JSON text of objects that each carry an integer
 * idprogramma. Every read parses that text again, and every write replaces it whole with a
 * synchronous commit. addRemovePreferito also sends the full list of ids, with the device
 * ANDROID_ID, to the preferiti update endpoint.
 */
package com.evvitia.telenova.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.RequestParams;
import com.evvitia.telenova.web.WRequest;
import com.evvitia.telenova.web.interfaces.WStringResult;

public class Shared {
    private Context context;
    public Shared (Context c) {
        this.context = c;
    }

    public String getNotificationToken () {
        SharedPreferences preferences = android.preference.PreferenceManager.getDefaultSharedPreferences(this.context);
        // Same key that GcmBroadcastReceiver writes; "" when no token has been stored.
        return preferences.getString("notifications_token", "");
    }

    public void saveNotificationToken(String token) {
        SharedPreferences preferences = android.preference.PreferenceManager.getDefaultSharedPreferences(this.context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("notifications_token", token);
        // commit writes synchronously on the calling thread.
        editor.commit();
    }

    public String getDiretta () {
        SharedPreferences preferences = android.preference.PreferenceManager.getDefaultSharedPreferences(this.context);
        // Returns "" when no diretta link has been saved.
        return preferences.getString("diretta", "");
    }
    public void saveDiretta (String link_diretta) {
        SharedPreferences preferences = android.preference.PreferenceManager.getDefaultSharedPreferences(this.context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("diretta", link_diretta);
        editor.commit();
    }
    public String getDirettaSport () {
        SharedPreferences preferences = android.preference.PreferenceManager.getDefaultSharedPreferences(this.context);
        // Returns "" when no sport link has been saved.
        return preferences.getString("diretta_sport", "");
    }
    public void saveDirettaSport (String link_diretta_sport) {
        SharedPreferences preferences = android.preference.PreferenceManager.getDefaultSharedPreferences(this.context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("diretta_sport", link_diretta_sport);
        editor.commit();
    }
    public void setPreferiti (JsonArray ids) {
        SharedPreferences preferences = android.preference.PreferenceManager.getDefaultSharedPreferences(this.context);
        SharedPreferences.Editor editor = preferences.edit();
        // Replaces the whole stored list with the array's JSON text.
        editor.putString("preferiti", ids.toString());
        editor.commit();
    }

    public JsonArray getPreferiti () {
        SharedPreferences preferences = android.preference.PreferenceManager.getDefaultSharedPreferences(this.context);
        String str_ids = preferences.getString("preferiti", "");
        // Nothing stored gives a new empty array. The result is freshly parsed, so changes to it
        // persist only through setPreferiti.
        if (str_ids.equals("")) return new JsonArray();
        JsonParser parser = new JsonParser();
        JsonArray ids = parser.parse(str_ids).getAsJsonArray();
        return ids;
    }

    public String getPreferitiString() {
        SharedPreferences preferences = android.preference.PreferenceManager.getDefaultSharedPreferences(this.context);
        String str_ids = preferences.getString("preferiti", "");
        if (str_ids.equals("")) return "";
        JsonParser parser = new JsonParser();
        JsonArray ids = parser.parse(str_ids).getAsJsonArray();
        String str = "";
        // Joins the ids with commas: [{"idprogramma":3},{"idprogramma":7}] gives "3,7". Every
        // element must be an object with an idprogramma.
        for (int i = 0; i < ids.size(); i++) {
            JsonObject obj = ids.get(i).getAsJsonObject();
            if (i > 0) str += ",";
            str += obj.get("idprogramma").getAsInt();
        }
        return str;
    }

    /**
     * Toggles obj in the list by idprogramma, saves locally, then sends the full id list to the
     * server.
     */
    public void addRemovePreferito (final JsonObject obj) {
        SharedPreferences preferences = android.preference.PreferenceManager.getDefaultSharedPreferences(this.context);
        String str_ids = preferences.getString("preferiti", "");
        JsonArray ids = new JsonArray();
        if (!str_ids.equals("")) {
            JsonParser parser = new JsonParser();
            ids = parser.parse(str_ids).getAsJsonArray();
        }
        boolean toremove = false;
        // Removes only the first match and stops. With ids 3,7 stored, toggling 7 leaves 3;
        // toggling 9 appends it, giving 3,7,9.
        for (int i = 0; i < ids.size(); i++) {
            JsonObject tmp_obj = ids.get(i).getAsJsonObject();
            if (tmp_obj.get("idprogramma").getAsInt() == obj.get("idprogramma").getAsInt()) {
                ids.remove(i);
                toremove = true;
                break;
            }
        }
        if (!toremove) {
            ids.add(obj);
        }

        // Saved before the request, so the local list changes even if the server update fails.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("preferiti", ids.toString());
        editor.commit();

        String str = "";
        for (int i = 0; i < ids.size(); i++) {
            JsonObject tmp_obj = ids.get(i).getAsJsonObject();
            if (i > 0) str += ",";
            str += tmp_obj.get("idprogramma").getAsInt();
        }

        RequestParams params = new RequestParams();
        // Identifies the device by ANDROID_ID; the server receives the whole list, not only the
        // toggled id.
        params.put("device_id", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        params.put("preferiti", str);
        // Both callbacks are empty, so the response is ignored and a failure is not retried.
        new WRequest(Constants.URLS.URL_UPDATE_PREFERITI, params, new WStringResult() {
            @Override
            public void onSuccess(String response) {
            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    public boolean isPreferito(JsonObject obj) {
        boolean ispreferito = false;
        SharedPreferences preferences = android.preference.PreferenceManager.getDefaultSharedPreferences(this.context);
        String str_ids = preferences.getString("preferiti", "");
        JsonArray ids = new JsonArray();
        if (str_ids.equals("")) return false;
        JsonParser parser = new JsonParser();
        ids = parser.parse(str_ids).getAsJsonArray();
        // Linear scan by idprogramma; obj must carry that key or the comparison throws.
        for (int i = 0; i < ids.size(); i++) {
            JsonObject tmp_obj = ids.get(i).getAsJsonObject();
            if (tmp_obj.get("idprogramma").getAsInt() == obj.get("idprogramma").getAsInt()) {
                ispreferito = true;
                break;
            }
        }
        return ispreferito;
    }

    public int getNPreferiti () {
        SharedPreferences preferences = android.preference.PreferenceManager.getDefaultSharedPreferences(this.context);
        String str_ids = preferences.getString("preferiti", "");
        if (str_ids.equals("")) return 0;
        JsonParser parser = new JsonParser();
        JsonArray ids = parser.parse(str_ids).getAsJsonArray();
        // Count of stored objects, found by parsing the stored text again.
        return  ids.size();
    }
}
