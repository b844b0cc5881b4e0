/*
 * Pairs a text form with an int value, both private; the int reads 0 and the text null until
 * assigned.
 */
package com.zenrobex.ambus.Models;

public class Distance {
    private String text;
    private int value;
}
