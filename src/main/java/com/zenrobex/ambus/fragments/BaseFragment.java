package com.zenrobex.ambus.fragments;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.zenrobex.ambus.update.MapActivity;

/**
 * Fragment hosted by MapActivity: mapActivity is its host once attached (null under any other host).
 */
public class BaseFragment extends Fragment {

    protected MapActivity mapActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MapActivity) {
            mapActivity = (MapActivity) context;
        }
    }
}
