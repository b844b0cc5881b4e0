/*
 * Runs as a started foreground service. Each start makes sure its channel exists, then builds an
 * ongoing notification whose tap opens BookedSummaryActivity for the trip id currently stored in
 * PrefUtils. It then promotes itself with startForeground. It keeps no state and does no other
 * work.
 */
package com.zenrobex.ambus.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.zenrobex.ambus.R;
import com.zenrobex.ambus.Utls.PrefUtils;
import com.zenrobex.ambus.activities.BookedSummaryActivity;

/**
 * Keeps a "searching for an ambulance" notification in the foreground while a booking waits for
 * a vendor; the screens stop it with stopService when the trip's status changes.
 */
public class ForegroundService extends Service {

    public static final String CHANNEL_ID = "ForegroundServiceChannel";
    private static final int NOTIFICATION_ID = 1;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Booking status",
                    NotificationManager.IMPORTANCE_DEFAULT);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
        Intent tripIntent = new Intent(this, BookedSummaryActivity.class)
                .putExtra("TRIPID", PrefUtils.getTripId(this));
        // A fixed request code of 0 with FLAG_UPDATE_CURRENT means a later start refreshes the
        // extras of the same PendingIntent rather than making a second one.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, tripIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
                        | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0));
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle(getString(R.string.app_name))
                .setContentText("Searching for an ambulance...")
                .setSmallIcon(R.drawable.app_logo)
                .setContentIntent(pendingIntent)
                .setOngoing(true)
                .build();
        // Every start uses the same id, so repeated starts update one notification.
        startForeground(NOTIFICATION_ID, notification);
        // If the system kills the process, the service is not recreated.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
