package com.zenrobex.ambus.Utls;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenrobex.ambus.data_base.DataBase_Helper;

/**
 * The current trip id and its started/accepted flag.
 */
public class PrefUtils {

    private static final String PREFS_NAME = "ambus_trip";
    private static final String KEY_TRIP_ID = "trip_id";
    /**
     * One key: isTripStarted writes it, getIsTripAccepted reads it.
     */
    private static final String KEY_TRIP_STARTED = "trip_started";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void setTripId(Context context, String tripId) {
        prefs(context).edit().putString(KEY_TRIP_ID, tripId).apply();
    }

    /**
     * "" when no trip id is stored.
     */
    public static String getTripId(Context context) {
        return prefs(context).getString(KEY_TRIP_ID, "");
    }

    public static void isTripStarted(Context context, boolean started) {
        prefs(context).edit().putBoolean(KEY_TRIP_STARTED, started).apply();
    }

    public static boolean getIsTripAccepted(Context context) {
        return prefs(context).getBoolean(KEY_TRIP_STARTED, false);
    }

    /**
     * The stored user's id (row 1 of the user table), "" when no user is stored.
     */
    public static String getUserId(Context context) {
        return new DataBase_Helper(context).getUserId("1");
    }
}
