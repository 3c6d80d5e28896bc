/*
 * Converts between an Android DatePicker and Fecha, translating between the picker's zero-based
 * months and Fecha's one-based months in both directions.
 */
package programs.sky.birthdaydetails.utils.date;

import android.widget.DatePicker;

import programs.sky.birthdaydetails.utils.DateUtils;

public class DatePickerUtils {
  private final DatePicker datePicker;

  public DatePickerUtils(DatePicker datePicker) {
    this.datePicker = datePicker;
  }

  public static DatePickerUtils from(DatePicker datePicker){
    return new DatePickerUtils(datePicker);
  }

  public Fecha getDate() {
    // DatePicker months start at 0, so +1 makes January 1.
    return DateUtils.from(datePicker.getDayOfMonth(), datePicker.getMonth()+1, datePicker.getYear());
  }

  public void update(Fecha date) {
    datePicker.updateDate(date.getYear(), date.getMonth()-1, date.getDay());
  }
}
