package com.zenrobex.ambus.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A trip as getTripDetails gives it: the keys of TripEmergencyData plus the vendor name and the
 * quotes, with the camelCase getters the outstation screen uses.
 */
public class TripData extends TripEmergencyData {
    @SerializedName("vendor_name")
    @Expose
    private String vendorName;
    @SerializedName("quotes_list")
    @Expose
    private List<QuotesList> quotesList;

    public String getVendorName() {
        return vendorName;
    }

    /**
     * Never null: no quotes reads as an empty list.
     */
    public List<QuotesList> getQuotesList() {
        return quotesList != null ? quotesList : new ArrayList<QuotesList>();
    }

    public String getAmbulanceTypeName() {
        return getAmbulance_type_name();
    }

    public String getVendorCompanyName() {
        return getVendor_company_name();
    }

    public String getVendorIcon() {
        return getVendor_icon();
    }

    public String getVendorMobile() {
        return getVendor_mobile();
    }

    public String getDriverName() {
        return getDriver_name();
    }

    public String getDriverMobile() {
        return getDriver_mobile();
    }
}
