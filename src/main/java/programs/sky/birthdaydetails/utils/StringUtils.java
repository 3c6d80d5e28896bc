package programs.sky.birthdaydetails.utils;

import java.io.InputStream;
import java.util.Scanner;

public class StringUtils {

  /**
   * Reads the whole stream as UTF-8 text.
   */
  public static String from(InputStream inputStream) {
    Scanner scanner = new Scanner(inputStream, "UTF-8").useDelimiter("\\A");
    return scanner.hasNext() ? scanner.next() : "";
  }
}
