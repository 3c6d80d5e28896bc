/*
 * Binds one contact into a BirthdayEventView row, either from a Contact handed in or by reading a
 * cursor row through ContactsProviderUtils with the stored Context. The item view is expanded
 * once, when the holder is built.
 */
package programs.sky.birthdaydetails.adapters.holders;

import android.content.Context;
import android.database.Cursor;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import programs.sky.birthdaydetails.contacts.Contact;
import programs.sky.birthdaydetails.utils.ContactsProviderUtils;
import programs.sky.birthdaydetails.views.BirthdayEventView;

public class BirthdayEventCursorHolder extends RecyclerView.ViewHolder {
    public final BirthdayEventView birthdayEventView;
    private final Context context;

    public BirthdayEventCursorHolder(@NonNull View itemView, Context context) {
        super(itemView);
        this.context = context;
        // The cast means the item view passed in must be a BirthdayEventView.
        birthdayEventView = (BirthdayEventView) itemView;
        birthdayEventView.expandView();
    }

    public void setContact(Contact contact){
        birthdayEventView.setContact(contact);
    }

    public void setCursor(Cursor cursor, int position) {
        // Moves the shared cursor, so the row read on the next line is the one at position.
        cursor.moveToPosition(position);
        Contact contact = ContactsProviderUtils.getContactConcrete(context, cursor);
        birthdayEventView.setContact(contact);
    }
}
