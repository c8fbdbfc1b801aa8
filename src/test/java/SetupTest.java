/*
 * Checks the setup screen where the company server address is typed. A reachable address stores
 * the server, the company details and the image URL, saves the image to disk and moves on to the
 * splash. An unreachable address shows a toast, stores nothing and stays on setup.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.welleno.R;
import com.welleno.activity.MainActivity;
import com.welleno.fragment.InitialFragment;
import com.welleno.fragment.SplashFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SetupTest extends AppTest {

    /**
     * Sets the text and clicks without idling the looper, so each test waits for the outcome
     * itself.
     */
    static void submit(MainActivity activity, String address) {
        ((EditText) activity.findViewById(R.id.server_address)).setText(address);
        activity.findViewById(R.id.submit).performClick();
    }

    @Test
    public void serverAddressStoresCompanyAndImageThenOpensSplash() {
        MainActivity activity = launch();
        submit(activity, address());
        waitFor(() -> screen(activity) instanceof SplashFragment);
        // The address is stored only after the company details have come back.
        assertEquals(address(), prefs.getCompanyServer());
        assertEquals("Harbour Textiles", prefs.getCompanyName());
        assertEquals("12 Harbour Road, Chennai", prefs.getCompanyAddress());
        assertEquals("www.harbourtextiles.example", prefs.getCompanyWebsite());
        assertEquals("http://" + address() + "/company.png", prefs.getCompanyImage());
        // The image file already has content when the splash appears.
        assertTrue(savedImage().length() > 0);
    }

    @Test
    public void unreachableAddressToastsAndStays() {
        MainActivity activity = launch();
        // The server is stopped after launch, so the setup screen shows but the submitted address
        // fails.
        server.stop();
        submit(activity, address());
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Error On Getting Company Details", ShadowToast.getTextOfLatestToast());
        // A failed request leaves the stored server null, so the next launch opens setup again.
        assertNull(prefs.getCompanyServer());
        assertTrue(screen(activity) instanceof InitialFragment);
    }
}
