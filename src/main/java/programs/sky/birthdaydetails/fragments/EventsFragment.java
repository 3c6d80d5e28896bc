/*
 * Dashboard list of events loaded through a LoaderManager cursor loader into
 * ContactBirthdayAdapter, with swipe-to-refresh, a search box that filters the adapter, and a
 * button that picks a contact to create an event. Every reload goes through loader id 0: onStart,
 * swipe, the refresh menu item and a newly created event all restart it, and onLoadFinished swaps
 * the cursor and clears the spinner. Creating an event is two steps: the system contact picker
 * returns a URI in onActivityResult, then CreateEventDialog is shown for that contact.
 */
package programs.sky.birthdaydetails.fragments;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import programs.sky.birthdaydetails.R;
import programs.sky.birthdaydetails.adapters.ContactBirthdayAdapter;
import programs.sky.birthdaydetails.contacts.AsyncEventCursorLoader;
import programs.sky.birthdaydetails.dialogs.CreateEventDialog;
import programs.sky.birthdaydetails.dialogs.EventDialog;

public class EventsFragment extends Fragment implements
    LoaderManager.LoaderCallbacks<Cursor>,
    SearchView.OnQueryTextListener {

  public static final String CREATE_EVENT_DIALOG_TAG = "create_event_dialog_tag";
  /**
   * Matches the picker launch with its result in onActivityResult.
   */
  private static final int REQUEST_CODE = 111;

  private RecyclerView lstEvent;
  private ContactBirthdayAdapter adapter;
  private SwipeRefreshLayout swipeRefreshLayout;
  private TextView lblLoadingEvents;

  /**
   * Shown instead of the list when the loaded cursor has no rows.
   */
  private View lblEmptyEvents;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.recycler_view, container, false);

    lstEvent = view.findViewById(R.id.lstEvents);
    swipeRefreshLayout = view.findViewById(R.id.swiperefresh);

    setHasOptionsMenu(true);

    lblLoadingEvents = view.findViewById(R.id.lblLoadingEvents);
    lblEmptyEvents = view.findViewById(R.id.lblEmptyEvents);

    FloatingActionButton fab = view.findViewById(R.id.fab);

    lstEvent.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,
        false));

    adapter = new ContactBirthdayAdapter(getContext());

    lstEvent.setAdapter(adapter);

    fab.setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {

        Intent contactPickerIntent = new Intent(Intent.ACTION_PICK);
        contactPickerIntent.setType(ContactsContract.Contacts.CONTENT_TYPE);
        // Only launched when some activity can handle the pick intent; otherwise the tap does
        // nothing.
        if (contactPickerIntent.resolveActivity(getActivity().getPackageManager()) != null) {
          startActivityForResult(contactPickerIntent, REQUEST_CODE);
        }

      }
    });

    // Id 0 must match restartLoader in updateListContacts so reloads replace this loader.
    LoaderManager.getInstance(this).initLoader(0, null, this);

    swipeRefreshLayout.setOnRefreshListener(
        new SwipeRefreshLayout.OnRefreshListener() {
          @Override
          public void onRefresh() {
            updateListContacts();
          }
        }
    );

    return view;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

    // Results for other request codes or a cancelled picker are ignored.
    if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
      if (data != null) {
        Uri contactUri = data.getData();

        CreateEventDialog createEventDialog = new CreateEventDialog(contactUri);
        createEventDialog.setOnAcceptedEventListener(new EventDialog.OnAcceptedEventListener() {
          @Override
          public void acceptedEvent() {
            // Reloads with the spinner shown so the new event appears in the list.
            updateListContactWithSwipe();
          }
        });
        createEventDialog.show(getFragmentManager(), CREATE_EVENT_DIALOG_TAG);
      } else {
        Toast.makeText(getContext(), "contact uri not selected", Toast.LENGTH_LONG).show();
      }
    }
  }


  private void updateListContacts() {
    // Restarting discards the current loader, so onCreateLoader builds a new
    // AsyncEventCursorLoader and the data is read again.
    LoaderManager.getInstance(this).restartLoader(0, null, this);
  }

  private void updateListContactWithSwipe() {
    // The spinner is turned off again in onLoadFinished or onLoaderReset.
    swipeRefreshLayout.setRefreshing(true);
    updateListContacts();
  }

  @Override
  public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
    inflater.inflate(R.menu.dashboard, menu);

    MenuItem searchMenuItem = menu.findItem(R.id.action_search);

    SearchManager searchManager =
        (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);

    SearchView searchView = null;

    // The search view is wired only if the inflated menu has the search item.
    if (searchMenuItem != null) {
      searchView = (SearchView) searchMenuItem.getActionView();
      searchView.setOnQueryTextListener(this);
    }

    if (searchView != null) {
      searchView.setSearchableInfo(
          searchManager.getSearchableInfo(getActivity().getComponentName()));
    }

  }

  @Override
  public boolean onOptionsItemSelected(@NonNull MenuItem item) {
    // Handle item selection
    if (item.getItemId() == R.id.action_settings) {
      getFragmentManager().beginTransaction()
          .replace(R.id.fragment_main, new SettingsFragment())
          .addToBackStack(null)
          .commit();
    } else if (item.getItemId() == R.id.menu_refresh) {
      updateListContactWithSwipe();
    }

    return true;
  }

  @Override
  public void onStart() {
    // Runs each time the fragment becomes visible, including on return from the detail or settings
    // screen, so edits made there show up in the list.
    updateListContactWithSwipe();
    super.onStart();
  }

  @NonNull
  @Override
  public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
    return new AsyncEventCursorLoader(getContext());
  }

  @Override
  public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {

    // The adapter's item count after the swap decides between the empty label and the list, e.g. a
    // cursor with zero rows shows lblEmptyEvents and hides the RecyclerView.
    adapter.swapCursor(data);

    if (adapter.getItemCount() == 0) {
      lblEmptyEvents.setVisibility(View.VISIBLE);
      lstEvent.setVisibility(View.GONE);
    } else {
      lblEmptyEvents.setVisibility(View.GONE);
      lstEvent.setVisibility(View.VISIBLE);
    }
    swipeRefreshLayout.setRefreshing(false);
    // The initial loading label is hidden after the first finished load and is not shown again.
    lblLoadingEvents.setVisibility(View.GONE);
  }

  @Override
  public void onLoaderReset(@NonNull Loader<Cursor> loader) {
    // Drops the adapter's cursor when the loader's data is reset.
    adapter.swapCursor(null);
    swipeRefreshLayout.setRefreshing(false);
  }

  @Override
  public boolean onQueryTextSubmit(String query) {
    // Submit and every text change both filter the adapter with the current query.
    adapter.getFilter().filter(query);
    return true;
  }

  @Override
  public boolean onQueryTextChange(String newText) {
    adapter.getFilter().filter(newText);
    return true;
  }
}
