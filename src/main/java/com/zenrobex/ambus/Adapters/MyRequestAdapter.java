/*
 * Shows the user's booked requests in a RecyclerView and lets a request be cancelled. Each bind
 * turns the request's status code into a label, a colour and a cancel-button visibility, and a row
 * tap opens BookedSummaryActivity for OutStation and Emergency requests. The cancel button opens a
 * dialog whose local adapter lists fixed reasons as single-choice radios, and the chosen text
 * reaches the Yes button through the shared selectedCancelReason field. Yes posts the
 * cancellation. On success the host is called back, and if the request was the locally tracked
 * trip, that trip and ForegroundService are cleared first.
 */
package com.zenrobex.ambus.Adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zenrobex.ambus.Models.BookedDataModel;
import com.zenrobex.ambus.R;
import com.zenrobex.ambus.Utls.AppUtils;
import com.zenrobex.ambus.Utls.PrefUtils;
import com.zenrobex.ambus.activities.BookedSummaryActivity;
import com.zenrobex.ambus.network.AmbusClient;
import com.zenrobex.ambus.service.ForegroundService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyRequestAdapter extends RecyclerView.Adapter<MyRequestAdapter.MyViewHolder> {

    /**
     * Host callback, told after each successful cancellation with no arguments.
     */
    private final OnItemClickListener listener;
    private static final String TAG = MyRequestAdapter.class.getSimpleName();

    private Context context;
    private List<BookedDataModel> bookedList;
    private int index = 0;

    public MyRequestAdapter(Context context, List<BookedDataModel> bookedList, OnItemClickListener listener) {
        this.context = context;
        this.bookedList = bookedList;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_booked_request_one, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final BookedDataModel tripsModel = bookedList.get(position);
        // A null amount clears the price text, since a recycled holder may still show the previous
        // request's price.
        if (tripsModel.getAmount() != null) {
            holder.price.setText(tripsModel.getAmount() + " \u20b9");
        } else {
            holder.price.setText("");

        }
        holder.adress.setText(tripsModel.getPickupLocation());
        holder.drop_location.setText(tripsModel.getDroppingLocation());
        holder.date.setText(tripsModel.getCreatedDate());
        holder.a_id.setText("ID : " + tripsModel.getId());
        holder.vehicle_name.setText(tripsModel.getRequestType());

        Log.v("Surya", "Status : " + tripsModel.getStatus());
        // Codes 5, 6 and 7 show Cancelled in red, 1 Pending, 2 Confirm, 3 Completed in green, 4
        // Completed in red and 9 On Going in red; of these, only 1, 2 and 9 show the cancel
        // button. Any other code sets nothing, so the row keeps the label, colour and button state
        // from the layout or its last bind. The status must be non-null, as equals is called on
        // it.
        if (tripsModel.getStatus().equals("5") || tripsModel.getStatus().equals("6")
                || tripsModel.getStatus().equals("7") || tripsModel.getStatus().equals("7")) {
            holder.tvStatus.setText("Cancelled");
            holder.tvStatus.setTextColor(ContextCompat.getColor(context, R.color.red));
            holder.cancel.setVisibility(View.GONE);
        } else if (tripsModel.getStatus().equals("1")) {
            holder.tvStatus.setText("Pending");
            holder.tvStatus.setTextColor(ContextCompat.getColor(context, R.color.black));
            holder.cancel.setVisibility(View.VISIBLE);
        } else if (tripsModel.getStatus().equals("2")) {
            holder.tvStatus.setText("Confirm");
            holder.tvStatus.setTextColor(ContextCompat.getColor(context, R.color.green2));
            holder.cancel.setVisibility(View.VISIBLE);
        } else if (tripsModel.getStatus().equals("3")) {
            holder.tvStatus.setText("Completed");
            holder.tvStatus.setTextColor(ContextCompat.getColor(context, R.color.green2));
            holder.cancel.setVisibility(View.GONE);
        } else if (tripsModel.getStatus().equals("4")) {
            holder.tvStatus.setText("Completed");
            holder.tvStatus.setTextColor(ContextCompat.getColor(context, R.color.red));
            holder.cancel.setVisibility(View.GONE);
        } else if (tripsModel.getStatus().equals("9")) {
            holder.tvStatus.setText("On Going");
            holder.tvStatus.setTextColor(ContextCompat.getColor(context, R.color.red));
            holder.cancel.setVisibility(View.VISIBLE);
        }

        // The click hands over this row's id and model, captured when the row was bound.
        holder.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCancelDialog(tripsModel.getId(), tripsModel);
            }
        });

        // The request type is compared without case; only OutStation and Emergency open
        // BookedSummaryActivity, both with the trip id and TYPE "OLD", and any other type ignores
        // the tap.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tripsModel.getRequestType().equalsIgnoreCase("OutStation")) {
                    context.startActivity(new Intent(context, BookedSummaryActivity.class)
                            .putExtra("TRIPID", tripsModel.getId())
                            .putExtra("TYPE", "OLD")
                           );
                } else if(tripsModel.getRequestType().equalsIgnoreCase("Emergency")){
                    context.startActivity(new Intent(context, BookedSummaryActivity.class)
                            .putExtra("TRIPID", tripsModel.getId())
                            .putExtra("TYPE", "OLD")
                           );
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return bookedList.size();
    }

    /**
     * Called with no arguments after a cancellation succeeds.
     */
    public interface OnItemClickListener {
        void onItemClick();
    }

    /**
     * Caches the row views; cancel is the button whose visibility follows the status.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView quotes;
        TextView a_id, adress, drop_location, date, vehicle_name, tvStatus,price;
        Button cancel;

        public MyViewHolder(View itemView) {
            super(itemView);
            adress = itemView.findViewById(R.id.adress);
            tvStatus = itemView.findViewById(R.id.tvStatus);
            drop_location = itemView.findViewById(R.id.drop_location);
            date = itemView.findViewById(R.id.date);
            a_id = itemView.findViewById(R.id.a_id);
            date = itemView.findViewById(R.id.date);
            vehicle_name = itemView.findViewById(R.id.vehicle_name);
            cancel = itemView.findViewById(R.id.cancel);
            price=itemView.findViewById(R.id.price);
        }
    }

    /**
     * Reason texts shared with the dialog's local adapter; setData refills the list before each
     * dialog.
     */
    ArrayList<String> cancelReasonsList = new ArrayList<>();
    /**
     * Text of the checked reason, written by the local adapter's updateUI and read by the Yes
     * button; the empty string means none is chosen.
     */
    String selectedCancelReason = "";

    /**
     * Builds a fresh cancel dialog for one request; the trip id is captured by the Yes handler, so
     * the cancellation targets the row that was tapped.
     */
    private void showCancelDialog(final String tripId, BookedDataModel model) {
        // A dialog closed by back or an outside tap keeps no reason for the next one.
        selectedCancelReason = "";
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_cancel_reason);
        // The window background is made transparent so that only the layout's own background is
        // drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));


        RecyclerView recyclerView = dialog.findViewById(R.id.rvFacilities);
        // Reasons are laid out in two columns.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        TextView tvTitle = dialog.findViewById(R.id.tvTitle);
        Button yesButton = dialog.findViewById(R.id.btnYes);
        Button noButton = dialog.findViewById(R.id.btnNo);


        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no reason chosen, a toast is shown and the dialog stays open.
                if (selectedCancelReason.isEmpty()) {
                    Toast.makeText(context, "Please Select Reason", Toast.LENGTH_LONG).show();
                } else {
                    cancelTrip(tripId, selectedCancelReason);
                    // Clearing here does not affect the request, because cancelTrip has already
                    // put the reason into its params before returning.
                    selectedCancelReason = "";
                    dialog.dismiss();
                }
            }
        });

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedCancelReason = "";
                dialog.dismiss();
            }
        });


        // The list is cleared and refilled, so repeated dialogs still show the four reasons once
        // each rather than piling up eight, then twelve.
        setData();
        // Single-choice list of cancel reasons
        class FacilitiesAdapter extends RecyclerView.Adapter<FacilitiesAdapter.MyViewHolder> {
            /**
             * Index of the checked reason; -1 means no radio is checked, so selectedCancelReason
             * stays empty until a tap.
             */
            int mSelectedItem = -1;

            @Override
            public FacilitiesAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_can_reason, parent, false);

                return new FacilitiesAdapter.MyViewHolder(itemView);
            }

            @Override
            public void onBindViewHolder(MyViewHolder holder, final int position) {
                final String reasons = cancelReasonsList.get(position);
                if (reasons != null) {
                    holder.updateUI(reasons, position);
                }
            }

            @Override
            public int getItemCount() {
                return cancelReasonsList.size();
            }


            class MyViewHolder extends RecyclerView.ViewHolder {
                RadioButton radio;

                public MyViewHolder(View itemView) {
                    super(itemView);
                    radio = itemView.findViewById(R.id.radio);
                    // The row and its radio share one listener: it records the tapped position and
                    // rebinds every row, which unchecks the old choice. getAdapterPosition can
                    // return NO_POSITION, which is -1 and matches no row.
                    View.OnClickListener listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mSelectedItem = getAdapterPosition();
                            notifyDataSetChanged();
                        }
                    };
                    itemView.setOnClickListener(listener);
                    radio.setOnClickListener(listener);
                }

                public void updateUI(String reasons, int position) {
                    radio.setText(reasons);
                    // selectedCancelReason is set only when the checked row binds; for example,
                    // tapping the third row sets mSelectedItem to 2, the rebind checks it and
                    // stores "Unable to contact driver".
                    if (position == mSelectedItem) {
                        radio.setChecked(true);
                        selectedCancelReason = reasons;
                    } else {
                        radio.setChecked(false);
                    }

                }
            }
        }

        // The adapter is declared inside the method, so it reads cancelReasonsList and writes this
        // adapter's selectedCancelReason directly.
        recyclerView.setAdapter(new FacilitiesAdapter());

        // Width fills the screen and height wraps the content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    private void setData() {
        cancelReasonsList.clear();
        cancelReasonsList.add("Driver Denied");
        cancelReasonsList.add("Expected a shorter wait time");
        cancelReasonsList.add("Unable to contact driver");
        cancelReasonsList.add("My Reason is not listed");
    }

    /**
     * Posts the request id, the stored user id and the reason; Retrofit delivers the callbacks on
     * the main thread.
     */
    private void cancelTrip(final String tripId, String selectedCancelReason) {
        AppUtils.showLoadingDialog(context, "Please wait...");
        JsonObject params = new JsonObject();
        params.addProperty("request_id", tripId);
        params.addProperty("user_id", PrefUtils.getUserId(context));
        params.addProperty("cancel_reason", selectedCancelReason);

        Log.e(TAG, "Params==>" + params.toString());
        Call<JsonObject> call = AmbusClient.getInstance().getApi().cancelTrip(params);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                AppUtils.cancelLoading();
                if (response.isSuccessful()) {
                    // A successful status with a null body only closes the loading dialog.
                    if (response.body() != null) {
                        Log.e(TAG, "Response==>" + response.body().toString());
                        // Only reset the tracked trip if the cancelled one is the active trip
                        if (tripId.equals(PrefUtils.getTripId(context))) {
                            // Clears the stored trip id, calls isTripStarted with false, then
                            // stops ForegroundService.
                            PrefUtils.setTripId(context, "");
                            PrefUtils.isTripStarted(context, false);
                            Intent stopIntent = new Intent(context, ForegroundService.class);
                            context.stopService(stopIntent);
                        }
                        // The host is called back only after a successful cancellation with a
                        // body.
                        listener.onItemClick();
                        Toast.makeText(context, "Cancelled Trip", Toast.LENGTH_LONG).show();
                    }
                } else {
                    // A failed status shows the server's HTTP message.
                    Toast.makeText(context, response.message(), Toast.LENGTH_LONG).show();

                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // The dialog has already closed, so the failure is told by toast.
                AppUtils.cancelLoading();
                Log.e(TAG, "Response==>" + t.getMessage());
                Toast.makeText(context, "Please try again", Toast.LENGTH_LONG).show();
            }
        });
    }

}
