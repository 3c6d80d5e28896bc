/*
 * Maps a year or a date to one of five Chinese-zodiac elements by the year's last digit, two
 * digits per element, and gives each element's string resource id; byDate reduces a Date to its
 * year and delegates to byLastYear.
 */
package programs.sky.birthdaydetails.enums;

import java.util.Date;

import programs.sky.birthdaydetails.R;
import programs.sky.birthdaydetails.utils.DateUtils;

public enum ElementChino {
  METAL(R.string.element_chino_metal),//0 y 1
  AGUA(R.string.element_chino_agua),//2 y 3
  MADERA(R.string.element_chino_madera),//4y 5
  FUEGO(R.string.element_chino_fuego),//6 y 7
  TIERRA(R.string.element_chino_tierra);//8 y 9

  private final int resourceId;

  /**
   * Only the last character of the decimal year is used, so 1984 gives "4" and MADERA, and 2023
   * gives "3" and AGUA; a negative year keeps its last digit because the minus sign comes first.
   */
  public static ElementChino byLastYear (int year) {
    String stringYear = String.valueOf(year);
    String lastNumber = stringYear.substring(stringYear.length() - 1);

    switch (lastNumber) {
      case "0":
      case "1":
        return METAL;
      case "2":
      case "3":
        return AGUA;
      case "4":
      case "5":
        return MADERA;
      case "6":
      case "7":
        return FUEGO;
    }
    // Digits 8 and 9 match no case and fall through to here.
    return TIERRA;
  }

  public static ElementChino byDate(Date fecha) {
    DateUtils dateUtils = DateUtils.from(fecha);

    return byLastYear(dateUtils.getYear());
  }

  ElementChino(int resourceId) {
    this.resourceId = resourceId;
  }

  public int getResourceId() {
    return resourceId;
  }
}
