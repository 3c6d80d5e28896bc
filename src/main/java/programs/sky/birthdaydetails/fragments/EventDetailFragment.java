/*
 * Screen that shows one contact's event: name, date, age, photo, label and, for birthdays only,
 * the sign, element and Chinese sign views. The contact arrives as a Parcelable argument, and
 * update() fills every view from it; the edit dialog calls update() again with a contact reloaded
 * from the provider. One Picasso instance is built on the first update and shut down in
 * onDestroyView, so update() must only run while the view exists. The three buttons open the
 * contact, delete the event and go back, or edit the event and refresh in place.
 */
package programs.sky.birthdaydetails.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import programs.sky.birthdaydetails.MainActivity;
import programs.sky.birthdaydetails.R;
import programs.sky.birthdaydetails.contacts.Contact;
import programs.sky.birthdaydetails.contacts.ContactConcrete;
import programs.sky.birthdaydetails.dialogs.EventDialog;
import programs.sky.birthdaydetails.enums.EventType;
import programs.sky.birthdaydetails.picasso.handlers.ContactHandler;
import programs.sky.birthdaydetails.utils.ContactUtils;
import programs.sky.birthdaydetails.utils.ContactViewUtils;
import programs.sky.birthdaydetails.utils.ContactsProviderUtils;
import programs.sky.birthdaydetails.views.HoroscopoItemView;

public class EventDetailFragment extends Fragment {

  public static final String CONTACT_BUNDLE_KEY = "contact";

  private View divHoroscopoInfo;
  private TextView txtName;
  private TextView txtBirthday;
  private TextView txtAge;
  private TextView txtHoroscopo;
  private TextView txtLabel;
  private ImageView imgContact;
  private HoroscopoItemView sgnSigno;
  private HoroscopoItemView sgnElemento;
  private HoroscopoItemView sgnSignoChino;
  private TextView txtChino;
  private Button btnViewUser;
  private Button btnDelete;
  private Button btnUpdate;

  private Contact contact;
  private Picasso picasso;

  public EventDetailFragment() {
  }

  /**
   * Use this factory rather than the constructor: onCreateView reads the contact from the
   * arguments Bundle and would fail with no arguments set.
   */
  public static EventDetailFragment getInstance(Contact contact) {
    EventDetailFragment fragment = new EventDetailFragment();
    Bundle args = new Bundle();
    args.putParcelable(CONTACT_BUNDLE_KEY, contact);
    fragment.setArguments(args);
    return fragment;
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.detail_event, container, false);
    ((MainActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    setHasOptionsMenu(true);

    // Under CONTACT_BUNDLE_KEY, set by getInstance.
    contact = getArguments().getParcelable(CONTACT_BUNDLE_KEY);

    txtName = view.findViewById(R.id.txtName);
    txtBirthday = view.findViewById(R.id.txtBirthday);
    txtAge = view.findViewById(R.id.txtAge);
    btnViewUser = view.findViewById(R.id.btnViewUser);
    btnDelete = view.findViewById(R.id.btnDelete);
    btnUpdate = view.findViewById(R.id.btnUpdate);
    imgContact = view.findViewById(R.id.imgContact);
    sgnSigno = view.findViewById(R.id.sgnSigno);
    sgnElemento = view.findViewById(R.id.sgnElemento);
    sgnSignoChino = view.findViewById(R.id.sgnSignoChino);
    txtLabel = view.findViewById(R.id.txtLabel);
    divHoroscopoInfo = view.findViewById(R.id.horoscopoInfo);

    // Must follow the findViewById calls, since update writes into all of those fields.
    update(contact);

    return view;
  }

  /**
   * Called on every update, so the listeners are replaced each time; they read the contact field
   * when clicked, so after an edit they act on the updated contact.
   */
  private void actionButtons() {
    final Context context = getContext();

    btnViewUser.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ContactViewUtils.goToContact(context, contact);
      }
    });
    btnDelete.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        ContactViewUtils.deleteEvent(context, contact, new EventDialog.OnAcceptedEventListener() {
          @Override
          public void acceptedEvent() {
            // After a confirmed delete this screen would show a removed event, so it returns to
            // the previous one.
            getActivity().onBackPressed();
          }
        });


      }
    });
    btnUpdate.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        ContactViewUtils.editEvent(context, contact, new EventDialog.OnAcceptedEventListener() {
          @Override
          public void acceptedEvent() {

            // The cast requires the shown contact to be a ContactConcrete; the provider is queried
            // again so the screen shows the stored values after the edit.
            ContactConcrete contactUpdated =
                ContactsProviderUtils.getUpdateEvent(context, (ContactConcrete) contact);

            update(contactUpdated);

          }
        });

      }
    });
  }

  private void update(Contact contact) {
    // Stored first because the listeners and the helper calls below read the field, not the
    // parameter.
    this.contact = contact;

    txtName.setText(contact.getName());
    txtBirthday.setText(ContactUtils.getBirthday(this.getContext(), this.contact));
    txtAge.setText(ContactUtils.getFullfilledYears(this.getContext(), this.contact));

    // One Picasso with ContactHandler, so it can load the contact URI, serves every update of the
    // view and is shut down with it. The photo is hidden when loading fails.
    if (picasso == null) {
      picasso = new Picasso.Builder(getContext()).
          addRequestHandler(new ContactHandler(getContext()))
          .build();
    }

    picasso.load(ContactsProviderUtils.getContactUri(this.contact)).into(imgContact,
        new Callback() {
          @Override
          public void onSuccess() {
            imgContact.setVisibility(View.VISIBLE);
          }

          @Override
          public void onError(Exception ex) {
            imgContact.setVisibility(View.GONE);
          }
        });

    // Listeners are set after the texts and photo, then the horoscope block and label are
    // refreshed from the same contact.
    actionButtons();
    updateHoroscopo(this.contact);
    updateLabel(this.contact);
  }

  /**
   * OTHER events show their own custom name, while BIRTHDAY and ANNIVERSARY show their fixed
   * localized name through the resource-id overload of setText.
   */
  private void updateLabel(Contact contact) {
    EventType typeEvent = contact.getTypeEvent();

    if (typeEvent.shouldShowLabel()) {
      txtLabel.setText(contact.getEventName());
    } else {
      txtLabel.setText(typeEvent.getResourceId());
    }

  }

  private void updateHoroscopo(Contact contact) {

    // Only birthdays get sign, element and Chinese sign; every other event type hides the whole
    // block.
    if (contact.getTypeEvent().equals(EventType.BIRTHDAY)) {
      divHoroscopoInfo.setVisibility(View.VISIBLE);

      sgnSigno.setSigno(contact);
      sgnElemento.setElemento(contact);
      sgnSignoChino.setSignoChino(contact);
    } else {
      divHoroscopoInfo.setVisibility(View.GONE);
    }

  }

  private void processImageWithId(final String idSigno, final String prefix, ImageView img) {
    int drawableId = getDrawableById(idSigno);

    Picasso.get().load(drawableId).into(img);

    img.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        int id = getContext().getResources().getIdentifier(prefix + "_" + idSigno,
            "string",
            getContext().getPackageName());
        Toast.makeText(getContext(), id, Toast.LENGTH_LONG).show();
        return true;
      }
    });
  }

  private int getDrawableById(String drawableId) {
    return getContext().getResources()
        .getIdentifier(drawableId, "drawable", getContext().getPackageName());
  }

  /**
   * Releases the Picasso built in update and clears it, so the next onCreateView builds a new one
   * instead of using a shut-down instance.
   */
  @Override
  public void onDestroyView() {
    super.onDestroyView();
    picasso.shutdown();
    picasso = null;
  }

  @Override
  public boolean onOptionsItemSelected(@NonNull MenuItem item) {

    // Home has no break, so after going back the item still passes to super and its result is
    // returned.
    switch (item.getItemId()) {
      case android.R.id.home:
        // app icon in action bar clicked; goto parent activity.
        getActivity().onBackPressed();
    }

    return super.onOptionsItemSelected(item);
  }
}
