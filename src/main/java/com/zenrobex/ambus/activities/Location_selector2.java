/*
 * Lets the user type a place, searches for it with the Places Text Search web API through
 * AmbusClient's searchPlaces, and lists the matches. The search button trims the text and refuses
 * an empty query. The reply's "results" entries are parsed one by one into JSONObjects in places,
 * which the adapter shows directly. A tapped row sends back the starting intent's "type" extra
 * with the match's coordinates and "name, formatted_address" as RESULT_OK, then finishes. The
 * loading dialog shows during the request and is dismissed on reply, on failure or on destroy.
 */
package com.zenrobex.ambus.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenrobex.ambus.Adapters.PlaceArrayAdapter;
import com.zenrobex.ambus.R;
import com.zenrobex.ambus.Utls.AppUtils;
import com.zenrobex.ambus.network.AmbusClient;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Place search for Map_Loc: the typed text goes to Places Text Search; a tapped match is returned
 * with the "type" this screen was started with, its "latitude", "longitude" and "address".
 */
public class Location_selector2 extends AppCompatActivity {

    private static final String TAG = Location_selector2.class.getSimpleName();
    EditText place;
    Button search;
    ListView placesList;
    /**
     * The adapter holds this same list, so it must be changed in place and never replaced.
     */
    final ArrayList<JSONObject> places = new ArrayList<>();
    PlaceArrayAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_selector2);
        place = findViewById(R.id.place);
        search = findViewById(R.id.search);
        placesList = findViewById(R.id.places_list);

        // simple_list_item_2 has text2, so name and address go on separate lines.
        adapter = new PlaceArrayAdapter(this, android.R.layout.simple_list_item_2, places);
        placesList.setAdapter(adapter);

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String query = place.getText().toString().trim();
                // After trim, a query of only spaces counts as empty.
                if (query.equals("")) {
                    Toast.makeText(Location_selector2.this, "Please enter a place", Toast.LENGTH_SHORT).show();
                } else {
                    searchPlaces(query);
                }
            }
        });

        placesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                JSONObject result = places.get(position);
                JSONObject location = result.optJSONObject("geometry").optJSONObject("location");
                Intent data = new Intent();
                data.putExtra("type", getIntent().getStringExtra("type"));
                // optDouble gives NaN when the key is missing.
                data.putExtra("latitude", location.optDouble("lat"));
                data.putExtra("longitude", location.optDouble("lng"));
                // For example, name "City Hospital" and address "Main Road" give "City Hospital,
                // Main Road".
                data.putExtra("address", result.optString("name") + ", " + result.optString("formatted_address"));
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    private void searchPlaces(String query) {
        String url;
        try {
            // URL-encoding makes the query a valid parameter, e.g. "city hospital" becomes
            // "city+hospital".
            url = "https://maps.googleapis.com/maps/api/place/textsearch/json?query="
                    + URLEncoder.encode(query, "UTF-8") + "&key=" + getString(R.string.google_maps_key);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            return;
        }
        // Shown only after the URL is built, so the early return leaves no dialog to dismiss.
        AppUtils.showLoadingDialog(this, "Searching...");
        AmbusClient.getInstance().getApi().searchPlaces(url).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                AppUtils.cancelLoading();
                // Cleared before parsing, so a failed or empty reply leaves no stale matches from
                // an earlier search.
                places.clear();
                if (response.isSuccessful() && response.body() != null && response.body().has("results")) {
                    for (JsonElement result : response.body().getAsJsonArray("results")) {
                        try {
                            // Each Gson element is turned into org.json through its JSON text,
                            // because the adapter and click handler read org.json objects. An
                            // entry that fails to parse is logged and skipped.
                            places.add(new JSONObject(result.toString()));
                        } catch (Exception e) {
                            Log.e(TAG, e.toString());
                        }
                    }
                }
                // Called even when nothing was added, so the old rows disappear.
                adapter.notifyDataSetChanged();
                if (places.isEmpty()) {
                    Toast.makeText(Location_selector2.this, "No places found", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                AppUtils.cancelLoading();
                Log.e(TAG, "Response==>" + t.getMessage());
                Toast.makeText(Location_selector2.this, "Please check your internet connectivity !", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Dismisses a dialog still showing if the activity closes mid-request, since the dialog
        // was shown in this activity's window.
        AppUtils.cancelLoading();
        super.onDestroy();
    }
}
