/*
 * Gson wrapper whose "data" key holds one TripEmergencyData; getData returns null when the key is
 * missing.
 */
package com.zenrobex.ambus.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of getEmergencyDetails: one trip.
 */
public class EmergencyResponseModel {
    @SerializedName("data")
    @Expose
    private TripEmergencyData data;

    public TripEmergencyData getData() {
        return data;
    }
}
