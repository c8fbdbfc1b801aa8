/*
 * Checks which screen the app opens with. With no server stored, the setup screen appears, the
 * screen is kept on and the orientation is portrait. With a server stored, the splash screen shows
 * first. It displays the saved company image, animates it and then hands over to the registration
 * form.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.welleno.R;
import com.welleno.activity.MainActivity;
import com.welleno.fragment.FirstFragment;
import com.welleno.fragment.InitialFragment;
import com.welleno.fragment.SplashFragment;

import java.io.IOException;

import org.junit.Test;

public class LaunchTest extends AppTest {

    @Test
    public void withoutStoredServerShowsSetup() {
        MainActivity activity = launch();
        // The setup screen is chosen because no company server was stored before launch.
        waitFor(() -> screen(activity) instanceof InitialFragment);
        assertNotNull(activity.findViewById(R.id.server_address));
        // FLAG_KEEP_SCREEN_ON is one bit among the window flags, so it is masked out rather than
        // compared whole.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void withStoredServerShowsSplash() {
        prefs.setCompanyServer(address());
        MainActivity activity = launch();
        // Checked at once with no waiting: frames are paused, so the splash is still showing.
        assertTrue(screen(activity) instanceof SplashFragment);
    }

    @Test
    public void splashShowsSavedImageAnimatesThenOpensForm() throws IOException {
        prefs.setCompanyServer(address());
        saveImage();
        MainActivity activity = launch();
        ImageView splash = activity.findViewById(R.id.splashLet);
        ImageView loader = activity.findViewById(R.id.circularFillableLoaders);
        // The splash image carries an AnimationSet whose first animation is a ScaleAnimation.
        assertTrue(((AnimationSet) splash.getAnimation()).getAnimations().get(0) instanceof ScaleAnimation);
        // The loader already holds a bitmap when launch returns, while the splash image gets its
        // bitmap only as the clock runs.
        assertTrue(loader.getDrawable() instanceof BitmapDrawable);
        waitFor(() -> splash.getDrawable() instanceof BitmapDrawable);
        // Loading the splash image does not end the splash by itself; the form comes only as more
        // clock time runs.
        assertTrue(screen(activity) instanceof SplashFragment);
        waitFor(() -> screen(activity) instanceof FirstFragment);
    }
}
