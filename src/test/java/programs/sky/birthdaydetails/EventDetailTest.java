/*
 * Robolectric tests of the event detail screen, reached by clicking a card in the events list.
 * Each test adds a contact and an event, starts the app with startWithEvents, opens the detail
 * with openDetail and reads its views by id. A birthday with a photo shows its date, age and three
 * signs, and the test leaves it with the up button. A yearless custom event hides the signs and
 * the photo, and the test leaves it with the back key.
 */
package programs.sky.birthdaydetails;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.file.Files;
import java.nio.file.Paths;

import programs.sky.birthdaydetails.fragments.EventDetailFragment;
import programs.sky.birthdaydetails.fragments.EventsFragment;
import programs.sky.birthdaydetails.views.HoroscopoItemView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class EventDetailTest extends Phone {

  /**
   * Clicks the named card and waits until the detail fragment fills fragment_main.
   */
  static MainActivity openDetail(MainActivity activity, String name) {
    EventsListTest.card(activity, name).performClick();
    waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment_main) instanceof EventDetailFragment);
    return activity;
  }

  private static String text(MainActivity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  private static String horoscopo(MainActivity activity, int id) {
    HoroscopoItemView item = activity.findViewById(id);
    return ((TextView) item.findViewById(R.id.txtHoroscopo)).getText().toString();
  }

  /**
   * Reads the DISPLAY_HOME_AS_UP bit of the action bar's display options; SettingsTest uses it
   * too.
   */
  static boolean upShown(MainActivity activity) {
    return (activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
  }

  @Test
  public void aBirthdayShowsItsDetailAndSigns() throws Exception {
    // A real PNG, so the photo can be decoded into a drawable.
    byte[] photo = Files.readAllBytes(Paths.get("src/main/res/drawable/leo.png"));
    contacts.addEvent(contacts.addContact("Ana García", photo), "1984-05-10", 3, null);
    MainActivity activity = openDetail(startWithEvents(), "Ana García");

    assertEquals("Ana García", text(activity, R.id.txtName));
    // The month name depends on the locale, so any single word passes.
    assertTrue(text(activity, R.id.txtBirthday).matches("10 de \\S+ de 1984"));
    // Accepts ages 40 to 49, since the exact age depends on today's date.
    assertTrue(text(activity, R.id.txtAge).matches("4\\d años"));
    assertEquals("Cumpleaños", text(activity, R.id.txtLabel));
    assertEquals("Tauro", horoscopo(activity, R.id.sgnSigno));
    assertEquals("Tierra", horoscopo(activity, R.id.sgnElemento));
    assertEquals("Rata de Madera", horoscopo(activity, R.id.sgnSignoChino));
    ImageView image = activity.findViewById(R.id.imgContact);
    waitFor(() -> image.getDrawable() != null);
    assertEquals(View.VISIBLE, image.getVisibility());
    assertTrue(upShown(activity));

    shadowOf(activity).clickMenuItem(android.R.id.home);
    waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment_main) instanceof EventsFragment);
    assertTrue(!upShown(activity));
  }

  @Test
  public void otherEventsHideTheSignsAndShowTheirLabel() {
    // Type 0 is Event.TYPE_CUSTOM, so its label names the event; the date has no year and the
    // contact has no photo.
    contacts.addEvent(contacts.addContact("Eva", null), "--03-25", 0, "Santo");
    MainActivity activity = openDetail(startWithEvents(), "Eva");

    assertEquals("Santo", text(activity, R.id.txtLabel));
    assertEquals("", text(activity, R.id.txtAge));
    assertEquals(View.GONE, activity.findViewById(R.id.horoscopoInfo).getVisibility());
    // Without a photo the image view ends up hidden.
    waitFor(() -> activity.findViewById(R.id.imgContact).getVisibility() == View.GONE);

    activity.onBackPressed();
    waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment_main) instanceof EventsFragment);
  }
}
