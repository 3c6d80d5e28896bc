/*
 * Robolectric tests of rules that need Android classes, run on the Phone base class's application.
 * They cover zodiac and Chinese signs by date through Horoscopo and HoroscopoChinoFactory. They
 * also check how ContactsProviderUtils turns a raw Data cursor row into a ContactConcrete, and
 * that a ContactConcrete survives a Parcel round trip.
 */
package programs.sky.birthdaydetails;

import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import programs.sky.birthdaydetails.contacts.ContactConcrete;
import programs.sky.birthdaydetails.enums.EventType;
import programs.sky.birthdaydetails.horoscopo.Horoscopo;
import programs.sky.birthdaydetails.horoscopo.Signo;
import programs.sky.birthdaydetails.horoscopo.factory.HoroscopoChinoFactory;
import programs.sky.birthdaydetails.utils.ContactsProviderUtils;
import programs.sky.birthdaydetails.utils.DateUtils;
import programs.sky.birthdaydetails.utils.date.Fecha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class ContactRulesTest extends Phone {

  /**
   * Parses a dd/MM/yyyy date and returns its sign id and element id joined by a slash.
   */
  private String sign(String date) {
    Signo signo = Horoscopo.getInstance(application).getSignoByDate(DateUtils.create(date, "dd/MM/yyyy"));
    return signo.getId() + "/" + signo.getElemento().getId();
  }

  /**
   * Each pair of asserts brackets a sign boundary from both sides: 21 December is still sagitario
   * and 22 December already capricornio, 19 January is capricornio and 20 January acuario.
   */
  @Test
  public void signsByDateAcrossTheirBounds() {
    assertEquals("sagitario/fuego", sign("21/12/1990"));
    assertEquals("capricornio/tierra", sign("22/12/1990"));
    assertEquals("capricornio/tierra", sign("19/01/1991"));
    assertEquals("acuario/aire", sign("20/01/1991"));
    // 29 February, a day only leap years have, resolves to piscis.
    assertEquals("piscis/agua", sign("29/02/2000"));
    assertEquals("Rata de Madera", HoroscopoChinoFactory.getFullChino(application, DateUtils.create("10/05/1984", "dd/MM/yyyy")));
  }

  @Test
  public void anEventRowWithoutYearKeepsItsDay() {
    // Raw provider column names: Event.START_DATE, TYPE and LABEL are stored in data1, data2 and
    // data3.
    MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "contact_id", "display_name", "photo_uri", "data1", "data2", "data3"});
    // Type 0 is Event.TYPE_CUSTOM, and "--02-29" has no year, so getContactConcrete must read it
    // with the leap-year prefix to keep 29 February.
    cursor.addRow(new Object[]{7, 3, "Ana", null, "--02-29", 0, "Santo"});
    cursor.moveToFirst();

    ContactConcrete contact = ContactsProviderUtils.getContactConcrete(application, cursor);

    Fecha date = DateUtils.from(contact.getBirthday());
    assertEquals(29, date.getDay());
    assertEquals(2, date.getMonth());
    assertFalse(contact.hasYear());
    // The custom type 0 comes back as OTHER, with the label kept as the event name.
    assertEquals(EventType.OTHER, contact.getTypeEvent());
    assertEquals("Santo", contact.getEventName());
  }

  @Test
  public void aContactCrossesAParcelWhole() {
    ContactConcrete contact = new ContactConcrete();
    contact.setId("3");
    contact.setEventId("7");
    contact.setName("Ana");
    contact.setBirthday(DateUtils.create("10/05/1984", "dd/MM/yyyy"));
    contact.setPhoto(Uri.parse("content://com.android.contacts/contacts/3/photo"));
    contact.setHasYear(true);
    contact.setTypeEvent(EventType.ANNIVERSARY);
    contact.setEventName("Boda");
    Parcel parcel = Parcel.obtain();
    contact.writeToParcel(parcel, 0);
    // The parcel must be rewound before reading, or createFromParcel would start after the written
    // data.
    parcel.setDataPosition(0);

    // The fields set above cover every setter getContactConcrete uses, so the round trip is
    // checked for each of them.
    assertEquals(contact, ContactConcrete.CREATOR.createFromParcel(parcel));
  }
}
