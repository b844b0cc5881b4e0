/*
 * Shows a list of ambulance types in a RecyclerView, one row each with a name, a picture and a
 * short description chosen by the type's name. The adapter keeps one selected row index, which all
 * view holders share. Binding draws that row with the selected background and up to eight
 * description lines, and every other row with two. Tapping a row moves the index to it, rebinds
 * every row so the highlight moves, then passes the tapped type to the caller's listener.
 */
package com.zenrobex.ambus.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenrobex.ambus.Models.AmbulanceTypesModel;
import com.zenrobex.ambus.R;

import java.util.List;

public class AmbulanceTypesAdapter extends RecyclerView.Adapter<AmbulanceTypesAdapter.MyViewHolder> {
    private Context context;
    private List<AmbulanceTypesModel.AmbulanceType> ambulanceTypesModelList;
    private final OnItemClickListener listener;
/**
 * Position of the highlighted row, shared by every holder; it starts at 0, so the first row shows
 * as selected before any tap.
 */
private int index =0;
    /**
     * The list is kept by reference, so later changes to it show only after a notify call on this
     * adapter.
     */
    public AmbulanceTypesAdapter(Context context, List<AmbulanceTypesModel.AmbulanceType> ambulanceTypesModelList, OnItemClickListener listener) {
        this.context = context;
        this.ambulanceTypesModelList = ambulanceTypesModelList;
        this.listener=listener;
    }

    @NonNull
    @Override
    public AmbulanceTypesAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, since RecyclerView adds the row view to the parent
        // itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_ambulance_types, parent, false);

        return new AmbulanceTypesAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull AmbulanceTypesAdapter.MyViewHolder holder, int position) {
        // A null entry is skipped, which leaves the recycled holder showing whatever it last
        // bound.
        AmbulanceTypesModel.AmbulanceType ambulanceTypesModel = ambulanceTypesModelList.get(position);
        if(ambulanceTypesModel!=null){
            holder.updateUI(ambulanceTypesModel,position);
        }
    }

    @Override
    public int getItemCount() {
        return ambulanceTypesModelList.size();
    }

    /**
     * Looks up its child views once in the constructor, so each bind only sets their content.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvAmbulanceType;
        ImageView imgAmbulance,imgSelect;
        LinearLayout cardView;
        FrameLayout container;
        TextView desr;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvAmbulanceType = itemView.findViewById(R.id.tvAmbulanceType);
            imgAmbulance = itemView.findViewById(R.id.imgAmbulance);
            container=itemView.findViewById(R.id.container);
            cardView=itemView.findViewById(R.id.cardView);
            imgSelect=itemView.findViewById(R.id.imgSelect);
            desr=itemView.findViewById(R.id.desr);
        }

        /**
         * Sets text and image for one type, applies the selected or normal look by comparing
         * position with index, and installs a fresh click listener each time, since the holder may
         * be reused for another row.
         */
        public void updateUI(AmbulanceTypesModel.AmbulanceType ambulanceTypesModel, int position) {
            tvAmbulanceType.setText(ambulanceTypesModel.getAmbulanceTypeName());
            // Names are matched case-insensitively against fixed names, which pick the image and
            // description. Any other name falls to the last branch, which has no description.
            if(ambulanceTypesModel.getAmbulanceTypeName().toLowerCase().equals("omni")){
                desr.setText("Omni is preferable for 1 patient with 2 attendants can travel,patient stretcher available. Preferable within 0 to 300kms.");
                // Glide loads the drawable into the image view, showing the generic ambulance
                // picture until it is ready.
                Glide.with(context).load(R.drawable.amb_omni)
                        .placeholder(R.drawable.amb_one).into(imgAmbulance);
            }else if(ambulanceTypesModel.getAmbulanceTypeName().toLowerCase().equals("eeco")){
                Glide.with(context).load(R.drawable.amb_eeco)
                        .placeholder(R.drawable.amb_one).into(imgAmbulance);
                desr.setText("Eeco is preferable for 1 patient with 2 attendants can travel,AC,patient stretcher available. Preferable within 0 to 500kms.");
            }else if(ambulanceTypesModel.getAmbulanceTypeName().toLowerCase().equals("tempo")){
                Glide.with(context).load(R.drawable.tempo)
                        .placeholder(R.drawable.amb_one).into(imgAmbulance);
                desr.setText("TEMPO is preferable for 1 patient/ DEAD BODY  with UPTO 5  attendants can travel,patient stretcher,AC FREEZER BOX available. Preferable FOR intercity /interstate transportation.");
            }
            else if(ambulanceTypesModel.getAmbulanceTypeName().toLowerCase().equals("ventilator")){
                Glide.with(context).load(R.drawable.amb_ventilator)
                        .placeholder(R.drawable.amb_one).into(imgAmbulance);
                // Only this branch replaces the shown name, overriding the text set from the model
                // above.
                tvAmbulanceType.setText("VENTILATOR/ALS");
                desr.setText("VENTILATOR/ALS is preferable for when patient is on VENTILATOR/CPAP/BIPAP support and requires shifting to hospital to hospital/rehabilitation centers or hospital to home. UPTO 5 attendants can travel along with patient,stretcher,MONITOR, DEFIBRILLATOR, INFUSION PUMP,CPAP,BIPAP,PARAMEDIAC available With this vehicle. Preferable FOR local,intercity /interstate transportation.");
            }else{
                Glide.with(context).load(R.drawable.amb_covid)
                        .placeholder(R.drawable.amb_one).into(imgAmbulance);
                // Cleared so a recycled holder does not keep a description from a type it bound
                // earlier.
                desr.setText("");
            }

            // Example: with index 2, row 2 gets the selected background and 8 lines, while rows 0,
            // 1 and 3 get the normal background and 2 lines.
            if(index==position){
                container.setBackgroundResource(R.drawable.select_bg);

                desr.setMaxLines(8);

            }else{
                container.setBackgroundResource(R.drawable.normal_bg);
desr.setMaxLines(2);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The captured position is the one from this bind. notifyDataSetChanged
                    // rebinds all rows, so the old and new selection both redraw before the
                    // listener runs.
                    index=position;
                    notifyDataSetChanged();
                    listener.onItemClick(ambulanceTypesModel);
                }
            });
        }
    }

    /**
     * Callback for the type the user tapped; it is called after the selection has moved.
     */
    public interface OnItemClickListener {
        void onItemClick(AmbulanceTypesModel.AmbulanceType ambulanceTypesModel);
    }
}
