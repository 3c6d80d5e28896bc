/*
 * Event dialog that edits an existing event. The contact passed in is stored in the arguments,
 * read back when the view is created and used to fill the form. On accept, its event id identifies
 * the row that ContactsProviderUtils.editEventToContact rewrites. A toast reports the outcome, and
 * the listener, if set, is called only when at least one row changed.
 */
package programs.sky.birthdaydetails.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Date;

import programs.sky.birthdaydetails.R;
import programs.sky.birthdaydetails.contacts.Contact;
import programs.sky.birthdaydetails.utils.ContactsProviderUtils;

public class EditEventDialog extends EventDialog {

    private static final String CONTACT_KEY = "contact";

    /**
     * Set in onCreateView and read by processContact, so accepting relies on the view having been
     * created.
     */
    private Contact contact;

    public EditEventDialog() {
    }

    /**
     * The contact travels in the arguments Bundle, so it outlives a recreation of the dialog.
     */
    public EditEventDialog(Contact contact) {
        Bundle args = new Bundle();
        args.putParcelable(CONTACT_KEY, contact);
        setArguments(args);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Only delegates; the form itself is built by EventDialog.
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // update needs the widgets that onCreateDialog looked up, so it runs here rather than in a
        // constructor.
        contact = getArguments().getParcelable(CONTACT_KEY);
        update(contact);
        return view;
    }

    @Override
    protected void processContact(Date date, boolean yearIncluded, int typeIdSelected, String typeEventName) {
        int editedEvents = ContactsProviderUtils.editEventToContact(this.getContext(), contact.getEventId(), date, yearIncluded, typeIdSelected, typeEventName);
        // editEventToContact returns a count of changed rows, and zero counts as failure.
        boolean eventEdited = editedEvents > 0;
        if (!eventEdited) {
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.dialog_failed_edited), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getContext(), this.getContext().getResources().getString(R.string.dialog_edited_event), Toast.LENGTH_SHORT).show();
            Log.e(EditEventDialog.class.toString(), "edited " + editedEvents + " events");
            if (this.getOnAcceptedListener() != null) {
                this.getOnAcceptedListener().acceptedEvent();
            }
        }
    }

    public void update(Contact contact) {
        // The type goes in as its int id so EventDialog can pick the spinner position.
        updateDialogContact(contact.getBirthday(), contact.hasYear(), contact.getTypeEvent().getEventTypeId(), contact.getEventName());
    }

    @Override
    protected int getTitle() {
        return R.string.dialogBtnYesSave;
    }
}
