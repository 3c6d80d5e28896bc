/*
 * Loads the contact events cursor off the main thread and caches it, so restarting the loader
 * redelivers the cached cursor instead of querying again. A reset closes the cursor and drops it.
 */
package programs.sky.birthdaydetails.contacts;

import android.content.Context;
import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.content.AsyncTaskLoader;

import programs.sky.birthdaydetails.utils.ContactsProviderUtils;

public class AsyncEventCursorLoader extends AsyncTaskLoader<Cursor> {
    private Cursor cursor;

    public AsyncEventCursorLoader(@NonNull Context context) {
        super(context);
    }

    @Nullable
    @Override
    public Cursor loadInBackground() {
        return ContactsProviderUtils.getEventsCursor(getContext());
    }

    @Override
    public void deliverResult(@Nullable Cursor data) {
        // Stored so a restart can hand back the same cursor without querying again. The cursor it
        // replaces is closed once the new one is delivered.
        Cursor oldCursor = this.cursor;
        this.cursor = data;
        super.deliverResult(data);
        // The identity check matters when onStartLoading redelivers the cached cursor: the old and
        // new cursors are then the same object and must stay open.
        if (oldCursor != null && oldCursor != data) {
            oldCursor.close();
        }
    }

    @Override
    protected void onReset() {
        super.onReset();
        if (cursor != null) {
            cursor.close();
        }
        cursor = null;
    }

    @Override
    protected void onStartLoading() {
        // With no cached cursor, forceLoad runs loadInBackground, whose result comes back through
        // deliverResult.
        if (cursor != null) {
            deliverResult(this.cursor);
        } else {
            forceLoad();
        }
    }
}
