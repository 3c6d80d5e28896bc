/*
 * Checks and requests the contact read and write permissions for an activity and reports the
 * outcome through three callbacks. askPermissions either runs the granted callback at once or
 * starts a system request tagged with codeResult. The activity must then hand its
 * onRequestPermissionsResult data to onRequestResult, which runs the after-permission callback or
 * shows a toast and runs the denied callback.
 */
package programs.sky.birthdaydetails;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Size;
import androidx.core.app.ActivityCompat;

class Permissions {
	private final int codeResult;
	private final Activity activity;
	private final onGrantedListener onGrantedListener;
	private final onNotGrantedListener onNotGrantedListener;
	private final OnGrantedAfterPermissionListener onGrantedAfterPermissionListener;

	public Permissions(
			Activity activity,
			int codeResult, onGrantedListener onGranted,
			onNotGrantedListener onNotGranted,
			OnGrantedAfterPermissionListener onGrantedAfterPermissionListener) {
		this.activity = activity;
		this.codeResult = codeResult;
		this.onGrantedListener = onGranted;
		this.onNotGrantedListener = onNotGranted;
		this.onGrantedAfterPermissionListener = onGrantedAfterPermissionListener;
	}

	public void askPermissions() {
		// Both permissions are requested together whenever either one is missing.
		if (!hasPermissions(activity, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)) {
			ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS}, codeResult);
		} else {
			onGrantedListener.run();
		}
	}

	/**
	 * Results that carry another request code are ignored.
	 */
	public void onRequestResult(int requestCode, int[] grantResults) {
		if (requestCode == codeResult) {
			// Only the first entry, the READ_CONTACTS result, decides the outcome; an empty array
			// counts as a denial.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				onGrantedAfterPermissionListener.run();

			} else {
				Toast.makeText(activity, "No tiene permisos", Toast.LENGTH_LONG).show();
				onNotGrantedListener.run();
			}
		}
	}

	private static boolean hasPermissions(@Nullable Context context, @Size(min = 1) @NonNull String... permissions) {
		// A null context or array skips the loop, and the permissions are reported as held.
		if (context != null && permissions != null) {
			for (String permission : permissions) {
				if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
					return false;
				}
			}
		}
		return true;
	}

	public abstract static class OnGrantedAfterPermissionListener implements Runnable {
		@Override
		public abstract void run();
	}

	public abstract static class onGrantedListener implements Runnable {
		@Override
		public abstract void run();
	}

	/**
	 * Declares no run of its own, so each subclass must supply Runnable.run.
	 */
	public abstract static class onNotGrantedListener implements Runnable {
	}
}
