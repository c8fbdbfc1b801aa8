/*
 * Shows company details and a visitor form for mobile number, names and email, and sends the form
 * to the server through ApiClient. Cached company values from PrefsManager fill the header at
 * once. getCompanyDetails then refreshes them, saves them back, stores the logo in the file the
 * screen saver reads and may replace this screen with UpdateAppFragment. Typing a number of 8 or
 * 10 characters, or focusing email while first name is empty, looks the person up. The static
 * userDetails holds that record and decides whether saving creates or updates.
 */
package com.welleno.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welleno.R;
import com.welleno.activity.MainActivity;
import com.welleno.model.CompanyDetails;
import com.welleno.model.UserDetails;
import com.welleno.network.ApiClient;
import com.welleno.network.ServiceGenerator;
import com.welleno.prefs.PrefsManager;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FirstFragment extends Fragment {

    @BindView(R.id.company_name) TextView mCompanyName;
    @BindView(R.id.company_address) TextView mCompanyAddress;
    @BindView(R.id.company_website) TextView mCompanyWebsite;
    @BindView(R.id.company_image) ImageView mCompanyImage;
    @BindView(R.id.email_id) EditText mEmailId;
    @BindView(R.id.first_name) EditText mFirstName;
    @BindView(R.id.last_name) EditText mLastName;
    @BindView(R.id.mobile_number) EditText mMobileNumber;
    ApiClient apiClient;
    PrefsManager mPrefsManager;
    AlertDialog alertDialog;
    Dialog progressDialog;
    // Picasso holds a Target weakly: this keeps it while the image loads.
    Target target;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_first_page, container, false);
        ButterKnife.bind(this, view);
        apiClient = ServiceGenerator.createService(ApiClient.class);
        // One dialog is reused for every message; callers set its text before each show.
        alertDialog = new AlertDialog.Builder(MainActivity.mContext).create();
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        phoneNoListen();
        mEmailId.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override public void onFocusChange(View v, boolean hasFocus) {
                // The lookup runs only while first name is empty, so a filled-in form is not
                // overwritten by server values.
                if (mFirstName.getText().toString().length() == 0
                        && hasFocus) {
                    getUserDetails();
                }
            }
        });
        // SET YOUR CUSTOM XML
        progressDialog = new Dialog(MainActivity.mContext);
        progressDialog.setContentView(R.layout.progress_dialog);
        // SET TRANSPARENT BACKGROUND
        progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        // PREVENT DISMISSING OF LOADING DIALOG WHEN TOUCHED OUTSIDE
        progressDialog.setCanceledOnTouchOutside(false);
        // The header is first filled from the values last saved by getCompanyDetails, so it shows
        // without waiting for the network.
        mPrefsManager = new PrefsManager(MainActivity.mContext);
        mCompanyName.setText(mPrefsManager.getCompanyName());
        mCompanyAddress.setText(mPrefsManager.getCompanyAddress());
        mCompanyWebsite.setText(mPrefsManager.getCompanyWebsite());
        ContextWrapper cw = new ContextWrapper(MainActivity.mContext);
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        File myImageFile = new File(directory, "companyImage.jpg");
        // The logo file is written by the target from getTarget after a successful company load.
        if (myImageFile.exists()) {
            Picasso.get().load(myImageFile).into(mCompanyImage);
        }
        // Runs on every view creation, and the progress dialog stays up until the request answers.
        getCompanyDetails();
        return view;
    }


    @OnClick(R.id.clear_button) public void clear(TextView textView) {
        mFirstName.setText("");
        mMobileNumber.setText("");
        mEmailId.setText("");
        mLastName.setText("");
        // Clearing the record makes the next save create a new entry instead of updating the
        // looked-up one.
        userDetails = null;
    }

    @OnClick(R.id.next_button) public void register() {
        // Checks stop at the first failing field and focus it; only this path also requires a
        // network before calling saveUserDetails with true.
        if (mMobileNumber.getText().toString().trim().length() == 0) {
            mMobileNumber.setError("Enter your Mobile Number");
            mMobileNumber.requestFocus();
        } else if (!isValidphoneNo(mMobileNumber.getText().toString().trim())) {
            mMobileNumber.setError("Enter Valid Mobile Number");
            mMobileNumber.requestFocus();
        } else if (mFirstName.getText().toString().trim().length() == 0) {
            mFirstName.setError("Enter your First Name");
            mFirstName.requestFocus();
        } else if (mLastName.getText().toString().trim().length() == 0) {
            mLastName.setError("Enter your Last Name");
            mLastName.requestFocus();
        } else if (!isNetworkConnected()) {
            alertDialog.setMessage("Please Connect to the Internet");
            alertDialog.show();
        } else {
            saveUserDetails(true);
        }
    }

    @OnClick(R.id.save_button) public void saveClick() {
        // Same field checks as register but without the connectivity check; with no network the
        // request's failure toast reports the problem.
        if (mMobileNumber.getText().toString().trim().length() == 0) {
            mMobileNumber.setError("Enter your Mobile Number");
            mMobileNumber.requestFocus();
        } else if (!isValidphoneNo(mMobileNumber.getText().toString().trim())) {
            mMobileNumber.setError("Enter Valid Mobile Number");
            mMobileNumber.requestFocus();
        } else if (mFirstName.getText().toString().trim().length() == 0) {
            mFirstName.setError("Enter your First Name");
            mFirstName.requestFocus();
        } else if (mLastName.getText().toString().trim().length() == 0) {
            mLastName.setError("Enter your Last Name");
            mLastName.requestFocus();
        } else {
            saveUserDetails(false);
        }
    }

    public boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS
                .matcher(target)
                .matches();
    }

    /**
     * Both the PHONE pattern and the raw length must pass, and separators count toward the length:
     * '98765-4321' has 10 characters and can pass, while '98765-43210' has 11 and is rejected.
     */
    public boolean isValidphoneNo(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.PHONE
                .matcher(target)
                .matches() && (target.length() == 10 || target.length() == 8);
    }


    private void phoneNoListen() {
        mMobileNumber.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires after each edit. Typing ten digits one at a time looks up at 8 characters
                // and again at 10, and whichever answer arrives last sets userDetails.
                if (s.length() == 10 || s.length() == 8) {
                    getUserDetails();
                }
            }

            @Override public void afterTextChanged(Editable s) {
            }
        });
    }

    private boolean isNetworkConnected() {
        try {
            // A detached fragment has no activity; the resulting NullPointerException is caught
            // and reported as offline.
            ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            return connectivityManager.getActiveNetworkInfo() != null; // Returns true / false
        } catch (NullPointerException e) {
            return false;
        }
    }


    /**
     * Static, so it outlives this fragment instance. It is null when no record is known, which
     * makes saves create rather than update.
     */
    public static UserDetails userDetails;

    private UserDetails getJson() {
        // The local variable shadows the static field, so this.userDetails below reads the
        // looked-up record.
        UserDetails userDetails = new UserDetails();
        userDetails.setMobileno(mMobileNumber.getText().toString());
        userDetails.setFirstname(mFirstName.getText().toString());
        userDetails.setLastname(mLastName.getText().toString());
        userDetails.setEmailid(mEmailId.getText().toString());
        // Profile fields that are not on this form are carried over from the looked-up record, so
        // an update keeps them.
        if (this.userDetails != null) {
            userDetails.setAdD1(this.userDetails.getAdD1());
            userDetails.setAdD2(this.userDetails.getAdD2());
            userDetails.setCity(this.userDetails.getCity());
            userDetails.setPincode(this.userDetails.getPincode());
            userDetails.setDob(this.userDetails.getDob());
            userDetails.setWeddingdate(this.userDetails.getWeddingdate());
            userDetails.setGender(this.userDetails.getGender());
            userDetails.setDesignation(this.userDetails.getDesignation());
            userDetails.setAnnualincome(this.userDetails.getAnnualincome());
            userDetails.setPromotionstatus(this.userDetails.getPromotionstatus());
            userDetails.setEmailstatus(this.userDetails.getEmailstatus());
        } else {
            // A new record gets empty address and dates plus fixed defaults for gender,
            // designation, income and the two status flags.
            userDetails.setAdD1("");
            userDetails.setAdD2("");
            userDetails.setCity("");
            userDetails.setPincode("");
            userDetails.setDob("");
            userDetails.setWeddingdate("");
            userDetails.setGender("F");
            userDetails.setDesignation("Salaried");
            userDetails.setAnnualincome("Below 50k");
            userDetails.setPromotionstatus("Y");
            userDetails.setEmailstatus("N");
        }
        return userDetails;
    }

    private void getUserDetails() {
        // The raw text is sent, including any separators the user typed.
        apiClient.getUserDetails(mMobileNumber.getText().toString())
                .enqueue(new Callback<UserDetails>() {
                    @Override public void onResponse(@NonNull Call<UserDetails> call, @NonNull Response<UserDetails> response) {
                        if (response.isSuccessful()) {
                            // A successful answer fills email and names and marks the number as
                            // known, so the next save becomes an update.
                            userDetails = response.body();
                            mEmailId.setText(userDetails.getEmailid());
                            mFirstName.setText(userDetails.getFirstname());
                            mLastName.setText(userDetails.getLastname());
                        } else {
                            // An error response forgets the record, as a network failure does
                            // below, so a later save creates one.
                            userDetails = null;
                        }
                    }

                    @Override public void onFailure(@NonNull Call<UserDetails> call, @NonNull Throwable t) {
                        userDetails = null;
                    }
                });
    }

    private void saveUserDetails(boolean isNext) {
        progressDialog.show();
        Call<String> call;
        // Create or update is chosen when the request is built, from whatever the last lookup left
        // in userDetails.
        if (userDetails == null) {
            call = apiClient.saveUserDetails(getJson());
        } else {
            call = apiClient.updateUserDetails(getJson());
        }
        call.enqueue(new Callback<String>() {
            @Override public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                progressDialog.cancel();
                // A detached fragment has no activity to show the answer in.
                if (getActivity() == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    if (isNext) {
                        // The record is replaced with the values just saved, so returning here and
                        // saving again updates it.
                        userDetails = getJson();
                        SecondFragment secondFragment = new SecondFragment();
                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        Bundle args = new Bundle();
                        args.putString("email", mEmailId.getText().toString());
                        args.putString("first_name", mFirstName.getText().toString());
                        args.putString("last_name", mLastName.getText().toString());
                        args.putString("mobile_num", mMobileNumber.getText().toString());
                        secondFragment.setArguments(args);
                        // Added on top of this fragment rather than replacing it; MainActivity's
                        // back handling removes SecondFragment by class name to reveal this form
                        // again.
                        transaction.add(R.id.activity_splash_screen, secondFragment, "SecondFragment");
                        transaction.commit();
                    } else {
                        // Tested before the reset below: a known record means the request was an
                        // update.
                        if (userDetails != null) {
                            alertDialog.setMessage("Successfully Updated !!!.");
                        } else {
                            alertDialog.setMessage("Successfully Registered !!!.");
                        }
                        alertDialog.show();
                        mFirstName.setText("");
                        mMobileNumber.setText("");
                        mEmailId.setText("");
                        mLastName.setText("");
                        // Reset so the next save starts as a new registration.
                        userDetails = null;
                    }
                } else {
                    Toast.makeText(getActivity(), response.message(), Toast.LENGTH_LONG).show();
                }
            }

            @Override public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                progressDialog.cancel();
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * The progress dialog stays up until either callback cancels it.
     */
    private void getCompanyDetails() {
        progressDialog.show();
        apiClient.getCompanyDetails()
                .enqueue(new Callback<CompanyDetails>() {
                    @Override
                    public void onResponse(@NonNull Call<CompanyDetails> call, @NonNull Response<CompanyDetails> response) {
                        progressDialog.cancel();
                        if (response.isSuccessful()) {
                            CompanyDetails companyDetails = response.body();
                            if (companyDetails != null) {
                                mCompanyName.setText(companyDetails.getName());
                                mCompanyAddress.setText(companyDetails.getAdD1());
                                mCompanyWebsite.setText(companyDetails.getAdD2());
                                if (companyDetails.getCompanyImage() != null) {
                                    // The logo reloads only when the server sends an image path;
                                    // its bitmap is then also written to the cached file.
                                    Picasso.get().load(companyDetails.getCompanyImage()).into(target = getTarget());
                                }
                                // Saved so the next onCreateView shows these values before the
                                // request answers.
                                mPrefsManager.setCompanyName(companyDetails.getName());
                                mPrefsManager.setCompanyAddress(companyDetails.getAdD1());
                                mPrefsManager.setCompanyWebsite(companyDetails.getAdD2());
                                mPrefsManager.setCompanyImage(companyDetails.getCompanyImage());
                                try {
                                    // The installed versionName is compared with the server's
                                    // apiversion; an older install replaces the form with
                                    // UpdateAppFragment.
                                    String versionName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
                                    if (!compareVersionNames(versionName, companyDetails.getApiversion())) {
                                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                                        Fragment fragment = new UpdateAppFragment();
                                        transaction.replace(R.id.activity_splash_screen, fragment, "UpdateAppFragment");
                                        // Unlike commit, this does not throw if the activity has
                                        // already saved its state by the time the response
                                        // arrives.
                                        transaction.commitAllowingStateLoss();
                                    }
                                } catch (Exception e) {
                                    // A missing package, a non-numeric version part, a null
                                    // apiversion or a detached fragment all land here, and no
                                    // update screen is shown.
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            System.out.println("FirstFragment.onResponse " + response.message());
                        }
                    }

                    @Override public void onFailure(@NonNull Call<CompanyDetails> call, @NonNull Throwable t) {
                        progressDialog.cancel();
                        System.out.println("FirstFragment.onFailure " + t);
                    }
                });
    }

    /**
     * Returns true when the installed version is at least the server's, comparing dot-separated
     * parts as integers from the left. '1.2' against '1.10' stops at 2 < 10 and returns false.
     * '1.2.1' against '1.2' matches both shared parts, then the longer one wins and it returns
     * true.
     */
    public boolean compareVersionNames(String oldVersionName, String apiVersionName) {
        String[] oldNumbers = oldVersionName.split("\\.");
        String[] apiNumbers = apiVersionName.split("\\.");

        // To avoid IndexOutOfBounds
        int maxIndex = Math.min(oldNumbers.length, apiNumbers.length);

        int result = 0;
        for (int i = 0; i < maxIndex; i++) {
            int oldVersionPart = Integer.valueOf(oldNumbers[i]);
            int apiVersionPart = Integer.valueOf(apiNumbers[i]);

            if (oldVersionPart < apiVersionPart) {
                result = -1;
                break;
            } else if (oldVersionPart > apiVersionPart) {
                result = 1;
                break;
            }
        }
        // If versions are the same so far, but they have different length...
        if (result == 0 && oldNumbers.length != apiNumbers.length) {
            // Trailing zeros count: '1' against '1.0' gives -1, so false.
            result = (oldNumbers.length > apiNumbers.length) ? 1 : -1;
        }

        // Equal versions give 0 and pass.
        return result >= 0;
    }

    /**
     * Picasso calls this target on the main thread once the logo bitmap is ready.
     */
    private Target getTarget() {
        return new Target() {
            @Override public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                // Shows the bitmap at once, then writes it on a separate thread so disk work stays
                // off the main thread.
                mCompanyImage.setImageBitmap(bitmap);
                /* Save Image to Internal storage */
                new Thread(new Runnable() {
                    @Override public void run() {
                        ContextWrapper cw = new ContextWrapper(MainActivity.mContext);
                        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
                        // This is the path read by onCreateView and ScreenSaverDialog; each
                        // successful load overwrites the previous file.
                        File myImageFile = new File(directory, "companyImage.jpg");
                        FileOutputStream fos = null;
                        try {
                            fos = new FileOutputStream(myImageFile);
                            // Written as PNG, which is lossless and so ignores the quality value.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // The stream is closed even when compression fails.
                            try {
                                if (fos != null) {
                                    fos.close();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();
            }

            // On failure the view and the cached file keep the previous logo.
            @Override public void onBitmapFailed(Exception e, Drawable errorDrawable) {
            }

            @Override public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
    }

}
