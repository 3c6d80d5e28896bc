package programs.sky.birthdaydetails.horoscopo;

/**
 * It represents a java abstraction about a Chinese ZodiacSign
 */
public interface SignoChino {
    /**
     * Separate from Signo: it does not extend it and has no element.
     */
    String getId();
}
