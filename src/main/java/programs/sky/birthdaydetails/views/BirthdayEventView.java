/*
 * Custom card showing one contact's birthday event: name, date, age to be reached, days remaining,
 * event type, photo, and icons for the zodiac sign, its element and the Chinese sign. Every
 * constructor runs init, which inflates the layout and finds the child views, so setContact can
 * fill them only after construction. setContact also stores the contact that getYears passes to
 * ContactUtils. Long-pressing a sign icon toasts its name. collapseCardView and expandView toggle
 * only the three sign icons and record the state in expanded.
 */
package programs.sky.birthdaydetails.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amulyakhare.textdrawable.TextDrawable;
import com.squareup.picasso.Picasso;

import java.util.Date;

import programs.sky.birthdaydetails.R;
import programs.sky.birthdaydetails.contacts.Contact;
import programs.sky.birthdaydetails.horoscopo.Horoscopo;
import programs.sky.birthdaydetails.horoscopo.Signo;
import programs.sky.birthdaydetails.horoscopo.factory.HoroscopoChinoFactory;
import programs.sky.birthdaydetails.picasso.transformers.CircleTransform;
import programs.sky.birthdaydetails.utils.ContactUtils;
import programs.sky.birthdaydetails.utils.DateUtils;
import programs.sky.birthdaydetails.utils.date.BirthdayUtils;
import programs.sky.birthdaydetails.utils.date.Fecha;

public class BirthdayEventView extends FrameLayout {
  /**
   * Names longer than this are cut to this many characters and followed by "..."; a 20-character
   * name shows its first 15 characters plus the dots.
   */
  private static final int MAX_SIZE_NAME = 15;
  private TextView txtName;
  private TextView txtBirthday;
  private TextView txtYears;
  private TextView txtDaysLeft;
  private TextView txtTypeEvent;
  private ImageView imgPhotoContact;
  private TextView txtCumplira;
  private Contact contact;
  private Horoscopo horoscopo;
  private ImageView imgSign;
  private ImageView imgElement;
  private ImageView imgSignChino;
  private boolean expanded = true;

  public BirthdayEventView(@NonNull Context context) {
    super(context);
    init();
  }

  public BirthdayEventView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public BirthdayEventView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  public Contact getContact() {
    return contact;
  }

  public void setContact(Contact contact) {
    this.contact = contact;

    if (contact.getName().length() > MAX_SIZE_NAME) {
      txtName.setText(contact.getName().substring(0, MAX_SIZE_NAME).concat("..."));
    } else {
      txtName.setText(contact.getName());
    }

    txtBirthday.setText(ContactUtils.getBirthdayShorten(getContext(), contact));
    txtYears.setText(getYears(contact.getBirthday(), contact.hasYear()));
    txtDaysLeft.setText(getDaysLeft(contact.getBirthday()));
    // Events whose type asks for a label show the contact's own event name; other events show the
    // type's string resource.
    if (contact.getTypeEvent().shouldShowLabel()) {
      txtTypeEvent.setText(contact.getEventName());
    } else {
      txtTypeEvent.setText(contact.getTypeEvent().getResourceId());
    }

    // Placeholder shown while Picasso loads the photo: the first letter of the name drawn on a
    // rectangle.
    TextDrawable drawable = TextDrawable.builder().buildRect(contact.getName().substring(0, 1), 0);
    Picasso.get().load(contact.getPhoto()).placeholder(drawable).transform(new CircleTransform()).into(imgPhotoContact);

    // The Western sign and its element come from the Horoscopo instance fetched in init. The
    // Chinese sign string is itself used as a drawable name.
    Signo signo = horoscopo.getSignoByDate(contact.getBirthday());
    String signoChino = HoroscopoChinoFactory.getSignoChinoByDate(contact.getBirthday());

    processImageWithId(signo.getId(), "signo", imgSign);
    processImageWithId(signo.getElemento().getId(), "elemento", imgElement);
    processImageWithId(signoChino, "signo_chino", imgSignChino);
  }

  /**
   * Loads the drawable whose resource name equals idSigno. On long press it looks up the string
   * named prefix_idSigno, for example signo_x for prefix "signo" and id x. Returning true consumes
   * the long press, so no click follows it.
   */
  private void processImageWithId(final String idSigno, final String prefix, ImageView imageView) {
    int drawableId = getDrawableById(idSigno);
    Picasso.get().load(drawableId).into(imageView);
    imageView.setOnLongClickListener(new OnLongClickListener() {
      @Override public boolean onLongClick(View view) {
        int nameId = getContext().getResources().getIdentifier(prefix + "_" + idSigno, "string", getContext().getPackageName());
        Toast.makeText(getContext(), nameId, Toast.LENGTH_LONG).show();
        return true;
      }
    });
  }

  /**
   * getIdentifier returns 0 when no drawable has that name.
   */
  private int getDrawableById(String id) {
    return getContext().getResources().getIdentifier(id, "drawable", getContext().getPackageName());
  }

  /**
   * Without a known birth year the age text is blank and its caption is hidden. INVISIBLE rather
   * than GONE keeps the caption's space in the layout.
   */
  private String getYears(Date birthday, boolean hasYear) {
    if (!hasYear){
      txtCumplira.setVisibility(INVISIBLE);
      return "";
    }
    txtCumplira.setVisibility(VISIBLE);
    return ContactUtils.getYearsToFullfill(getContext(), contact);
  }

  /**
   * Counted from today's truncated date. A result of 0 shows R.string.hoy; otherwise the plural
   * resource picks its form by daysLeft and inserts the number.
   */
  private String getDaysLeft(Date birthday) {
    Fecha fecha = DateUtils.from(birthday);
    int daysLeft = BirthdayUtils.daysLeft(DateUtils.from(new Date()), fecha);
    if (daysLeft == 0) return getContext().getResources().getString(R.string.hoy);

    return getContext().getResources().getQuantityString(R.plurals.view_birthday_days_left, daysLeft, daysLeft);
  }

  /**
   * Child views can be found only after inflation. The closing expandView starts every card with
   * its sign icons visible and expanded set to true.
   */
  private void init() {
    inflate(getContext(), R.layout.view_contact_birthday_event, this);
    setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    txtName = findViewById(R.id.txtName);
    txtBirthday = findViewById(R.id.txtBirthday);
    txtYears = findViewById(R.id.txtYears);
    txtDaysLeft = findViewById(R.id.txtDaysLeft);
    txtCumplira = findViewById(R.id.txtCumplira);
    txtTypeEvent = findViewById(R.id.txtTypeEvent);
    imgPhotoContact = findViewById(R.id.imgPhotoContact);
    imgSign = findViewById(R.id.imgSigno);
    imgElement = findViewById(R.id.imgElemento);
    imgSignChino = findViewById(R.id.imgSignoChino);
    horoscopo = Horoscopo.getInstance(getContext());
    expandView();
  }

  public boolean isExpanded() {
    return expanded;
  }

  /**
   * INVISIBLE keeps the icons' layout space while hiding them.
   */
  public void collapseCardView() {
    imgSign.setVisibility(INVISIBLE);
    imgElement.setVisibility(INVISIBLE);
    imgSignChino.setVisibility(INVISIBLE);
    expanded = false;
  }

  public void expandView() {
    imgSign.setVisibility(VISIBLE);
    imgElement.setVisibility(VISIBLE);
    imgSignChino.setVisibility(VISIBLE);
    expanded = true;
  }
}
