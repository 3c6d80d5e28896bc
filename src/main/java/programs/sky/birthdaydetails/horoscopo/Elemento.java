package programs.sky.birthdaydetails.horoscopo;

/**
 * It represents a object element
 */
public interface Elemento {

    /**
     * The id is the element's only data; the JSON loader fills it.
     */
    String getId();
}
