package com.welleno.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welleno.R;

/**
 * Shown in place of the form when the server's apiversion is newer than this app's versionName:
 * it tells the user to install the newer version.
 */
public class UpdateAppFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_update_app, container, false);
    }
}
