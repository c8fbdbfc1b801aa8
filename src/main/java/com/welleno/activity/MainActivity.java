/*
 * Hosts the app's screens in one container and runs an inactivity screen saver. On a fresh start
 * it shows a splash screen if preferences hold a company server, otherwise an initial screen. A
 * recreated activity keeps whatever the fragment manager restored. A handler posts one runnable
 * that shows the full-screen dialog after three minutes. Resume, any user interaction and touches
 * on the dialog itself restart that countdown. The static context is set in onCreate and read by
 * FirstFragment, so it must be assigned before that fragment is created.
 */
package com.welleno.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.welleno.R;
import com.welleno.dialog.ScreenSaverDialog;
import com.welleno.fragment.InitialFragment;
import com.welleno.fragment.SplashFragment;
import com.welleno.prefs.PrefsManager;

public class MainActivity extends AppCompatActivity {

    /**
     * Set to the current instance on every onCreate; FirstFragment builds its dialogs, preferences
     * and file paths from it.
     */
    public static Context mContext;
    PrefsManager mPrefsManager;
    ScreenSaverDialog screenSaverDialog;
    Handler handler;
    Runnable runnable;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Phones are locked to portrait; large and extra-large screens may rotate.
        if (!isTablet())
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mPrefsManager = new PrefsManager(mContext);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        if (savedInstanceState != null) {
            // Recreated: the fragment manager has restored the screens that were showing.
        } else if (mPrefsManager.getCompanyServer() != null) {
            SplashFragment splashFragment = new SplashFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.activity_splash_screen, splashFragment, "SplashFragment");
            transaction.commit();
        } else {
            InitialFragment initialFragment = new InitialFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.activity_splash_screen, initialFragment, "InitialFragment");
            transaction.commit();
        }
        screenSaverDialog = new ScreenSaverDialog(this);
        handler = new Handler();
        runnable = new Runnable() {
            @Override public void run() {
                screenSaverDialog.show();
            }
        };
    }

    /**
     * Masks the size bits of screenLayout; LARGE and XLARGE both compare greater or equal to
     * LARGE, so both count as tablets.
     */
    public boolean isTablet() {
        return (getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    @Override protected void onResume() {
        screenSaverDialog.dismiss();
        // Stopping before starting leaves exactly one pending callback, so repeated resumes never
        // stack timers.
        stopHandler();
        startHandler();
        super.onResume();
    }

    @Override protected void onDestroy() {
        // A callback left pending would show the dialog of this destroyed activity.
        stopHandler();
        super.onDestroy();
    }

    /**
     * Called for each key, touch or trackball event dispatched to the activity; it hides the saver
     * and restarts the countdown.
     */
    @Override public void onUserInteraction() {
        screenSaverDialog.dismiss();
        super.onUserInteraction();
        stopHandler();
        startHandler();
    }

    public void stopHandler() {
        handler.removeCallbacks(runnable);
    }

    public void startHandler() {
        // 180000 ms is three minutes of inactivity before the screen saver appears.
        handler.postDelayed(runnable, 180000);
    }

    @Override public void onBackPressed() {
        // Returns the most recently added fragment in the container, so a SecondFragment added
        // over FirstFragment is found first.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.activity_splash_screen);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Matches on simple class name. SecondFragment is removed to reveal the screen beneath it,
        // and every other screen sends the task to the background instead of finishing the
        // activity.
        switch (fragment.getClass().getSimpleName()) {
            case "FirstFragment":
                moveTaskToBack(true);
                break;
            case "SecondFragment":
                transaction.remove(fragment);
                transaction.commit();
                break;
            case "InitialFragment":
                moveTaskToBack(true);
                break;
            default:
                moveTaskToBack(true);
                break;
        }
    }

}
