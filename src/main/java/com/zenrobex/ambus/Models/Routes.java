/*
 * One route in the Directions model: its legs and the encoded overview polyline.
 */
package com.zenrobex.ambus.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Routes {
    public List<Legs> legs;
    @SerializedName("overview_polyline")
    public PolyLine overviewPolyline;
}
