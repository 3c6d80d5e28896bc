/*
 * Source of a list of contacts, visible only within the contacts package.
 */
package programs.sky.birthdaydetails.contacts;

import java.util.List;

interface ContactsLoader {
    List<Contact> getContacts();
}
