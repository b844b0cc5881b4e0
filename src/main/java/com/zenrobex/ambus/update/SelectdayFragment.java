/*
 * Shows a screen where tapping a text field opens a dialog listing rental periods, and the chosen
 * period is written back into that field. Each tap builds a new list and dialog and keeps the
 * dialog in a field, so the list's click handler can close it. The book button only shows a
 * confirmation toast.
 */
package com.zenrobex.ambus.update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zenrobex.ambus.R;

public class SelectdayFragment extends Fragment {

    /**
     * Labels shown in the dialog list, in this order; the chosen label is copied into
     * rent_selectdays exactly as written, including the leading space of the first one.
     */
    String[] select = {" 1 day","1 week","3 week","4 week","1 month","2 month","3 month"};
    TextView rent_selectdays;
    ListView selectday;
    /**
     * Holds the dialog most recently built by dialog(); the item listener reads this field when an
     * item is clicked, not when the listener is created.
     */
    Dialog dialog;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_selectday, container, false);

        rent_selectdays = rootView.findViewById(R.id.rent_selectdays);

        rent_selectdays.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog();
            }
        });
        init(rootView);

        return rootView;
    }

    private void init(View rootView) {
        Button btnBook = rootView.findViewById(R.id.btnBook);
        btnBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getActivity(), "Booked successful", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Each call inflates a fresh layout, adapter and dialog and replaces the dialog field;
     * getActivity() must be non-null, so the fragment has to be attached.
     */
    public void dialog() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dialogLayout = inflater.inflate(R.layout.select_days, null);

        selectday = dialogLayout.findViewById(R.id.list_selectday);
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, android.R.id.text1, select);
        selectday.setAdapter(adapter);
        selectday.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        String query = adapter.getItem(position);
                        rent_selectdays.setText(query);
                        Toast.makeText(getActivity(), query, Toast.LENGTH_SHORT).show();
                        // By the time an item can be clicked the dialog has been created and shown
                        // below, so the field refers to this dialog.
                        dialog.dismiss();
                    }
                });

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogLayout);
        dialog = builder.create();
        dialog.show();
    }


}
