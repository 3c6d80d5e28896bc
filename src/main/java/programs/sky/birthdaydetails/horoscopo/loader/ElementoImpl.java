/*
 * Mutable element record holding only an id; the package-private constructor keeps creation inside
 * the loader package, while the public setter fills the id.
 */
package programs.sky.birthdaydetails.horoscopo.loader;

import programs.sky.birthdaydetails.horoscopo.Elemento;

/**
 * Element filled in by HoroscopoJsonLoader.
 */
public class ElementoImpl implements Elemento {
    private String id;

    ElementoImpl() {
    }

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
