// Stand-in for the phone's contacts provider, registered by the start and the tests (see README).
package programs.sky.birthdaydetails.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.Data;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the phone's contacts provider (authority com.android.contacts), which only a phone
 * has. A small in-memory SQLite database of contacts, raw contacts and data rows answers, under
 * ContactsContract's own column names, the queries, inserts, updates and deletes that the app
 * makes, and serves the contacts' photos. The start and the tests register it with Robolectric;
 * the app's manifest does not.
 */
public class ContactsProviderStandIn extends ContentProvider {
    private static final int DATA = 1;
    private static final int RAW_CONTACTS = 2;
    private static final int CONTACT_PHOTO = 3;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(ContactsContract.AUTHORITY, "data", DATA);
        MATCHER.addURI(ContactsContract.AUTHORITY, "raw_contacts", RAW_CONTACTS);
        MATCHER.addURI(ContactsContract.AUTHORITY, "contacts/#/photo", CONTACT_PHOTO);
        MATCHER.addURI(ContactsContract.AUTHORITY, "contacts/#/display_photo", CONTACT_PHOTO);
    }

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, display_name TEXT, photo BLOB)");
        db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER)");
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER,"
                + " mimetype TEXT, data1 TEXT, data2 TEXT, data3 TEXT)");
        // What Data.CONTENT_URI shows: each data row with its contact's id, name and photo URI.
        db.execSQL("CREATE VIEW data_view AS SELECT data.*, contact_id, display_name, CASE WHEN photo IS NULL"
                + " THEN NULL ELSE 'content://com.android.contacts/contacts/' || contact_id || '/photo' END AS photo_uri"
                + " FROM data JOIN raw_contacts ON raw_contact_id = raw_contacts._id JOIN contacts ON contact_id = contacts._id");
        return true;
    }

    /**
     * Adds a contact with one raw contact, as the contacts app does; photo may be null.
     */
    public long addContact(String name, byte[] photo) {
        ContentValues contact = new ContentValues();
        contact.put("display_name", name);
        contact.put("photo", photo);
        long contactId = db.insert("contacts", null, contact);
        ContentValues rawContact = new ContentValues();
        rawContact.put("contact_id", contactId);
        db.insert("raw_contacts", null, rawContact);
        return contactId;
    }

    /**
     * Adds an event data row to the contact's raw contact; returns its data id.
     */
    public long addEvent(long contactId, String startDate, int type, String label) {
        ContentValues event = new ContentValues();
        event.put(Data.MIMETYPE, Event.CONTENT_ITEM_TYPE);
        event.put(Event.START_DATE, startDate);
        event.put(Event.TYPE, type);
        event.put(Event.LABEL, label);
        try (Cursor rawContact = db.query("raw_contacts", new String[]{"_id"}, "contact_id = ?",
                new String[]{String.valueOf(contactId)}, null, null, null)) {
            rawContact.moveToFirst();
            event.put(Data.RAW_CONTACT_ID, rawContact.getLong(0));
        }
        return db.insert("data", null, event);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        switch (MATCHER.match(uri)) {
            case DATA:
                return db.query("data_view", projection, selection, selectionArgs, null, null, sortOrder);
            case RAW_CONTACTS:
                return db.query("raw_contacts", projection, selection, selectionArgs, null, null, sortOrder);
            case CONTACT_PHOTO:
                return db.query("contacts", new String[]{"photo AS " + ContactsContract.Contacts.Photo.PHOTO},
                        "_id = ?", new String[]{uri.getPathSegments().get(1)}, null, null, null);
            default:
                throw new IllegalArgumentException("Not supported: " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        checkData(uri);
        long id = db.insert("data", null, values);
        return id < 0 ? null : ContentUris.withAppendedId(Data.CONTENT_URI, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        checkData(uri);
        return db.update("data", values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        checkData(uri);
        return db.delete("data", selection, selectionArgs);
    }

    /**
     * The contact's photo, as the phone serves contacts/#/photo and contacts/#/display_photo.
     */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        if (MATCHER.match(uri) == CONTACT_PHOTO) {
            try (Cursor cursor = query(uri, null, null, null, null)) {
                if (cursor.moveToFirst() && cursor.getBlob(0) != null) {
                    try {
                        File file = File.createTempFile("photo", ".png", getContext().getCacheDir());
                        try (FileOutputStream out = new FileOutputStream(file)) {
                            out.write(cursor.getBlob(0));
                        }
                        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                    } catch (IOException e) {
                        throw new FileNotFoundException(e.getMessage());
                    }
                }
            }
        }
        throw new FileNotFoundException("No photo: " + uri);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    private static void checkData(Uri uri) {
        if (MATCHER.match(uri) != DATA) throw new IllegalArgumentException("Not supported: " + uri);
    }
}
