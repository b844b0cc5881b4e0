/*
 * Lists a user's ambulance requests, one row per Request_model, showing id, pickup, drop, date and
 * vehicle type. Each row's status label is derived from request_status and, for status "1", from
 * how many comma-separated amounts are not "0". Click handlers read that label text back to decide
 * what to do: open RequestsActivity with basic or vendor details, or show a waiting dialog. The
 * cancel button asks for confirmation, checks connectivity and posts request_id and user_id
 * through CustomAsync; on success it starts HomeActivity and finishes the context as an Activity,
 * so con must be one.
 */
package com.zenrobex.ambus.Adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;

import com.zenrobex.ambus.Models.Request_model;
import com.zenrobex.ambus.R;
import com.zenrobex.ambus.Utls.ConnectionDetector;
import com.zenrobex.ambus.Utls.Constants;
import com.zenrobex.ambus.activities.HomeActivity;
import com.zenrobex.ambus.activities.RequestsActivity;
import com.zenrobex.ambus.data_base.DataBase_Helper;
import com.zenrobex.ambus.task.CustomAsync;
import com.zenrobex.ambus.task.OnAsyncCompleteRequest;

import java.util.ArrayList;

import org.json.JSONObject;

public class Request_adapter  extends BaseAdapter {
    /**
     * Scratch count of non-zero quotes for the row being bound, written and read within a single
     * getView call.
     */
    int rowQuoteCount = 0;
    /**
     * Grows across every bind and is not reset here; each non-zero amount adds the row's running
     * count, so a row with three quotes adds 1 + 2 + 3 = 6.
     */
    int qoutes_Count = 0;
    Context con;
    ArrayList<Request_model> vehicle_data;
    Send_resuest_listener customListner;

    static {
        // enable Lollipop-like vector drawables on older devices
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

    }

    /**
     * The list is kept by reference; con is used for inflating, dialogs, starting activities and
     * the Activity cast in cancel_order.
     */
    public Request_adapter(Context con, ArrayList<Request_model> vehicle_data) {
        this.con = con;
        this.vehicle_data = vehicle_data;


    }

    /**
     * Callback type accepted by setCustomButtonListner, taking a row position.
     */
    public interface Send_resuest_listener {
        public void onSend_resuest_listenerListner(int position);
    }

    @Override
    public int getCount() {

        // vehicle_data must not be null, since its size is read directly.
        return vehicle_data.size();

    }

    public void setCustomButtonListner(Send_resuest_listener listener) {
        this.customListner = listener;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer; callers index vehicle_data themselves to get
        // the model.
        return position;
    }

    @Override

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            // attachToRoot is false because the list view attaches the row itself; parent only
            // supplies layout params.
            convertView = LayoutInflater.from(con).inflate(
                    R.layout.request_list_item, parent, false);

            vh.quotes = convertView.findViewById(R.id.quotes);
            vh.cancel = convertView.findViewById(R.id.cancel);
            vh.adress = convertView.findViewById(R.id.adress);
            vh.drop_location = convertView.findViewById(R.id.drop_location);
            vh.date = convertView.findViewById(R.id.date);
            vh.a_id = convertView.findViewById(R.id.a_id);
            vh.vehicle_type = convertView.findViewById(R.id.vehicle_name);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // The "ID : " prefix is display only; intents and the cancel payload take the id from the
        // model, not from this text.
        vh.a_id.setText("ID : " + vehicle_data.get(position).getId());
        vh.adress.setText(vehicle_data.get(position).getPickup_location());
        vh.drop_location.setText(vehicle_data.get(position).getDrop_location());
        vh.date.setText(vehicle_data.get(position).getDate());
        vh.vehicle_type.setText(vehicle_data.get(position).getVehcile_type());

        // rowQuoteCount is a field shared by all rows, so it must return to zero before each row is
        // counted; the label below reads it.
        rowQuoteCount=0;

        // count the non-zero quoted amounts
        for (int i = 0; i < vehicle_data.get(position).getAmount().split(",").length; i++) {
                    // Example: amounts "0, 1500,0,2000" split into four entries, trim to "0",
                    // "1500", "0", "2000", and give rowQuoteCount 2. An empty amount string splits
                    // into one empty entry, which is not "0" and so counts as one quote; a null
                    // amount throws.
                    if (!vehicle_data.get(position).getAmount().split(",")[i].trim().equals("0")) {


                        rowQuoteCount = rowQuoteCount + 1;

                        qoutes_Count = qoutes_Count + rowQuoteCount;

                }
            }


        // Status "2", "3", "5" and "8" hide cancel and set a fixed label; "1" shows cancel and a
        // quote label. Any other status changes neither, so the row keeps the label and visibility
        // from the layout or from its recycled previous row.
        if (vehicle_data.get(position).getRequest_status().equals("2")) {
            vh.cancel.setVisibility(View.GONE);
            vh.quotes.setText("Confirmed");
        }
        else if(vehicle_data.get(position).getRequest_status().equals("3")){
            vh.cancel.setVisibility(View.GONE);
            vh.quotes.setText("Completed");
        }
        else if(vehicle_data.get(position).getRequest_status().equals("5")){
            vh.cancel.setVisibility(View.GONE);
            vh.quotes.setText("Cancelled");
        }
        else if(vehicle_data.get(position).getRequest_status().equals("8")){
            vh.cancel.setVisibility(View.GONE);
            vh.quotes.setText("Cancelled");
        }   else if(vehicle_data.get(position).getRequest_status().equals("1")){
            vh.cancel.setVisibility(View.VISIBLE);

            // Example: 0 gives "Pending", 1 gives "1 Quote", 3 gives "3 Quotes"; the click handler
            // below depends on these exact strings.
            if(rowQuoteCount==0){
                vh.quotes.setText("Pending");
            }
            else  if(rowQuoteCount==1){

                vh.quotes.setText(rowQuoteCount+" Quote");
            }
            else {
                vh.quotes.setText(rowQuoteCount+" Quotes");

            }
        }




        // Tapping the pickup text shows both pickup and drop of this row in a popup; position is
        // captured final so the listener, replaced on every bind, matches the current row.
        vh.adress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(con);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.adress_popup);
                Button accept = dialog.findViewById(R.id.accept);
                TextView desc = dialog.findViewById(R.id.descc);
                TextView drop = dialog.findViewById(R.id.drop);

                desc.setText(vehicle_data.get(position).getPickup_location());
                drop.setText(vehicle_data.get(position).getDrop_location());


                accept.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                    }
                });


                Window window = dialog.getWindow();
                // Layout, gravity and background are applied to the dialog's window after
                // setContentView and before show, making the popup full width and centred.
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.CENTER);
                window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                dialog.show();

            }
        });

        // Same popup as the pickup tap, so either address opens the full pair.
        vh.drop_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(con);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.adress_popup);
                Button accept = dialog.findViewById(R.id.accept);
                TextView desc = dialog.findViewById(R.id.descc);
                TextView drop = dialog.findViewById(R.id.drop);

                desc.setText(vehicle_data.get(position).getPickup_location());
                drop.setText(vehicle_data.get(position).getDrop_location());

                accept.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                    }
                });


                Window window = dialog.getWindow();
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.CENTER);
                window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                dialog.show();

            }
        });

        // The label text is the only state this handler checks, so any change to the strings set
        // above must be matched here. The three checks are independent, but labels exclude one
        // another, so at most one branch runs; "Cancelled" runs none.
        vh.quotes.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {

                // Any label other than the four fixed ones, that is a quote count, opens
                // RequestsActivity with the id plus pickup, drop and date read back from the row's
                // TextViews.
                if (!vh.quotes.getText().toString().trim().equals("Pending") && !vh.quotes.getText().toString().trim().equals("Confirmed") && !vh.quotes.getText().toString().trim().equals("Completed") && !vh.quotes.getText().toString().trim().equals("Cancelled") ) {
                    con.startActivity(new Intent(con, RequestsActivity.class).putExtra("id", vehicle_data.get(position).getId()).putExtra("pick_loc", vh.adress.getText().toString().trim()).
                            putExtra("drop_loc", vh.drop_location.getText().toString().trim()).putExtra("date", vh.date.getText().toString().trim()));
                }

                if (vh.quotes.getText().toString().trim().equals("Confirmed") || vh.quotes.getText().toString().trim().equals("Completed")) {

                    // Confirmed or Completed rows open RequestsActivity with btn "2" and the
                    // vendor logo, name, mobile, confirmed amount and payment type from the model,
                    // plus a type extra naming which of the two it is.
                    Intent i=new Intent(con, RequestsActivity.class);
                    i.putExtra("btn","2");
                    i.putExtra("id",vehicle_data.get(position).getId());
                    i.putExtra("pick_loc", vh.adress.getText().toString().trim());
                    i.putExtra("drop_loc",vh.drop_location.getText().toString().trim());
                    i.putExtra("date",vh.date.getText().toString().trim());
                    i.putExtra("vendor_log",vehicle_data.get(position).getVendor_logo());
                    i.putExtra("vendor_name",vehicle_data.get(position).getAmbulance_name());
                    i.putExtra("vendor_mobile",vehicle_data.get(position).getVendor_mobile());
                    i.putExtra("confirmed_amount",vehicle_data.get(position).getConfirmed_amount());
                    i.putExtra("payment_type",vehicle_data.get(position).getPayment_type());

                    if(vh.quotes.getText().toString().trim().equals("Confirmed")) {
                        i.putExtra("type", "Confirmed");
                    }
                    else if(vh.quotes.getText().toString().trim().equals("Completed")) {
                        i.putExtra("type", "Completed");
                    }

                    con.startActivity(i);


                }
                if(vh.quotes.getText().toString().trim().equals("Pending")){
                    // Pending rows only show an informational dialog; nothing is sent or started.
                    final Dialog dialog = new Dialog(con);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.request_received_popup);
                    TextView id = dialog.findViewById(R.id.id);
                    TextView title = dialog.findViewById(R.id.title);
                    TextView desc = dialog.findViewById(R.id.desc);
                    TextView ok = dialog.findViewById(R.id.ok);
                    title.setVisibility(View.GONE);
                    id.setText("Please Wait");
                    desc.setText("Please Wait for Qoutations.");

                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    Window window = dialog.getWindow();
                    window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    window.setGravity(Gravity.CENTER);
                    dialog.show();

                }

            }
        });
        // Cancel opens a yes/no confirmation; only "yes" can reach the network call, and both
        // buttons dismiss the dialog.
        vh.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog =  new Dialog(con);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.request_confirm_popup);
                TextView no = dialog.findViewById(R.id.no);
                TextView yes = dialog.findViewById(R.id.yes);
                TextView disc = dialog.findViewById(R.id.disc);
                disc.setText("Are you sure you want to cancel ?");
                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        // Without connectivity only a toast is shown and no request is built.
                        if(new ConnectionDetector(con).isConnectingToInternet()) {

                            try {
                                JSONObject j=new JSONObject();
                                j.put("request_id",vehicle_data.get(position).getId());

                                // The user id is read from the local database helper with the
                                // argument "1" and sent alongside the request id.
                                DataBase_Helper dataBase_helper=new DataBase_Helper(con);
                                j.put("user_id",dataBase_helper.getUserId("1"));

                                // Logs the outgoing payload at error level under the tag
                                // "Exception ".
                                Log.e("Exception ",j.toString());

                                // The endpoint is a fixed base address plus
                                // Constants.request_cancel_user_service; any exception while
                                // building the payload is logged and the dialog is still dismissed
                                // below.
                                cancel_order(j, "https://service-host.example/app_qa/webservices/" +Constants.request_cancel_user_service);
                            }catch (Exception e){
                                Log.e("Exception ",e.toString());
                            }
                        }
                        else {
                            Toast.makeText(con,"Please check your internet connectivity !",Toast.LENGTH_SHORT).show();
                        }

                        // Runs on every path, online or not, so the confirmation never stays open.
                        dialog.dismiss();
                    }
                });
                Window window = dialog.getWindow();
                window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.CENTER);
                dialog.show();

            }
        });
        return convertView;
    }

    /**
     * Posts j to url_ through CustomAsync and handles the reply in asyncResponse. A null or empty
     * reply, or one that fails to parse, shows "Please try again". Otherwise success 1 cancels, 2
     * and 3 report missing parameters, 4 asks for valid details, and any other value shows "Try
     * again".
     */
    public void cancel_order(JSONObject j,String url_){


        new CustomAsync(con, j, url_, new OnAsyncCompleteRequest() {
            @Override
            public void asyncResponse(String result_main) {

                Log.e("login resp",""+result_main);

                if (result_main != null) {
                    if (!result_main.equals("")) {
                        try {

                            JSONObject jsonObject = new JSONObject(result_main);
                            // "success" is read as a string and then parsed. A missing or
                            // non-numeric value lands in the catch below, which asks to retry.
                            int value =Integer.parseInt( jsonObject.getString("success"));

                            // On success HomeActivity is started before con is cast to Activity
                            // and finished; if con is not an Activity the cast throws after the
                            // start, and the catch below shows "Please try again".
                            if(value==1){

                                con.startActivity(new Intent(con,HomeActivity.class));
                                ((Activity)con).finish();
                                Toast.makeText(con,"Your request is cancelled ",Toast.LENGTH_SHORT).show();

                            }
                            else  if(value==2){
                                Toast.makeText(con,"Failed/Parameters required",Toast.LENGTH_SHORT).show();
                            }
                            else  if(value==3){
                                Toast.makeText(con,"Failed/Parameters required",Toast.LENGTH_SHORT).show();
                            }
                            else  if(value==4){
                                Toast.makeText(con,"Please provide valid details",Toast.LENGTH_SHORT).show();

                            }
                            else {

                                Toast.makeText(con,"Try again",Toast.LENGTH_SHORT).show();
                            }

                        }catch (Exception e){
                            e.printStackTrace();
                            Toast.makeText(con,"Please try again",Toast.LENGTH_SHORT).show();
                        }

                    } else {

                        Toast.makeText(con,"Please try again",Toast.LENGTH_SHORT).show();


                    }
                } else {

                    Toast.makeText(con,"Please try again",Toast.LENGTH_SHORT).show();

                }
            }
        }).execute();
    }


    /**
     * cancel is a Button while the other six are TextViews, matching the views looked up in
     * request_list_item.
     */
    static class ViewHolder {
        TextView quotes, a_id, vehicle_type, adress, date, drop_location;
        Button cancel;


    }

}
