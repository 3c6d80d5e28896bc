/*
 * Reads every zodiac sign from the raw JSON resource in the constructor and keeps them, in file
 * order, for getAllSignos. Each array entry needs id, initialDate and lastDate as dd/MM/yyyy text,
 * and an elemento object with its own id.
 */
package programs.sky.birthdaydetails.horoscopo.loader;

import android.content.Context;
import android.content.res.Resources;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import programs.sky.birthdaydetails.R;
import programs.sky.birthdaydetails.horoscopo.Signo;
import programs.sky.birthdaydetails.loaders.HoroscopoLoader;
import programs.sky.birthdaydetails.utils.DateUtils;
import programs.sky.birthdaydetails.utils.StringUtils;

public class HoroscopoJsonLoader implements HoroscopoLoader {
    private final List<Signo> signos;
    private final Context context;

    public HoroscopoJsonLoader(Context context) {
        this.context = context;
        signos = new ArrayList<>();
        init();
    }

    private void init() {
        Resources resources = context.getResources();

        InputStream horoscopo = resources.openRawResource(R.raw.horoscopo);

        JSONArray root;
        try {
            // StringUtils.from turns the stream into text; array order is kept, and Horoscopo
            // picks the first matching sign by that order.
            root = new JSONArray(StringUtils.from(horoscopo));
            for (int i = 0; i < root.length(); i++) {
                signos.add(getSignoFromJson(root, i));
            }
        } catch (JSONException e) {
            // Any missing key or bad JSON aborts the whole load, so the constructor fails rather
            // than leaving a partial list.
            throw new RuntimeException("No se ha mapeado bien el json");
        }
    }

    private Signo getSignoFromJson(JSONArray list, int position) throws JSONException {
        SignImpl sign = new SignImpl();

        JSONObject jsonObject = list.getJSONObject(position);

        sign.setId(jsonObject.getString("id"));
        sign.setInitialDate(getDate(jsonObject.getString("initialDate")));
        sign.setLastDate(getDate(jsonObject.getString("lastDate")));
        processElement(sign, jsonObject);

        return sign;
    }

    private void processElement(SignImpl sign, JSONObject jsonObject) throws JSONException {
        JSONObject elementoJson = jsonObject.getJSONObject("elemento");
        ElementoImpl elemento = new ElementoImpl();
        elemento.setId(elementoJson.getString("id"));
        sign.setElemento(elemento);
    }

    private Date getDate(String value) {
        // Both range ends use day/month/year text such as 21/03/2000.
        return DateUtils.create(value, "dd/MM/yyyy");
    }

    @Override
    public List<Signo> getAllSignos() {
        // Hands back the loader's own list, not a copy.
        return signos;
    }
}
