/*
 * Mutable holder for one contact event that implements Contact. It is filled by setters or the
 * copy constructor, or rebuilt from a Parcel through CREATOR. writeToParcel and the Parcel
 * constructor must handle the same fields in the same order. Equality and hashing cover all eight
 * fields, while compareTo orders contacts by the BirthdayUtils.daysLeft value of their birthday,
 * measured from today.
 */
package programs.sky.birthdaydetails.contacts;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.Date;

import programs.sky.birthdaydetails.enums.EventType;
import programs.sky.birthdaydetails.utils.DateUtils;
import programs.sky.birthdaydetails.utils.date.BirthdayUtils;
import programs.sky.birthdaydetails.utils.date.Fecha;

public class ContactConcrete implements Contact {
    /**
     * Parcel and Bundle use CREATOR to rebuild instances, for example when the edit dialog reads
     * its contact back from its arguments.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public ContactConcrete createFromParcel(Parcel in) {
            return new ContactConcrete(in);
        }

        public ContactConcrete[] newArray(int size) {
            return new ContactConcrete[size];
        }
    };
    private String id;
    private String eventId;
    private String name;
    private Date birthday;
    private Uri photo;
    private Boolean hasYear;
    private String eventName;
    private EventType typeEvent;

    public ContactConcrete() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: id, name, date, year flag, type
     * id, label, event id, photo. Changing one side without the other misreads every later field.
     */
    public ContactConcrete(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.birthday = (Date) in.readSerializable();
        this.hasYear = (Boolean) in.readSerializable();
        // The type travels as its int id and is mapped back through EventType.fromId.
        this.typeEvent = EventType.fromId(in.readInt());
        this.eventName = in.readString();
        this.eventId = in.readString();
        this.photo = in.readParcelable(Uri.class.getClassLoader());
    }

    /**
     * Copies field references, so the copy shares the same Date and Uri objects as the source.
     */
    public ContactConcrete(ContactConcrete copyContact) {
        this.id = copyContact.id;
        this.name = copyContact.name;
        this.birthday = copyContact.birthday;
        this.photo = copyContact.photo;
        this.hasYear = copyContact.hasYear;
        this.typeEvent = copyContact.typeEvent;
        this.eventName = copyContact.eventName;
        this.eventId = copyContact.eventId;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Date getBirthday() {
        return birthday;
    }

    @Override
    public Uri getPhoto() {
        return photo;
    }

    @Override
    public boolean hasYear() {
        return hasYear;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    public void setPhoto(Uri photo) {
        this.photo = photo;
    }

    public void setHasYear(boolean hasYear) {
        this.hasYear = hasYear;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    /**
     * Used by equals and hashCode to read the year flag.
     */
    private boolean isHasYear() {
        return hasYear;
    }

    public EventType getTypeEvent() {
        return typeEvent;
    }

    public void setTypeEvent(EventType typeEvent) {
        this.typeEvent = typeEvent;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ContactConcrete)) return false;
        ContactConcrete contact = (ContactConcrete) o;
        // Every field is compared: the year flag and the type by value, the rest with equals.
        if (isHasYear() != contact.isHasYear()) return false;
        if (!getEventId().equals(contact.getEventId())) return false;
        if (getTypeEvent() != contact.getTypeEvent()) return false;
        if (!getId().equals(contact.getId())) return false;
        if (!getName().equals(contact.getName())) return false;
        if (!getBirthday().equals(contact.getBirthday())) return false;
        if (!getPhoto().equals(contact.getPhoto())) return false;
        return getEventName().equals(contact.getEventName());
    }

    @Override
    public int hashCode() {
        // Combines the same eight fields as equals using the usual multiply-by-31 scheme, so equal
        // contacts get equal hashes. The type contributes its int id, and the year flag
        // contributes 1 or 0.
        int result = getId().hashCode();
        result = 31 * result + getEventId().hashCode();
        result = 31 * result + getName().hashCode();
        result = 31 * result + getBirthday().hashCode();
        result = 31 * result + getPhoto().hashCode();
        result = 31 * result + (isHasYear() ? 1 : 0);
        result = 31 * result + getTypeEvent().getEventTypeId();
        result = 31 * result + getEventName().hashCode();
        return result;
    }

    @Override
    public int compareTo(@NonNull Contact o) {
        // today is taken fresh on each call, so the order can shift if the date changes between
        // calls.
        Fecha today = DateUtils.from(new Date());
        Fecha thisBirthday = DateUtils.from(getBirthday());
        Fecha otherBirthday = DateUtils.from(o.getBirthday());
        // Example: if daysLeft gives 5 for this birthday and 12 for the other, the result is -7
        // and this contact sorts first.
        return BirthdayUtils.daysLeft(today, thisBirthday) - BirthdayUtils.daysLeft(today, otherBirthday);
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeSerializable(this.birthday);
        dest.writeSerializable(this.hasYear);
        // The type is written as its int id, so typeEvent must be set before the contact is
        // parcelled.
        dest.writeInt(this.typeEvent.getEventTypeId());
        dest.writeString(this.eventName);
        dest.writeString(this.eventId);
        dest.writeParcelable(this.photo, flags);
    }
}
