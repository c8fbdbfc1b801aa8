/*
 * Checks the idle screen saver. After three minutes with no touch, a dialog shows the saved
 * company image, a touch closes it, and the three minutes start again from that touch. Destroying
 * the activity leaves no saver to come up later.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.welleno.R;
import com.welleno.activity.MainActivity;

import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

public class ScreenSaverTest extends AppTest {

    @Test
    public void savedImageShowsAfterThreeIdleMinutesUntilTouched() throws IOException {
        saveImage();
        launch();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // At 179 seconds no dialog has shown yet.
        looper.idleFor(Duration.ofSeconds(179));
        assertNull(ShadowDialog.getLatestDialog());
        // One more second makes 180 seconds, three minutes, and the saver dialog appears.
        looper.idleFor(Duration.ofSeconds(1));
        Dialog saver = ShadowDialog.getLatestDialog();
        assertTrue(saver.isShowing());
        // The saver's image is loaded after the dialog opens, so it is polled until it holds a
        // bitmap.
        ImageView image = saver.findViewById(R.id.company_image);
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable);

        // A single ACTION_DOWN at (10, 10) is enough to close the saver.
        saver.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertFalse(saver.isShowing());
        // The timer restarts from the touch: again 179 seconds leave it closed and the 180th
        // second opens it.
        looper.idleFor(Duration.ofSeconds(179));
        assertFalse(saver.isShowing());
        looper.idleFor(Duration.ofSeconds(1));
        assertTrue(saver.isShowing());
    }

    @Test
    public void destroyedActivityLeavesNoScreenSaverBehind() {
        // The activity goes through its full shutdown before any time passes.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        // A whole three minutes pass after destroy, and still no dialog appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
