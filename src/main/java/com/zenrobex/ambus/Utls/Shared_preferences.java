/*
 * Stores and reads int counters by key in a private preferences file named ambus_counts.
 */
package com.zenrobex.ambus.Utls;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stored counts (e.g. "notif", the number of notifications already seen).
 */
public class Shared_preferences {

    private static final String PREFS_NAME = "ambus_counts";
    private final SharedPreferences prefs;

    public Shared_preferences(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public int getqoutes_count(String key) {
        // Returns 0 when the key has never been written.
        return prefs.getInt(key, 0);
    }

    public void create_shared_prefereces(String key, int value) {
        // apply writes to disk asynchronously, but a read right after already sees the new value.
        prefs.edit().putInt(key, value).apply();
    }
}
