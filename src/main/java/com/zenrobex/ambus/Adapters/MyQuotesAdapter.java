/*
 * Lists vendor quotes in a RecyclerView, one row per QuotesList with company name, rupee-prefixed
 * amount, an image and a Confirm button. Confirm posts a status change for that quote through
 * AmbusClient. On a successful response with a body, the button is greyed, made unclickable and
 * relabelled, and the host is told through OnItemClickListener. A loading dialog from AppUtils
 * covers each request and is closed on every response or failure.
 */
package com.zenrobex.ambus.Adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.zenrobex.ambus.Models.QuotesList;
import com.zenrobex.ambus.R;
import com.zenrobex.ambus.Utls.AppUtils;
import com.zenrobex.ambus.network.AmbusClient;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyQuotesAdapter extends RecyclerView.Adapter<MyQuotesAdapter.MyViewHolder> {

    /**
     * Host callback, fixed at construction, told of each accepted quote.
     */
    private final OnItemClickListener listener;
    private static final String TAG = MyQuotesAdapter.class.getSimpleName();

    private Context context;
    private List<QuotesList> quotesList;
    private int index = 0;

    public MyQuotesAdapter(Context context, List<QuotesList> quotesList, OnItemClickListener listener) {
        this.context = context;
        this.quotesList = quotesList;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_quotes, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final QuotesList quotesData = quotesList.get(position);
        holder.tvVendorName.setText(quotesData.getCompanyName());
        // The amount is appended straight after the rupee symbol string resource, with no space
        // added.
        holder.tvPrice.setText(context.getString(R.string.rupeeSymbol)+quotesData.getAmount());
        Log.e("Image==>",quotesData.getLogo());
        Glide.with(context).load("https://dw0i2gv3d32l1.cloudfront.net/uploads/stage/stage_image/55800/optimized_large_thumb_stage.jpg").into(holder.imgVehicle);
        // quotesData is captured per bind, so a recycled row confirms the quote it currently
        // shows, with its button as the layout gives it.
        holder.btnConfirm.setBackgroundResource(R.drawable.select_bg);
        holder.btnConfirm.setText("Confirm");
        holder.btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                acceptQuote(quotesData, holder.btnConfirm);
            }
        });

    }

    /**
     * Sends the quote's request id, vendor id and amount with fixed payment_type, status and
     * quote_status codes. Retrofit runs the enqueued callbacks on the main thread, so the toasts
     * and button changes are made there.
     */
    private void acceptQuote(final QuotesList quotesData, final Button btnConfirm) {
        AppUtils.showLoadingDialog(context, "Please wait...");
        JsonObject params = new JsonObject();
        params.addProperty("request_id", quotesData.getId());
        params.addProperty("vendor_id", quotesData.getVendorId());
        params.addProperty("amount", quotesData.getAmount());
        params.addProperty("payment_type", "1");
        params.addProperty("status", "1");
        params.addProperty("quote_status", "3");

        Log.e(TAG, "Params==>" + params.toString());
        // The call is enqueued rather than executed, so acceptQuote returns before any response
        // arrives.
        Call<JsonObject> call = AmbusClient.getInstance().getApi().requestChangeStatus(params);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                AppUtils.cancelLoading();
                // A successful status with a null body closes the dialog and does nothing else; a
                // failed status shows the server's HTTP message.
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        Log.e(TAG, "Response==>" + response.body().toString());
                        Toast.makeText(context, "Quote Accepted", Toast.LENGTH_LONG).show();
                        // Making the button unclickable stops repeat taps on an accepted quote;
                        // the host is then given the quote and its id.
                        btnConfirm.setActivated(false);
                        btnConfirm.setClickable(false);
                        btnConfirm.setBackgroundResource(R.drawable.edt_border_bg);
                        btnConfirm.setText("Please Wait");
                        listener.onItemClick(quotesData, quotesData.getId());
                    }
                } else {
                    Toast.makeText(context, response.message(), Toast.LENGTH_LONG).show();
                }
            }

            // On a network failure the dialog closes and the error is only logged, with no message
            // to the user.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                AppUtils.cancelLoading();
                Log.e(TAG, "Response==>" + t.getMessage());
            }
        });

    }


    @Override
    public int getItemCount() {
        return quotesList.size();
    }

    /**
     * Called once per accepted quote with the QuotesList and its id.
     */
    public interface OnItemClickListener {
        void onItemClick(QuotesList key, String requestId);
    }

    /**
     * Looks up only the image, vendor name, price and confirm views used by onBindViewHolder.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView imgVehicle;
        TextView a_id, drop_location, date, vehicle_name, tvStatus;
        TextView tvVendorName, tvPrice;
        Button btnConfirm;

        public MyViewHolder(View itemView) {
            super(itemView);
            imgVehicle = itemView.findViewById(R.id.imgVehicle);
            tvVendorName = itemView.findViewById(R.id.tvVendorName);
            tvPrice = itemView.findViewById(R.id.tvPrice);
            btnConfirm = itemView.findViewById(R.id.btnConfirm);
        }
    }
}
