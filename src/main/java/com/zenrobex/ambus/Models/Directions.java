package com.zenrobex.ambus.Models;

import java.util.List;

/**
 * A Google Directions reply (field names are its JSON keys).
 */
public class Directions {
    public List<Routes> routes;
}
