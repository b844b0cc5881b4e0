/*
 * Immutable card data set once in the constructor: a name, a whole-number price and an image id.
 */
package com.zenrobex.ambus.Models;

/**
 * One vehicle card: name, fare and image resource.
 */
public class CardItem {
    private final String carname;
    private final int price;
    /**
     * An int resource id, not a URL.
     */
    private final int carimg;

    public CardItem(String carname, int price, int carimg) {
        this.carname = carname;
        this.price = price;
        this.carimg = carimg;
    }

    public String getCarname() {
        return carname;
    }

    public int getPrice() {
        return price;
    }

    public int getCarimg() {
        return carimg;
    }
}
