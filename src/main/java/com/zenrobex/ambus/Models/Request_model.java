/*
 * Carries one ambulance request's details as private fields behind plain getter and setter pairs,
 * with no validation or conversion in between. Every value except status is a String, so amounts,
 * distances, dates and locations arrive and leave as text and any numeric parsing falls to the
 * caller. A field never set reads back as null, or 0 for status. Setters overwrite without checks,
 * so calling one twice keeps only the last value.
 */
package com.zenrobex.ambus.Models;

public class Request_model {
    private String ambulance_image_url;
    private String request_status;
    private String id;
    private String date;
    private String address;
    /**
     * An int, kept apart from the String request_status; setting one does not change the other.
     */
    private int status;
    private String area;
    /**
     * Amount and confirmed_amount are separate text fields; nothing here keeps them in step or
     * parses them, so a value such as "450" stays a string until the caller converts it.
     */
    private String amount;
    private String confirmed_amount;
    private String distance;
    private String ambulance_address;
    private String ambulance_name;
    /**
     * Both fields are declared on one line but are fully independent, each with its own accessor
     * pair.
     */
    private String ambulance_logo, vendor_logo;
    private String ambulance_images;
    private String ambulance_status;
    private String vendor_id;
    private String amenities;
    /**
     * The accessor names repeat this spelling, so getVehcile_type and setVehcile_type are the
     * names callers must use.
     */
    private String vehcile_type;
    private String payment_type;
    private String drop_location;
    private String pickup_location;
    private String vendor_mobile;

    public String getConfirmed_amount() {
        return confirmed_amount;
    }

    public void setConfirmed_amount(String confirmed_amount) {
        this.confirmed_amount = confirmed_amount;
    }

    public String getPayment_type() {
        return payment_type;
    }

    public void setPayment_type(String payment_type) {
        this.payment_type = payment_type;
    }

    public String getVehcile_type() {
        return vehcile_type;
    }

    public void setVehcile_type(String vehcile_type) {
        this.vehcile_type = vehcile_type;
    }

    public String getAmenities() {
        return amenities;
    }

    public void setAmenities(String amenities) {
        this.amenities = amenities;
    }

    public String getRequest_status() {
        return request_status;
    }

    public void setRequest_status(String request_status) {
        this.request_status = request_status;
    }

    public String getVendor_id() {
        return vendor_id;
    }

    public void setVendor_id(String vendor_id) {
        this.vendor_id = vendor_id;
    }

    public String getAmbulance_image_url() {
        return ambulance_image_url;
    }

    public void setAmbulance_image_url(String ambulance_image_url) {
        this.ambulance_image_url = ambulance_image_url;
    }

    public String getAmbulance_address() {
        return ambulance_address;
    }

    public void setAmbulance_address(String ambulance_address) {
        this.ambulance_address = ambulance_address;
    }

    public String getAmbulance_name() {
        return ambulance_name;
    }

    public void setAmbulance_name(String ambulance_name) {
        this.ambulance_name = ambulance_name;
    }

    public String getAmbulance_logo() {
        return ambulance_logo;
    }

    public void setAmbulance_logo(String ambulance_logo) {
        this.ambulance_logo = ambulance_logo;
    }

    public String getAmbulance_images() {
        return ambulance_images;
    }

    public void setAmbulance_images(String ambulance_images) {
        this.ambulance_images = ambulance_images;
    }

    public String getAmbulance_status() {
        return ambulance_status;
    }

    public void setAmbulance_status(String ambulance_status) {
        this.ambulance_status = ambulance_status;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Returns 0 when setStatus was never called, because int fields default to zero.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDrop_location() {
        return drop_location;
    }

    /**
     * Drop and pickup locations are stored as plain text, with no coordinates split out.
     */
    public void setDrop_location(String drop_location) {
        this.drop_location = drop_location;
    }

    public String getPickup_location() {
        return pickup_location;
    }

    public void setPickup_location(String pickup_location) {
        this.pickup_location = pickup_location;
    }

    public String getVendor_mobile() {
        return vendor_mobile;
    }

    public void setVendor_mobile(String vendor_mobile) {
        this.vendor_mobile = vendor_mobile;
    }

    public String getVendor_logo() {
        return vendor_logo;
    }

    /**
     * Writes only vendor_logo; ambulance_logo, declared on the same line, keeps its own value.
     */
    public void setVendor_logo(String vendor_logo) {
        this.vendor_logo = vendor_logo;
    }
}
