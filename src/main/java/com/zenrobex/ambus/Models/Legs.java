/*
 * Groups one leg's distance, duration, start and end addresses and locations, and its list of
 * Steps, all as public fields.
 */
package com.zenrobex.ambus.Models;

import java.util.List;

public class Legs {
    public Distance distance;
    public Duration duration;
    public String end_address;
    public Location end_location;
    public String start_address;
    public Location start_location;
    public List<Steps> steps;
    /**
     * Wildcard lists take elements of any type, so their contents carry no compile-time type here.
     */
    public List<?> traffic_speed_entry;
    public List<?> via_waypoint;
}
