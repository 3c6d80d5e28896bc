/*
 * Source of the full sign list that Horoscopo scans by date.
 */
package programs.sky.birthdaydetails.loaders;

import java.util.List;

import programs.sky.birthdaydetails.horoscopo.Signo;

public interface HoroscopoLoader {

    List<Signo> getAllSignos();
}
