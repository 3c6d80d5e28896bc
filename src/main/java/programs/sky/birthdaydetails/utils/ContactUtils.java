package programs.sky.birthdaydetails.utils;

import android.content.Context;

import java.util.Date;

import programs.sky.birthdaydetails.R;
import programs.sky.birthdaydetails.contacts.Contact;
import programs.sky.birthdaydetails.utils.date.BirthdayUtils;
import programs.sky.birthdaydetails.utils.date.Fecha;

/**
 * Texts shown for a contact event.
 */
public class ContactUtils {

  public static String getBirthdayShorten(Context context, Contact contact) {
    Fecha fecha = DateUtils.from(contact.getBirthday());
    return fecha.getDay() + " " + fecha.getMonthShortenString();
  }

  public static String getBirthday(Context context, Contact contact) {
    Fecha fecha = DateUtils.from(contact.getBirthday());
    if (!contact.hasYear()) {
      return context.getString(R.string.date_without_year, fecha.getDay(), fecha.getMonthString());
    }
    return context.getString(R.string.date_with_year, fecha.getDay(), fecha.getMonthString(), fecha.getYear());
  }

  /**
   * Age reached at the next occurrence of the event, or today when it falls today.
   */
  public static String getYearsToFullfill(Context context, Contact contact) {
    int years = BirthdayUtils.yearsToFullfill(DateUtils.from(contact.getBirthday()), DateUtils.from(new Date()));
    return getYears(context, years);
  }

  /**
   * Completed years; empty when the year is not known.
   */
  public static String getFullfilledYears(Context context, Contact contact) {
    if (!contact.hasYear()) return "";
    int years = BirthdayUtils.fullfilledYears(DateUtils.from(contact.getBirthday()), DateUtils.from(new Date()));
    return getYears(context, years);
  }

  /**
   * What the event is and, with a known year, the age reached.
   */
  public static String getNotificationDescription(Context context, Contact contact) {
    String event = contact.getTypeEvent().shouldShowLabel()
        ? contact.getEventName()
        : context.getString(contact.getTypeEvent().getResourceId());
    if (!contact.hasYear()) return event;
    return context.getString(R.string.notification_description, event, getYearsToFullfill(context, contact));
  }

  private static String getYears(Context context, int years) {
    return context.getResources().getQuantityString(R.plurals.years, years, years);
  }
}
