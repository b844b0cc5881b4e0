/*
 * Inflates the about layout, then fills in the app name from string resources and the version from
 * BuildConfig. newInstance stores its message in the arguments under "msg".
 */
package com.zenrobex.ambus.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenrobex.ambus.BuildConfig;
import com.zenrobex.ambus.R;

/**
 * Home tab 5: the app's name and version.
 */
public class About_ambus extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragment_about, container, false);
        TextView app_name = rootview.findViewById(R.id.tvAppName);
        TextView version = rootview.findViewById(R.id.tvVersion);
        app_name.setText(getString(R.string.app_name));
        // VERSION_NAME is fixed into BuildConfig when the app is built.
        version.setText("Version " + BuildConfig.VERSION_NAME);
        return rootview;
    }

    public static About_ambus newInstance(String message) {
        About_ambus f = new About_ambus();
        Bundle bdl = new Bundle();
        bdl.putString("msg", message);
        f.setArguments(bdl);
        return f;
    }
}
