package programs.sky.birthdaydetails.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import programs.sky.birthdaydetails.exceptions.FechaIsNotCorrectException;
import programs.sky.birthdaydetails.utils.date.Fecha;

/**
 * Builds day-precision dates. from(Date) gives a DateUtils, which is a Fecha itself, so callers
 * may keep the result as either.
 */
public class DateUtils extends Fecha {

  private DateUtils(Date date) {
    super(date);
  }

  public static DateUtils from(Date date) {
    return new DateUtils(date);
  }

  /**
   * Month runs 1-12, as in Fecha.
   */
  public static Fecha from(int day, int month, int year) {
    Calendar calendar = Calendar.getInstance();
    calendar.clear();
    calendar.set(year, month - 1, day);
    return from(calendar.getTime());
  }

  public static Date create(String value, String pattern) {
    try {
      return new SimpleDateFormat(pattern, Locale.US).parse(value);
    } catch (ParseException e) {
      throw new FechaIsNotCorrectException(e);
    }
  }
}
