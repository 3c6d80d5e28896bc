// The start: MainActivity under Robolectric, the app's host, with the contacts stand-in (see README).
package programs.sky.birthdaydetails.host;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import programs.sky.birthdaydetails.MainActivity;
import programs.sky.birthdaydetails.R;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs MainActivity under Robolectric, the app's host, as a phone would, with the
 * contacts stand-in filled from the file named by -Dcontacts (one event per line:
 * name;start date;type;label;photo file), the contacts permission granted and Picasso's provider
 * set up. Prints every card of the events screen and saves target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class);
        ContactsProviderStandIn contacts = Robolectric.setupContentProvider(ContactsProviderStandIn.class, ContactsContract.AUTHORITY);
        fill(contacts, System.getProperty("contacts", "stubs/contacts.txt"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View loading = activity.findViewById(R.id.lblLoadingEvents);
        // The events load on a background thread, and Picasso draws the images on its own, in
        // batches that wait on the clock.
        for (int i = 0; i < 200 && (loading.getVisibility() != View.GONE || i < 50); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }

        RecyclerView list = activity.findViewById(R.id.lstEvents);
        System.out.println("Events shown: " + list.getChildCount() + " of " + list.getAdapter().getItemCount());
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder card = new StringBuilder();
            texts(list.getChildAt(i), card);
            System.out.println("Card " + (i + 1) + ":" + card);
        }
        View empty = activity.findViewById(R.id.lblEmptyEvents);
        if (empty.getVisibility() == View.VISIBLE) System.out.println(((TextView) empty).getText());

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File("target/screenshot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    private static void fill(ContactsProviderStandIn contacts, String path) throws Exception {
        List<String> lines = Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8);
        Map<String, Long> ids = new HashMap<>();
        for (String line : lines) {
            if (line.trim().isEmpty() || line.startsWith("#")) continue;
            String[] field = line.split(";", -1);
            Long id = ids.get(field[0]);
            if (id == null) {
                byte[] photo = field.length > 4 && !field[4].isEmpty() ? Files.readAllBytes(Paths.get(field[4])) : null;
                id = contacts.addContact(field[0], photo);
                ids.put(field[0], id);
            }
            contacts.addEvent(id, field[1], Integer.parseInt(field[2]), field[3].isEmpty() ? null : field[3]);
        }
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
