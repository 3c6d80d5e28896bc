/*
 * Mutable sign filled field by field by the JSON loader; the package-private constructor keeps
 * creation within that package, and date membership comes from AbstractSign using the two stored
 * dates.
 */
package programs.sky.birthdaydetails.horoscopo.loader;

import java.util.Date;

import programs.sky.birthdaydetails.horoscopo.AbstractSign;
import programs.sky.birthdaydetails.horoscopo.Elemento;

public class SignImpl extends AbstractSign {
    private String id;
    private Date initialDate;
    private Date lastDate;
    private Elemento elemento;

    /**
     * Every field stays null until its setter runs, so getters return null for unset values.
     */
    SignImpl() {
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public Date getInitialDate() {
        return initialDate;
    }

    @Override
    public Date getLastDate() {
        return lastDate;
    }

    @Override
    public Elemento getElemento() {
        return elemento;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInitialDate(Date initialDate) {
        this.initialDate = initialDate;
    }

    public void setLastDate(Date lastDate) {
        this.lastDate = lastDate;
    }

    public void setElemento(Elemento elemento) {
        this.elemento = elemento;
    }
}
