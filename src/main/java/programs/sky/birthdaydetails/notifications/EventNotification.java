/*
 * Posts one grouped notification per contact with an event plus a summary, and schedules the daily
 * alarm that triggers it. prepareNotification arms a repeating alarm whose broadcast reaches
 * NotificationReceiver, which starts NotificationService, which loads the contacts and calls
 * sendNotification. Each run clears the previous run's notifications before posting the new group.
 */
package programs.sky.birthdaydetails.notifications;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.SortedSet;

import programs.sky.birthdaydetails.R;
import programs.sky.birthdaydetails.contacts.Contact;
import programs.sky.birthdaydetails.utils.ContactUtils;
import programs.sky.birthdaydetails.utils.PreferenceUtils;

public class EventNotification {

    public static final String EVENT_NOTIFICATION = "events";
    private static final String GROUP_KEY_EVENTS = "programs.sky.birthdetails.EVENT_NOTIFICATION";
    private static final int SUMMARY_ID = 10522;

    /**
     * Request code of the alarm's PendingIntent; reusing it lets a later prepareNotification
     * replace the same alarm instead of adding another.
     */
    private static final int NOTIFICATION_REMINDER_NIGHT = 256;

    /**
     * Builds notifications in the set's sorted order, so the position-based ids follow that order.
     * Picasso's get() loads each photo synchronously, so this must run off the main thread, as it
     * does from NotificationService.
     */
    public static void sendNotification(Context context, SortedSet<Contact> contacts) {
        List<Notification> notifications = new ArrayList<>();

        for (Contact c : contacts) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, EVENT_NOTIFICATION)
                    .setContentTitle(c.getName())
                    .setContentText(ContactUtils.getNotificationDescription(context, c))
                    .setSmallIcon(R.drawable.ic_cake_black_24dp)
                    .setGroup(GROUP_KEY_EVENTS)
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT);
            loadImageContact(context, c, builder);
            notifications.add(builder.build());
        }
        notify(context, notifications.toArray(new Notification[0]));
    }

    private static void loadImageContact(Context context, Contact contact, NotificationCompat.Builder builder) {
        try {
            Bitmap bitmap = Picasso.get().load(contact.getPhoto()).get();
            builder.setLargeIcon(bitmap);
        } catch (IOException e) {
            Log.e("EventNotification", "It's not possible to load the image contact", e);
        }
    }

    private static void notify(Context context, Notification... notifications) {

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

        // Channels exist only from Android O, so older versions skip this; the channel id is the
        // same one NotificationService uses for its own notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(EVENT_NOTIFICATION, EVENT_NOTIFICATION, NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription("event notification");
            notificationManager.createNotificationChannel(channel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, EVENT_NOTIFICATION);

        Resources resources = context.getResources();

        // Title and text take the same plural string, chosen and formatted by the notification
        // count.
        NotificationCompat.Builder summaryNotification = builder
                .setContentTitle(resources.getQuantityString(R.plurals.notification_sumary_title, notifications.length, notifications.length))
                .setContentText(context.getResources().getQuantityString(R.plurals.notification_sumary_title, notifications.length, notifications.length))
                .setSmallIcon(R.drawable.ic_cake_black_24dp)
                .setGroup(GROUP_KEY_EVENTS)
                .setGroupSummary(true)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT);

        // An earlier run's notifications are cancelled first, so none of them outlives its day.
        notificationManager.cancelAll();
        for (int i = 0; i < notifications.length; i++) {
            // Ids are positions 0..n-1. These ids must stay clear of SUMMARY_ID.
            notificationManager.notify(i, notifications[i]);
        }

        // With an empty contact set nothing is posted, but cancelAll above has still cleared the
        // previous day's group.
        if (notifications.length > 0) {
            notificationManager.notify(SUMMARY_ID, summaryNotification.build());
        }
    }

    public static void prepareNotification(Context context) {
        Intent intent = new Intent(context, NotificationReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, NOTIFICATION_REMINDER_NIGHT, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        // First fires at the preferred time, then every day; RTC_WAKEUP wakes the device, and
        // repeating alarms may be delivered inexactly on newer Android versions.
        am.setRepeating(AlarmManager.RTC_WAKEUP, PreferenceUtils.getTimeOfNotification(context), AlarmManager.INTERVAL_DAY, pendingIntent);
    }
}
