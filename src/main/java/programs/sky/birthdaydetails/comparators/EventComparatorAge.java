/*
 * Orders contacts by the value BirthdayUtils.getYears gives for their birthday when both have a
 * year. Contacts with a year come before those without, and two contacts without a year fall back
 * to the default event order.
 */
package programs.sky.birthdaydetails.comparators;

import java.util.Comparator;

import programs.sky.birthdaydetails.contacts.Contact;
import programs.sky.birthdaydetails.utils.DateUtils;
import programs.sky.birthdaydetails.utils.date.BirthdayUtils;

public class EventComparatorAge implements Comparator<Contact> {

    @Override
    public int compare(Contact o1, Contact o2) {
        if (o1.hasYear() && o2.hasYear()) {
            return Integer.valueOf(BirthdayUtils.getYears(DateUtils.from(o1.getBirthday())))
                    .compareTo(BirthdayUtils.getYears(DateUtils.from(o2.getBirthday())));
        } else {
            return compareWithoutYear(o1, o2);
        }
    }

    private int compareWithoutYear(Contact o1, Contact o2) {
        if (o1.hasYear() && !o2.hasYear()) {
            return -1;
        } else if (!o1.hasYear() && o2.hasYear()) {
            return 1;
        } else {
            // Reached only when neither contact has a year.
            return new EventComparatorDefault().compare(o1, o2);
        }
    }

}
