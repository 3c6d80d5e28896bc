/*
 * Turns the daily alarm broadcast into a start of NotificationService, as a foreground service
 * where the platform requires it; the incoming intent's contents are ignored.
 */
package programs.sky.birthdaydetails.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent notificationService = new Intent(context, NotificationService.class);
        ContextCompat.startForegroundService(context, notificationService);
    }
}
