package programs.sky.birthdaydetails.picasso.handlers;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.ContactsContract;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import java.io.InputStream;

import okio.Okio;

/**
 * Loads a contact's photo from its contact URI through ContactsContract.
 */
public class ContactHandler extends RequestHandler {
  private final Context context;

  public ContactHandler(Context context) {
    this.context = context;
  }

  @Override
  public boolean canHandleRequest(Request data) {
    return ContentResolver.SCHEME_CONTENT.equals(data.uri.getScheme())
        && ContactsContract.AUTHORITY.equals(data.uri.getAuthority());
  }

  /**
   * A contact without a photo gives no result, and Picasso reports an error.
   */
  @Override
  public Result load(Request request, int networkPolicy) {
    InputStream photo = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(), request.uri, true);
    return photo == null ? null : new Result(Okio.source(photo), Picasso.LoadedFrom.DISK);
  }
}
