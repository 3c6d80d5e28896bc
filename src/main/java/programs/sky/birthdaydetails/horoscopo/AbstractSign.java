package programs.sky.birthdaydetails.horoscopo;

import java.util.Date;

import static programs.sky.birthdaydetails.utils.DateUtils.from;

/**
 * It represents a java abstraction about a ZodiacSign
 */
public abstract class AbstractSign implements Signo {

    @Override
    public boolean belongsToDate(Date date) {
        // Delegates to isBetweenWithoutYear, with this sign's initial and last dates as bounds.
        return from(date).isBetweenWithoutYear(from(getInitialDate()), from(getLastDate()));
    }
}
