package com.zenrobex.ambus.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of getTripsList: the user's trips, newest first.
 */
public class BookedResponseModel {
    @SerializedName("data")
    @Expose
    private List<BookedDataModel> data;

    /**
     * Never null: no trips reads as an empty list.
     */
    public List<BookedDataModel> getData() {
        return data != null ? data : new ArrayList<BookedDataModel>();
    }
}
