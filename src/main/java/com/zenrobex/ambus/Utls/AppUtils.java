package com.zenrobex.ambus.Utls;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.location.Address;
import android.location.Geocoder;
import android.util.Log;
import android.view.WindowManager;

import com.google.android.gms.maps.model.LatLng;
import com.zenrobex.ambus.R;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AppUtils {

    private static final String TAG = AppUtils.class.getSimpleName();

    /**
     * The one loading dialog on screen, null when none shows.
     */
    private static ProgressDialog progressDialog;

    /**
     * Shows a modal progress dialog with the message, replacing any one already shown. Nothing
     * shows when the context belongs to no live Activity (a dialog needs its window).
     */
    public static void showLoadingDialog(Context context, String message) {
        cancelLoading();
        Activity activity = findActivity(context);
        if (activity == null || activity.isFinishing()) {
            return;
        }
        try {
            ProgressDialog dialog = new ProgressDialog(activity);
            dialog.setMessage(message);
            dialog.setIndeterminate(true);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            progressDialog = dialog;
        } catch (WindowManager.BadTokenException e) {
            Log.e(TAG, "Loading dialog not shown: " + e.getMessage());
        }
    }

    /**
     * Dismisses the loading dialog if one shows.
     */
    public static void cancelLoading() {
        if (progressDialog != null) {
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (IllegalArgumentException e) {
                // Its window is already gone with the activity.
                Log.e(TAG, "Loading dialog not dismissed: " + e.getMessage());
            }
            progressDialog = null;
        }
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * The Google Directions (JSON) request from origin to dest.
     */
    public static String getDirectionsUrl(Context context, LatLng origin, LatLng dest) {
        return "https://maps.googleapis.com/maps/api/directions/json"
                + "?origin=" + origin.latitude + "," + origin.longitude
                + "&destination=" + dest.latitude + "," + dest.longitude
                + "&mode=driving"
                + "&key=" + context.getString(R.string.google_maps_key);
    }

    /**
     * The first Geocoder address of the point; when there is none, an address whose line 0 is
     * "lat, lng".
     */
    public static Address getAddressFromLatLng(Context context, double latitude, double longitude) {
        try {
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses != null && !addresses.isEmpty()) {
                return addresses.get(0);
            }
        } catch (IOException | IllegalArgumentException e) {
            Log.e(TAG, "Geocoder: " + e.getMessage());
        }
        Address address = new Address(Locale.getDefault());
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        address.setAddressLine(0, latitude + ", " + longitude);
        return address;
    }

    /**
     * The date as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getFormattedDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
    }
}
