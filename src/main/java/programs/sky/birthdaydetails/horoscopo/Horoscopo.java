/*
 * Maps a date to a zodiac sign, using one shared instance whose sign list a loader fills once when
 * the instance is built.
 */
package programs.sky.birthdaydetails.horoscopo;

import android.content.Context;

import java.util.Date;
import java.util.List;

import programs.sky.birthdaydetails.exceptions.HoroscopoNotFoundException;
import programs.sky.birthdaydetails.horoscopo.loader.HoroscopoJsonLoader;
import programs.sky.birthdaydetails.loaders.HoroscopoLoader;

/**
 * It represents a object horoscope
 */
public class Horoscopo {
    private static Horoscopo horoscopo;
    private final List<Signo> signos;

    protected Horoscopo(HoroscopoLoader loader) {
        signos = loader.getAllSignos();
    }

    /**
     * Built on first call with that caller's context; later calls return the same instance and
     * ignore the context they pass.
     */
    public static Horoscopo getInstance(Context context) {
        if (horoscopo == null) {
            horoscopo = new Horoscopo(new HoroscopoJsonLoader(context));
        }
        return horoscopo;
    }

    /**
     * Linear scan in loader order: the first sign whose range holds the date wins, so overlapping
     * ranges resolve to the earlier entry; no match throws.
     */
    public Signo getSignoByDate(Date date) throws HoroscopoNotFoundException {
        for (Signo signo : signos) {
            if (signo.belongsToDate(date)) {
                return signo;
            }
        }

        throw new HoroscopoNotFoundException(date);
    }
}
