/*
 * Gives the Chinese zodiac sign for a date from its year, and builds a localized string joining
 * that sign's name with the Chinese element that ElementChino picks for the same date.
 */
package programs.sky.birthdaydetails.horoscopo.factory;

import android.content.Context;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import programs.sky.birthdaydetails.R;
import programs.sky.birthdaydetails.enums.ElementChino;

import static programs.sky.birthdaydetails.utils.DateUtils.from;

public class HoroscopoChinoFactory {
    private static final List<String> SIGNOS_CHINOS = Arrays.asList(
            "mono",
            "gallo",
            "perro",
            "cerdo",
            "rata",
            "buey",
            "tigre",
            "conejo",
            "dragon",
            "serpiente",
            "caballo",
            "cabra");

    public static String getSignoChinoByDate(Date date) {
        int year = from(date).getYear();

        // The list starts at mono so year % 12 indexes it directly: 2020 % 12 = 4 gives rata.
        int pos = year % 12;

        return SIGNOS_CHINOS.get(pos);
    }

    public static String getFullChino(Context context, Date date) {
        String signoChino = getSignoChinoByDate(date);
        String chinoSign = getStringResource(signoChino, "signo_chino", context);

        ElementChino elementChino = ElementChino.byDate(date);

        int resourceId = elementChino.getResourceId();
        String element = context.getResources().getString(resourceId);

        return context.getResources().getString(R.string.signo_and_element_chino, chinoSign, element);
    }

    /**
     * Looks up a string resource by a name built as key_id, e.g. signo_chino_rata; an unknown name
     * gives id 0, and getString then throws Resources.NotFoundException.
     */
    private static String getStringResource(String id, String key, Context context) {
        String resourceName = key + "_" + id;
        int resourceId = context.getResources().getIdentifier(resourceName, "string", context.getPackageName());
        return context.getResources().getString(resourceId);
    }
}
