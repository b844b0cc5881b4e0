/*
 * Declares the Retrofit calls the app makes. One GET and seven POSTs resolve against AmbusClient's
 * base URL, with each path being the method name. Two more GETs take a complete URL through @Url,
 * so they bypass that base. Callers build a Gson JsonObject whose properties become the JSON
 * request body, then enqueue or execute the returned Call.
 */
package com.zenrobex.ambus.network;

import com.google.gson.JsonObject;
import com.zenrobex.ambus.Models.AmbulancePriceModel;
import com.zenrobex.ambus.Models.AmbulanceTypesModel;
import com.zenrobex.ambus.Models.BookResponseModel;
import com.zenrobex.ambus.Models.BookedResponseModel;
import com.zenrobex.ambus.Models.Directions;
import com.zenrobex.ambus.Models.EmergencyResponseModel;
import com.zenrobex.ambus.Models.TripResponseModel;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The backend's JSON services (each path is the method's name) and the Google web services
 * reached by full URL.
 */
public interface AmbusApi {

    @GET("getAmbulanceTypes")
    Call<AmbulanceTypesModel> getAmbulanceTypes();

    /**
     * The JsonObject is serialised as it stands by the Gson converter, so its property names must
     * be the ones the backend reads.
     */
    @POST("getAmbulancePricesNew")
    Call<AmbulancePriceModel> getAmbulancePricesNew(@Body JsonObject params);

    @POST("sendBookRequest")
    Call<BookResponseModel> sendBookRequest(@Body JsonObject params);

    @POST("getEmergencyDetails")
    Call<EmergencyResponseModel> getEmergencyDetails(@Body JsonObject params);

    @POST("getTripDetails")
    Call<TripResponseModel> getTripDetails(@Body JsonObject params);

    @POST("getTripsList")
    Call<BookedResponseModel> getTripsList(@Body JsonObject params);

    /**
     * Returns a bare JsonObject rather than a model, so callers read the reply's fields by name.
     */
    @POST("cancelTrip")
    Call<JsonObject> cancelTrip(@Body JsonObject params);

    @POST("requestChangeStatus")
    Call<JsonObject> requestChangeStatus(@Body JsonObject params);

    /**
     * Google Directions, url from AppUtils.getDirectionsUrl.
     */
    @GET
    Call<Directions> getDirections(@Url String url);

    /**
     * Google Places Text Search, e.g.
     * https://maps.googleapis.com/maps/api/place/textsearch/json?query=...&key=...
     */
    @GET
    Call<JsonObject> searchPlaces(@Url String url);
}
