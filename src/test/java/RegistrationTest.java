/*
 * Exercises the registration form on top of a loaded company. Typing a known number, or focusing
 * the email field, looks the member up and fills the names and email. Save and Next both check the
 * fields in order and send nothing until all of them pass. Save then registers or updates the
 * member and clears the form, while Next saves and opens the details screen with the number as an
 * argument. Clear forgets the looked-up member, and a reply that arrives after the activity is
 * recreated is dropped.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.net.NetworkInfo;
import android.widget.EditText;

import com.welleno.R;
import com.welleno.activity.MainActivity;
import com.welleno.fragment.FirstFragment;
import com.welleno.fragment.SecondFragment;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The registration form: lookup, Save, Next and Clear. */
public class RegistrationTest extends AppTest {

    /**
     * Set in openRegistration before each test and replaced with new fields when a test opens a
     * new activity.
     */
    MainActivity activity;
    EditText mobile;
    EditText first;
    EditText last;
    EditText email;

    @Before
    public void openRegistration() {
        activity = openForm();
        // the company's details have come
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        mobile = activity.findViewById(R.id.mobile_number);
        first = activity.findViewById(R.id.first_name);
        last = activity.findViewById(R.id.last_name);
        email = activity.findViewById(R.id.email_id);
    }

    @Test
    public void lookupFillsKnownMemberByNumberOrEmailFocus() {
        lookUpAsha(activity);
        assertEquals("Rao", last.getText().toString());
        assertEquals("asha@example.com", email.getText().toString());

        // With both name fields emptied, focusing the email field runs the lookup again and fills
        // them back in.
        first.setText("");
        last.setText("");
        assertTrue(email.requestFocus());
        waitFor(() -> first.getText().toString().equals("Asha"));
        assertEquals("Rao", last.getText().toString());
    }

    @Test
    public void saveAndNextCheckFieldsInOrderAndSendNothing() {
        // Both buttons go through the same checks in the same order, each step fixing only the
        // field just reported.
        for (int button : new int[] {R.id.save_button, R.id.next_button}) {
            mobile.setText("");
            first.setText("");
            last.setText("");
            click(activity, button);
            // An empty number is reported first, before any other field is checked.
            assertEquals("Enter your Mobile Number", mobile.getError());
            mobile.setText("12345");
            click(activity, button);
            // Five digits count as present but not valid.
            assertEquals("Enter Valid Mobile Number", mobile.getError());
            mobile.setText("9123456789");
            click(activity, button);
            assertEquals("Enter your First Name", first.getError());
            first.setText("Ravi");
            click(activity, button);
            // The last check is the last name; the email is never reported, whatever it holds.
            assertEquals("Enter your Last Name", last.getError());
        }
        // No save reached the server, and Next never opened the details screen.
        assertTrue(server.members.isEmpty());
        assertTrue(screen(activity) instanceof FirstFragment);
    }

    @Test
    public void saveRegistersNewMemberThenUpdatesLookedUpOne() {
        mobile.setText("9123456789");
        first.setText("Ravi");
        last.setText("Kumar");
        email.setText("ravi@example.com");
        click(activity, R.id.save_button);
        waitFor(() -> "Successfully Registered !!!.".equals(alert()));
        // The four texts are joined, so a single empty string means every field was cleared.
        assertEquals("", mobile.getText().toString() + first.getText() + last.getText() + email.getText());
        Map<?, ?> saved = member("9123456789");
        assertEquals("Ravi", saved.get("firstname"));
        assertEquals("Kumar", saved.get("lastname"));
        assertEquals("ravi@example.com", saved.get("emailid"));
        // The form has no gender field, yet the saved member has "F".
        assertEquals("F", saved.get("gender"));

        // The registration alert is dismissed so that only the update's alert is left showing for
        // the next check.
        ShadowDialog.getLatestDialog().dismiss();
        mobile.setText("9123456789");
        // Typing the number again finds the member just registered, and the form now updates
        // instead of registering.
        waitFor(() -> first.getText().toString().equals("Ravi"));
        last.setText("Kumaran");
        click(activity, R.id.save_button);
        waitFor(() -> "Successfully Updated !!!.".equals(alert()));
        assertEquals("Kumaran", member("9123456789").get("lastname"));
        // A successful update clears the form as well.
        assertEquals("", first.getText().toString());
    }

    @Test
    public void serverErrorOnSaveToastsAndKeepsForm() {
        lookUpAsha(activity);
        // The server forgets the member, so the save fails on the server side.
        server.members.clear();
        click(activity, R.id.save_button);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The failure appears as a toast that reads "Not Found", and the form keeps every value.
        assertEquals("Not Found", ShadowToast.getTextOfLatestToast());
        assertEquals("Asha", first.getText().toString());
        assertEquals("9876543210", mobile.getText().toString());
    }

    @Test
    public void nextWantsNetworkThenSavesAndOpensMemberDetails() {
        mobile.setText("9123456789");
        first.setText("Ravi");
        last.setText("Kumar");
        NetworkInfo online = setNetwork(activity, null);
        click(activity, R.id.next_button);
        assertEquals("Please Connect to the Internet", alert());
        // The offline alert stops Next before anything is sent.
        assertTrue(server.members.isEmpty());

        ShadowDialog.getLatestDialog().dismiss();
        setNetwork(activity, online);
        click(activity, R.id.next_button);
        waitFor(() -> screen(activity) instanceof SecondFragment);
        assertEquals("Kumar", member("9123456789").get("lastname"));
        // The details screen gets the typed number under the argument key "mobile_num".
        assertEquals("9123456789", screen(activity).getArguments().getString("mobile_num"));
    }

    @Test
    public void clearEmptiesFormAndForgetsMember() {
        lookUpAsha(activity);
        click(activity, R.id.clear_button);
        assertEquals("", mobile.getText().toString() + first.getText() + last.getText() + email.getText());
        // Clear also resets the static looked-up member, not just the text fields.
        assertNull(FirstFragment.userDetails);
    }

    @Test
    public void nextAnsweredAfterScreenIsRecreatedIsDropped() {
        mobile.setText("9123456789");
        first.setText("Ravi");
        last.setText("Kumar");
        // performClick without the helper leaves the save in flight while the activity is
        // recreated.
        activity.findViewById(R.id.next_button).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        // Robolectric recreates an activity only while frames come by themselves.
        ShadowChoreographer.setPaused(false);
        activity.recreate();
        waitFor(() -> !progress.isShowing());
        // The dropped reply does not undo the save: the server still holds the member.
        assertEquals("Kumar", member("9123456789").get("lastname"));
    }
}
