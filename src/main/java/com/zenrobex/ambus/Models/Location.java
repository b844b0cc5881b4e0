/*
 * Stores one latitude and longitude pair as public doubles, both 0.0 until set.
 */
package com.zenrobex.ambus.Models;

public class Location {
    public double lat;
    public double lng;
}
