/*
 * Runs the daily notification work on a background thread: each delivered intent loads the
 * contacts with events per the saved preference and hands them to EventNotification. On Android O
 * and later it shows its own foreground notification for as long as it lives.
 */
package programs.sky.birthdaydetails.notifications;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import java.util.SortedSet;

import programs.sky.birthdaydetails.R;
import programs.sky.birthdaydetails.contacts.Contact;
import programs.sky.birthdaydetails.utils.ContactsProviderUtils;

public class NotificationService extends IntentService {

    private final static int NOTIFICATION_START_SERVICE_ID = 9872;

    public NotificationService() {
        super("NotificationService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A service started with startForegroundService must call startForeground promptly, so
            // this happens in onCreate before any intent is handled.
            startForeground(NOTIFICATION_START_SERVICE_ID, getNotificationServiceStarting());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // IntentService stops itself once its queue is empty; passing true also removes the
            // starting notification.
            stopForeground(true);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SortedSet<Contact> events = ContactsProviderUtils.getEventsByPreference(this);
        EventNotification.sendNotification(this, events);
    }

    private Notification getNotificationServiceStarting() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, EventNotification.EVENT_NOTIFICATION)
                .setContentTitle("Starting Service")
                .setContentText("Processing contacts")
                .setSmallIcon(R.drawable.ic_update_black_24dp)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT);

        // The channel must exist before startForeground posts this notification on O; it reuses
        // EventNotification's channel id, so both creation calls target one channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getApplicationContext());
            NotificationChannel serviceChannel = new NotificationChannel(EventNotification.EVENT_NOTIFICATION, EventNotification.EVENT_NOTIFICATION, NotificationManager.IMPORTANCE_DEFAULT);
            serviceChannel.setDescription("event notification");

            notificationManager.createNotificationChannel(serviceChannel);
        }

        return builder.build();
    }
}
