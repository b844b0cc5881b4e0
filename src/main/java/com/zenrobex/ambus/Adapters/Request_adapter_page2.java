/*
 * Backs a list of ambulance offers for one booking. Each row shows the vehicle name, the amount
 * and a logo, a horizontal strip of images, and either a confirm button or a payment bar. Which of
 * these a row shows depends on the "btn" key in the "btn_data" preferences. Confirming within 30
 * minutes of the booking time writes "1" there and redraws, so every row switches to the payment
 * bar. The cash button posts the row's id, vendor and shown amount through confirm_order, and a
 * success reply opens closeAct's popup, which starts RequestsActivity; the online button instead
 * hands the row to the listener set through setCustomButtonListner.
 */
package com.zenrobex.ambus.Adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;

import com.bumptech.glide.Glide;
import com.zenrobex.ambus.CheckableImageView;
import com.zenrobex.ambus.Models.Request_model;
import com.zenrobex.ambus.R;
import com.zenrobex.ambus.Utls.ConnectionDetector;
import com.zenrobex.ambus.Utls.Constants;
import com.zenrobex.ambus.activities.RequestsActivity;
import com.zenrobex.ambus.task.CustomAsync;
import com.zenrobex.ambus.task.OnAsyncCompleteRequest;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.lucasr.twowayview.TwoWayView;

public class Request_adapter_page2 extends BaseAdapter {
	/**
	 * Rows to display, indexed by list position; update replaces this list, and after a confirm it
	 * holds only the confirmed row.
	 */
	ArrayList<Request_model> vehicle_data;
	int i = 0;
	int[] images = { R.drawable.jeep, R.drawable.jeep, R.drawable.jeep };
	/**
	 * Booking time, parsed with the pattern "dd-MM-yyyy hh:mm a" when the request button is
	 * pressed; if parsing fails, the click only prints a stack trace.
	 */
	String datee="";
	SharedPreferences sharedPreferences;
    SharedPreferences order_details;
	/**
	 * Used to inflate rows and to build dialogs and toasts; closeAct casts it to Activity to
	 * finish it, so it must be an Activity.
	 */
	Context con;
	static {
		// Runs once when the class loads, letting AppCompat load vector drawables from resources
		// for the views this adapter inflates.
		AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
	}

	public Request_adapter_page2(Context con, ArrayList<Request_model> vehicle_data,String datee) {
		this.con = con;
		this.datee = datee;
		this.vehicle_data = vehicle_data;
		// Both preference files are shared with any other code opening the same names.
		sharedPreferences = con.getSharedPreferences("btn_data", Context.MODE_PRIVATE);
        order_details= con.getSharedPreferences("Order_details", Context.MODE_PRIVATE);
	}

	public interface Send_resuest_listener {
		public void onSend_resuest_listenerListner(int position, String price, String id,String vendorID);
	}

	/**
	 * Stays null until setCustomButtonListner is called; the online-pay click calls it with no
	 * null check, so it has to be set before that button can be pressed.
	 */
	Send_resuest_listener customListner;

	public void setCustomButtonListner(Send_resuest_listener listener) {
		this.customListner = listener;
	}

	@Override
	public int getCount() {
		return vehicle_data.size();
	}

	@Override
	public Object getItem(int i) {
		// Returns the position itself rather than the model, so callers read vehicle_data
		// directly.
		return i;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		ViewHolder holder;
		// Inflates and caches child views only for a new row; a recycled row reuses its holder, so
		// every value and listener below is set again on each bind.
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(con).inflate(
					R.layout.request_page_list_item2, viewGroup, false);
			 holder. deals_list = view
					.findViewById(R.id.deals_list);
			
			holder.request = view.findViewById(R.id.request);
			holder.images = view.findViewById(R.id.images);
            holder.pay_btm= view.findViewById(R.id.pay_btm);
			holder.A_image = view.findViewById(R.id.A_image);
            holder.V_seats = view
                    .findViewById(R.id.V_seats);
            holder.v_name = view
                    .findViewById(R.id.v_name);
            holder.tandc= view
                    .findViewById(R.id.terms_and_c);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// A "btn" value other than "0" (the default when the key is missing) selects payment mode.
		// Nothing in this adapter sets it back to "0".
		if (!sharedPreferences.getString("btn","0").equals("0")){
			holder.pay_btm.setVisibility(View.VISIBLE);
			// The two pay buttons live inside pay_btm and get new listeners on every bind, so they
			// capture the row's current position.
			Button pcash= holder.pay_btm.findViewById(R.id.pcash);
			Button ponline= holder.pay_btm.findViewById(R.id.ponline);
            // Copied into a final local because the anonymous listeners below can only capture
            // effectively final variables.
            final ViewHolder finalHolder = holder;
            pcash.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (new ConnectionDetector(con).isConnectingToInternet()) {
                        try {
                            Log.e("vendor_id_data " , vehicle_data.size()+"    "+vehicle_data.get(position).getVendor_id());
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("id",vehicle_data.get(position).getId());
                            jsonObject.put("status","2");
                            jsonObject.put("vendor_id",vehicle_data.get(position).getVendor_id());
                            jsonObject.put("payment_type","1");
                            jsonObject.put("atom_id","");
                            // Sends the amount text shown in the row, which the bind below sets
                            // from the model's amount before any click can happen.
                            jsonObject.put("amount",finalHolder.V_seats.getText().toString().trim());
                            Log.e("jsonObject_vendor " , jsonObject.toString());
                            // The request goes to the fixed service base plus
                            // Constants.ambulance_request_confirm_status. The position is passed
                            // along so the success popup can refer back to this row.
                            confirm_order(jsonObject, "https://service.example/ambusapp_qa/webservices/" + Constants.ambulance_request_confirm_status, position);
                        } catch (Exception e) {
                            Log.e("Exception " , e.toString());
                        }
                    } else {
                        Toast.makeText(con, "Please check your internet connectivity !", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            ponline.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The check is on the trimmed text, so " 0 " is skipped, but "0.00" still
                    // reaches the listener.
                    if (!finalHolder.V_seats.getText().toString().trim().equals("0")) {
                        customListner.onSend_resuest_listenerListner(position, finalHolder.V_seats.getText().toString().trim(), vehicle_data.get(position).getId(),vehicle_data.get(position).getVendor_id());
                    }
                }
            });
			holder. request.setText("REQUEST");
			// In payment mode the request button is hidden; the text and colour set beside it only
			// matter if another bind shows it again.
			holder. request.setVisibility(View.GONE);
			holder. request.setBackgroundColor(con.getResources().getColor(R.color.bg_color2));

            // Shows the payment terms in a full-screen dialog with a white background, which
            // closes only through its accept button.
            holder.tandc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final Dialog dialog = new Dialog(con);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.activity_terms__condicctions);
                    Button ok=dialog.findViewById(R.id.accept);
                    TextView descc= dialog.findViewById(R.id.descc);
                    descc.setText("1.Ambus will not store any of your Bank credentials / Card details, the system will redirect you to concerned Bank pages only to complete your transaction.\n\n" +
                            "2. There is No refund(s) / No Cancellations / No charge backs are allowed for the transactions done through this channel.\n\n" +
                            "3. In case of any dispute regarding the payments, you are requested to contact 000-00000000.\n\n" +
                            "4. Transaction fees charged would be borne by Ambus for any payment.\n\n" +
                            "5.Transaction fees charged would not be refunded/ reversed for any refund or reversal and chargeback of any transaction.\n");
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    Window window = dialog.getWindow();
                    window.setLayout(android.view.WindowManager.LayoutParams.MATCH_PARENT, android.view.WindowManager.LayoutParams.MATCH_PARENT);
                    window.setGravity(Gravity.CENTER);
                    window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                    dialog.show();
                }
            });
		}else {
			// Confirm mode. The button is re-enabled because the holder may come from a recycled
			// row.
			holder.pay_btm.setVisibility(View.GONE);
			holder. request.setText("CONFIRM");
			holder. request.setEnabled(true);
		}

        holder.V_seats.setText(vehicle_data.get(position).getAmount());
        holder.v_name.setText(vehicle_data.get(position).getAmbulance_name());
        holder. request.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                SimpleDateFormat commonDate1 = new SimpleDateFormat("dd-MM-yyyy hh:mm a");
                Date dd = new Date();
                SimpleDateFormat  dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                String dat= dateFormat.format(dd);
                Date dd1 = null;
                try {
                    // Parses the booking time in the device's default locale, so the AM/PM marker
                    // must match that locale. Adding 30 minutes below gives the deadline, so a
                    // booking at 10:00 AM can be confirmed until 10:30 AM.
                    dd1 = commonDate1.parse(datee);
                    formatter.parse(dat);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(dd1);
                    calendar.add(Calendar.MINUTE, 30);

                    Log.e("aaa", new Date()+"hiiii"+calendar.getTime());

                    // confirming is only allowed up to 30 minutes after the booking date
                    if (new Date().getTime() > calendar.getTimeInMillis()){
                        Toast.makeText(con, "You Cannot Confirm Please Rebook", Toast.LENGTH_SHORT).show();
                    }else {
                        Log.e("getVendor_id00",vehicle_data.get(position).getVendor_id());
                        final Dialog dialog = new Dialog(con);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.request_confirm_popup);
                        final TextView no = dialog.findViewById(R.id.no);
                        final TextView yes = dialog.findViewById(R.id.yes);

                        no.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });

                        // On yes, the adapter shrinks to a one-row list holding only the confirmed
                        // model, so that row ends up at position 0. Then "btn" becomes "1" and the
                        // adapter redraws in payment mode.
                        yes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Log.e("aaa", "bye");
                                dialog.dismiss();
                                Request_model request_model = vehicle_data.get(position);
                                ArrayList<Request_model> request_data = new ArrayList<>();
                                request_data.clear();
                                request_data.add(request_model);
                                update(con, request_data);
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putString("btn", "1");
                                // commit writes synchronously, and notifyDataSetChanged then makes
                                // getView read the new "btn" value.
                                editor.commit();
                                notifyDataSetChanged();
                                Log.e("getVendor_id", request_data.size() + "    " + request_model.getVendor_id());
                            }
                        });

                        Window window = dialog.getWindow();
                        window.setLayout(android.view.WindowManager.LayoutParams.WRAP_CONTENT, android.view.WindowManager.LayoutParams.WRAP_CONTENT);
                        window.setGravity(Gravity.CENTER);
                        dialog.show();
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }

                }

        });

		// Glide shows the amb_3 placeholder until the logo URL finishes loading into the recycled
		// image view.
		Glide.with(con).load(vehicle_data.get(position).getAmbulance_logo())
				.placeholder(R.drawable.amb_3).into(holder.A_image);
		// Builds a fresh image adapter on every bind from the comma-separated image names plus a
		// base URL. For example, "a.jpg,b.jpg" gives two items; an empty string still gives one
		// empty item, because split returns a single element.
		holder.deals_list
				.setAdapter(new Req_page_2_list_adapter(
						con,
						R.layout.req_page_2list_item,vehicle_data.get(position).getAmbulance_images().split(","),vehicle_data.get(position).getAmbulance_image_url()));
		holder.deals_list.setItemMargin(10);
        return view;
	}

	/**
	 * Caches each row's child views so findViewById runs only when a row is first inflated.
	 */
	static class ViewHolder {
		TwoWayView deals_list;
		LinearLayout images;
		Button request;
		CheckableImageView ch1;
		CheckableImageView ch2;
		CheckableImageView ch3;
		CheckableImageView ch4;
		TextView V_seats;
		ImageView A_image;
        TextView v_name;
        LinearLayout pay_btm;
        TextView tandc;
	}

	/**
	 * Replaces both the context and the list; the new context is the one later used for dialogs
	 * and for the Activity cast in closeAct.
	 */
	public void update(Context con, ArrayList<Request_model> vehicle_data) {
		this.con = con;
		this.vehicle_data = vehicle_data;
		notifyDataSetChanged();

	}

	/**
	 * Shows a non-cancellable "booking confirmed" popup. Its OK button is the only way out: it
	 * opens RequestsActivity with details from the server reply and closes the current screen.
	 */
	public void closeAct(final JSONObject jsonObject, final int position){
		final Dialog dialog = new Dialog(con);
		dialog.setCancelable(false);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.request_received_popup);
		TextView id = dialog.findViewById(R.id.id);
		TextView title = dialog.findViewById(R.id.title);
		TextView desc = dialog.findViewById(R.id.desc);
		final    TextView ok = dialog
				.findViewById(R.id.ok);
		title.setVisibility(View.GONE);
		id.setText("BOOKING CONFIRMED !");
		desc.setText("Vendor will contact you shortly.");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                Intent intent = new Intent(con, RequestsActivity.class);
				// The reply must hold a "request" object (id, pickup_loaction, droup_loaction,
				// bookingdate, amount), a "vendor" object (logo, company_name, mobile) and a
				// top-level profile_pic_uri that is prefixed to the logo. A missing key throws
				// JSONException, which skips the remaining extras but still starts the activity.
				try {
					intent.putExtra("btn","3");
					intent.putExtra("id",jsonObject.getJSONObject("request").getString("id"));
					intent.putExtra("pick_loc",jsonObject.getJSONObject("request").getString("pickup_loaction"));
					intent.putExtra("drop_loc",jsonObject.getJSONObject("request").getString("droup_loaction"));
                    // Reformats the booking time from the server format to the one this adapter
                    // parses, so a time of 14:05:00 becomes 02:05 PM.
                    intent.putExtra("date", getFormatedDateTime(jsonObject.getJSONObject("request").getString("bookingdate"), "yyyy-MM-dd HH:mm:ss", "dd-MM-yyyy hh:mm a"));
					intent.putExtra("vendor_log",jsonObject.getString("profile_pic_uri")+jsonObject.getJSONObject("vendor").getString("logo"));
					intent.putExtra("vendor_name",jsonObject.getJSONObject("vendor").getString("company_name"));
					intent.putExtra("vendor_mobile",jsonObject.getJSONObject("vendor").getString("mobile"));
					intent.putExtra("confirmed_amount",jsonObject.getJSONObject("request").getString("amount"));
					intent.putExtra("payment_type","1");
                    intent.putExtra("type", "Confirmed");
					// CLEAR_TOP removes any activities above an existing RequestsActivity.
					// NO_HISTORY keeps the new one off the back stack once the user leaves it.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					Log.e("intent_data",vehicle_data.get(position).getPickup_location()+"   "+position+"    "+intent.getExtras().toString() );
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The context is cast to Activity and finished right after the new screen starts,
				// so the user cannot go back to this list.
				con. startActivity(intent);
				((Activity) con).finish();
				dialog.dismiss();
			}
		});
		Window window = dialog.getWindow();
		window.setLayout(
				android.view.WindowManager.LayoutParams.WRAP_CONTENT,
				android.view.WindowManager.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER);
		dialog.show();
	}
	/**
	 * Posts the payload through CustomAsync and handles its string reply. An empty or null reply
	 * shows "Please try again". A non-numeric "success" field throws inside the try, so only a
	 * stack trace is printed.
	 */
	public void confirm_order(JSONObject jsonObject, String url, final int position){
		CustomAsync async = new CustomAsync(con, jsonObject, url, new OnAsyncCompleteRequest() {
            @Override
            public void asyncResponse(String output) {
                Log.e("login resp", ""+output);
                if (output != null && !output.equals("")) {
                    try {

                        JSONObject jsonObject = new JSONObject(output);
                        int success = Integer.parseInt(jsonObject.getString("success"));
                        // On 1, a value is saved under "Pickup_location" in Order_details before
                        // the popup opens. Codes 2 and 3 show the same toast, 4 has its own
                        // message, and any other value asks the user to try again.
                        if (success == 1) {
                            SharedPreferences.Editor editor = order_details.edit();
                            editor.putString("Pickup_location", "ee");
                            editor.commit();
                            closeAct(jsonObject,position );
                        } else if (success == 2) {
                            Toast.makeText(con, "Failed/Parameters required", Toast.LENGTH_SHORT).show();
                        } else if (success == 3) {
                            Toast.makeText(con, "Failed/Parameters required", Toast.LENGTH_SHORT).show();
                        } else if (success == 4) {
                            Toast.makeText(con, "Please provide valid details", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(con, "Try again", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(con, "Please try again", Toast.LENGTH_SHORT).show();
                }
            }
        });
		async.execute();
	}
    /**
     * Converts a date string between two SimpleDateFormat patterns in the default locale. If
     * parsing fails, the input comes back unchanged. For example, "yyyy-MM-dd HH:mm:ss" to
     * "dd-MM-yyyy hh:mm a" turns a time of 09:30:00 into 09:30 AM and puts the day first.
     */
    public static String getFormatedDateTime(String dateStr, String fromFormatStr, String toFormatStr) {

        DateFormat fromFormat = new SimpleDateFormat(fromFormatStr, Locale.getDefault());
        DateFormat toFormat = new SimpleDateFormat(toFormatStr, Locale.getDefault());

        Date date = null;
        try {
            date = fromFormat.parse(dateStr);
        } catch (ParseException e) {
            return dateStr;
        }

        if (date != null) {
            return toFormat.format(date);
        } else {
            return dateStr;
        }

    }
}
