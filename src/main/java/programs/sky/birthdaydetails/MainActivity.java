/*
 * Hosts the app's screens in R.id.fragment_main under a toolbar action bar. On creation it
 * prepares notifications and asks for contact permissions through Permissions. The events list
 * opens at once when the permissions are already held, or only after the user grants them. Back
 * presses pop the fragment back stack and keep the up arrow in step with its depth.
 */
package programs.sky.birthdaydetails;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import programs.sky.birthdaydetails.fragments.EventsFragment;
import programs.sky.birthdaydetails.notifications.EventNotification;

public class MainActivity extends AppCompatActivity {
	private Permissions permissions;
	/**
	 * Request code handed to Permissions; Permissions acts on a result only when this code comes
	 * back with it.
	 */
	private static final int OPEN_EVENTS_FRAGMENT = 5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		setSupportActionBar(findViewById(R.id.toolbar));
		EventNotification.prepareNotification(this);
		// ############### Permisiones #################
		permissions = new Permissions(this, OPEN_EVENTS_FRAGMENT,
				new Permissions.onGrantedListener() {
					@Override
					public void run() {
						openEventsFragment();
					}
				},
				new Permissions.onNotGrantedListener() {
					@Override
					public void run() {

					}
				},
				new Permissions.OnGrantedAfterPermissionListener() {
					@Override
					public void run() {
						openEventsFragmentAsync();
					}
				});

		permissions.askPermissions();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// Passes on only the code and the results, since Permissions never reads the permission
		// names.
		this.permissions.onRequestResult(requestCode, grantResults);
	}

	/**
	 * Runs from the permission result callback, which can come after the activity state is saved;
	 * commitAllowingStateLoss avoids the exception a plain commit throws then. Unlike
	 * openEventsFragment it does not look for a shown fragment first.
	 */
	private void openEventsFragmentAsync() {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.fragment_main, new EventsFragment());
		transaction.commitAllowingStateLoss();
	}

	private void openEventsFragment() {
		// After a recreation the fragment manager has already restored the screen that was shown.
		if (getSupportFragmentManager().findFragmentById(R.id.fragment_main) != null) return;
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.fragment_main, new EventsFragment());
		transaction.commit();
	}

	@Override
	public void onBackPressed() {
		// With one back-stack entry, popping returns to the root, so the up arrow is hidden. With
		// more, one entry is popped and the up arrow stays.
		if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
			getSupportFragmentManager().popBackStack();
			getSupportActionBar().setHomeButtonEnabled(false);
			getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		} else if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
			getSupportFragmentManager().popBackStack();
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		} else {
			super.onBackPressed();
		}
	}
}
