/*
 * Makes the same POST through CustomAsync.postJson but never shows a dialog. The context argument
 * is accepted but not kept.
 */
package com.zenrobex.ambus.task;

import android.content.Context;
import android.os.AsyncTask;

import org.json.JSONObject;

/**
 * Like CustomAsync but silent (no dialog): for polling and for the application context.
 */
public class CustomAsync_2 extends AsyncTask<Void, Void, String> {

    private final JSONObject jsonObject;
    private final String url;
    private final OnAsyncCompleteRequest callback;

    public CustomAsync_2(Context context, JSONObject jsonObject, String url, OnAsyncCompleteRequest callback) {
        this.jsonObject = jsonObject;
        this.url = url;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(Void... params) {
        return CustomAsync.postJson(url, jsonObject);
    }

    @Override
    protected void onPostExecute(String result) {
        // With a null callback the request is fire-and-forget, and its result is dropped.
        if (callback != null) {
            callback.asyncResponse(result);
        }
    }
}
