/*
 * Takes a server address from the user, fetches that server's company details, stores them in
 * preferences, saves the company image to app storage and then replaces itself with
 * SplashFragment. A submit click starts ServerAsyncTask, which shows the progress dialog, makes a
 * GET request off the main thread and parses the JSON reply with Gson back on the main thread. On
 * success Picasso loads the image into a Target from getTarget; its callbacks write the bitmap on
 * a new thread or skip it, then call openSplash. A failed request or an empty parse cancels the
 * dialog and shows a toast instead.
 */
package com.welleno.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.welleno.R;
import com.welleno.activity.MainActivity;
import com.welleno.model.CompanyDetails;
import com.welleno.network.NetworkClass;
import com.welleno.prefs.PrefsManager;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;

public class InitialFragment extends Fragment {

    /**
     * Its trimmed text becomes the host part of the request URL, so only the host should be typed;
     * the scheme and API path are added in doInBackground.
     */
    @BindView(R.id.server_address)
    EditText mServerAddress;

    /**
     * Created in onCreateView; onPostExecute writes the server, company name, address, website and
     * image URL through it.
     */
    PrefsManager mPrefsManager;
    /**
     * Shown in onPreExecute and cancelled either when the request fails or when openSplash runs.
     */
    Dialog progressDialog;
    // Picasso holds a Target weakly: this keeps it while the image loads.
    Target target;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_initial_page, container, false);
        ButterKnife.bind(this, view);
        // ADJUST_PAN pans the window rather than resizing it when the keyboard opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mPrefsManager = new PrefsManager(getActivity());
        // The transparent window background leaves only the progress_dialog layout visible, and
        // taps outside it do not cancel it.
        progressDialog = new Dialog(getActivity());
        progressDialog.setContentView(R.layout.progress_dialog);
        progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        progressDialog.setCanceledOnTouchOutside(false);

        return view;
    }

    @OnClick(R.id.submit)
    public void submit(View view) {
        // An AsyncTask instance runs only once, so each click builds a new one; no URLs are passed
        // because doInBackground builds its own.
        new ServerAsyncTask().execute();
    }


    /**
     * Returns a new callback on each call; the caller stores it in target so it stays reachable
     * until Picasso delivers the image.
     */
    private Target getTarget() {
        return new Target() {
            @Override
            public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {

                // Picasso calls onBitmapLoaded on the main thread, so the file write is moved to a
                // separate thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        FileOutputStream fileOutputStream = null;
                        // getDir creates the private imageDir folder when it is missing, and
                        // opening the stream overwrites any earlier companyImage.jpg.
                        ContextWrapper cw = new ContextWrapper(MainActivity.mContext);
                        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
                        File myImageFile = new File(directory, "companyImage.jpg");

                        try {
                            fileOutputStream = new FileOutputStream(myImageFile);
                            // Any error while writing is only printed; the flow still moves on.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            try {
                                if (fileOutputStream != null) {
                                    fileOutputStream.close();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Running openSplash in finally moves the app on even when the image
                            // could not be saved.
                            openSplash();
                        }
                    }
                }).start();
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                // A failed download also opens the splash screen; the preferences written in
                // onPostExecute are kept.
                openSplash();
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };
    }

    /**
     * Can run on the image-writing thread, so it posts to MainActivity's UI thread before touching
     * the dialog and the fragment manager.
     */
    private void openSplash() {

        ((MainActivity) MainActivity.mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.cancel();
                SplashFragment splashFragment = new SplashFragment();
                FragmentManager manager = ((MainActivity) MainActivity.mContext).getSupportFragmentManager();
                FragmentTransaction fragTrans = manager.beginTransaction();
                // Replacing the content of activity_splash_screen takes this fragment out of that
                // container; the tag lets the splash fragment be found later.
                fragTrans.replace(R.id.activity_splash_screen, splashFragment, "SplashFragment");
                fragTrans.commit();
            }
        });
    }

    private class ServerAsyncTask extends AsyncTask<URL, Void, String> {

        @Override
        protected String doInBackground(URL... urls) {

            String companyDetailsUrl = "http://" + mServerAddress.getText().toString().trim() + "/api/Nallinii/CompanyDetails";

            NetworkClass networkClass = new NetworkClass();

            // The String result goes to onPostExecute, where null counts as a failed request.
            return networkClass.makeNetworkCall(companyDetailsUrl, "GET", "AoTgPRClwofxqrFzDYZZtA==");
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground, so the dialog is up before the
            // request starts.
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String response) {

            if (response != null) {
                // Gson returns null for empty input, which leads to the error toast below;
                // malformed JSON throws instead.
                CompanyDetails companyDetails = new Gson().fromJson(response, CompanyDetails.class);
                if (companyDetails != null) {
                    // The address is saved only after the details parse, so a failed request never
                    // replaces the stored server.
                    mPrefsManager.setCompanyServer(mServerAddress.getText().toString().trim());
                    mPrefsManager.setCompanyName(companyDetails.getName());
                    mPrefsManager.setCompanyAddress(companyDetails.getAdD1());
                    mPrefsManager.setCompanyWebsite(companyDetails.getAdD2());
                    mPrefsManager.setCompanyImage(companyDetails.getCompanyImage());

                    // Storing the callback in target before loading keeps it referenced until it
                    // fires; the dialog stays open until openSplash cancels it.
                    Picasso.get().load(companyDetails.getCompanyImage()).into(target = getTarget());

                } else {
                    progressDialog.cancel();
                    Toast.makeText(getActivity(), "Error On Getting Company Details", Toast.LENGTH_LONG).show();
                }

            } else {
                progressDialog.cancel();
                Toast.makeText(getActivity(), "Error On Getting Company Details", Toast.LENGTH_LONG).show();
            }
        }
    }
}
