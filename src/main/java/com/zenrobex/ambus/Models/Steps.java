package com.zenrobex.ambus.Models;

/**
 * Private fields with no accessors, so only reflection can fill or read them.
 */
public class Steps {
    private Distance distance;
    private Duration duration;
    private Location end_location;
    private String html_instructions;
    private PolyLine polyline;
    private Location start_location;
    private String travel_mode;
    private String maneuver;
}
