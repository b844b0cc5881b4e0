/*
 * Pairs two Location points labelled northeast and southwest, both private and null until
 * assigned.
 */
package com.zenrobex.ambus.Models;

public class Bounds {
    private Location northeast;
    private Location southwest;
}
