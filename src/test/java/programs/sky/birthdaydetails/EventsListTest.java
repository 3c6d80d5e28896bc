/*
 * Robolectric tests of the events list: what each card shows, how the sort preference orders the
 * cards, how search filters them and how refreshing reloads them. Events are added to the contacts
 * provider before startWithEvents, with dates built from today so the days left and the ages are
 * fixed. The card and names helpers, shared with EventDetailTest and SettingsTest, see only the
 * RecyclerView's laid-out children.
 */
package programs.sky.birthdaydetails;

import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import programs.sky.birthdaydetails.views.BirthdayEventView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tall screen lets every card be laid out as a child, which card and names need.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class EventsListTest extends Phone {
  /**
   * Read once, so all dates in a test come from the same day.
   */
  private final LocalDate today = LocalDate.now();

  private void addEvent(String name, String date, int type, String label) {
    contacts.addEvent(contacts.addContact(name, null), date, type, label);
  }

  /**
   * Returns the first laid-out card with this contact name; a card that is not a child fails the
   * test.
   */
  static BirthdayEventView card(MainActivity activity, String name) {
    RecyclerView list = list(activity);
    for (int i = 0; i < list.getChildCount(); i++) {
      BirthdayEventView card = (BirthdayEventView) list.getChildAt(i);
      if (card.getContact().getName().equals(name)) return card;
    }
    throw new AssertionError("no card for " + name);
  }

  /**
   * A hidden view reads as empty, so an expected empty string covers both hidden and blank text.
   */
  private static String text(View card, int id) {
    TextView view = card.findViewById(id);
    return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
  }

  /**
   * Names in screen order; a null list gives an empty list.
   */
  static List<String> names(MainActivity activity) {
    List<String> names = new ArrayList<>();
    RecyclerView list = list(activity);
    for (int i = 0; list != null && i < list.getChildCount(); i++) {
      names.add(((BirthdayEventView) list.getChildAt(i)).getContact().getName());
    }
    return names;
  }

  @Test
  public void eachEventShowsAsACard() {
    // Type 3 is Event.TYPE_BIRTHDAY; she was born 30 years ago less 10 days, so she turns 30 in 10
    // days.
    addEvent("Ana", today.minusYears(30).plusDays(10).toString(), 3, null);
    // substring(5) cuts the year from YYYY-MM-DD, leaving a yearless --MM-DD event 3 days away.
    addEvent("Beatriz", "--" + today.plusDays(3).toString().substring(5), 3, null);
    addEvent("Carlos", today.minusYears(40).toString(), 3, null);
    // Type 1 is Event.TYPE_ANNIVERSARY; being one day away takes the singular Falta 1 día.
    addEvent("Diana", today.minusYears(5).plusDays(1).toString(), 1, null);
    addEvent("Eva", "2001-03-25", 0, "Santo");
    addEvent("Francisco Javier de la Torre", "1984-05-10", 2, null);

    MainActivity activity = startWithEvents();

    assertEquals(6, list(activity).getChildCount());
    BirthdayEventView ana = card(activity, "Ana");
    // The month is the default locale's short name for the same day, so the check holds in any
    // locale.
    assertEquals(today.plusDays(10).getDayOfMonth() + " " + new java.text.SimpleDateFormat("MMM").format(java.sql.Date.valueOf(today.plusDays(10))), text(ana, R.id.txtBirthday));
    assertEquals("Cumplirá", text(ana, R.id.txtCumplira));
    assertEquals("30 años", text(ana, R.id.txtYears));
    assertEquals("Faltan 10 días", text(ana, R.id.txtDaysLeft));
    assertEquals("Cumpleaños", text(ana, R.id.txtTypeEvent));
    BirthdayEventView beatriz = card(activity, "Beatriz");
    assertEquals("", text(beatriz, R.id.txtCumplira) + text(beatriz, R.id.txtYears));
    assertEquals("Faltan 3 días", text(beatriz, R.id.txtDaysLeft));
    BirthdayEventView carlos = card(activity, "Carlos");
    assertEquals("Hoy", text(carlos, R.id.txtDaysLeft));
    assertEquals("40 años", text(carlos, R.id.txtYears));
    BirthdayEventView diana = card(activity, "Diana");
    assertEquals("Aniversario", text(diana, R.id.txtTypeEvent));
    assertEquals("Falta 1 día", text(diana, R.id.txtDaysLeft));
    assertEquals("Santo", text(card(activity, "Eva"), R.id.txtTypeEvent));
    // The name is cut to its first 15 characters plus three dots.
    assertEquals("Francisco Javie...", text(card(activity, "Francisco Javier de la Torre"), R.id.txtName));

    // 1984-05-10: Tauro, Tierra, Rata; the icons load and a long press names them.
    BirthdayEventView francisco = card(activity, "Francisco Javier de la Torre");
    for (int id : new int[]{R.id.imgSigno, R.id.imgElemento, R.id.imgSignoChino}) {
      ImageView icon = francisco.findViewById(id);
      waitFor(() -> icon.getDrawable() != null);
    }
    String[] names = {"Tauro", "Tierra", "Rata"};
    int[] ids = {R.id.imgSigno, R.id.imgElemento, R.id.imgSignoChino};
    // Each long press is checked against the latest toast before the next press replaces it.
    for (int i = 0; i < ids.length; i++) {
      francisco.findViewById(ids[i]).performLongClick();
      assertEquals(names[i], ShadowToast.getTextOfLatestToast());
    }
  }

  @Test
  public void theSortPreferenceOrdersTheList() {
    // The birthdays are 2, 30, 60 and 90 days away, turning 20, 50, an unknown age and 10.
    addEvent("Zoe", today.minusYears(20).plusDays(2).toString(), 3, null);
    addEvent("Mario", today.minusYears(50).plusDays(30).toString(), 3, null);
    addEvent("Alba", "--" + today.plusDays(60).toString().substring(5), 3, null);
    addEvent("Bruno", today.minusYears(10).plusDays(90).toString(), 3, null);

    assertEquals(Arrays.asList("Zoe", "Mario", "Alba", "Bruno"), names(startWithEvents()));
    // commit saves at once, and each startWithEvents builds a new activity that reads the order.
    PreferenceManager.getDefaultSharedPreferences(application).edit().putString("order_events", "name").commit();
    assertEquals(Arrays.asList("Alba", "Bruno", "Mario", "Zoe"), names(startWithEvents()));
    PreferenceManager.getDefaultSharedPreferences(application).edit().putString("order_events", "age").commit();
    // Known years by age, youngest first, then the one without a year.
    assertEquals(Arrays.asList("Bruno", "Zoe", "Mario", "Alba"), names(startWithEvents()));
  }

  @Test
  public void searchFiltersByNamePrefixInAnyCase() {
    addEvent("Ana", "1990-01-01", 3, null);
    addEvent("Andrés", "1991-02-01", 3, null);
    addEvent("Mariana", "1992-03-01", 3, null);
    MainActivity activity = startWithEvents();
    Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    SearchView search = (SearchView) menu.findItem(R.id.action_search).getActionView();

    // aN matches Ana and Andrés at the start in any case, but not Mariana, whose ana is inside the
    // name; the names are compared as sets.
    search.setQuery("aN", false);
    waitFor(() -> new TreeSet<>(names(activity)).equals(new TreeSet<>(Arrays.asList("Ana", "Andrés"))));

    search.setQuery("", false);
    waitFor(() -> names(activity).size() == 3);
  }

  @Test
  public void refreshAndSwipeReloadFromTheContacts() {
    // With no events the empty label shows and the list is hidden.
    MainActivity activity = startWithEvents();
    assertEquals(View.VISIBLE, activity.findViewById(R.id.lblEmptyEvents).getVisibility());
    assertEquals(View.GONE, list(activity).getVisibility());

    addEvent("Ana", "1990-01-01", 3, null);
    // Ana is added after loading; the adapter count covers items whether laid out or not.
    shadowOf(activity).clickMenuItem(R.id.menu_refresh);
    waitFor(() -> list(activity).getAdapter().getItemCount() == 1);
    assertEquals(View.GONE, activity.findViewById(R.id.lblEmptyEvents).getVisibility());

    addEvent("Bruno", "1990-01-02", 3, null);
    SwipeRefreshLayout swipe = activity.findViewById(R.id.swiperefresh);
    // A swipe is simulated by calling the listener held in SwipeRefreshLayout's private mListener
    // field.
    ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
    waitFor(() -> list(activity).getAdapter().getItemCount() == 2);
  }
}
