/*
 * Carries the values shown for one ambulance entry through plain getter and setter pairs, with no
 * checks on what is stored. Unset String fields read back as null.
 */
package com.zenrobex.ambus.Models;

public class Notifications_model {
    private String Ambulance_name;
    private String Ambulance_id;
    private String Ambulance_price;
    private String Ambulance_image;
    /**
     * Unlike the String image field beside it, this one holds an int and reads 0 until
     * setAmbulance_image2 is called; the two are set independently.
     */
    private int Ambulance_image2;

    public String getAmbulance_name() {
        return Ambulance_name;
    }

    public void setAmbulance_name(String ambulance_name) {
        Ambulance_name = ambulance_name;
    }

    public String getAmbulance_id() {
        return Ambulance_id;
    }

    public void setAmbulance_id(String ambulance_id) {
        Ambulance_id = ambulance_id;
    }

    public String getAmbulance_price() {
        return Ambulance_price;
    }

    public void setAmbulance_price(String ambulance_price) {
        Ambulance_price = ambulance_price;
    }

    public String getAmbulance_image() {
        return Ambulance_image;
    }

    public void setAmbulance_image(String ambulance_image) {
        Ambulance_image = ambulance_image;
    }

    public int getAmbulance_image2() {
        return Ambulance_image2;
    }

    public void setAmbulance_image2(int ambulance_image2) {
        Ambulance_image2 = ambulance_image2;
    }
}
