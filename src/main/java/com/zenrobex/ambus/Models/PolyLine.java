package com.zenrobex.ambus.Models;

/**
 * An encoded polyline (Google's polyline algorithm) in points.
 */
public class PolyLine {
    public String points;
}
