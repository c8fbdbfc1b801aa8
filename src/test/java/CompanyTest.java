/*
 * Checks what the registration form shows and stores from the company server's answer. When the
 * server is up, the name, address and website reach the screen and the preferences, and the logo
 * is saved to disk and shown. When the server is down, the values cached in the preferences and
 * the saved image are used instead. A server apiversion newer than the app replaces the form with
 * the update screen.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.welleno.R;
import com.welleno.activity.MainActivity;
import com.welleno.fragment.FirstFragment;
import com.welleno.fragment.UpdateAppFragment;

import java.io.IOException;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class CompanyTest extends AppTest {

    @Test
    public void formShowsAndStoresCompanyFromServer() {
        MainActivity activity = openForm();
        // The company details arrive after the form is on screen, so the test polls instead of
        // reading the fields at once.
        waitFor(() -> text(activity, R.id.company_name).equals("Harbour Textiles"));
        assertEquals("12 Harbour Road, Chennai", text(activity, R.id.company_address));
        assertEquals("www.harbourtextiles.example", text(activity, R.id.company_website));
        assertEquals("Harbour Textiles", prefs.getCompanyName());
        // The stored image is a full URL built from the server address, not a path relative to it.
        assertEquals("http://" + address() + "/company.png", prefs.getCompanyImage());
        // The image file is written in the background after the details come back, so its length
        // is polled until it is non-zero.
        waitFor(() -> savedImage().length() > 0);
        assertTrue(((ImageView) activity.findViewById(R.id.company_image)).getDrawable() instanceof BitmapDrawable);
        assertTrue(screen(activity) instanceof FirstFragment);
    }

    @Test
    public void unreachableServerKeepsCachedCompany() throws IOException {
        prefs.setCompanyName("Cached Name");
        prefs.setCompanyAddress("Cached Address");
        prefs.setCompanyWebsite("cached.example");
        saveImage();
        // The server is stopped before launch so that the company request fails.
        server.stop();
        MainActivity activity = openForm();
        // The progress dialog closes once the failed request returns, and only then are the cached
        // values expected on screen.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Cached Name", text(activity, R.id.company_name));
        assertEquals("Cached Address", text(activity, R.id.company_address));
        assertEquals("cached.example", text(activity, R.id.company_website));
        waitFor(() -> ((ImageView) activity.findViewById(R.id.company_image)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void newerServerVersionAsksForUpdate() {
        // An apiversion of "1.1" is meant to be newer than the app's versionName, so the splash
        // leads to the update screen instead of the form.
        server.company.setProperty("apiversion", "1.1");
        MainActivity activity = openForm();
        waitFor(() -> screen(activity) instanceof UpdateAppFragment);
    }
}
