/*
 * Gson model of one trip row, mapping snake_case JSON keys such as pickup_location and
 * created_date onto read-only camelCase fields. Every value, amount and status included, is the
 * raw string from the reply, or null when its key is absent.
 */
package com.zenrobex.ambus.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One trip in the user's trip list.
 */
public class BookedDataModel {
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * Text, not a number: parse it before summing or comparing.
     */
    @SerializedName("amount")
    @Expose
    private String amount;
    @SerializedName("pickup_location")
    @Expose
    private String pickupLocation;
    @SerializedName("dropping_location")
    @Expose
    private String droppingLocation;
    @SerializedName("created_date")
    @Expose
    private String createdDate;
    @SerializedName("request_type")
    @Expose
    private String requestType;
    /**
     * Kept as the server's string; no values are checked here.
     */
    @SerializedName("status")
    @Expose
    private String status;

    public String getId() {
        return id;
    }

    public String getAmount() {
        return amount;
    }

    public String getPickupLocation() {
        return pickupLocation;
    }

    public String getDroppingLocation() {
        return droppingLocation;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getRequestType() {
        return requestType;
    }

    public String getStatus() {
        return status;
    }
}
