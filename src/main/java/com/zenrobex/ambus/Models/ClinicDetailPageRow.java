/*
 * Describes one row as a slot time string, empty by default, and a slot status flag that starts
 * false.
 */
package com.zenrobex.ambus.Models;

public class ClinicDetailPageRow {
    public String SlotTime = "";
    public boolean SlotStatus = false;
}
