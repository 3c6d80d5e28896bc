/*
 * Delegates ordering to the contacts' natural compareTo, so that order can be used wherever a
 * Comparator is required.
 */
package programs.sky.birthdaydetails.comparators;

import java.util.Comparator;

import programs.sky.birthdaydetails.contacts.Contact;

public class EventComparatorDefault implements Comparator<Contact> {
    @Override
    public int compare(Contact o1, Contact o2) {
        return o1.compareTo(o2);
    }
}
