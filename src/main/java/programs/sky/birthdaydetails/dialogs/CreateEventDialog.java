/*
 * Event dialog that adds a new event to an existing contact. The contact URI given at construction
 * is kept in the arguments. On accept, its last path segment is used as the contact id for
 * ContactsProviderUtils.createEventToContact. A toast reports the outcome, and the listener, if
 * set, is told only about success.
 */
package programs.sky.birthdaydetails.dialogs;

import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import java.util.Date;

import programs.sky.birthdaydetails.R;
import programs.sky.birthdaydetails.utils.ContactsProviderUtils;

public class CreateEventDialog extends EventDialog {

    private static final String URI_CONTACT_KEY = "uriContact";

    /**
     * The no-argument constructor lets the framework recreate the fragment and restore its
     * arguments. processContact still needs the URI, so the dialog must first have been built with
     * the other constructor.
     */
    public CreateEventDialog() {
    }

    /**
     * The contact URI travels in the arguments Bundle, so it outlives a recreation of the dialog.
     */
    public CreateEventDialog(Uri uriContact) {
        Bundle args = new Bundle();
        args.putParcelable(URI_CONTACT_KEY, uriContact);
        setArguments(args);
    }

    @Override
    protected void processContact(Date date, boolean yearIncluded, int typeIdSelected, String typeEventName) {
        Uri uriContact = getArguments().getParcelable(URI_CONTACT_KEY);
        String idContact = uriContact.getLastPathSegment();
        Uri newEvent = ContactsProviderUtils.createEventToContact(this.getContext(), idContact, date, yearIncluded, typeIdSelected, typeEventName);
        // A null URI from the provider call means no event was inserted.
        boolean eventCreated = newEvent != null;
        if (!eventCreated) {
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.dialog_failed_created), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.dialog_created_event), Toast.LENGTH_SHORT).show();
            if (this.getOnAcceptedListener() != null) {
                this.getOnAcceptedListener().acceptedEvent();
            }
        }
    }

    @Override
    protected int getTitle() {
        return R.string.dialogBtnYesCreate;
    }
}
