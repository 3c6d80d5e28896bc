/*
 * Turns an "HH:mm" string into the epoch milliseconds of its next occurrence: today at that time
 * if the time is still ahead, otherwise the same time tomorrow, with seconds and milliseconds
 * zeroed.
 */
package programs.sky.birthdaydetails.utils.date;

import java.util.Calendar;

public class TimeUtils {

  public static long getTimeMillis(String dateString){
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(System.currentTimeMillis());
    if(isLowerThan(dateString, calendar)){
      calendar.add(Calendar.DAY_OF_MONTH, 1);
    }
    calendar.set(Calendar.HOUR_OF_DAY, getHour(dateString));
    calendar.set(Calendar.MINUTE, getMinute(dateString));
    calendar.set(Calendar.SECOND, 0);
    calendar.set(Calendar.MILLISECOND, 0);
    return calendar.getTimeInMillis();
  }

  /**
   * True when the current time is at or past the given time, so a time equal to the current minute
   * is scheduled for the next day.
   */
  private static boolean isLowerThan(String toCompare, Calendar calendar){
    return calendar.get(Calendar.HOUR_OF_DAY)  > getHour(toCompare)
        || calendar.get(Calendar.HOUR_OF_DAY) == getHour(toCompare) && calendar.get(Calendar.MINUTE) >= getMinute(toCompare);
  }

  /**
   * Part after the first colon; a string without a colon throws ArrayIndexOutOfBoundsException.
   */
  private static int getMinute(String dateString) {
    return Integer.parseInt(dateString.split(":")[1]);
  }

  private static int getHour(String dateString) {
    return Integer.parseInt(dateString.split(":")[0]);
  }
}
