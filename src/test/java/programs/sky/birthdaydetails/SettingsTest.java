/*
 * Robolectric test of the settings screen, reached from the events list's menu. It opens the
 * notification time and sort order preferences as dialogs through openDialog. It changes them and
 * closes them through closeWith or a list click, checking the stored time string each time. On
 * returning up, the list must show the new order.
 */
package programs.sky.birthdaydetails;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.util.Arrays;

import programs.sky.birthdaydetails.fragments.EventsFragment;
import programs.sky.birthdaydetails.fragments.SettingsFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tall screen lets both cards be laid out, so EventsListTest.names sees them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class SettingsTest extends Phone {

  /**
   * Clicks the preference, waits for a DialogFragment to be added and returns the dialog of the
   * first one found.
   */
  private static AlertDialog openDialog(MainActivity activity, SettingsFragment settings, String key) {
    settings.findPreference(key).performClick();
    waitFor(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof DialogFragment));
    DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().getFragments().stream()
        .filter(f -> f instanceof DialogFragment).findFirst().get();
    return (AlertDialog) dialog.getDialog();
  }

  /**
   * Depth-first search of the view tree for the first TimePicker; returns null when there is none.
   */
  private static TimePicker timePicker(View view) {
    if (view instanceof TimePicker) return (TimePicker) view;
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      TimePicker found = timePicker(((ViewGroup) view).getChildAt(i));
      if (found != null) return found;
    }
    return null;
  }

  /**
   * The time as stored, or null if it was never saved.
   */
  private String savedTime() {
    return PreferenceManager.getDefaultSharedPreferences(application).getString("time_notification", null);
  }

  /**
   * Clicks the dialog button and waits until no DialogFragment remains.
   */
  private void closeWith(MainActivity activity, AlertDialog dialog, int button) {
    dialog.getButton(button).performClick();
    waitFor(() -> activity.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof DialogFragment));
  }

  @Test
  public void editsTheTimeAndTheSortOrder() {
    // Zoe turns 20 in 2 days and Alba in 30, so the default order puts Zoe first, while ordering
    // by name or by age puts Alba first.
    contacts.addEvent(contacts.addContact("Zoe", null), LocalDate.now().minusYears(20).plusDays(2).toString(), 3, null);
    contacts.addEvent(contacts.addContact("Alba", null), LocalDate.now().minusYears(20).plusDays(30).toString(), 3, null);
    MainActivity activity = startWithEvents();
    assertEquals(Arrays.asList("Zoe", "Alba"), EventsListTest.names(activity));

    shadowOf(activity).clickMenuItem(R.id.action_settings);
    waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment_main) instanceof SettingsFragment);
    SettingsFragment settings = (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_main);
    assertEquals("0.9.5", settings.findPreference("preference_version").getSummary());
    assertTrue(EventDetailTest.upShown(activity));

    AlertDialog dialog = openDialog(activity, settings, "time_notification");
    TimePicker picker = timePicker(dialog.getWindow().getDecorView());
    // The picker opens at hour 9 before any time is saved.
    assertEquals(9, picker.getHour());
    picker.setHour(7);
    picker.setMinute(5);
    closeWith(activity, dialog, DialogInterface.BUTTON_POSITIVE);
    // Saved as zero-padded hours and minutes.
    assertEquals("07:05", savedTime());

    dialog = openDialog(activity, settings, "time_notification");
    timePicker(dialog.getWindow().getDecorView()).setHour(22);
    // Cancelling leaves the saved time as it was.
    closeWith(activity, dialog, DialogInterface.BUTTON_NEGATIVE);
    assertEquals("07:05", savedTime());

    dialog = openDialog(activity, settings, "order_events");
    // Choosing the second entry closes the dialog by itself, with no button.
    dialog.getListView().performItemClick(null, 1, 1);
    waitFor(() -> activity.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof DialogFragment));

    shadowOf(activity).clickMenuItem(android.R.id.home);
    waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment_main) instanceof EventsFragment);
    // The list reloads with the new order after returning.
    waitFor(() -> EventsListTest.names(activity).equals(Arrays.asList("Alba", "Zoe")));
  }
}
