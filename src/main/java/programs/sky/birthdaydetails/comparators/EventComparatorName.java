/*
 * Orders contacts by name using String.compareTo, which is case-sensitive and compares UTF-16 code
 * units.
 */
package programs.sky.birthdaydetails.comparators;

import java.util.Comparator;

import programs.sky.birthdaydetails.contacts.Contact;

public class EventComparatorName implements Comparator<Contact> {

    @Override
    public int compare(Contact o1, Contact o2) {
        return o1.getName().compareTo(o2.getName());
    }

}
