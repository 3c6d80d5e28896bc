package programs.sky.birthdaydetails.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;
import java.util.SortedSet;
import java.util.TreeSet;

import programs.sky.birthdaydetails.contacts.Contact;
import programs.sky.birthdaydetails.contacts.ContactConcrete;
import programs.sky.birthdaydetails.enums.EventType;
import programs.sky.birthdaydetails.utils.date.BirthdayUtils;
import programs.sky.birthdaydetails.utils.date.Fecha;

/**
 * Reads and writes the contacts' events through ContactsContract. An event is a Data row of the
 * Event mimetype; its start date is yyyy-MM-dd, or --MM-dd when the year is not known.
 */
public class ContactsProviderUtils {
  private static final String DATE_WITH_YEAR = "yyyy-MM-dd";
  private static final String DATE_WITHOUT_YEAR = "--MM-dd";
  private static final String NO_YEAR_PREFIX = "--";
  /**
   * A date without year is read in a leap year, so that 29 February stays itself.
   */
  private static final String LEAP_YEAR = "2000";
  private static final String[] EVENT_PROJECTION = {
      Data._ID, Data.CONTACT_ID, Data.DISPLAY_NAME, Data.PHOTO_URI,
      Event.START_DATE, Event.TYPE, Event.LABEL};
  private static final String EVENT_SELECTION = Data.MIMETYPE + " = ? AND " + Event.TYPE + " IN (?, ?, ?, ?)";
  private static final String[] EVENT_SELECTION_ARGS = {
      Event.CONTENT_ITEM_TYPE, String.valueOf(Event.TYPE_BIRTHDAY), String.valueOf(Event.TYPE_ANNIVERSARY),
      String.valueOf(Event.TYPE_OTHER), String.valueOf(Event.TYPE_CUSTOM)};
  private static final String BY_ID = Data._ID + " = ?";

  public static Cursor getEventsCursor(Context context) {
    return context.getContentResolver().query(Data.CONTENT_URI, EVENT_PROJECTION, EVENT_SELECTION, EVENT_SELECTION_ARGS, null);
  }

  /**
   * Reads the event at the cursor's current row.
   */
  public static ContactConcrete getContactConcrete(Context context, Cursor cursor) {
    ContactConcrete contact = new ContactConcrete();
    String date = cursor.getString(cursor.getColumnIndexOrThrow(Event.START_DATE));
    String photo = cursor.getString(cursor.getColumnIndexOrThrow(Data.PHOTO_URI));
    boolean hasYear = !date.startsWith(NO_YEAR_PREFIX);

    contact.setEventId(cursor.getString(cursor.getColumnIndexOrThrow(Data._ID)));
    contact.setId(cursor.getString(cursor.getColumnIndexOrThrow(Data.CONTACT_ID)));
    contact.setName(cursor.getString(cursor.getColumnIndexOrThrow(Data.DISPLAY_NAME)));
    contact.setPhoto(photo == null ? null : Uri.parse(photo));
    contact.setHasYear(hasYear);
    contact.setBirthday(DateUtils.create(hasYear ? date : LEAP_YEAR + date.substring(1), DATE_WITH_YEAR));
    contact.setTypeEvent(EventType.fromId(cursor.getInt(cursor.getColumnIndexOrThrow(Event.TYPE))));
    contact.setEventName(cursor.getString(cursor.getColumnIndexOrThrow(Event.LABEL)));
    return contact;
  }

  /**
   * Today's events in the sort preference's order. Events that the preference ranks alike, such
   * as two on the same day, are kept apart by their event id.
   */
  public static SortedSet<Contact> getEventsByPreference(Context context) {
    final Comparator<Contact> comparator = PreferenceUtils.getComparatorContact(context);
    SortedSet<Contact> events = new TreeSet<>(new Comparator<Contact>() {
      @Override
      public int compare(Contact o1, Contact o2) {
        int order = comparator.compare(o1, o2);
        return order != 0 ? order : o1.getEventId().compareTo(o2.getEventId());
      }
    });
    Fecha today = DateUtils.from(new Date());
    try (Cursor cursor = getEventsCursor(context)) {
      while (cursor.moveToNext()) {
        ContactConcrete contact = getContactConcrete(context, cursor);
        if (BirthdayUtils.daysLeft(today, DateUtils.from(contact.getBirthday())) == 0) {
          events.add(contact);
        }
      }
    }
    return events;
  }

  /**
   * Adds the event to the contact's first raw contact. Null when the contact has none or the
   * insert fails.
   */
  public static Uri createEventToContact(Context context, String idContact, Date date, boolean yearIncluded, int typeId, String typeName) {
    ContentResolver resolver = context.getContentResolver();
    try (Cursor rawContacts = resolver.query(RawContacts.CONTENT_URI, new String[]{RawContacts._ID},
        RawContacts.CONTACT_ID + " = ?", new String[]{idContact}, null)) {
      if (rawContacts == null || !rawContacts.moveToFirst()) return null;
      ContentValues values = getEventValues(date, yearIncluded, typeId, typeName);
      values.put(Data.RAW_CONTACT_ID, rawContacts.getLong(0));
      values.put(Data.MIMETYPE, Event.CONTENT_ITEM_TYPE);
      return resolver.insert(Data.CONTENT_URI, values);
    }
  }

  /**
   * Returns the number of rows changed.
   */
  public static int editEventToContact(Context context, String eventId, Date date, boolean yearIncluded, int typeId, String typeName) {
    return context.getContentResolver().update(Data.CONTENT_URI, getEventValues(date, yearIncluded, typeId, typeName), BY_ID, new String[]{eventId});
  }

  /**
   * The event read again from the provider, or the given one when its row is gone.
   */
  public static ContactConcrete getUpdateEvent(Context context, ContactConcrete contact) {
    try (Cursor cursor = context.getContentResolver().query(Data.CONTENT_URI, EVENT_PROJECTION, BY_ID,
        new String[]{contact.getEventId()}, null)) {
      if (cursor == null || !cursor.moveToFirst()) return contact;
      return getContactConcrete(context, cursor);
    }
  }

  public static Uri getContactUri(Contact contact) {
    return ContentUris.withAppendedId(Contacts.CONTENT_URI, Long.parseLong(contact.getId()));
  }

  private static ContentValues getEventValues(Date date, boolean yearIncluded, int typeId, String typeName) {
    ContentValues values = new ContentValues();
    String pattern = yearIncluded ? DATE_WITH_YEAR : DATE_WITHOUT_YEAR;
    values.put(Event.START_DATE, new SimpleDateFormat(pattern, Locale.US).format(date));
    values.put(Event.TYPE, typeId);
    values.put(Event.LABEL, typeName);
    return values;
  }
}
