/*
 * Contract for pager adapters that expose their card views and base elevation, with fixed
 * elevation factors.
 */
package com.zenrobex.ambus.Adapters;

import androidx.cardview.widget.CardView;

public interface CardAdapter {

    int MAX_ELEVATION_FACTOR = 0;
    int MAX_ELEVATION_FACTOR_time = 8;
    int MAX_ELEVATION_FACTOR_pass = 6;

    float getBaseElevation();

    CardView getCardViewAt(int position);

    int getCount();
}
