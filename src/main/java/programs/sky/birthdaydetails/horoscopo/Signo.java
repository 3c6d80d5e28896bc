/*
 * Zodiac sign with an id, a date range, an element, and a membership test.
 */
package programs.sky.birthdaydetails.horoscopo;

import java.util.Date;

/**
 * It represents a object ZodiacSign
 */
public interface Signo {
    String getId();

    Date getInitialDate();

    Date getLastDate();

    boolean belongsToDate(Date date);

    Elemento getElemento();
}
