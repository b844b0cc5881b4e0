/*
 * Gson model for the list of ambulance types, each with an id and a name, both kept as strings.
 */
package com.zenrobex.ambus.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of getAmbulanceTypes.
 */
public class AmbulanceTypesModel {
    @SerializedName("ambulance_types")
    @Expose
    private List<AmbulanceType> ambulanceTypes;

    /**
     * Never null: an absent list reads as empty.
     */
    public List<AmbulanceType> getAmbulanceTypes() {
        // A new empty list is made on each call when the key is absent, so items added to it are
        // not kept by the model.
        return ambulanceTypes != null ? ambulanceTypes : new ArrayList<AmbulanceType>();
    }

    public static class AmbulanceType {
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("ambulance_type_name")
        @Expose
        private String ambulanceTypeName;

        public String getId() {
            return id;
        }

        public String getAmbulanceTypeName() {
            return ambulanceTypeName;
        }
    }
}
