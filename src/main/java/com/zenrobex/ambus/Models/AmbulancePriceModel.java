package com.zenrobex.ambus.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of getAmbulancePricesNew: the fare for a type over a distance and the optional
 * facilities with their prices. Fares are whole-number strings.
 */
public class AmbulancePriceModel {
    @SerializedName("price")
    @Expose
    private Price price;
    @SerializedName("facilities")
    @Expose
    private List<Facility> facilities;

    public Price getPrice() {
        return price;
    }

    public List<Facility> getFacilities() {
        return facilities;
    }

    public static class Price {
        @SerializedName("price")
        @Expose
        private String price;

        public String getPrice() {
            return price;
        }
    }

    public static class Facility {
        @SerializedName("facility_id")
        @Expose
        private String facilityId;
        @SerializedName("facility_name")
        @Expose
        private String facilityName;
        @SerializedName("price")
        @Expose
        private String price;
        /**
         * Ticked in the prices dialog; local state, not part of the JSON.
         */
        private transient boolean selected;

        public String getFacilityId() {
            return facilityId;
        }

        public String getFacilityName() {
            return facilityName;
        }

        public String getPrice() {
            return price;
        }

        public boolean getSelected() {
            return selected;
        }

        public void isSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
