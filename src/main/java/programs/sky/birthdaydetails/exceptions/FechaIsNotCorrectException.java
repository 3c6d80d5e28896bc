/*
 * Runtime exception for a date that could not be built, wrapping its cause with a fixed message.
 */
package programs.sky.birthdaydetails.exceptions;

public class FechaIsNotCorrectException extends RuntimeException {
  public FechaIsNotCorrectException(Throwable cause) {
    initCause(cause);
  }

  @Override
  public String getMessage() {
    return "No se ha podido crear la fecha correctamente";
  }
}
