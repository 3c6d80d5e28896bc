/*
 * Row view pairing one icon with one text label for a single astrological fact about a contact:
 * the Western sign, its element or the Chinese sign. Each setter derives its value from the
 * contact's birthday, finds a drawable named after the value's id, loads it with Picasso and sets
 * the text. All three setters write the same two views, so only the last one called is shown.
 */
package programs.sky.birthdaydetails.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.squareup.picasso.Picasso;

import programs.sky.birthdaydetails.R;
import programs.sky.birthdaydetails.contacts.Contact;
import programs.sky.birthdaydetails.horoscopo.Horoscopo;
import programs.sky.birthdaydetails.horoscopo.Signo;
import programs.sky.birthdaydetails.horoscopo.factory.HoroscopoChinoFactory;

public class HoroscopoItemView extends LinearLayout {
  private ImageView imgHoroscopo;
  private TextView txtHoroscopo;

  public HoroscopoItemView(@NonNull Context context) {
    super(context);
    init();
  }

  public HoroscopoItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public HoroscopoItemView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {
    // Inflating with this view as root attaches the layout, so the returned view is this item and
    // the children are found inside it.
    View view = inflate(getContext(), R.layout.horoscopo_item, this);
    setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    imgHoroscopo = view.findViewById(R.id.imgHoroscopo);
    txtHoroscopo = view.findViewById(R.id.txtHoroscopo);
  }

  public void setSigno(Contact contact) {
    Horoscopo horoscopo = Horoscopo.getInstance(getContext());
    Signo signo = horoscopo.getSignoByDate(contact.getBirthday());
    int drawableId = getDrawableById(signo.getId());
    Picasso.get().load(drawableId).into(imgHoroscopo);
    txtHoroscopo.setText(getNameById(signo.getId(), "signo"));
  }

  public void setElemento(Contact contact) {
    Horoscopo horoscopo = Horoscopo.getInstance(getContext());
    Signo signo = horoscopo.getSignoByDate(contact.getBirthday());
    int drawableId = getDrawableById(signo.getElemento().getId());
    Picasso.get().load(drawableId).into(imgHoroscopo);
    txtHoroscopo.setText(getNameById(signo.getElemento().getId(), "elemento"));
  }

  /**
   * Unlike the other setters, the text comes from HoroscopoChinoFactory.getFullChino rather than
   * from a string resource.
   */
  public void setSignoChino(Contact contact) {
    String signoChino = HoroscopoChinoFactory.getSignoChinoByDate(contact.getBirthday());
    String texto = HoroscopoChinoFactory.getFullChino(getContext(),contact.getBirthday());
    int drawableId = getDrawableById(signoChino);
    Picasso.get().load(drawableId).into(imgHoroscopo);
    txtHoroscopo.setText(texto);
  }

  /**
   * Returns 0 when no drawable has that name.
   */
  private int getDrawableById(String id) {
    return getContext().getResources().getIdentifier(id, "drawable", getContext().getPackageName());
  }

  /**
   * Builds names such as signo_x or elemento_x. If no such string exists, nameId is 0 and
   * getString throws Resources.NotFoundException.
   */
  private String getNameById(String signoId, String prefix) {
    int nameId = getContext().getResources().getIdentifier(prefix + "_" + signoId, "string", getContext().getPackageName());
    return getContext().getResources().getString(nameId);
  }
}
