/*
 * Dialog that shows a 24-hour TimePicker for the preference named in its arguments.
 * onCreateDialogView builds the picker, onBindDialogView loads the preference's current time into
 * it, and onDialogClosed formats the picked hour and minute and writes them back through the
 * preference.
 */
package programs.sky.birthdaydetails.preferences;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TimePicker;

import androidx.preference.PreferenceDialogFragmentCompat;

import java.util.Locale;

/**
 * Time picker for a TimePreference. OK saves the picked time as "HH:mm"; cancel saves nothing.
 */
public class TimePreferenceDialogFragment extends PreferenceDialogFragmentCompat {
  private TimePicker timePicker;

  public static TimePreferenceDialogFragment newInstance(String key) {
    TimePreferenceDialogFragment fragment = new TimePreferenceDialogFragment();
    Bundle args = new Bundle(1);
    // The base fragment finds its preference through this key when getPreference() is called.
    args.putString(ARG_KEY, key);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  protected View onCreateDialogView(Context context) {
    timePicker = new TimePicker(context);
    timePicker.setIs24HourView(true);
    return timePicker;
  }

  @Override
  protected void onBindDialogView(View view) {
    super.onBindDialogView(view);
    // Needs a non-null "HH:mm" value: "09:30" splits into 9 and 30, while a value without a colon
    // throws on time[1].
    String[] time = ((TimePreference) getPreference()).getTime().split(":");
    timePicker.setHour(Integer.parseInt(time[0]));
    timePicker.setMinute(Integer.parseInt(time[1]));
  }

  @Override
  public void onDialogClosed(boolean positiveResult) {
    if (positiveResult) {
      // Locale.US keeps ASCII digits; hour 9 and minute 5 give "09:05".
      String time = String.format(Locale.US, "%02d:%02d", timePicker.getHour(), timePicker.getMinute());
      TimePreference preference = (TimePreference) getPreference();
      // A change listener that returns false keeps the old time and writes nothing.
      if (preference.callChangeListener(time)) {
        preference.setTime(time);
      }
    }
  }
}
