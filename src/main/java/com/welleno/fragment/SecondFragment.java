/*
 * Second registration step: collects address, dates, gender, work, income and promotion choices,
 * adds the name, email and mobile number passed in the arguments, and sends them to the server.
 * The static FirstFragment.userDetails picks the mode: when set, the form is prefilled from it,
 * the button reads Update and the update call is used; when null, a new record is saved. submit
 * checks connectivity, then saveUserDetails builds the payload with getJson and enqueues a
 * Retrofit call. On success, updated shows a message, returns to a new FirstFragment and clears
 * FirstFragment.userDetails.
 */
package com.welleno.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welleno.R;
import com.welleno.model.UserDetails;
import com.welleno.network.ApiClient;
import com.welleno.network.ServiceGenerator;
import com.welleno.prefs.PrefsManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SecondFragment extends Fragment {

    @BindView(R.id.dob)
    TextView dateOfBirth;
    @BindView(R.id.anniversary)
    TextView anniversaryDate;
    @BindView(R.id.zipcode)
    EditText mZipCode;
    @BindView(R.id.address_one)
    EditText mAddressOne;
    @BindView(R.id.address_two)
    EditText mAddressTwo;
    @BindView(R.id.city)
    EditText mCity;
    @BindView(R.id.radio_gender)
    RadioGroup mGenderRadioGroup;
    @BindView(R.id.radio_work)
    RadioGroup mWorkRadioGroup;
    @BindView(R.id.income_radio)
    RadioGroup mIncomeRadioGroup;
    @BindView(R.id.radio_promotional)
    RadioGroup mPromotionalRadioGroup;
    @BindView(R.id.submit_button)
    TextView submitButton;

    /**
     * Filled from the arguments in onCreateView and sent unchanged in the payload; they stay null
     * when the fragment has no arguments.
     */
    String mMobileNumber, mFirstName, mLastName, mEmail;
    PrefsManager mPrefsManager;
    AlertDialog alertDialog;
    Dialog progressDialog;
    ApiClient apiClient;

    /**
     * Both date pickers share this calendar, so each opens on the last date chosen in either one.
     */
    Calendar myCalendar = Calendar.getInstance();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_second_page, container, false);
        ButterKnife.bind(this, view);
        // Retrofit service used by saveUserDetails for both the save and the update call.
        apiClient = ServiceGenerator.createService(ApiClient.class);
        // One alert with an Ok button is reused for the offline warning and the success messages;
        // its text is set before each show.
        alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // Shown while the save or update call runs and cancelled on every response path.
        progressDialog = new Dialog(getActivity());
        progressDialog.setContentView(R.layout.progress_dialog);
        progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        progressDialog.setCanceledOnTouchOutside(false);

        mPrefsManager = new PrefsManager(getActivity());

        ((RadioButton) view.findViewById(R.id.female)).setChecked(true);
        ((RadioButton) view.findViewById(R.id.income_b50k)).setChecked(true);
        ((RadioButton) view.findViewById(R.id.radio_text_mail)).setChecked(true);
        ((RadioButton) view.findViewById(R.id.radio_salaried)).setChecked(true);

        // The default radio choices are checked just above, before any prefill, so values that
        // match no case keep them.
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing keys fall back to empty strings, while absent arguments leave all four
            // fields null.
            mEmail = bundle.getString("email", "");
            mFirstName = bundle.getString("first_name", "");
            mLastName = bundle.getString("last_name", "");
            mMobileNumber = bundle.getString("mobile_num", "");
        }

        // A non-null record means an existing user is being edited, so the form is prefilled and
        // the button relabelled.
        if (FirstFragment.userDetails != null) {
            submitButton.setText("Update");

            mZipCode.setText(FirstFragment.userDetails.getPincode());
            mCity.setText(FirstFragment.userDetails.getCity());
            // Dates are copied only when present; otherwise the fields keep their layout text.
            if (FirstFragment.userDetails.getDob() != null) {
                dateOfBirth.setText(FirstFragment.userDetails.getDob());
            }
            if (FirstFragment.userDetails.getWeddingdate() != null) {
                anniversaryDate.setText(FirstFragment.userDetails.getWeddingdate());
            }
            mAddressOne.setText(FirstFragment.userDetails.getAdD1());
            mAddressTwo.setText(FirstFragment.userDetails.getAdD2());

            setIncomeRadio(FirstFragment.userDetails.getAnnualincome());

            setWorkRadio(FirstFragment.userDetails.getDesignation());

            setPromotionalRadio(FirstFragment.userDetails.getPromotionstatus());

            setGenderRadio(FirstFragment.userDetails.getGender());

        } else {
            submitButton.setText("Submit");
        }

        return view;
    }

    @OnClick(R.id.dob)
    public void dob(TextView view) {

        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The picker's month is zero-based, as Calendar.MONTH expects, so it is stored
                // unchanged; for example 5 March 1990 is shown as 05/Mar/1990.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, month);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                String myFormat = "dd/MMM/yyyy";
                // Locale.US keeps English month abbreviations whatever the device language.
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

                dateOfBirth.setText(sdf.format(myCalendar.getTime()));

            }
        };

        // Opens on the date currently held in the shared calendar.
        new DatePickerDialog(getActivity(), DatePickerDialog.THEME_HOLO_LIGHT, date, myCalendar
                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    @OnClick(R.id.anniversary)
    public void anniversary(TextView view) {

        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // Writes into the same calendar as the birth date picker, so the next birth date
                // picker opens on this date.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, month);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                String myFormat = "dd/MMM/yyyy";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

                anniversaryDate.setText(sdf.format(myCalendar.getTime()));

            }
        };

        new DatePickerDialog(getActivity(), DatePickerDialog.THEME_HOLO_LIGHT, date, myCalendar
                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    @OnClick(R.id.submit_button)
    public void submit(TextView view) {

        // When offline no request is attempted and the Ok alert explains why.
        if (!isNetworkConnected()) {

            alertDialog.setMessage("Please Connect to the Internet");
            alertDialog.show();

        } else {

            saveUserDetails();

        }
    }

    private boolean isNetworkConnected() {
        try {
            // getActiveNetworkInfo returns null when no network is active; a detached fragment
            // with no activity falls into the catch and counts as offline.
            ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm.getActiveNetworkInfo() != null;
        } catch (NullPointerException e) {
            return false;
        }
    }

    private void setIncomeRadio(String annualIncome) {
        // Labels must match exactly, spaces and case included; for example "50k - 75k" checks
        // income_50k.
        switch (annualIncome) {
            case "Below 50k":
                mIncomeRadioGroup.check(R.id.income_b50k);
                break;
            case "50k - 75k":
                mIncomeRadioGroup.check(R.id.income_50k);
                break;
            case "75k - 100k":
                mIncomeRadioGroup.check(R.id.income_75k);
                break;
            case "Above 100k":
                mIncomeRadioGroup.check(R.id.income_100k);
                break;
        }
    }

    private void setWorkRadio(String occupation) {
        switch (occupation) {
            case "Salaried":
                mWorkRadioGroup.check(R.id.radio_salaried);
                break;
            case "Self Employee":
                mWorkRadioGroup.check(R.id.radio_self_employee);
                break;
            case "Retired":
                mWorkRadioGroup.check(R.id.radio_retired);
                break;
            case "Home Maker":
                mWorkRadioGroup.check(R.id.radio_home_maker);
                break;
            case "Student":
                mWorkRadioGroup.check(R.id.radio_student);
                break;
        }
    }

    private void setPromotionalRadio(String promotionText) {

        // Only "N" uses a short code here; a stored "Y" matches no case and leaves the text and
        // mail default checked.
        switch (promotionText) {
            case "As Text and Mail":
                mPromotionalRadioGroup.check(R.id.radio_text_mail);
                break;
            case "By Mail Only":
                mPromotionalRadioGroup.check(R.id.radio_mail);
                break;
            case "By Text Only":
                mPromotionalRadioGroup.check(R.id.radio_text);
                break;
            case "N":
                mPromotionalRadioGroup.check(R.id.radio_no);
                break;
        }
    }

    private void setGenderRadio(String gender) {
        System.out.println("SecondFragment.setGenderRadio " + gender);

        // Only "M" and "F" are recognised; any other value keeps the female default.
        switch (gender) {
            case "M":
                mGenderRadioGroup.check(R.id.male);
                break;
            case "F":
                mGenderRadioGroup.check(R.id.female);
                break;
        }
    }

    @OnClick(R.id.back_button)
    public void back(TextView view) {
        // Removes only this fragment, in a transaction that is not added to the back stack.
        getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
    }

    private UserDetails getJson() {

        // A fresh copy of the layout is used to read the labels of the checked radio buttons
        View layoutCopy = getLayoutInflater().inflate(R.layout.fragment_second_page, null);

        // getCheckedRadioButtonId gives -1 when nothing is checked; the defaults set in
        // onCreateView keep one button checked in each group.
        RadioButton mIncome = layoutCopy.findViewById(mIncomeRadioGroup.getCheckedRadioButtonId());
        RadioButton mGender = layoutCopy.findViewById(mGenderRadioGroup.getCheckedRadioButtonId());
        RadioButton mWork = layoutCopy.findViewById(mWorkRadioGroup.getCheckedRadioButtonId());
        RadioButton mPromotional = layoutCopy.findViewById(mPromotionalRadioGroup.getCheckedRadioButtonId());

        UserDetails userDetails = new UserDetails();
        userDetails.setMobileno(mMobileNumber);
        userDetails.setFirstname(mFirstName);
        userDetails.setLastname(mLastName);
        userDetails.setEmailid(mEmail);
        userDetails.setAdD1(mAddressOne.getText().toString());
        userDetails.setAdD2(mAddressTwo.getText().toString());
        userDetails.setCity(mCity.getText().toString());
        userDetails.setPincode(mZipCode.getText().toString());
        userDetails.setDob(dateOfBirth.getText().toString());
        userDetails.setWeddingdate(anniversaryDate.getText().toString());

        // Any label other than "Male" is sent as "F".
        if (mGender.getText().toString().equals("Male")) {
            userDetails.setGender("M");
        } else {
            userDetails.setGender("F");
        }

        // Designation and income are sent as the checked buttons' label text.
        userDetails.setDesignation(mWork.getText().toString());
        userDetails.setAnnualincome(mIncome.getText().toString());

        // Only the "No" label maps to N; every other choice is sent as Y, so the chosen channel
        // itself is not stored.
        if (mPromotional.getText().toString().equals("No")) {
            userDetails.setPromotionstatus("N");
        } else {
            userDetails.setPromotionstatus("Y");
        }

        userDetails.setEmailstatus("N");

        return userDetails;
    }

    private void saveUserDetails() {

        progressDialog.show();

        Call<String> responseBodyCall;
        // updated repeats this same null check, so its message matches the call that was made.
        if (FirstFragment.userDetails == null) {
            responseBodyCall = apiClient.saveUserDetails(getJson());
        } else {
            responseBodyCall = apiClient.updateUserDetails(getJson());
        }

        // Retrofit on Android runs the request in the background and delivers these callbacks on
        // the main thread, so they may touch the dialogs directly.
        responseBodyCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {

                // A status outside 200 to 299 shows the HTTP reason phrase from
                // response.message(); the response body is not read.
                if (response.isSuccessful()) {
                    updated();
                } else {
                    progressDialog.cancel();
                    // The dialog is cancelled before this check so it is closed even when the
                    // fragment has left its activity.
                    if (getActivity() == null) {
                        return;
                    }
                    Toast.makeText(getActivity(), response.message(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                // Network errors and failures to convert the reply arrive here, and the exception
                // message is shown as it is.
                progressDialog.cancel();
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Reached only from onResponse when the status is successful.
     */
    private void updated() {
        progressDialog.cancel();
        // A fragment that was left before the answer came has no activity to show it in.
        if (getActivity() == null) {
            return;
        }
        // Checked before userDetails is cleared below, so the text still tells an update from a
        // new registration.
        if (FirstFragment.userDetails != null) {
            alertDialog.setMessage("Successfully Updated !!!.");
        } else {
            alertDialog.setMessage("Successfully Registered !!!.");
        }

        alertDialog.show();

        // A fresh FirstFragment replaces whatever occupies activity_splash_screen, ready for the
        // next entry.
        FragmentManager manager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragTrans = manager.beginTransaction();
        FirstFragment firstFragment = new FirstFragment();
        fragTrans.replace(R.id.activity_splash_screen, firstFragment, "FirstFragment");
        fragTrans.commit();
        // Cleared last, so the next form starts in save mode; clearing it earlier would make the
        // message above always say Registered.
        FirstFragment.userDetails = null;
    }

}
