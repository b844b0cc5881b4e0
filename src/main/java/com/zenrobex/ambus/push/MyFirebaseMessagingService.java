/*
 * Receives Firebase Cloud Messaging pushes and merges the data map with any notification payload.
 * It then does two things for every message: it sends a local broadcast to screens already open,
 * and it posts a system notification whose tap target depends on the title. onNewToken separately
 * keeps the latest registration token in shared preferences.
 */
package com.zenrobex.ambus.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.zenrobex.ambus.R;
import com.zenrobex.ambus.activities.BookedSummaryActivity;
import com.zenrobex.ambus.activities.OutstationTripDetailsActivity;
import com.zenrobex.ambus.activities.PaymentSummaryActivity;

import java.util.Map;

/**
 * Trip pushes. Data keys: "tripId", "title" (e.g. "Driver Assigned", "Trip Completed"),
 * "requestType" and "body". Each one is rebroadcast locally as REQUEST_ACCEPT (extras tripId,
 * titleName, requestType) for the open trip screens, and shown as a notification.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();
    public static final String REQUEST_ACCEPT = "com.zenrobex.ambus.REQUEST_ACCEPT";
    public static final String CHANNEL_ID = "TripUpdates";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Data keys win, and the notification payload only fills title or body when the data map
        // lacks them. Any of these values can still end up null.
        Map<String, String> data = remoteMessage.getData();
        String tripId = data.get("tripId");
        String title = data.get("title");
        String body = data.get("body");
        if (remoteMessage.getNotification() != null) {
            if (title == null) title = remoteMessage.getNotification().getTitle();
            if (body == null) body = remoteMessage.getNotification().getBody();
        }
        String requestType = data.get("requestType");
        Log.v(TAG, "Push " + title + " trip " + tripId);

        Intent broadcast = new Intent(REQUEST_ACCEPT);
        broadcast.putExtra("tripId", tripId);
        broadcast.putExtra("titleName", title);
        broadcast.putExtra("requestType", requestType);
        // LocalBroadcastManager delivers only inside this app process, so only receivers
        // registered for REQUEST_ACCEPT see it. When none are registered, the broadcast goes
        // nowhere.
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);

        showNotification(title, body, tripId);
    }

    /**
     * A tap opens the invoice for a finished trip, the quotes for a new quote, else the trip summary.
     */
    private void showNotification(String title, String body, String tripId) {
        // The title match is exact and case-sensitive. "Trip Completed" opens
        // PaymentSummaryActivity with the trip under "tripId". "Received Quote" opens
        // OutstationTripDetailsActivity. Any other title, or null, falls to BookedSummaryActivity.
        // Both of the latter get the trip under "TRIPID".
        Intent intent;
        if ("Trip Completed".equals(title)) {
            intent = new Intent(this, PaymentSummaryActivity.class).putExtra("tripId", tripId);
        } else if ("Received Quote".equals(title)) {
            intent = new Intent(this, OutstationTripDetailsActivity.class).putExtra("TRIPID", tripId);
        } else {
            intent = new Intent(this, BookedSummaryActivity.class).putExtra("TRIPID", tripId);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The clock cast to int keeps its low 32 bits. Pushes therefore get separate notifications
        // and PendingIntent request codes unless two arrive in the same millisecond. With a shared
        // code, FLAG_UPDATE_CURRENT would overwrite the trip id inside an earlier notification's
        // intent.
        int notificationId = (int) System.currentTimeMillis();
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT
                        | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0));

        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Channels exist only from Android O. Creating one whose id already exists keeps its
        // importance and only refreshes the name, so doing it on every message leaves the user's
        // channel settings as they are.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Trip updates",
                    NotificationManager.IMPORTANCE_HIGH));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.app_logo)
                .setContentTitle(title != null ? title : getString(R.string.app_name))
                .setContentText(body)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        manager.notify(notificationId, builder.build());
    }

    /**
     * Kept where RegistrationActivity reads it for the sign-up request.
     */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // Each new token replaces the previous one under the same key.
        SharedPreferences.Editor editor = getSharedPreferences("FcmId", MODE_PRIVATE).edit();
        editor.putString("Notification", token);
        editor.apply();
    }
}
