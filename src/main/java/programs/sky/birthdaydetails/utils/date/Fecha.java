/*
 * Wraps a java.util.Date cut down to midnight of its calendar day in the default time zone. It
 * offers comparisons, year shifting, day and month fields, age and day-difference arithmetic on
 * that date. Because every instance is truncated in the constructor, two instances built for the
 * same day compare equal. setYear and addYear change the instance in place, so code that must keep
 * the original first copies it through the copy constructor, as isBetweenWithoutYear does.
 */
package programs.sky.birthdaydetails.utils.date;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import programs.sky.birthdaydetails.exceptions.FechaIsNotCorrectException;
import programs.sky.birthdaydetails.utils.DateUtils;

public class Fecha {
  private Date date;

  public Fecha(Date date) {
    // Formatting to dd/MM/yyyy and parsing back drops the time of day, leaving local midnight. Any
    // failure, including a null date, is rethrown as FechaIsNotCorrectException.
    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
    try {
      this.date = sdf.parse(sdf.format(date));
    }catch (Exception e){
      throw new FechaIsNotCorrectException(e);
    }
  }

  public Fecha(Fecha fecha) {
    this(fecha.getDate());
  }

  public boolean isBetween(Date initDate, Date endDate) {
    return isBetween(new Fecha(initDate), new Fecha(endDate));
  }

  public Date getDate() {
    return date;
  }

  /**
   * Inclusive at both ends: a date equal to either bound returns true.
   */
  private boolean isBetween(Fecha initDate, Fecha endDate) {
    if (getDate().before(initDate.getDate())) return false;
    if (getDate().after(endDate.getDate())) return false;
    return true;
  }

  @Override
  public String toString() {
    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
    return sdf.format(date);
  }

  public boolean isLowerOrEqualThan(Fecha fecha) {
    return isLowerThan(fecha) || getDate().equals(fecha.getDate());
  }

  public boolean isLowerOrEqualThan(Date date) {
    return isLowerOrEqualThan(DateUtils.from(date));
  }

  public void addYear(int year) {
    setYear(getYear()+year);
  }

  public int getYear() {
    Calendar cal = Calendar.getInstance();
    cal.setTime(date);
    return cal.get(Calendar.YEAR);
  }

  /**
   * Month and day are kept. The default lenient Calendar turns 29 February moved into a non-leap
   * year into 1 March.
   */
  public void setYear(int year) {
    Calendar cal = Calendar.getInstance();
    cal.setTime(date);
    cal.set(Calendar.YEAR, year);
    date = cal.getTime();
  }

  /**
   * Tests whether this day and month fall in the yearly window from initDate to endDate, even when
   * the window wraps over New Year. For example, with window 20/12 to 10/01 and this date
   * 05/01/2024, the bounds become 20/12/2024 and 10/01/2024. The end is lower, so it moves to
   * 10/01/2025. This date precedes the start, so it becomes 05/01/2025, which lies inside the
   * window.
   */
  public boolean isBetweenWithoutYear(Fecha initDate, Fecha endDate) {
    Fecha initOfYear = new Fecha(initDate.getDate()); //Creo clones para no modificar el valor de las fechas
    Fecha endInYear = new Fecha(endDate.getDate());
    Fecha actual = new Fecha(getDate());
    initOfYear.setYear(getYear());
    endInYear.setYear(getYear());

    if (endInYear.isLowerThan(initOfYear)){ //Si son cruzados siendo la primera fecha al ultimo del año y la segunda al comienzo
      endInYear.addYear(1);
    }
    if (isLowerThan(initOfYear)){ //Si la actual es menor al primer año también debe aumentarse un año
      actual.addYear(1);
    }

    return actual.isBetween(initOfYear, endInYear);
  }

  public boolean isLowerThan(Fecha fecha) {
    return getDate().before(fecha.getDate());
  }

  public boolean isBetweenWithoutYear(Date date1, Date date2) {
    return isBetweenWithoutYear(DateUtils.from(date1), DateUtils.from(date2));
  }

  public int getDay() {
    Calendar cal = Calendar.getInstance();
    cal.setTime(date);
    return cal.get(Calendar.DAY_OF_MONTH);
  }

  public String getMonthShortenString() {
    return new SimpleDateFormat("MMM", Locale.getDefault()).format(date);
  }

  public String getMonthString() {
    return new SimpleDateFormat("MMMM", Locale.getDefault()).format(date);
  }

  /**
   * Subtracts the years, then takes one off when fecha's month and day have not yet reached this
   * date's. For example, 15/08/1990 to 10/05/2024 gives 34 - 1 = 33. When fecha is earlier, the
   * negative result becomes 0.
   */
  public int yearsTo(Fecha fecha) {
    int years = fecha.getYear() - getYear();
    if (getMonth() > fecha.getMonth() ||  getMonth() == fecha.getMonth() && getDay() > fecha.getDay()){
      years--;
    }

    if (years < 0){
      return 0;
    }
    return  years;
  }

  public int yearsTo(Date date) {
    return yearsTo(DateUtils.from(date));
  }

  /**
   * Calendar months start at 0, so +1 returns 1 for January through 12 for December.
   */
  public int getMonth() {
    Calendar cal = Calendar.getInstance();
    cal.setTime(date);
    return cal.get(Calendar.MONTH) + 1;
  }

  /**
   * Positive when this date is later than fecha, negative when it is earlier.
   */
  public int differenceDays(Fecha fecha) {
    long diff = getDate().getTime() - fecha.getDate().getTime();
    // Rounded so that a daylight saving shift of an hour does not lose a day
    return (int) Math.round(diff / (double) TimeUnit.DAYS.toMillis(1));
  }

  public boolean isEqualWithoutYear(Fecha fecha) {
    return  getMonth() == fecha.getMonth() && getDay() == fecha.getDay();
  }
}
