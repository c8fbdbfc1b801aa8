import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;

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
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

/** Runs the app against a stand-in company server of its own, as Android would start it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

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
        server.stop();
    }

    String address() {
        return "127.0.0.1:" + server.port();
    }

    static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static Fragment screen(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.activity_splash_screen);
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
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }
}
