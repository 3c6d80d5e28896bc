/*
 * Robolectric tests that drive MainActivity through the Phone base class to create, edit, delete
 * and open contact events, then check the Data rows left in the contacts provider. Creation goes
 * through the fab and a stubbed contact picker whose result opens the create dialog. Edits and
 * deletes start from the detail screen's buttons or from a card's long-press menu. Helpers fill
 * the event dialog's date, year switch, type spinner and label, and answer the confirm dialog.
 * Several tests recreate the activity to check that open dialogs and the detail screen survive.
 */
package programs.sky.birthdaydetails;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import programs.sky.birthdaydetails.fragments.EventDetailFragment;
import programs.sky.birthdaydetails.fragments.EventsFragment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class EventCrudTest extends Phone {

  /**
   * Every event row the contacts hold, as "start date|type|label".
   */
  private List<String> rows() {
    List<String> rows = new ArrayList<>();
    // No selection, so every Data row counts. TYPE comes back as text such as "3". A null label
    // prints as "null", while the empty label the dialog writes prints as nothing after the last
    // bar.
    try (Cursor cursor = application.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
        new String[]{Event.START_DATE, Event.TYPE, Event.LABEL}, null, null, null)) {
      while (cursor.moveToNext()) rows.add(cursor.getString(0) + "|" + cursor.getString(1) + "|" + cursor.getString(2));
    }
    return rows;
  }

  /**
   * Taps the fab and answers the phone's contact picker with the contact.
   */
  private Dialog pickContact(MainActivity activity, long contactId) {
    // Registers an activity for the contacts pick intent so that the fab's ACTION_PICK resolves in
    // Robolectric's package manager.
    Intent pick = new Intent(Intent.ACTION_PICK).setType(ContactsContract.Contacts.CONTENT_TYPE);
    ResolveInfo picker = new ResolveInfo();
    picker.activityInfo = new ActivityInfo();
    picker.activityInfo.packageName = "com.android.contacts";
    picker.activityInfo.name = "ContactPicker";
    shadowOf(activity.getPackageManager()).addResolveInfoForIntent(pick, picker);

    // The fab starts the picker for a result, and the test takes that request back instead of
    // showing a real picker.
    activity.findViewById(R.id.fab).performClick();
    ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(Intent.ACTION_PICK, started.intent.getAction());
    // Feeds back RESULT_OK with a lookup URI whose last segment is the contact id.
    shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK,
        new Intent().setData(Uri.parse("content://com.android.contacts/contacts/lookup/key/" + contactId)));
    // The result opens the create dialog under EventsFragment's tag.
    return dialog(activity, EventsFragment.CREATE_EVENT_DIALOG_TAG);
  }

  private static Dialog dialog(MainActivity activity, String tag) {
    // Showing a dialog fragment commits a transaction that runs later, so the lookup waits until
    // the fragment is there.
    waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
    return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
  }

  /**
   * month is zero-based as in DatePicker, so 4 means May. type is the spinner position: the tests
   * show 0 writing type 3, 1 writing type 1, and 2 writing type 0 with a label.
   */
  private static void fill(Dialog dialog, int year, int month, int day, boolean withYear, int type, String label) {
    ((DatePicker) dialog.findViewById(R.id.spnDateEvent)).updateDate(year, month, day);
    ((Switch) dialog.findViewById(R.id.slcYearIncluded)).setChecked(withYear);
    ((Spinner) dialog.findViewById(R.id.slcTypeOptions)).setSelection(type);
    // Runs pending main-looper work so the spinner's selection reaches its listener before the
    // label is set.
    shadowOf(getMainLooper()).idle();
    // A null label leaves the label field untouched.
    if (label != null) ((TextView) dialog.findViewById(R.id.txtTypeName)).setText(label);
  }

  private static void longPressMenu(MainActivity activity, String name, int item) {
    // The long click opens a popup on the card, and the chosen item is then fired through the
    // popup's listener, as a tap would do.
    EventsListTest.card(activity, name).performLongClick();
    PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
    MenuItem menuItem = popup.getMenu().findItem(item);
    shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(menuItem);
  }

  private static void answerConfirm(int button) {
    // Clicks the given button in the latest alert dialog, which is the confirm dialog.
    ShadowAlertDialog.getLatestAlertDialog().findViewById(button).performClick();
  }

  @Test
  public void createsAnOtherEventWithoutYear() {
    long ana = contacts.addContact("Ana", null);
    MainActivity activity = startWithEvents();
    Dialog dialog = pickContact(activity, ana);

    // Month 2 is March, so this is 25 March with no year, spinner position 2 and the label
    // "Santo".
    fill(dialog, 2000, 2, 25, false, 2, "Santo");
    // The label field is shown for this type.
    assertEquals(View.VISIBLE, dialog.findViewById(R.id.txtTypeName).getVisibility());
    dialog.findViewById(R.id.btnDialogCreate).performClick();

    assertEquals("Evento creado", ShadowToast.getTextOfLatestToast());
    // Written without a year as --03-25, with type 0 and the label.
    assertEquals(Collections.singletonList("--03-25|0|Santo"), rows());
    waitFor(() -> EventsListTest.names(activity).contains("Ana"));
    // The card shows the label rather than a type name.
    assertEquals("Santo", ((TextView) EventsListTest.card(activity, "Ana").findViewById(R.id.txtTypeEvent)).getText().toString());
  }

  @Test
  public void createsABirthdayWithYearAndCancelWritesNothing() {
    long ana = contacts.addContact("Ana", null);
    MainActivity activity = startWithEvents();

    Dialog dialog = pickContact(activity, ana);
    // Position 0 with the year switched on writes 1990-05-10, type 3 and an empty label.
    fill(dialog, 1990, 4, 10, true, 0, null);
    dialog.findViewById(R.id.btnDialogCreate).performClick();
    assertEquals(Collections.singletonList("1990-05-10|3|"), rows());
    waitFor(() -> EventsListTest.names(activity).contains("Ana"));

    dialog = pickContact(activity, ana);
    fill(dialog, 2000, 0, 1, true, 1, null);
    // Cancel writes nothing, so the single row is still the first event.
    dialog.findViewById(R.id.btnDialogCancel).performClick();
    assertEquals("Cancelado", ShadowToast.getTextOfLatestToast());
    assertEquals(Collections.singletonList("1990-05-10|3|"), rows());
  }

  @Test
  public void theCreateDialogOutlivesRecreation() {
    long ana = contacts.addContact("Ana", null);
    pickContact(startWithEvents(), ana);

    // The recreated activity gets the dialog back under the same tag, and creating from it still
    // writes the row.
    Dialog dialog = dialog(controller.recreate().get(), EventsFragment.CREATE_EVENT_DIALOG_TAG);
    fill(dialog, 1990, 4, 10, true, 0, null);
    dialog.findViewById(R.id.btnDialogCreate).performClick();
    assertEquals(Collections.singletonList("1990-05-10|3|"), rows());
  }

  @Test
  public void editsFromTheDetailAndFromTheCardMenu() {
    contacts.addEvent(contacts.addContact("Ana", null), "1984-05-10", 3, null);
    MainActivity activity = EventDetailTest.openDetail(startWithEvents(), "Ana");

    activity.findViewById(R.id.btnUpdate).performClick();
    Dialog dialog = dialog(activity, "edit_event_dialog_tag");
    DatePicker date = dialog.findViewById(R.id.spnDateEvent);
    // The dialog opens on the stored date, with May given as month 4.
    assertEquals(Arrays.asList(1984, 4, 10), Arrays.asList(date.getYear(), date.getMonth(), date.getDayOfMonth()));
    assertTrue(((Switch) dialog.findViewById(R.id.slcYearIncluded)).isChecked());
    assertEquals(0, ((Spinner) dialog.findViewById(R.id.slcTypeOptions)).getSelectedItemPosition());
    // Month 5 is June, so this saves 11 June 1985 with the same type.
    fill(dialog, 1985, 5, 11, true, 0, null);
    dialog.findViewById(R.id.btnDialogCreate).performClick();
    assertEquals("Evento guardado", ShadowToast.getTextOfLatestToast());
    assertEquals(Collections.singletonList("1985-06-11|3|"), rows());
    // The detail screen is refreshed with the new date in its long form.
    assertTrue(((TextView) activity.findViewById(R.id.txtBirthday)).getText().toString().matches("11 de \\S+ de 1985"));

    activity.onBackPressed();
    waitFor(() -> EventsListTest.names(activity).contains("Ana"));
    // Second edit, from the card's long-press menu, changing only the type to position 1.
    longPressMenu(activity, "Ana", R.id.mnu_contextual_event_update);
    dialog = dialog(activity, "edit_event_dialog_tag");
    fill(dialog, 1985, 5, 11, true, 1, null);
    dialog.findViewById(R.id.btnDialogCreate).performClick();
    assertEquals(Collections.singletonList("1985-06-11|1|"), rows());
    // Type 1 is the anniversary type, and the card's type text follows it.
    waitFor(() -> "Aniversario".equals(((TextView) EventsListTest.card(activity, "Ana").findViewById(R.id.txtTypeEvent)).getText().toString()));
  }

  @Test
  public void theDetailAndItsEditDialogOutliveRecreation() {
    contacts.addEvent(contacts.addContact("Ana", null), "1984-05-10", 3, null);
    EventDetailTest.openDetail(startWithEvents(), "Ana").findViewById(R.id.btnUpdate).performClick();

    MainActivity recreated = controller.recreate().get();
    Dialog dialog = dialog(recreated, "edit_event_dialog_tag");
    // The detail fragment is restored as the main fragment, with the edit dialog over it.
    assertTrue(recreated.getSupportFragmentManager().findFragmentById(R.id.fragment_main) instanceof EventDetailFragment);
    DatePicker date = dialog.findViewById(R.id.spnDateEvent);
    assertEquals(Arrays.asList(1984, 4, 10), Arrays.asList(date.getYear(), date.getMonth(), date.getDayOfMonth()));
    fill(dialog, 1985, 5, 11, true, 0, null);
    dialog.findViewById(R.id.btnDialogCreate).performClick();
    assertEquals(Collections.singletonList("1985-06-11|3|"), rows());
  }

  @Test
  public void deletesOnYesOnly() {
    contacts.addEvent(contacts.addContact("Ana", null), "1984-05-10", 3, null);
    contacts.addEvent(contacts.addContact("Bruno", null), "1990-01-01", 3, null);
    MainActivity activity = EventDetailTest.openDetail(startWithEvents(), "Ana");

    activity.findViewById(R.id.btnDelete).performClick();
    // Answering no leaves both rows.
    answerConfirm(R.id.btnNo);
    assertEquals("No se ha borrado el evento", ShadowToast.getTextOfLatestToast());
    assertEquals(2, rows().size());

    activity.findViewById(R.id.btnDelete).performClick();
    answerConfirm(R.id.btnYes);
    // Only Bruno's row is left; it was added with a null label, hence "null".
    assertEquals(Collections.singletonList("1990-01-01|3|null"), rows());
    waitFor(() -> EventsListTest.names(activity).equals(Collections.singletonList("Bruno")));

    longPressMenu(activity, "Bruno", R.id.mnu_contextual_event_delete);
    // Deleting from the card menu ends with no rows and an empty list.
    answerConfirm(R.id.btnYes);
    assertTrue(rows().isEmpty());
    waitFor(() -> EventsListTest.names(activity).isEmpty());
  }

  @Test
  public void afterADeleteCardsActOnTheirOwnEventAndTheSearchLeavesItOut() {
    // Orders the list by name, so the remaining cards read Bruno, then Carla.
    PreferenceManager.getDefaultSharedPreferences(application).edit().putString("order_events", "name").commit();
    contacts.addEvent(contacts.addContact("Ana", null), "1984-05-10", 3, null);
    long bruno = contacts.addContact("Bruno", null);
    contacts.addEvent(bruno, "1990-01-01", 3, null);
    contacts.addEvent(contacts.addContact("Carla", null), "1991-02-02", 3, null);
    MainActivity activity = startWithEvents();
    longPressMenu(activity, "Ana", R.id.mnu_contextual_event_delete);
    answerConfirm(R.id.btnYes);
    waitFor(() -> EventsListTest.names(activity).equals(Arrays.asList("Bruno", "Carla")));

    longPressMenu(activity, "Bruno", R.id.mnu_contextual_event_view_user);
    // After Ana's card is removed, the card named Bruno still opens Bruno's own contact id.
    assertEquals(Uri.parse("content://com.android.contacts/contacts/" + bruno), shadowOf(activity).getNextStartedActivity().getData());

    SearchView search = (SearchView) ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search).getActionView();
    // "c" keeps Carla, whose name only holds a capital C, and drops Bruno, so the filter ignores
    // case.
    search.setQuery("c", false);
    waitFor(() -> EventsListTest.names(activity).equals(Collections.singletonList("Carla")));
    search.setQuery("", false);
    // Clearing the query brings both cards back in name order.
    waitFor(() -> EventsListTest.names(activity).contains("Bruno"));
    assertEquals(Arrays.asList("Bruno", "Carla"), EventsListTest.names(activity));
  }

  @Test
  public void opensTheContactFromTheDetailAndTheCardMenu() {
    long ana = contacts.addContact("Ana", null);
    contacts.addEvent(ana, "1984-05-10", 3, null);
    Uri contactUri = Uri.parse("content://com.android.contacts/contacts/" + ana);
    MainActivity activity = startWithEvents();

    // The card menu starts ACTION_VIEW on the contact's URI.
    longPressMenu(activity, "Ana", R.id.mnu_contextual_event_view_user);
    Intent view = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, view.getAction());
    assertEquals(contactUri, view.getData());

    // The detail screen's view-user button starts the same intent.
    EventDetailTest.openDetail(activity, "Ana").findViewById(R.id.btnViewUser).performClick();
    view = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, view.getAction());
    assertEquals(contactUri, view.getData());
    // Opening the contact leaves the event rows in place.
    assertFalse(rows().isEmpty());
  }
}
