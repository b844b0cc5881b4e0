/*
 * Fetches one trip's details from the server and turns them into a one-invoice PDF, then copies
 * that PDF to external storage and returns to the dashboard. onCreate asks for storage access,
 * reads the trip id, patient name and age from the intent, and starts getTripDetails. The network
 * callback stores the response in tripResponseModel and calls initPdf. createPDF, from the base
 * class, builds pages from getHeaderView, getBodyViews and getFooterView. The saved file then
 * reaches onNextClicked, which copies it with copyFile and clears the task into DashboardActivity.
 */
package com.zenrobex.ambus.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenrobex.ambus.Models.EmergencyResponseModel;
import com.zenrobex.ambus.Models.TripEmergencyData;
import com.zenrobex.ambus.R;
import com.zenrobex.ambus.Utls.AppUtils;
import com.zenrobex.ambus.network.AmbusClient;
import com.zenrobex.ambus.update.DashboardActivity;
import com.tejpratapsingh.pdfcreator.activity.PDFCreatorActivity;
import com.tejpratapsingh.pdfcreator.utils.PDFUtil;
import com.tejpratapsingh.pdfcreator.views.PDFBody;
import com.tejpratapsingh.pdfcreator.views.PDFFooterView;
import com.tejpratapsingh.pdfcreator.views.PDFHeaderView;
import com.tejpratapsingh.pdfcreator.views.basic.PDFHorizontalView;
import com.tejpratapsingh.pdfcreator.views.basic.PDFImageView;
import com.tejpratapsingh.pdfcreator.views.basic.PDFLineSeparatorView;
import com.tejpratapsingh.pdfcreator.views.basic.PDFTextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Extends the PDF-creating base activity, whose page-building hooks are overridden below; the
 * fields carry data from the intent and the network response into those hooks.
 */
public class PaymentSummaryActivity extends PDFCreatorActivity {
    Button btnPay;
    TextView tvName, tvType, tvPrice;
    private ImageView slip;
    private TextView vendorName;
    private TextView tripIdText;
    private TextView type;
    private TextView tvPickupLocation;
    private TextView tvDropLocation;
    private static final String TAG = PaymentSummaryActivity.class.getSimpleName();
    /**
     * Set only in the getTripDetails response callback and read without a null check in
     * getBodyViews, so PDF generation must not start before a successful response; that holds
     * because initPdf is called only from that callback.
     */
    private EmergencyResponseModel tripResponseModel;
    /**
     * Filled from the "PatientName" and "Age" extras in onCreate and printed in the body; a
     * missing extra stays null, so the age line would read "Age : null" through Java string
     * concatenation.
     */
    private String patientName, age;
    TripEmergencyData tripData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request is asynchronous: it shows the system prompt and returns at once, so the
        // check below sees the state from before the user answers.
        ActivityCompat.requestPermissions(PaymentSummaryActivity.this,
                new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.MANAGE_EXTERNAL_STORAGE
                },
                1
        );
        // On API 30 (R) and above, if read access is not granted and the app lacks all-files
        // access, this opens the system all-files-access page for this package via a "package:"
        // URI; the trip fetch below still starts at the same time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (ContextCompat.checkSelfPermission(PaymentSummaryActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (!Environment.isExternalStorageManager()) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                    Uri uri = Uri.fromParts("package", PaymentSummaryActivity.this.getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                }
            }
        }
        if (getIntent() != null){
            Intent intent = getIntent();
            String tripId  = intent.getStringExtra("tripId");
            patientName = intent.getStringExtra("PatientName");
            age = intent.getStringExtra("Age");

            // Runs whatever the permission outcome is; the PDF is only built later, from this
            // call's response callback.
            getTripDetails(tripId);
        }

    }

    /**
     * Names the output after the trip id, so trip 42 gives "Ambus-42"; the two toasts only report
     * the outcome, and the saved file is handled in onNextClicked.
     */
    private void initPdf(TripEmergencyData tripData) {
        createPDF("Ambus-" + tripData.getId(), new PDFUtil.PDFUtilListener() {
            @Override
            public void pdfGenerationSuccess(File savedPDFFile) {
                Toast.makeText(PaymentSummaryActivity.this, "PDF Created", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void pdfGenerationFailure(Exception exception) {
                Toast.makeText(PaymentSummaryActivity.this, "PDF NOT Created", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Builds the same header for every page, since pageIndex is not used. The bold dark-grey
     * "INVOICE" title has width 0 and weight 1, so it takes all the row width left over by the
     * fixed 60x60 logo, which has weight 0 and a 10-unit right margin.
     */
    @Override
    protected PDFHeaderView getHeaderView(int pageIndex) {

        PDFHeaderView headerView = new PDFHeaderView(getApplicationContext());

        PDFHorizontalView horizontalView = new PDFHorizontalView(getApplicationContext());

        PDFTextView pdfTextView = new PDFTextView(getApplicationContext(), PDFTextView.PDF_TEXT_SIZE.HEADER);
        SpannableString spannableString = new SpannableString("INVOICE");
        spannableString.setSpan(new ForegroundColorSpan(Color.DKGRAY), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        pdfTextView.setText(spannableString);
        pdfTextView.setLayout(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        pdfTextView.getView().setGravity(Gravity.CENTER_VERTICAL);
        pdfTextView.getView().setTypeface(pdfTextView.getView().getTypeface(), Typeface.BOLD);

        horizontalView.addView(pdfTextView);

        PDFImageView pdfImageViewRight = new PDFImageView(getApplicationContext());

        LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(60, 60, 0f);
        pdfImageViewRight.setImageScale(ImageView.ScaleType.CENTER_INSIDE);
        pdfImageViewRight.setImageResource(R.drawable.app_logo);
        imageLayoutParams.setMargins(0, 0, 10, 0);
        pdfImageViewRight.setLayout(imageLayoutParams);

        horizontalView.addView(pdfImageViewRight);

        headerView.addView(horizontalView);

        // Adds a white separator under the title row, before the body starts.
        PDFLineSeparatorView lineSeparatorView1 = new PDFLineSeparatorView(getApplicationContext()).setBackgroundColor(Color.WHITE);
        headerView.addView(lineSeparatorView1);

        return headerView;
    }

    /**
     * Copies the response data into tripData, then adds the sections top to bottom: vendor name,
     * trip number, patient details, fare details, booking details and a closing line. It requires
     * tripResponseModel to be non-null.
     */
    @Override
    protected PDFBody getBodyViews() {
        tripData = tripResponseModel.getData();

        PDFBody pdfBody = new PDFBody();

        PDFTextView pdfTextViewTitle1 = new PDFTextView(getApplicationContext(), PDFTextView.PDF_TEXT_SIZE.H3);
        pdfTextViewTitle1.setText(tripData.getVendor_company_name());
        pdfBody.addView(pdfTextViewTitle1);

        PDFLineSeparatorView lineSeparatorView2 = new PDFLineSeparatorView(getApplicationContext()).setBackgroundColor(Color.WHITE);
        pdfBody.addView(lineSeparatorView2);

        PDFTextView pdfTripNo = new PDFTextView(getApplicationContext(), PDFTextView.PDF_TEXT_SIZE.P);
        // For trip id 42 this prints "Trip No : #42".
        pdfTripNo.setText("Trip No"+" : "+"#"+tripData.getId());
        pdfBody.addView(pdfTripNo);


        PDFLineSeparatorView lineSeparatorView = new PDFLineSeparatorView(getApplicationContext()).setBackgroundColor(Color.WHITE);
        // Only this separator gets an explicit height of 8; the other separators keep the
        // library's default layout.
        lineSeparatorView.setLayout(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 8, 0f));
        pdfBody.addView(lineSeparatorView);


        PDFLineSeparatorView lineSeparatorView3 = new PDFLineSeparatorView(getApplicationContext()).setBackgroundColor(Color.WHITE);
        pdfBody.addView(lineSeparatorView3);


        PDFTextView pdfTextViewTitle2 = new PDFTextView(getApplicationContext(), PDFTextView.PDF_TEXT_SIZE.H3);
        pdfTextViewTitle2.setText("Patient Details :");
        pdfBody.addView(pdfTextViewTitle2);


        PDFTextView pdfPatientName = new PDFTextView(getApplicationContext(), PDFTextView.PDF_TEXT_SIZE.P);
        pdfPatientName.setText(patientName);
        pdfBody.addView(pdfPatientName);

        PDFTextView pdfage = new PDFTextView(getApplicationContext(), PDFTextView.PDF_TEXT_SIZE.P);
        pdfage.setText("Age"+" : "+age);
        pdfBody.addView(pdfage);

        // Empty paragraph rows add vertical space between a section's last line and the black
        // divider after it.
        PDFTextView pdfEmpty = new PDFTextView(getApplicationContext(), PDFTextView.PDF_TEXT_SIZE.P);
        pdfEmpty.setText("");
        pdfBody.addView(pdfEmpty);

        PDFLineSeparatorView lineSeparatorView1 = new PDFLineSeparatorView(getApplicationContext()).setBackgroundColor(Color.BLACK);
        pdfBody.addView(lineSeparatorView1);

        PDFTextView pdfTextViewTitle3 = new PDFTextView(getApplicationContext(), PDFTextView.PDF_TEXT_SIZE.H3);
        pdfTextViewTitle3.setText("Fare Details :");
        pdfBody.addView(pdfTextViewTitle3);

        PDFLineSeparatorView lineSeparatorView7 = new PDFLineSeparatorView(getApplicationContext()).setBackgroundColor(Color.BLACK);
        pdfBody.addView(lineSeparatorView7);

        PDFTextView pdfVehicle = new PDFTextView(getApplicationContext(), PDFTextView.PDF_TEXT_SIZE.P);
        pdfVehicle.setText("Vehicle : "+tripData.getAmbulance_type_name());
        pdfBody.addView(pdfVehicle);

        PDFTextView pdfDistance = new PDFTextView(getApplicationContext(), PDFTextView.PDF_TEXT_SIZE.P);
        // The unit is appended with no space, so a distance of 12.5 prints as "Distance : 12.5Km";
        // the amount on the next line is printed exactly as the model returns it.
        pdfDistance.setText("Distance : "+tripData.getDistance()+"Km");
        pdfBody.addView(pdfDistance);

        PDFTextView pdfTotal = new PDFTextView(getApplicationContext(), PDFTextView.PDF_TEXT_SIZE.P);
        pdfTotal.setText("Total Fare : "+tripData.getAmount());
        pdfBody.addView(pdfTotal);

        PDFTextView pdfEmpty1 = new PDFTextView(getApplicationContext(), PDFTextView.PDF_TEXT_SIZE.P);
        pdfEmpty1.setText("");
        pdfBody.addView(pdfEmpty1);

        PDFLineSeparatorView lineSeparatorView5 = new PDFLineSeparatorView(getApplicationContext()).setBackgroundColor(Color.BLACK);
        pdfBody.addView(lineSeparatorView5);


        PDFTextView pdfTextViewTitle4 = new PDFTextView(getApplicationContext(), PDFTextView.PDF_TEXT_SIZE.H3);
        pdfTextViewTitle4.setText("Booking Details :");
        pdfBody.addView(pdfTextViewTitle4);

        PDFLineSeparatorView lineSeparatorView6 = new PDFLineSeparatorView(getApplicationContext()).setBackgroundColor(Color.BLACK);
        pdfBody.addView(lineSeparatorView6);

        PDFTextView pdfServiceType = new PDFTextView(getApplicationContext(), PDFTextView.PDF_TEXT_SIZE.P);
        // Service type and payment mode are fixed text, not read from trip data; "OutStation"
        // matches the request_type sent in getTripDetails.
        pdfServiceType.setText("Service Type : OutStation");
        pdfBody.addView(pdfServiceType);

        PDFTextView pdfPickupLocatiobn = new PDFTextView(getApplicationContext(), PDFTextView.PDF_TEXT_SIZE.P);
        pdfPickupLocatiobn.setText("Pickup Location : "+tripData.getPickupLoaction());
        pdfBody.addView(pdfPickupLocatiobn);

        PDFTextView pdfDropLocation = new PDFTextView(getApplicationContext(), PDFTextView.PDF_TEXT_SIZE.P);
        pdfDropLocation.setText("Drop Location : "+tripData.getDroupLoaction());
        pdfBody.addView(pdfDropLocation);

        PDFTextView pdfBookingDate = new PDFTextView(getApplicationContext(), PDFTextView.PDF_TEXT_SIZE.P);
        pdfBookingDate.setText("Booking Date : "+tripData.getBookingdate());
        pdfBody.addView(pdfBookingDate);

        PDFTextView pdfPaymentType = new PDFTextView(getApplicationContext(), PDFTextView.PDF_TEXT_SIZE.P);
        pdfPaymentType.setText("Payment Mode : Cash");
        pdfBody.addView(pdfPaymentType);

        PDFLineSeparatorView lineSeparatorView4 = new PDFLineSeparatorView(getApplicationContext()).setBackgroundColor(Color.BLACK);
        pdfBody.addView(lineSeparatorView4);

        // Two empty rows at HEADER size leave a larger gap before the thank-you line than the
        // paragraph-size blanks above.
        PDFTextView pdfEmpty2 = new PDFTextView(getApplicationContext(), PDFTextView.PDF_TEXT_SIZE.HEADER);
        pdfEmpty2.setText("");
        pdfBody.addView(pdfEmpty2);

        PDFTextView pdfEmpty3 = new PDFTextView(getApplicationContext(), PDFTextView.PDF_TEXT_SIZE.HEADER);
        pdfEmpty3.setText("");
        pdfBody.addView(pdfEmpty3);

        PDFTextView pdfThanks = new PDFTextView(getApplicationContext(), PDFTextView.PDF_TEXT_SIZE.HEADER);
        pdfThanks.setText("Thanks for travelling with us.");
        pdfBody.addView(pdfThanks);

        return pdfBody;
    }

    @Override
    protected PDFFooterView getFooterView(int pageIndex) {

        PDFFooterView footerView = new PDFFooterView(getApplicationContext());

        PDFTextView pdfTextView1 = new PDFTextView(getApplicationContext(), PDFTextView.PDF_TEXT_SIZE.SMALL);
        // pageIndex is zero-based, so adding 1 makes the first page read "Page: 1".
        pdfTextView1.setText(String.format(Locale.getDefault(), "Page: %d", pageIndex + 1));
        pdfTextView1.setLayout(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0f));
        pdfTextView1.getView().setGravity(Gravity.CENTER_HORIZONTAL);

        footerView.addView(pdfTextView1);

        return footerView;
    }

    /**
     * Gets the file the base class saved. On a copy failure it shows an error and leaves the user
     * on this screen. On success it shows the target path and replaces the whole task with the
     * dashboard.
     */
    @Override
    protected void onNextClicked(File savedPDFFile) {
        Log.v("Alex", String.valueOf(Uri.fromFile(savedPDFFile)));

        // Copy the generated PDF to the root of external storage
        File selectedFile = new File(Environment.getExternalStorageDirectory() +"/"+savedPDFFile.getName());
        try {
            copyFile(savedPDFFile,selectedFile);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Invoice could not be saved. Please try again", Toast.LENGTH_LONG).show();
            // Returning here skips the navigation below, so the user stays on the invoice screen
            // and can try again.
            return;
        }
        Toast.makeText(getApplicationContext(), "Please Wait", Toast.LENGTH_LONG).show();

        Toast.makeText(getApplicationContext(), "Invoice Downloaded. Check your File Manager", Toast.LENGTH_SHORT).show();
        Toast.makeText(getApplicationContext(), String.valueOf(selectedFile), Toast.LENGTH_SHORT).show();

        Intent newActivity = new Intent(PaymentSummaryActivity.this,DashboardActivity.class);
        // NEW_TASK together with CLEAR_TASK removes every activity in the current task, so Back
        // from the dashboard does not return to this invoice or to earlier screens.
        newActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        startActivity(newActivity);
        finish();
    }

    /**
     * Streams the source into the target, and try-with-resources closes both streams even when a
     * read or write throws. A missing source raises FileNotFoundException, which the general catch
     * below wraps in an IOException for the caller. FileOutputStream creates the target or
     * truncates an existing one.
     */
    public static void copyFile(File sourceLocation, File targetLocation) throws IOException {
        try {
            if (sourceLocation.exists()) {
                try (InputStream in = new FileInputStream(sourceLocation);
                     OutputStream out = new FileOutputStream(targetLocation)) {
                    byte[] buf = new byte[1024];
                    int len;
                    // read returns -1 at end of file, which ends the loop; a 2500-byte file is
                    // copied as chunks of 1024, 1024 and 452 bytes.
                    while ((len = in.read(buf)) > 0) {
                        out.write(buf, 0, len);
                    }
                }
                Log.v(TAG, "Copy file successful.");
            } else {
                Log.v(TAG, "Copy file failed. Source file missing.");
                throw new FileNotFoundException(sourceLocation.getPath());
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            // The caller tells the user that the invoice was not saved.
            throw new IOException(e);
        }

    }

    private void init() {
        vendorName = findViewById(R.id.vendorName);
        tripIdText = findViewById(R.id.tripId);
        type = findViewById(R.id.type);
        tvPickupLocation = findViewById(R.id.tvPickupLocation);
        tvDropLocation = findViewById(R.id.tvDropLocation);
        slip = findViewById(R.id.slip);
        btnPay = findViewById(R.id.btnPay);
        tvPrice = findViewById(R.id.tvPrice);
        tvType = findViewById(R.id.tvType);
        tvName = findViewById(R.id.tvName);
        if (getIntent() != null)
            getTripDetails(getIntent().getStringExtra("tripId"));
        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PaymentSummaryActivity.this, DashboardActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });

    }

    /**
     * Shows a loading dialog, posts a JSON body with the trip id, and handles the result
     * asynchronously. A 200 response with a body is the only path that leads to PDF generation.
     */
    private void getTripDetails(String tripId) {
        AppUtils.showLoadingDialog(PaymentSummaryActivity.this, "Please wait...");
        final JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("trip_id", tripId);
        // Sends a fixed request type, which matches the "OutStation" service type printed on the
        // invoice.
        jsonObject.addProperty("request_type", "OutStation");
        Log.v("Sam", jsonObject.toString());
        Call<EmergencyResponseModel> call = AmbusClient.getInstance().getApi().getEmergencyDetails(jsonObject);
        // enqueue returns at once, and Retrofit on Android delivers these callbacks on the main
        // thread, so the toasts and the PDF creation inside them run on the UI thread.
        call.enqueue(new Callback<EmergencyResponseModel>() {
            @Override
            public void onResponse(Call<EmergencyResponseModel> call, Response<EmergencyResponseModel> response) {
                // The dialog is dismissed first in both callbacks, so it closes whether the call
                // succeeds, fails or returns an error code.
                AppUtils.cancelLoading();
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        Gson gson = new Gson();
                        Log.v("Sam", "Response==>" + gson.toJson(response.body()));
                        tripResponseModel = response.body();
                        // isSuccessful covers codes 200 to 299, so a 201 with a body still stores
                        // the model, but only an exact 200 starts the PDF.
                        if (response.code() == 200) {
                            Log.v("Sam", "Response==>" + gson.toJson(response.body()));
                            initPdf(tripResponseModel.getData());
                        }
                    }
                } else {
                    // A non-2xx reply shows the HTTP status message, and no PDF is made.
                    Toast.makeText(getApplicationContext(), response.message(), Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(Call<EmergencyResponseModel> call, Throwable t) {
                // A transport or conversion failure leaves tripResponseModel unchanged and only
                // asks the user to retry.
                AppUtils.cancelLoading();
                Log.e(TAG, "Response==>" + t.getMessage());
                Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_LONG).show();
            }
        });
    }

}
