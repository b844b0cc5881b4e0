/*
 * Runs one JSON POST per task instance. onPreExecute may show the shared loading dialog, and
 * doInBackground makes a blocking HttpURLConnection round trip through postJson. onPostExecute
 * then hides the dialog and passes the body, or null, to the callback. postJson and readAll are
 * static and are also used by CustomAsync_2.
 */
package com.zenrobex.ambus.task;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.zenrobex.ambus.Utls.AppUtils;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Posts a JSON object to a URL off the main thread and hands the reply body (null on failure)
 * to the callback on the main thread. Shows the loading dialog meanwhile when given an Activity.
 */
public class CustomAsync extends AsyncTask<Void, Void, String> {

    private static final String TAG = CustomAsync.class.getSimpleName();
    private static final int TIMEOUT_MS = 30000;

    private final Context context;
    private final JSONObject jsonObject;
    private final String url;
    private final OnAsyncCompleteRequest callback;
    /**
     * Records whether this task opened the loading dialog, so a task that showed none never
     * cancels one opened by someone else.
     */
    private boolean showingDialog;

    public CustomAsync(Context context, JSONObject jsonObject, String url, OnAsyncCompleteRequest callback) {
        this.context = context;
        this.jsonObject = jsonObject;
        this.url = url;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        // A finishing Activity, or a non-Activity context such as the application, gets no dialog,
        // because a dialog needs a live window.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            AppUtils.showLoadingDialog(context, "Please wait...");
            showingDialog = true;
        }
    }

    @Override
    protected String doInBackground(Void... params) {
        return postJson(url, jsonObject);
    }

    @Override
    protected void onPostExecute(String result) {
        if (showingDialog) {
            AppUtils.cancelLoading();
        }
        if (callback != null) {
            callback.asyncResponse(result);
        }
    }

    /**
     * Blocking: posts json to url and returns the body of a 2xx reply, or null on any failure.
     */
    static String postJson(String url, JSONObject json) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            // Both timeouts are 30 s, so a stalled connect followed by a stalled read can hold the
            // background thread for about a minute before null comes back.
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            connection.setRequestProperty("Accept", "application/json");

            // A null object is sent as "{}". Fixed-length mode sends a Content-Length header and
            // streams without buffering, so exactly body.length bytes must be written.
            byte[] body = (json != null ? json.toString() : "{}").getBytes(StandardCharsets.UTF_8);
            connection.setFixedLengthStreamingMode(body.length);
            OutputStream out = connection.getOutputStream();
            try {
                out.write(body);
            } finally {
                out.close();
            }

            int code = connection.getResponseCode();
            // Any non-2xx code, such as 404 or 500, yields null just as a network error does, so
            // callers cannot tell the two apart.
            if (code < 200 || code >= 300) {
                Log.e(TAG, url + " answered " + code);
                return null;
            }
            return readAll(connection.getInputStream());
        } catch (Exception e) {
            Log.e(TAG, url + " failed: " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Reads to the end of the stream in 4096-char chunks and decodes as UTF-8, whatever charset
     * the reply declares.
     */
    private static String readAll(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        try {
            char[] buffer = new char[4096];
            int n;
            while ((n = reader.read(buffer)) != -1) {
                sb.append(buffer, 0, n);
            }
        } finally {
            reader.close();
        }
        return sb.toString();
    }
}
