/*
 * Dialog preference holding one time string; setTime updates the field and stores it at once, and
 * the first value comes from storage, with the XML default as fallback.
 */
package programs.sky.birthdaydetails.preferences;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

/**
 * Keeps a time of day as "HH:mm". TimePreferenceDialogFragment edits it.
 */
public class TimePreference extends DialogPreference {
  private String time;

  public TimePreference(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public String getTime() {
    return time;
  }

  public void setTime(String time) {
    this.time = time;
    // Persisting here means every caller of setTime, the dialog included, saves the value
    // immediately.
    persistString(time);
  }

  @Override
  protected Object onGetDefaultValue(TypedArray a, int index) {
    return a.getString(index);
  }

  @Override
  protected void onSetInitialValue(Object defaultValue) {
    // getPersistedString returns the XML default only when nothing was saved yet, so a stored time
    // wins.
    setTime(getPersistedString((String) defaultValue));
  }
}
