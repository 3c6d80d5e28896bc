/*
 * Computes birthday arithmetic on Fecha values: the days until the next occurrence of a birthday,
 * the years completed, and the age a person reaches at their next birthday as seen from a given
 * date. All results come from Fecha comparisons and Fecha.yearsTo, and daysLeft shifts years only
 * on copies, so the caller's dates keep their values.
 */
package programs.sky.birthdaydetails.utils.date;

import java.util.Date;

import programs.sky.birthdaydetails.utils.DateUtils;

public class BirthdayUtils {

  /**
   * The birthday copy is moved into today's year, and one year further if that day already passed.
   * For example, today 10/05/2024 with birthday 03/02/1990 gives 03/02/2025 and a result of 269. A
   * birthday falling today is not lower than today, so the result is 0.
   */
  public static int daysLeft(Fecha today, Fecha birthday){
    Fecha todayClonnen = new Fecha(today);
    Fecha birthdayClonnen = new Fecha(birthday);
    birthdayClonnen.setYear(todayClonnen.getYear());
    if (birthdayClonnen.isLowerThan(today)){
      birthdayClonnen.addYear(1);
    }
    return birthdayClonnen.differenceDays(todayClonnen);
  }

  public static int getYears(Fecha birthday) {
    return birthday.yearsTo(DateUtils.from(new Date()));
  }

  private static int getYears(Fecha birthday, Fecha actualDate) {
    return birthday.yearsTo(actualDate);
  }

  /**
   * If dateToCompare is the birthday itself, or comes before the birth date, the completed years
   * are returned as they are; otherwise one is added for the coming birthday.
   */
  public static int yearsToFullfill(Fecha birthday, Fecha dateToCompare){
    if (dateToCompare.isLowerThan(birthday)) return fullfilledYears(birthday, dateToCompare);
    if (dateToCompare.isEqualWithoutYear(birthday)) return fullfilledYears(birthday, dateToCompare);
    return  fullfilledYears(birthday, dateToCompare) + 1;
  }

  /**
   * Devuelve los años cumplidos
   *
   * @param birthday     Fecha de nacimiento
   * @param dateToCompare La fecha a comparar la fecha de cumpleaños
   * @return Los años cumplidos a dateToCompare
   * */
  public static int fullfilledYears(Fecha birthday, Fecha dateToCompare){
    return BirthdayUtils.getYears(birthday, dateToCompare);
  }
}
