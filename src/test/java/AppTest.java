import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.picasso.PicassoProvider;
import com.welleno.R;
import com.welleno.activity.MainActivity;
import com.welleno.fragment.FirstFragment;
import com.welleno.prefs.PrefsManager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/** Runs the app against a stand-in company server of its own, as Android would start it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** A member as the server stores it. */
    static final String ASHA = "{\"mobileno\":\"9876543210\",\"firstname\":\"Asha\",\"lastname\":\"Rao\","
            + "\"emailid\":\"asha@example.com\",\"adD1\":\"4 Lake View\",\"adD2\":\"Adyar\",\"city\":\"Chennai\","
            + "\"pincode\":\"600020\",\"dob\":\"12/May/1990\",\"weedingdate\":\"\",\"gender\":\"F\","
            + "\"designation\":\"Student\",\"annualincome\":\"50k - 75k\",\"promotionstatus\":\"N\",\"emailstatus\":\"N\"}";

    CompanyServer server;
    PrefsManager prefs;

    @Before
    public void startServer() throws IOException {
        server = new CompanyServer(0);
        // Frames wait for the fake clock, so the splash stays until the test runs the clock.
        ShadowChoreographer.setPaused(true);
        // Android creates the manifest's providers; Robolectric does not.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.welleno.com.squareup.picasso");
        prefs = new PrefsManager(RuntimeEnvironment.getApplication());
        FirstFragment.userDetails = null;
    }

    @After
    public void stopServer() {
        // Requests and image loads still on their way land in this test, not in the next one.
        for (int i = 0; i < 10; i++) {
            runClock();
        }
        server.stop();
    }

    String address() {
        return "127.0.0.1:" + server.port();
    }

    static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Launches with a stored server: the splash then opens the registration form. */
    MainActivity openForm() {
        prefs.setCompanyServer(address());
        MainActivity activity = launch();
        waitFor(() -> screen(activity) instanceof FirstFragment);
        return activity;
    }

    static Fragment screen(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.activity_splash_screen);
    }

    static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        // ButterKnife takes the next click once the main looper has run past the next frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The message of the last alert shown that still shows, or null. */
    static String alert() {
        String message = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
            }
        }
        return message;
    }

    /** Sets the active network, null for none, and returns the one before. */
    static NetworkInfo setNetwork(MainActivity activity, NetworkInfo network) {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo before = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(network);
        return before;
    }

    /** Types a stored member's number into the form: the lookup fills it. */
    void lookUpAsha(MainActivity activity) {
        server.members.put("9876543210", ASHA);
        activity.<EditText>findViewById(R.id.mobile_number).setText("9876543210");
        waitFor(() -> text(activity, R.id.first_name).equals("Asha"));
    }

    /** The member that the server holds. */
    Map<?, ?> member(String number) {
        return new Gson().fromJson(server.members.get(number), Map.class);
    }

    static File savedImage() {
        return new File(RuntimeEnvironment.getApplication().getDir("imageDir", Context.MODE_PRIVATE), "companyImage.jpg");
    }

    static void saveImage() throws IOException {
        Files.copy(Path.of("stubs", "company.png"), savedImage().toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    /** Runs the main looper on its fake clock, while the network and Picasso work, until done holds. */
    static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            runClock();
        }
        assertTrue(done.getAsBoolean());
    }

    private static void runClock() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
