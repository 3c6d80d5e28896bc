/*
 * Base dialog fragment for creating or editing a contact event. onCreateDialog inflates one form
 * with a date picker, a year switch, a type spinner and a custom label field, and keeps those
 * widgets in fields. On accept, it turns them into a date, a year flag, a provider type id and a
 * label, passes them to the subclass's processContact, then dismisses. updateDialogContact fills
 * the same widgets from existing values, so it can run only after onCreateDialog. Subclasses
 * supply the title and the action, and may notify an optional accept listener.
 */
package programs.sky.birthdaydetails.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import java.util.Calendar;
import java.util.Date;

import programs.sky.birthdaydetails.R;
import programs.sky.birthdaydetails.utils.DateUtils;
import programs.sky.birthdaydetails.utils.date.DatePickerUtils;

public abstract class EventDialog extends DialogFragment {

    /**
     * Set in onCreateDialog; every other method reads these fields.
     */
    private DatePicker datePicker;
    private Switch yearIncluded;
    private Spinner typeEvent;
    private TextInputEditText txtTypeName;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_create_event, null);
        datePicker = dialogView.findViewById(R.id.spnDateEvent);
        yearIncluded = dialogView.findViewById(R.id.slcYearIncluded);
        MaterialButton btnYes = dialogView.findViewById(R.id.btnDialogCreate);
        MaterialButton btnNo = dialogView.findViewById(R.id.btnDialogCancel);
        typeEvent = dialogView.findViewById(R.id.slcTypeOptions);
        txtTypeName = dialogView.findViewById(R.id.txtTypeName);
        yearIncluded.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Relabels the switch on each toggle so its text states whether the year is
                // included.
                if (buttonView.isChecked()) {
                    buttonView.setText(R.string.year_included);
                } else {
                    buttonView.setText(R.string.year_not_included);
                }
            }
        });
        typeEvent.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos,
                                       long id) {
                // The label field is shown only when the selected item's displayed text matches
                // the typeEventOther string, so the match is by text, not by position.
                if (parent.getItemAtPosition(pos).toString().equals(getResources().getString(R.string.typeEventOther))) {
                    txtTypeName.setVisibility(View.VISIBLE);
                } else {
                    txtTypeName.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // With nothing selected, the spinner is reset to its first item and the label
                // field is hidden.
                parent.setSelection(0);
                txtTypeName.setVisibility(View.GONE);
            }
        });

        builder.setView(dialogView);
        builder.setTitle(getTitle());
        // The title resource also serves as the accept button's text.
        btnYes.setText(getTitle());
        btnYes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int typeIdSelected = getTypeEvent();
                String typeEventName = getLabel(typeIdSelected);
                Date date = getDate(datePicker);
                // processContact runs while the dialog is still showing; dismiss follows.
                processContact(date, yearIncluded.isChecked(), typeIdSelected, typeEventName);
                dismiss();
            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Toast.makeText(getContext(), getContext().getResources().getString(R.string.dialog_cancelled_message), Toast.LENGTH_SHORT).show();
                dismiss();
            }
        });
        return builder.create();
    }

    protected void updateDialogContact(Date date, boolean yearIncluded, int typeId, String typeName) {
        // Loads the stored date into the picker through the DateUtils and DatePickerUtils
        // conversion.
        DatePickerUtils.from(datePicker).update(DateUtils.from(date));
        this.yearIncluded.setChecked(yearIncluded);
        setTypeEvent(typeId);
        txtTypeName.setText(typeName);
    }

    // Type ids: 3 birthday, 1 anniversary, anything else other
    private void setTypeEvent(int typeId) {
        if (typeId == Event.TYPE_BIRTHDAY) {
            // These positions assume the spinner lists birthday, anniversary and other in that
            // order, the same three choices getTypeEvent maps back from text.
            this.typeEvent.setSelection(0);
        } else if (typeId == Event.TYPE_ANNIVERSARY) {
            this.typeEvent.setSelection(1);
        } else {
            this.typeEvent.setSelection(2);
        }
    }

    private Date getDate(DatePicker datePicker) {
        int day = datePicker.getDayOfMonth();
        int month = datePicker.getMonth();
        int year = datePicker.getYear();
        // getInstance starts at the current moment and set changes only year, month and day, so
        // the time of day comes from when accept was pressed. DatePicker and Calendar both count
        // months from 0, so the month passes straight through.
        Calendar instance = Calendar.getInstance();
        instance.set(year, month, day);
        return instance.getTime();
    }

    private String getLabel(int typeIdSelected) {
        // Only the custom type carries a typed label; birthday and anniversary get an empty one.
        if (typeIdSelected == Event.TYPE_CUSTOM) {
            return txtTypeName.getText().toString();
        } else {
            return "";
        }
    }

    private int getTypeEvent() {
        // Matches the selected text against the birthday and anniversary strings; any other text,
        // including the other choice, yields TYPE_CUSTOM.
        String typeEvent = this.typeEvent.getSelectedItem().toString();
        if (typeEvent.equals(getString(R.string.typeEventBirthday))) {
            return Event.TYPE_BIRTHDAY;
        } else if (typeEvent.equals(getString(R.string.typeEventAniversary))) {
            return Event.TYPE_ANNIVERSARY;
        } else {
            return Event.TYPE_CUSTOM;
        }
    }

    /**
     * Optional; subclasses check it for null before calling it.
     */
    private OnAcceptedEventListener acceptedListener;

    protected abstract int getTitle();

    OnAcceptedEventListener getOnAcceptedListener() {
        return acceptedListener;
    }

    public void setOnAcceptedEventListener(OnAcceptedEventListener acceptedListener) {
        this.acceptedListener = acceptedListener;
    }

    protected abstract void processContact(Date date, boolean yearIncluded, int typeIdSelected, String typeEventName);

    public interface OnAcceptedEventListener {
        /**
         * Notify the event has been accepted
         */
        void acceptedEvent();
    }

}
