package com.evvitia.telenova.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.evvitia.telenova.interfaces.FileExistsListener;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends a HEAD request to the url off the main thread, then tells the listener on the main
 * thread: onFileExists for a 200 reply, onNotFileExists for any other reply or an IOException.
 */
public class FileExistsChecker extends AsyncTask<Void, Void, Boolean> {

    private String url;
    private FileExistsListener listener;

    public FileExistsChecker(Context context, String url, FileExistsListener listener) {
        this.url = url;
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // HEAD asks for the status and headers only, so the file body is never downloaded.
            connection.setRequestMethod("HEAD");
            // Only exactly 200 counts. A 204, a 206 or a redirect that is not followed is reported
            // as not existing.
            return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
        } catch (IOException e) {
            // A malformed url is also an IOException, so it ends here as not existing.
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean exists) {
        // doInBackground returns only true or false, so unboxing here never meets null.
        if (exists) {
            listener.onFileExists();
        } else {
            listener.onNotFileExists();
        }
    }
}
