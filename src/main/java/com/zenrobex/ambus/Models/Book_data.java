/*
 * Mutable holder for one vehicle's id, name, image, seat count and amenities, all kept as strings.
 * Each field has a plain getter and setter, and nothing checks or converts the values.
 */
package com.zenrobex.ambus.Models;

/**
 * One vehicle on the Book tab. amenities is a comma-separated list of codes 1 to 5.
 */
public class Book_data {
    private String vehicle_id;
    private String vehicle_name;
    private String vehicle_image;
    /**
     * Seats are text, not a number; parse them before any arithmetic.
     */
    private String vehicle_seats;
    /**
     * Kept as the raw string; splitting it into codes is left to the reader.
     */
    private String amenities;

    public String getVehicle_id() {
        return vehicle_id;
    }

    public void setVehicle_id(String vehicle_id) {
        this.vehicle_id = vehicle_id;
    }

    public String getVehicle_name() {
        return vehicle_name;
    }

    public void setVehicle_name(String vehicle_name) {
        this.vehicle_name = vehicle_name;
    }

    public String getVehicle_image() {
        return vehicle_image;
    }

    public void setVehicle_image(String vehicle_image) {
        this.vehicle_image = vehicle_image;
    }

    public String getVehicle_seats() {
        return vehicle_seats;
    }

    public void setVehicle_seats(String vehicle_seats) {
        this.vehicle_seats = vehicle_seats;
    }

    public String getAmenities() {
        return amenities;
    }

    public void setAmenities(String amenities) {
        this.amenities = amenities;
    }
}
