/*
 * Read-only view of one contact event, comparable for sorting and parcelable so it can travel in a
 * Bundle.
 */
package programs.sky.birthdaydetails.contacts;

import android.net.Uri;
import android.os.Parcelable;

import java.util.Date;

import programs.sky.birthdaydetails.enums.EventType;

public interface Contact extends Comparable<Contact>, Parcelable {
    String getEventId();

    String getId();

    String getName();

    Date getBirthday();

    Uri getPhoto();

    boolean hasYear();

    String getEventName();

    EventType getTypeEvent();
}
