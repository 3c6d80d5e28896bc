/*
 * Runtime exception for a date that has no matching sign; it keeps the date and formats it through
 * DateUtils only when the message is read.
 */
package programs.sky.birthdaydetails.exceptions;

import java.util.Date;

import programs.sky.birthdaydetails.utils.DateUtils;

public class HoroscopoNotFoundException extends RuntimeException {
  private final Date fecha;

  public HoroscopoNotFoundException(Date fecha) {
    this.fecha = fecha;
  }

  @Override
  public String getMessage() {
    return "No existe un signo para la fecha " + DateUtils.from(fecha).toString();
  }
}
