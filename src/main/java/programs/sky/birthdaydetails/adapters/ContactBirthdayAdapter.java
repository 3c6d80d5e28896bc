/*
 * Shows contact events in a RecyclerView, kept in a SortedList ordered by a comparator read from
 * preferences. swapCursor turns every cursor row into a contact and stores it in two lists: the
 * displayed sorted list, and an unfiltered list that the filter searches. A click on a card opens
 * a detail fragment, and a long click opens a popup menu to delete, edit or view the contact.
 * Delete and edit act only after their dialog is accepted.
 */
package programs.sky.birthdaydetails.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.PopupMenu;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import java.util.ArrayList;
import java.util.List;

import programs.sky.birthdaydetails.R;
import programs.sky.birthdaydetails.adapters.holders.BirthdayEventCursorHolder;
import programs.sky.birthdaydetails.callbacks.RecyclerViewSortedListCallback;
import programs.sky.birthdaydetails.contacts.Contact;
import programs.sky.birthdaydetails.contacts.ContactConcrete;
import programs.sky.birthdaydetails.dialogs.EventDialog;
import programs.sky.birthdaydetails.fragments.EventDetailFragment;
import programs.sky.birthdaydetails.utils.ContactViewUtils;
import programs.sky.birthdaydetails.utils.ContactsProviderUtils;
import programs.sky.birthdaydetails.utils.PreferenceUtils;
import programs.sky.birthdaydetails.views.BirthdayEventView;

/**
 * Adaptador para obtener los contactos con cumpleaños
 */
public class ContactBirthdayAdapter extends RecyclerView.Adapter<BirthdayEventCursorHolder> implements Filterable {
	private final Context context;
	/**
	 * Displayed items, which may be a filtered subset; holder positions index into this list.
	 */
	private final SortedList<Contact> contacts;
	/**
	 * Last cursor given to swapCursor, compared by identity to skip a repeated swap.
	 */
	private Cursor cursor;
	/**
	 * Every contact read from the last cursor, the source that the filter searches.
	 */
	private final List<Contact> allContacts;

	public ContactBirthdayAdapter(Context context) {
		this.context = context;
		this.contacts = new SortedList<>(Contact.class, new RecyclerViewSortedListCallback(this, PreferenceUtils.getComparatorContact(context)));
		allContacts = new ArrayList<>();
	}

	@Override
	public BirthdayEventCursorHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		BirthdayEventView birthdayCardView = new BirthdayEventView(context);
		birthdayCardView.collapseCardView();

		BirthdayEventCursorHolder cursorHolder = new BirthdayEventCursorHolder(birthdayCardView, context);
		// The view type is the event type id from getItemViewType. Both paths return a collapsed
		// card, because the second call only repeats the collapse.
		if (viewType == Event.TYPE_BIRTHDAY) return cursorHolder;
		cursorHolder.birthdayEventView.collapseCardView();
		return cursorHolder;
	}

	@Override
	public void onBindViewHolder(BirthdayEventCursorHolder cursorHolder, int position) {
		cursorHolder.setContact(contacts.get(position));

		// Positions are read when the user clicks, not at bind time, so they follow items the
		// sorted list has moved. The context must be a FragmentActivity. The detail fragment goes
		// on the back stack that MainActivity.onBackPressed pops.
		cursorHolder.birthdayEventView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((FragmentActivity) context).getSupportFragmentManager()
						.beginTransaction()
						.replace(R.id.fragment_main, EventDetailFragment.getInstance(contacts.get(cursorHolder.getAdapterPosition())))
						.addToBackStack(null).commit();
			}
		});

		cursorHolder.birthdayEventView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				PopupMenu popupMenu = new PopupMenu(context, cursorHolder.birthdayEventView);
				popupMenu.inflate(R.menu.event_crud_contextual);
				popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
					@SuppressLint("NonConstantResourceId")
					@Override
					public boolean onMenuItemClick(MenuItem menuItem) {
						switch (menuItem.getItemId()) {

							case R.id.mnu_contextual_event_delete:
								deleteEvent(cursorHolder.getAdapterPosition());
								return true;

							case R.id.mnu_contextual_event_update:
								editEvent(cursorHolder.getAdapterPosition());
								return true;

							case R.id.mnu_contextual_event_view_user:
								ContactViewUtils.goToContact(context, contacts.get(cursorHolder.getAdapterPosition()));
								return true;
							default:
								return false;
						}
					}
				});
				popupMenu.show();
				// Returning true consumes the long press, so the click listener does not run as
				// well.
				return true;
			}
		});
	}

	private void editEvent(int position) {
		ContactViewUtils.editEvent(context, contacts.get(position), new EventDialog.OnAcceptedEventListener() {
			@Override
			public void acceptedEvent() {
				// Reloads every event from the provider, so the edited contact is read again and
				// re-sorted. swapCursor copies every row, so the cursor opened here is closed after.
				try (Cursor events = ContactsProviderUtils.getEventsCursor(context)) {
					swapCursor(events);
				}
			}
		});
	}

	private void deleteEvent(int position) {
		// removeItemAt returns the removed contact, so the same object is then taken out of
		// allContacts.
		ContactViewUtils.deleteEvent(context, contacts.get(position), new EventDialog.OnAcceptedEventListener() {
			@Override
			public void acceptedEvent() {
				// Runs only after the dialog is accepted. The event leaves the unfiltered copy too,
				// so a search does not bring it back.
				allContacts.remove(contacts.removeItemAt(position));
			}
		});
	}

	@Override
	public int getItemCount() {
		return contacts.size();
	}

	@Override
	public int getItemViewType(int position) {
		return contacts.get(position).getTypeEvent().getEventTypeId();
	}

	public void swapCursor(@Nullable Cursor cursor) {
		// A cursor that is already held has been read to its end, so reading it again would add
		// nothing.
		if (this.cursor == cursor) return;
		if (cursor != null) {
			this.cursor = cursor;
			contacts.clear();
			allContacts.clear();

			// Each row becomes one contact object, which both lists share.
			while (this.cursor.moveToNext()) {
				ContactConcrete contactConcrete = ContactsProviderUtils.getContactConcrete(context, this.cursor);
				contacts.add(contactConcrete);
				allContacts.add(contactConcrete);
			}
		} else {
			// A null cursor empties both lists, so the filter finds nothing until the next swap.
			notifyItemRangeChanged(0, getItemCount());

			this.cursor = null;
			contacts.clear();
			allContacts.clear();
		}
	}

	@Override
	public Filter getFilter() {
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults filterResults = new FilterResults();
				// Example: the pattern "an" keeps "Ana" and "ANDRES" but not "Juan", because case
				// is ignored and only the start of the name is compared. An empty pattern keeps
				// every contact.
				String pattern = constraint.toString();
				List<Contact> filteredContacts = new ArrayList<>();

				if (pattern.isEmpty()) {
					filteredContacts.addAll(allContacts);
				} else {
					for (int i = 0; i < allContacts.size(); i++) {
						if (allContacts.get(i).getName().toUpperCase().startsWith(pattern.toUpperCase())) {
							filteredContacts.add(allContacts.get(i));
						}
					}
				}


				filterResults.count = filteredContacts.size();
				filterResults.values = filteredContacts;
				return filterResults;
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				List<Contact> filteredData = (List<Contact>) results.values;

				// Clearing and re-adding lets the SortedList put the subset back in comparator
				// order.
				contacts.clear();
				contacts.addAll(filteredData);
			}
		};
	}
}
