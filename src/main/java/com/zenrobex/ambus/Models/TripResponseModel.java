package com.zenrobex.ambus.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of getTripDetails: one trip with its quotes.
 */
public class TripResponseModel {
    @SerializedName("data")
    @Expose
    private TripData data;

    public TripData getData() {
        return data;
    }
}
