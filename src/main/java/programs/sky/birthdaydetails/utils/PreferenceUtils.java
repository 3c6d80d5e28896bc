/*
 * Reads two settings from the default shared preferences: the notification time, which TimeUtils
 * turns into epoch millis, and the event sort order, which becomes a comparator. Each read falls
 * back to a default when its key was never saved, and each call reads afresh, so a changed setting
 * applies on the next call.
 */
package programs.sky.birthdaydetails.utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import java.util.Comparator;

import programs.sky.birthdaydetails.comparators.EventComparatorAge;
import programs.sky.birthdaydetails.comparators.EventComparatorDefault;
import programs.sky.birthdaydetails.comparators.EventComparatorName;
import programs.sky.birthdaydetails.contacts.Contact;
import programs.sky.birthdaydetails.utils.date.TimeUtils;

/**
 * Reads the values saved on the settings screen (xml/preferences).
 */
public class PreferenceUtils {
  private static final String TIME_NOTIFICATION = "time_notification";
  /**
   * Used when no time was saved, so it must keep the "HH:mm" shape that
   * TimePreferenceDialogFragment writes.
   */
  private static final String DEFAULT_TIME_NOTIFICATION = "09:00";
  private static final String ORDER_EVENTS = "order_events";

  /**
   * Millis of the next time the saved "HH:mm" comes round.
   */
  public static long getTimeOfNotification(Context context) {
    return TimeUtils.getTimeMillis(getPreferences(context).getString(TIME_NOTIFICATION, DEFAULT_TIME_NOTIFICATION));
  }

  /**
   * Days left unless the sort preference says name or age.
   */
  public static Comparator<Contact> getComparatorContact(Context context) {
    // "days" is the fallback; any stored value other than "name" or "age" also ends at the default
    // comparator.
    String order = getPreferences(context).getString(ORDER_EVENTS, "days");
    if ("name".equals(order)) return new EventComparatorName();
    if ("age".equals(order)) return new EventComparatorAge();
    return new EventComparatorDefault();
  }

  private static SharedPreferences getPreferences(Context context) {
    // The same default file that androidx preference screens save into, so these keys match the
    // settings screen's keys.
    return PreferenceManager.getDefaultSharedPreferences(context);
  }
}
