/*
 * Shows the name and mobile stored in row 1 of the local user table. They are read again each time
 * the view is created. Both are "" when no user has been saved, so the fields are then blank.
 */
package com.zenrobex.ambus.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenrobex.ambus.R;
import com.zenrobex.ambus.data_base.DataBase_Helper;

/**
 * Home tab 4: the registered user's name and mobile number.
 */
public class Profile_page extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragment_profile, container, false);
        TextView name = rootview.findViewById(R.id.tvName);
        TextView mobile = rootview.findViewById(R.id.tvMobile);
        // Each getter opens and closes the database on its own, on the main thread.
        DataBase_Helper dataBase_helper = new DataBase_Helper(getActivity());
        name.setText(dataBase_helper.getName("1"));
        mobile.setText(dataBase_helper.getMobile("1"));
        return rootview;
    }

    public static Profile_page newInstance(String message) {
        Profile_page f = new Profile_page();
        Bundle bdl = new Bundle();
        bdl.putString("msg", message);
        f.setArguments(bdl);
        return f;
    }
}
