/*
 * Drives the member details screen that follows the registration form. A member looked up on the
 * form fills the fields and radio buttons and turns the button into "Update". A member that is not
 * found gets defaults and "Submit". Either way, the chosen values are sent to the server and the
 * test reads them back from it. It also checks what happens when the activity is recreated, when
 * there is no network, and when back is pressed, including before the server has answered.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.RadioButton;

import com.welleno.R;
import com.welleno.activity.MainActivity;
import com.welleno.fragment.FirstFragment;
import com.welleno.fragment.SecondFragment;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/** The member details screen, and the back key. */
public class MemberDetailsTest extends AppTest {

    /**
     * Reassigned after a recreate, because the old instance no longer shows the screen.
     */
    MainActivity activity;

    /** Looks up a stored member on the form, then Next. */
    void openDetailsOfAsha() {
        // The form must be open and the member looked up before Next, so that the details screen
        // opens filled in.
        activity = openForm();
        lookUpAsha(activity);
        next();
    }

    void next() {
        // Next saves the form first, so the details screen appears only after the server answers,
        // hence the wait.
        click(activity, R.id.next_button);
        waitFor(() -> screen(activity) instanceof SecondFragment);
    }

    boolean checked(int id) {
        return activity.<RadioButton>findViewById(id).isChecked();
    }

    /**
     * The month is zero-based as in DatePicker. For example, (1991, 0, 5) shows "05/Jan/1991" and
     * (2015, 10, 20) becomes "20/Nov/2015".
     */
    void pickDate(int field, int year, int month, int day) {
        click(activity, field);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        // Confirming with the positive button writes the date into the field; the wait then makes
        // sure the dialog has closed before the next step.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !picker.isShowing());
    }

    @Test
    public void showsLookedUpMemberAndSubmitUpdatesEveryField() {
        openDetailsOfAsha();
        // The button reads "Update" because the lookup found a member.
        assertEquals("Update", text(activity, R.id.submit_button));
        assertEquals("4 Lake View", text(activity, R.id.address_one));
        assertEquals("Chennai", text(activity, R.id.city));
        assertEquals("600020", text(activity, R.id.zipcode));
        assertEquals("12/May/1990", text(activity, R.id.dob));
        // The stored codes map to radio buttons: gender "F" to female, "Student" to radio_student,
        // "50k - 75k" to income_50k and promotionstatus "N" to radio_no.
        assertTrue(checked(R.id.female) && checked(R.id.radio_student) && checked(R.id.income_50k) && checked(R.id.radio_no));

        pickDate(R.id.dob, 1991, 0, 5);
        pickDate(R.id.anniversary, 2015, 10, 20);
        assertEquals("05/Jan/1991", text(activity, R.id.dob));
        activity.<EditText>findViewById(R.id.city).setText("Madurai");
        // Plain performClick calls, with no looper idle between them, since a radio button only
        // changes its checked state.
        for (int radio : new int[] {R.id.male, R.id.radio_retired, R.id.income_100k, R.id.radio_mail}) {
            activity.findViewById(radio).performClick();
        }
        click(activity, R.id.submit_button);
        waitFor(() -> "Successfully Updated !!!.".equals(alert()));
        waitFor(() -> screen(activity) instanceof FirstFragment);
        // A finished update clears the static member, so the next lookup starts empty.
        assertNull(FirstFragment.userDetails);
        Map<?, ?> saved = member("9876543210");
        assertEquals("Asha", saved.get("firstname"));
        assertEquals("asha@example.com", saved.get("emailid"));
        assertEquals("Madurai", saved.get("city"));
        assertEquals("05/Jan/1991", saved.get("dob"));
        // The anniversary is sent under the key "weedingdate".
        assertEquals("20/Nov/2015", saved.get("weedingdate"));
        assertEquals("M", saved.get("gender"));
        assertEquals("Retired", saved.get("designation"));
        assertEquals("Above 100k", saved.get("annualincome"));
        // radio_mail was clicked, which makes promotionstatus "Y".
        assertEquals("Y", saved.get("promotionstatus"));
    }

    @Test
    public void recreatedActivityKeepsMemberDetails() {
        openDetailsOfAsha();
        // Robolectric recreates an activity only while frames come by themselves.
        ShadowChoreographer.setPaused(false);
        activity.recreate();
        // The new activity instance replaces the static mContext, so a change in it shows that the
        // recreate has happened.
        waitFor(() -> MainActivity.mContext != activity);
        activity = (MainActivity) MainActivity.mContext;
        // The details screen comes back in the new activity, and its city field still holds the
        // looked-up value.
        waitFor(() -> screen(activity) instanceof SecondFragment);
        assertEquals("Chennai", text(activity, R.id.city));
    }

    @Test
    public void withoutMemberShowsDefaultsWantsNetworkAndRegisters() {
        activity = openForm();
        // The details screen is added directly with only the form's four argument keys and no
        // looked-up member, so it takes the path for a new member.
        SecondFragment details = new SecondFragment();
        Bundle args = new Bundle();
        args.putString("mobile_num", "9123456789");
        args.putString("first_name", "Ravi");
        args.putString("last_name", "Kumar");
        args.putString("email", "ravi@example.com");
        details.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(R.id.activity_splash_screen, details).commit();
        waitFor(() -> screen(activity) == details);
        assertEquals("Submit", text(activity, R.id.submit_button));
        // The defaults with no member are female, salaried, below 50k, and text and mail.
        assertTrue(checked(R.id.female) && checked(R.id.radio_salaried) && checked(R.id.income_b50k) && checked(R.id.radio_text_mail));

        // setNetwork returns the active network so it can be put back later.
        NetworkInfo online = setNetwork(activity, null);
        click(activity, R.id.submit_button);
        // Read with no waiting: the offline alert appears during the click, and no request is
        // sent.
        assertEquals("Please Connect to the Internet", alert());
        ShadowDialog.getLatestDialog().dismiss();

        setNetwork(activity, online);
        // radio_no gives promotionstatus "N" in the saved member.
        activity.findViewById(R.id.radio_no).performClick();
        click(activity, R.id.submit_button);
        waitFor(() -> "Successfully Registered !!!.".equals(alert()));
        Map<?, ?> saved = member("9123456789");
        assertEquals("Kumar", saved.get("lastname"));
        assertEquals("F", saved.get("gender"));
        assertEquals("Salaried", saved.get("designation"));
        assertEquals("Below 50k", saved.get("annualincome"));
        assertEquals("N", saved.get("promotionstatus"));
        waitFor(() -> screen(activity) instanceof FirstFragment);
    }

    @Test
    public void backReturnsToFormThenSendsTaskBack() {
        openDetailsOfAsha();
        // The back button swaps back to the form at once, with no waiting.
        click(activity, R.id.back_button);
        assertTrue(screen(activity) instanceof FirstFragment);

        next();
        activity.onBackPressed();
        waitFor(() -> screen(activity) instanceof FirstFragment);
        // The first back press only pops the details screen.
        assertFalse(shadowOf(activity).isTaskMovedToBack());
        activity.onBackPressed();
        // With the form showing, back moves the task behind others instead of finishing the
        // activity.
        assertTrue(shadowOf(activity).isTaskMovedToBack());

        // back before the server answers
        next();
        activity.<EditText>findViewById(R.id.city).setText("Madurai");
        // Clicked without the helper's idle, so the request is still in flight when back is
        // pressed.
        activity.findViewById(R.id.submit_button).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        activity.onBackPressed();
        activity.getSupportFragmentManager().executePendingTransactions();
        waitFor(() -> !progress.isShowing());
        // Leaving the screen early does not stop the update from reaching the server.
        assertEquals("Madurai", member("9876543210").get("city"));
    }
}
