package com.zenrobex.ambus.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of sendBookRequest: the new request's id (empty when no trip was created) and a message.
 */
public class BookResponseModel {
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("request_id")
    @Expose
    private String requestId;

    public String getMsg() {
        return msg;
    }

    public String getRequestId() {
        return requestId;
    }
}
