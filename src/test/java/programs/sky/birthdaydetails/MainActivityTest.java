/*
 * Robolectric tests of how MainActivity starts with and without the contacts permissions. When
 * permission is granted before launch, the events fragment shows in fragment_main under the app's
 * toolbar. Otherwise the activity requests the permissions, and the test answers that request
 * itself through onRequestPermissionsResult, either denied or granted.
 */
package programs.sky.birthdaydetails;

import android.content.pm.PackageManager;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import programs.sky.birthdaydetails.fragments.EventsFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends Phone {

  @Test
  public void grantedShowsTheEventsWithTheToolbarAsActionBar() {
    long contact = contacts.addContact("Ana García", null);
    contacts.addEvent(contact, "1990-05-10", 3, null);

    MainActivity activity = startWithEvents();

    // The toolbar serves as the action bar and carries the app's title.
    assertEquals("Birthday Details", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
    assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_main) instanceof EventsFragment);
    // One contact with one event gives one item in the adapter.
    assertEquals(1, list(activity).getAdapter().getItemCount());
  }

  @Test
  public void deniedToastsAndShowsNothing() {
    // Built without grantContacts, so the activity asks for the permissions; that request is read
    // back so the test can answer it.
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();

    activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
        new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

    // With both denied, a toast shows and no fragment is added at all.
    assertEquals("No tiene permisos", ShadowToast.getTextOfLatestToast());
    assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_main));
  }

  @Test
  public void grantedLaterOpensTheEvents() {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
    assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_main));

    // Granted in the shadow application first, so checks made after the answer find the
    // permissions held.
    grantContacts();
    activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
        new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
    waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment_main) instanceof EventsFragment);
  }
}
