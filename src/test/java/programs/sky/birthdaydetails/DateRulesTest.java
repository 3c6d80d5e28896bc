/*
 * Plain JUnit tests, without Robolectric, of the date rules in BirthdayUtils, Fecha, DateUtils and
 * TimeUtils. They also cover the provider type mapping in EventType, the Chinese element and sign
 * lookups, and the age comparator. Dates are built from dd/MM/yyyy strings. Each test pins values
 * at the edges: the event day itself, the day after, year-end wraps and dates before birth.
 */
package programs.sky.birthdaydetails;

import org.junit.Test;

import java.util.Calendar;

import programs.sky.birthdaydetails.comparators.EventComparatorAge;
import programs.sky.birthdaydetails.contacts.ContactConcrete;
import programs.sky.birthdaydetails.enums.ElementChino;
import programs.sky.birthdaydetails.enums.EventType;
import programs.sky.birthdaydetails.exceptions.FechaIsNotCorrectException;
import programs.sky.birthdaydetails.horoscopo.factory.HoroscopoChinoFactory;
import programs.sky.birthdaydetails.utils.DateUtils;
import programs.sky.birthdaydetails.utils.date.BirthdayUtils;
import programs.sky.birthdaydetails.utils.date.Fecha;
import programs.sky.birthdaydetails.utils.date.TimeUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DateRulesTest {

  /**
   * Wraps the parsed Date in a DateUtils, which is itself a Fecha.
   */
  private static Fecha date(String value) {
    return DateUtils.from(DateUtils.create(value, "dd/MM/yyyy"));
  }

  @Test
  public void daysLeftCountsToTheNextOccurrence() {
    // daysLeft takes today first and the event second; on the event day the result is 0.
    assertEquals(0, BirthdayUtils.daysLeft(date("28/02/2021"), date("28/02/1990")));
    // From the day after, the count runs to 28/02/2022: 365 - 1 = 364.
    assertEquals(364, BirthdayUtils.daysLeft(date("01/03/2021"), date("28/02/1990")));
    // Across the year end, 31 December, 1 January and 2 January make 3.
    assertEquals(3, BirthdayUtils.daysLeft(date("30/12/2021"), date("02/01/1990")));
  }

  @Test
  public void agesReachedAndCompleted() {
    Fecha born = date("10/05/1990");
    // Before the 2020 birthday, the next occurrence is 10/05/2020, when the age reached is 30.
    assertEquals(30, BirthdayUtils.yearsToFullfill(born, date("01/01/2020")));
    // On the day itself, the age reached is still 30, since the event falls today.
    assertEquals(30, BirthdayUtils.yearsToFullfill(born, date("10/05/2020")));
    // A day later, the next occurrence is 10/05/2021, so the age is 31.
    assertEquals(31, BirthdayUtils.yearsToFullfill(born, date("11/05/2020")));
    // A today before the birth date gives 0, not a negative age.
    assertEquals(0, BirthdayUtils.yearsToFullfill(born, date("01/01/1980")));
    // yearsTo counts completed years: one day short of the twentieth anniversary leaves 19, and a
    // target before the start gives 0.
    assertEquals(19, date("15/08/2000").yearsTo(date("14/08/2020")));
    assertEquals(0, date("15/08/2000").yearsTo(date("14/08/1990")));
  }

  @Test
  public void windowsWithoutYearMayWrapTheYearEnd() {
    // The window from 20 December to 10 January wraps past the year end. 5 January and 25 December
    // fall inside it, 15 January does not, and the years of all the dates are ignored.
    assertTrue(date("05/01/2010").isBetweenWithoutYear(date("20/12/2000"), date("10/01/2001")));
    assertTrue(date("25/12/2010").isBetweenWithoutYear(date("20/12/2000"), date("10/01/2001")));
    assertFalse(date("15/01/2010").isBetweenWithoutYear(date("20/12/2000"), date("10/01/2001")));
    assertFalse(date("05/01/2010").isBetweenWithoutYear(date("21/03/2000"), date("19/04/2000")));
    // The end day counts as inside the window.
    assertTrue(date("19/04/2010").isBetweenWithoutYear(date("21/03/2000"), date("19/04/2000")));
  }

  @Test(expected = FechaIsNotCorrectException.class)
  public void anUnreadableDateFails() {
    // The pattern wants slashes, so a dashed date fails to parse, and create wraps that failure in
    // FechaIsNotCorrectException.
    DateUtils.create("10-05-1990", "dd/MM/yyyy");
  }

  @Test
  public void aTimeAlreadyReachedTodayIsTomorrow() {
    // Builds tomorrow's midnight: by the time the test runs, 00:00 today has passed, so
    // getTimeMillis rolls it to the next day.
    Calendar midnight = Calendar.getInstance();
    midnight.add(Calendar.DAY_OF_MONTH, 1);
    midnight.set(Calendar.HOUR_OF_DAY, 0);
    midnight.set(Calendar.MINUTE, 0);
    midnight.set(Calendar.SECOND, 0);
    midnight.set(Calendar.MILLISECOND, 0);
    assertEquals(midnight.getTimeInMillis(), TimeUtils.getTimeMillis("00:00"));
  }

  @Test
  public void typesAndChineseSignsByYear() {
    // The arguments are ContactsContract Event types: 3 is birthday, 1 anniversary and 2 other,
    // and 0 (custom) also maps to OTHER.
    assertEquals(EventType.BIRTHDAY, EventType.fromId(3));
    assertEquals(EventType.ANNIVERSARY, EventType.fromId(1));
    assertEquals(EventType.OTHER, EventType.fromId(2));
    assertEquals(EventType.OTHER, EventType.fromId(0));
    assertEquals(ElementChino.MADERA, ElementChino.byLastYear(1984));
    assertEquals(ElementChino.METAL, ElementChino.byLastYear(1990));
    assertEquals(ElementChino.TIERRA, ElementChino.byLastYear(1999));
    assertEquals("mono", HoroscopoChinoFactory.getSignoChinoByDate(date("01/06/2016").getDate()));
    assertEquals("rata", HoroscopoChinoFactory.getSignoChinoByDate(date("01/06/1984").getDate()));
  }

  @Test
  public void ageOrderPutsUnknownYearsLast() {
    ContactConcrete young = contact("01/01/2010", true);
    ContactConcrete old = contact("01/01/1950", true);
    ContactConcrete noYear = contact("01/01/2000", false);
    EventComparatorAge byAge = new EventComparatorAge();
    // Younger sorts before older, and an event without a year sorts after one with a year
    // whichever side it is on.
    assertTrue(byAge.compare(young, old) < 0);
    assertTrue(byAge.compare(noYear, old) > 0);
    assertTrue(byAge.compare(old, noYear) < 0);
  }

  /**
   * Sets only the birthday and hasYear; the age comparator must need no other field.
   */
  private static ContactConcrete contact(String birthday, boolean hasYear) {
    ContactConcrete contact = new ContactConcrete();
    contact.setBirthday(date(birthday).getDate());
    contact.setHasYear(hasYear);
    return contact;
  }
}
