package programs.sky.birthdaydetails.utils;

import android.content.Context;
import android.content.Intent;
import android.provider.ContactsContract.Data;

import androidx.fragment.app.FragmentActivity;

import programs.sky.birthdaydetails.contacts.Contact;
import programs.sky.birthdaydetails.dialogs.ConfirmDialog;
import programs.sky.birthdaydetails.dialogs.EditEventDialog;
import programs.sky.birthdaydetails.dialogs.EventDialog;

/**
 * Actions on an event shown on screen. The context must be the activity.
 */
public class ContactViewUtils {
  private static final String EDIT_EVENT_DIALOG_TAG = "edit_event_dialog_tag";

  /**
   * Opens the contact in the phone's contacts app.
   */
  public static void goToContact(Context context, Contact contact) {
    context.startActivity(new Intent(Intent.ACTION_VIEW, ContactsProviderUtils.getContactUri(contact)));
  }

  public static void editEvent(Context context, Contact contact, EventDialog.OnAcceptedEventListener listener) {
    EditEventDialog dialog = new EditEventDialog(contact);
    dialog.setOnAcceptedEventListener(listener);
    dialog.show(((FragmentActivity) context).getSupportFragmentManager(), EDIT_EVENT_DIALOG_TAG);
  }

  /**
   * Asks first; on yes the event row is deleted and the listener runs.
   */
  public static void deleteEvent(final Context context, final Contact contact, final EventDialog.OnAcceptedEventListener listener) {
    ConfirmDialog.confirmDialog(context, new ConfirmDialog() {
      @Override
      protected void callAction() {
        context.getContentResolver().delete(Data.CONTENT_URI, Data._ID + " = ?", new String[]{contact.getEventId()});
        listener.acceptedEvent();
      }
    });
  }
}
