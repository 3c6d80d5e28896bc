/*
 * Base class of these Robolectric tests, which sets up the contacts provider and Picasso's
 * provider before each test. It also gives helpers to grant permissions, start the app, poll the
 * main looper and find the events list. Subclasses add events through contacts and then start the
 * app with startWithEvents.
 */
package programs.sky.birthdaydetails;

import android.Manifest;
import android.app.Application;
import android.provider.ContactsContract;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import programs.sky.birthdaydetails.host.ContactsProviderStandIn;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What each test starts from: the phone's contacts (the stand-in) and Picasso's provider.
 */
public abstract class Phone {
  protected ContactsProviderStandIn contacts;
  protected Application application;
  /**
   * Set by startWithEvents; null until it runs.
   */
  protected ActivityController<MainActivity> controller;

  @Before
  public void setUpPhone() {
    application = RuntimeEnvironment.getApplication();
    // Registered so Picasso can set itself up; the contacts provider goes under
    // ContactsContract.AUTHORITY so the app's contacts queries reach it.
    Robolectric.setupContentProvider(PicassoProvider.class);
    contacts = Robolectric.setupContentProvider(ContactsProviderStandIn.class, ContactsContract.AUTHORITY);
  }

  protected void grantContacts() {
    shadowOf(application).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
  }

  /**
   * Runs the main looper, letting the clock move, until the condition holds.
   */
  protected static void waitFor(BooleanSupplier condition) {
    // Runs up to 300 rounds of 20 ms of looper time, 6 seconds at most, each followed by 10 ms of
    // real time for other threads.
    for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
      shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
      try {
        Thread.sleep(10);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
    assertTrue("timed out", condition.getAsBoolean());
  }

  /**
   * Starts the app as the launcher does and waits for the events list to load.
   */
  protected MainActivity startWithEvents() {
    // Permissions are granted before launch, so the activity can read the contacts at once.
    grantContacts();
    controller = Robolectric.buildActivity(MainActivity.class).setup();
    MainActivity activity = controller.get();
    // The list has loaded once the loading label is gone.
    waitFor(() -> activity.findViewById(R.id.lblLoadingEvents).getVisibility() == View.GONE);
    return activity;
  }

  protected static RecyclerView list(MainActivity activity) {
    return activity.findViewById(R.id.lstEvents);
  }
}
