/*
 * Sends HTTP requests through an asynchronous client and hands each reply to a callback supplied
 * by the caller. Each constructor starts one request right away: a POST with or without form
 * parameters, or a GET or DELETE with extra headers. Each request uses a fresh client with the
 * same timeout. JSON callers get a parsed object or a failure text, and string callers get the
 * decoded body. Every transport error handler reduces the failure to one message string.
 */
package com.evvitia.telenova.web;

import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.evvitia.telenova.web.interfaces.WJsonResult;
import com.evvitia.telenova.web.interfaces.WStringResult;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class WRequest {

    /**
     * Milliseconds, passed to setTimeout on every client this class creates.
     */
    private int timeout = 120000;//2mins
    /**
     * The JSON request methods set this before the request starts, and the response handlers read
     * it when the reply comes back.
     */
    private WJsonResult callback_json;
    private WStringResult callback_string;
    private Map<String, String> headers = new HashMap<>();

    /**
     * Only "get" and "delete" start a request, and the comparison is case-sensitive. Any other
     * method string leaves the object with no request. Both method and headers must be non-null.
     */
    public WRequest(String url, Map<String, String> headers, String method, WJsonResult result) {
        Log.i("response", url);
        if (method.equals("delete"))//DELETE method
            this.jsonRequestDelete(url, headers, result);
        else if (method.equals("get"))//GET method
            this.jsonRequestGet(url, headers, result);
    }

    /**
     * A reply body as a JSON object, or null when it is not one (an error page, an empty body).
     */
    public static JsonObject parseObject(String json) {
        try {
            // Malformed text throws JsonParseException. Valid JSON that is not an object, such as
            // [1,2], throws IllegalStateException from getAsJsonObject. Both cases return null.
            return new JsonParser().parse(json).getAsJsonObject();
        } catch (JsonParseException | IllegalStateException notAnObject) {
            return null;
        }
    }

    /*JSON POST Method*/
    public WRequest(String url, RequestParams params, WJsonResult result) {
        Log.i("response", url);
        this.jsonRequest(url, params, result);
    }

    /*JSON POST Method without params*/
    public WRequest(String url, WJsonResult result) {
        // With an empty parameter set, jsonRequest posts a request that has no form fields.
        RequestParams params = new RequestParams();
        Log.i("response", url);
        this.jsonRequest(url, params, result);
    }

    /*String POST Method*/
    public WRequest(String url, RequestParams params, WStringResult result) {
        // The callback is stored before post, so the handler, which runs later, finds it already
        // set.
        this.callback_string = result;

        // Plain HTTP uses port 80 and HTTPS uses port 443.
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        client.setTimeout(timeout);
        client.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                // called before request is started
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] _response) {

                try {
                    // The body goes to the caller as UTF-8 text for any success status the client
                    // reports, and no JSON check is made here.
                    String json = new String(_response, "UTF-8");

                    callback_string.onSuccess(json);
                } catch (UnsupportedEncodingException ex) {
                    // Every Java platform must support UTF-8, so this branch is not expected to
                    // run.
                    String msg = (!ex.getMessage().trim().equals("")) ? ex.getMessage() : "Errore durante la richiesta.\nTi preghiamo di riprovare";
                    callback_string.onFailure(msg);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // The throwable's own message is used when it has non-blank text, and otherwise a
                // fixed fallback text, so callers always get a non-empty string. The error body is
                // not passed on.
                String msg = (e.getMessage() != null && !e.getMessage().trim().equals("")) ? e.getMessage() : "Errore durante la richiesta.\nTi preghiamo di riprovare";
                callback_string.onFailure(msg);
            }

            @Override
            public void onRetry(int retryNo) {
                // called when request is retried
            }
        });
    }

    /*String POST Method without params*/
    public WRequest(String url, WStringResult result) {
        this.callback_string = result;

        // The flow matches the constructor above, with an empty parameter set.
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        client.setTimeout(timeout);
        client.post(url, new RequestParams(), new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                // called before request is started
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] _response) {

                try {
                    String json = new String(_response, "UTF-8");

                    callback_string.onSuccess(json);
                } catch (UnsupportedEncodingException ex) {
                    String msg = (!ex.getMessage().trim().equals("")) ? ex.getMessage() : "Errore durante la richiesta.\nTi preghiamo di riprovare";
                    callback_string.onFailure(msg);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                String msg = (e.getMessage() != null && !e.getMessage().trim().equals("")) ? e.getMessage() : "Errore durante la richiesta.\nTi preghiamo di riprovare";
                callback_string.onFailure(msg);
            }

            @Override
            public void onRetry(int retryNo) {
                // called when request is retried
            }
        });
    }

    /**
     * This is the shared POST path for the three JSON POST constructors. Its callbacks run after
     * the constructor has returned.
     */
    private void jsonRequest(String url, RequestParams params, WJsonResult result) {
        this.callback_json = result;

        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        client.setTimeout(timeout);
        client.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                // called before request is started
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] _response) {

                try {
                    String json = new String(_response, "UTF-8");
                    JsonObject jobj;
                    // The status and the full body are logged under the tag "response" before they
                    // are checked.
                    Log.i("response", statusCode + "");
                    Log.i("response", json);
                    // Only 200 counts as success here. Any other status the client treats as
                    // success, such as 201, sends the raw body to onFailure.
                    if (statusCode == 200) {
                        // JSON object
                        jobj = parseObject(json);
                        // A body that is not a JSON object fails like other bad replies.
                        if (jobj == null) {
                            callback_json.onFailure(json);
                            return;
                        }
                        callback_json.onSuccess(jobj);
                    } else {
                        callback_json.onFailure(json);
                    }
                } catch (UnsupportedEncodingException ex) {
                    String msg = (!ex.getMessage().trim().equals("")) ? ex.getMessage() : "Errore durante la richiesta.\nTi preghiamo di riprovare";
                    callback_json.onFailure(msg);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // The same fallback rule applies: a missing or blank throwable message becomes the
                // fixed text.
                String msg = (e.getMessage() != null && !e.getMessage().trim().equals("")) ? e.getMessage() : "Errore durante la richiesta.\nTi preghiamo di riprovare";
                callback_json.onFailure(msg);
            }

            @Override
            public void onRetry(int retryNo) {
                // called when request is retried
            }
        });
    }

    private void jsonRequestDelete(String url, Map<String, String> headers, WJsonResult result) {
        this.callback_json = result;

        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        client.setTimeout(timeout);
        // append all the headers
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            // Headers are set on this client alone, so each request carries only the map it was
            // given.
            client.addHeader(entry.getKey(), entry.getValue());
        }
        // DELETE sends no body, and the reply body is used only on the failure side.
        client.delete(url, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                // called before request is started
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] _response) {

                try {
                    String json = new String(_response, "UTF-8");
                    JsonObject jobj;
                    Log.i("response", statusCode + "");
                    Log.i("response", json);
                    // Both 200 and 201 count as success, unlike the POST path, which accepts only
                    // 200.
                    if (statusCode == 200 || statusCode == 201) {
                        // response headers as a JSON object
                        jobj = new JsonObject();
                        for (int i = 0; i < headers.length; i++) {
                            // Each header prints as "Name: value", so splitting on ": " gives the
                            // property name and value. For example, Content-Type: text/plain
                            // becomes {"Content-Type":"text/plain"}. A repeated header name keeps
                            // its last value, because addProperty replaces the earlier one.
                            String[] values = headers[i].toString().split(": ");
                            jobj.addProperty(values[0], values[1]);
                        }
                        // The success result carries only the headers. The body was logged but is
                        // not passed on.
                        callback_json.onSuccess(jobj);
                    } else {
                        // Any other success status hands the raw body to onFailure.
                        callback_json.onFailure(json);
                    }
                } catch (UnsupportedEncodingException ex) {
                    String msg = (!ex.getMessage().trim().equals("")) ? ex.getMessage() : "Errore durante la richiesta.\nTi preghiamo di riprovare";
                    callback_json.onFailure(msg);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                String msg = (e.getMessage() != null && !e.getMessage().trim().equals("")) ? e.getMessage() : "Errore durante la richiesta.\nTi preghiamo di riprovare";
                callback_json.onFailure(msg);
            }

            @Override
            public void onRetry(int retryNo) {
                // called when request is retried
            }
        });

    }

    /**
     * This is the GET counterpart of jsonRequestDelete with the same header handling, except that
     * a 200 or 201 reply body is parsed as a JSON object.
     */
    private void jsonRequestGet(String url, Map<String, String> headers, WJsonResult result) {
        this.callback_json = result;

        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        client.setTimeout(timeout);
        // append all the headers
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            client.addHeader(entry.getKey(), entry.getValue());
        }
        client.get(url, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                // called before request is started
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] _response) {

                try {
                    String json = new String(_response, "UTF-8");
                    JsonObject jobj;
                    Log.i("response", statusCode + "");
                    Log.i("response", json);
                    if (statusCode == 200 || statusCode == 201) {
                        // JSON object
                        jobj = parseObject(json);
                        // A body that is not a JSON object goes to onFailure as raw text, just as
                        // in jsonRequest.
                        if (jobj == null) {
                            callback_json.onFailure(json);
                            return;
                        }
                        callback_json.onSuccess(jobj);
                    } else {
                        callback_json.onFailure(json);
                    }
                } catch (UnsupportedEncodingException ex) {
                    String msg = (!ex.getMessage().trim().equals("")) ? ex.getMessage() : "Errore durante la richiesta.\nTi preghiamo di riprovare";
                    callback_json.onFailure(msg);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // A blank or missing throwable message is replaced by the fixed fallback text.
                String msg = (e.getMessage() != null && !e.getMessage().trim().equals("")) ? e.getMessage() : "Errore durante la richiesta.\nTi preghiamo di riprovare";
                callback_json.onFailure(msg);
            }

            @Override
            public void onRetry(int retryNo) {
                // called when request is retried
            }
        });

    }
}
