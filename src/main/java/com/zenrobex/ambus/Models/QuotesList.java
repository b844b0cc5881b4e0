/*
 * Gson model of one vendor quote: its ids, company name, amount and logo, all kept as strings
 * under the JSON keys shown.
 */
package com.zenrobex.ambus.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One vendor's quote for a trip.
 */
public class QuotesList {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("vendor_id")
    @Expose
    private String vendorId;
    @SerializedName("company_name")
    @Expose
    private String companyName;
    /**
     * The amount stays text; parse it before comparing quotes.
     */
    @SerializedName("amount")
    @Expose
    private String amount;
    @SerializedName("logo")
    @Expose
    private String logo;

    public String getId() {
        return id;
    }

    public String getVendorId() {
        return vendorId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getAmount() {
        return amount;
    }

    /** "" when absent: MyQuotesAdapter logs it, and Log rejects a null message. */
    public String getLogo() {
        // Only the logo getter replaces null with "".
        return logo != null ? logo : "";
    }
}
