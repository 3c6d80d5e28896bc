/*
 * Robolectric tests of the daily notifications. Starting the app schedules a repeating alarm, and
 * firing its PendingIntent starts NotificationService, which runService drives until the service
 * stops itself. The test then reads what was posted: one notification for each event of today,
 * numbered from 0, plus a summary under SUMMARY_ID. Nothing is posted when no event falls today.
 */
package programs.sky.birthdaydetails;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.time.LocalDate;

import programs.sky.birthdaydetails.notifications.NotificationService;
import programs.sky.birthdaydetails.utils.PreferenceUtils;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest extends Phone {
  /**
   * The id the summary notification is posted under, apart from the per-event ids.
   */
  private static final int SUMMARY_ID = 10522;

  private ShadowNotificationManager notifications() {
    return shadowOf((NotificationManager) application.getSystemService(NotificationManager.class));
  }

  /**
   * Creates the service, delivers one start command with start id 1 and waits until it calls
   * stopSelf.
   */
  private void runService(Intent intent) {
    ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class, intent).create().startCommand(0, 1);
    waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
  }

  private static String text(Notification notification, String key) {
    return notification.extras.getCharSequence(key).toString();
  }

  @Test
  public void theDailyAlarmNotifiesEachEventOfToday() throws Exception {
    String today = LocalDate.now().toString();
    // Ana turns 30 today, Bruno's yearless Santo falls today and Carla's birthday is tomorrow, so
    // two events fall today.
    contacts.addEvent(contacts.addContact("Ana", null), LocalDate.now().minusYears(30).toString(), 3, null);
    contacts.addEvent(contacts.addContact("Bruno", null), "--" + today.substring(5), 0, "Santo");
    contacts.addEvent(contacts.addContact("Carla", null), LocalDate.now().plusDays(1).toString(), 3, null);
    startWithEvents();

    ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) application.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
    assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
    assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
    // The alarm wakes the device daily at the time stored in the preferences.
    assertEquals(PreferenceUtils.getTimeOfNotification(application), alarm.getTriggerAtMs());

    alarm.operation.send();
    // The main looper is run so the PendingIntent's service start is recorded.
    shadowOf(getMainLooper()).idle();
    Intent started = shadowOf(application).getNextStartedService();
    assertEquals(NotificationService.class.getName(), started.getComponent().getClassName());
    runService(started);

    assertEquals("Ana", text(notifications().getNotification(0), Notification.EXTRA_TITLE));
    assertEquals("Cumpleaños: 30 años", text(notifications().getNotification(0), Notification.EXTRA_TEXT));
    assertEquals("Bruno", text(notifications().getNotification(1), Notification.EXTRA_TITLE));
    assertEquals("Santo", text(notifications().getNotification(1), Notification.EXTRA_TEXT));
    // Carla's birthday is tomorrow, so nothing is posted at 2.
    assertNull(notifications().getNotification(2));
    assertEquals("2 eventos hoy", text(notifications().getNotification(SUMMARY_ID), Notification.EXTRA_TITLE));
  }

  @Test
  public void noEventTodayPostsNothing() {
    contacts.addEvent(contacts.addContact("Carla", null), LocalDate.now().plusDays(1).toString(), 3, null);
    // The service runs without the app being started and finds only tomorrow's event.
    runService(new Intent(application, NotificationService.class));
    assertNull(notifications().getNotification(0));
    assertNull(notifications().getNotification(SUMMARY_ID));
  }
}
