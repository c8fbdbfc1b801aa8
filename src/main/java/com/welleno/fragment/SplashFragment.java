/*
 * Shows a splash image scaled by an animation, then swaps itself out for the next screen in the
 * activity's splash container when that animation ends. If a company image was saved earlier to
 * the app's private storage, it is shown in both the splash ImageView and the circular loader. The
 * saved company server in preferences picks the next screen: FirstFragment when one is stored,
 * InitialFragment otherwise. onCreateView must bind views before startAnimations runs, because the
 * animation targets mSplashImage.
 */
package com.welleno.fragment;

import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mikhaellopez.circularfillableloaders.CircularFillableLoaders;
import com.welleno.R;
import com.welleno.activity.MainActivity;
import com.welleno.prefs.PrefsManager;
import com.squareup.picasso.Picasso;

import java.io.File;

public class SplashFragment extends Fragment {

    @BindView(R.id.splashLet)
    ImageView mSplashImage;

    @BindView(R.id.circularFillableLoaders)
    CircularFillableLoaders circularFillableLoaders;

    Animation mAnimation;

    /**
     * Created in onCreateView and read when the animation ends to choose the next screen.
     */
    PrefsManager mPrefsManager;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_splash, container,
                false);
        ButterKnife.bind(this, view);

        // Uses the static MainActivity.mContext rather than the fragment's own context for both
        // preferences and storage.
        mPrefsManager = new PrefsManager(MainActivity.mContext);
        ContextWrapper cw = new ContextWrapper(MainActivity.mContext);
        // getDir returns a private directory under the app's data folder and creates it if absent.
        // The image is loaded only when a file of that exact name exists there.
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);

        File mypath = new File(directory, "companyImage.jpg");
        if (mypath.exists()){
            Picasso.get().load(mypath).into(mSplashImage);
            circularFillableLoaders.setImageURI(Uri.fromFile(mypath));
        }

        startAnimations();
        return view;
    }

    private void startAnimations() {
        // false means each added animation keeps its own interpolator instead of sharing the
        // set's.
        AnimationSet animation = new AnimationSet(false);
        mAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.scale);
        animation.addAnimation(mAnimation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Runs after the animation finishes, maybe after the activity saved its state,
                // so the commits below allow state loss. A detached fragment has no activity.
                if (getActivity() == null) {
                    return;
                }
                mSplashImage.setVisibility(View.GONE);
                // A null company server leads to InitialFragment, and any stored value, even an
                // empty one, leads to FirstFragment. The tag lets the fragment be found later by
                // name.
                if(mPrefsManager.getCompanyServer() != null) {
                    FirstFragment firstFragment = new FirstFragment();
                    FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.activity_splash_screen, firstFragment, "FirstFragment");
                    fragmentTransaction.commitAllowingStateLoss();
                }else{
                    InitialFragment fragment = new InitialFragment();
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.activity_splash_screen, fragment, "InitialFragment");
                    transaction.commitAllowingStateLoss();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Started on mSplashImage, so the end callback above fires once the loaded animation
        // completes.
        mSplashImage.startAnimation(animation);
    }
}
