/*
 * Preference screen loaded from XML that sets the version summary, enables Up navigation, and
 * shows its own dialog for time preferences.
 */
package programs.sky.birthdaydetails.fragments;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import programs.sky.birthdaydetails.MainActivity;
import programs.sky.birthdaydetails.R;
import programs.sky.birthdaydetails.preferences.TimePreference;
import programs.sky.birthdaydetails.preferences.TimePreferenceDialogFragment;

public class SettingsFragment extends PreferenceFragmentCompat {

  private static final String DIALOG_TIME_TAG = "TimeDialogPreference";

  @Override
  public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    setPreferencesFromResource(R.xml.preferences, rootKey);

    ((MainActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    setHasOptionsMenu(true);

    Preference version = findPreference("preference_version");

    // Version text written into the summary of the preference keyed "preference_version".
    version.setSummary("0.9.5");
  }

  @Override
  public boolean onOptionsItemSelected(@NonNull MenuItem item) {

    // Home has no break, so the item still reaches super after going back.
    switch (item.getItemId()) {
      case android.R.id.home:
        // app icon in action bar clicked; goto parent activity.
        getActivity().onBackPressed();
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onDisplayPreferenceDialog(Preference preference) {

    boolean handle = false;

    final FragmentManager fragmentManager = getFragmentManager();

    // If a time dialog is already showing, a second tap does nothing, so two dialogs never stack.
    if (fragmentManager.findFragmentByTag(DIALOG_TIME_TAG) != null) {
      return;
    }

    // Time preferences use a custom dialog fragment for the "time_notification" key, with this
    // fragment as its target; every other preference type falls back to the default dialog.
    if (preference instanceof TimePreference) {
      TimePreferenceDialogFragment fragment =
          TimePreferenceDialogFragment.newInstance("time_notification");
      fragment.setTargetFragment(this, 0);
      fragment.show(fragmentManager, DIALOG_TIME_TAG);

      handle = true;
    }

    if (!handle) {
      super.onDisplayPreferenceDialog(preference);
    }
  }
}
