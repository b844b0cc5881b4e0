/*
 * Holds one trip record parsed from or written to JSON with Gson, mapping each server key to a
 * private String field through annotations and exposing it through getter and setter pairs. Every
 * value, including coordinates, amounts and dates, is kept as a String, so callers parse numbers
 * themselves. A key missing from the JSON leaves its field null. Gson binds by the annotated key
 * rather than the field or accessor name, so the mixed snake_case and camelCase accessor names
 * have no effect on parsing.
 */
package com.zenrobex.ambus.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TripEmergencyData {
    @SerializedName("vendor_id")
    @Expose
    private String vendorId;
    @SerializedName("amount")
    @Expose
    private String amount;
    @SerializedName("ambulance_id")
    @Expose
    private String ambulanceId;
    /**
     * Latitude and longitude arrive as text; a caller needing a number must convert it, e.g.
     * Double.parseDouble("12.97") gives 12.97, and a null or non-numeric value throws.
     */
    @SerializedName("pickup_latitude")
    @Expose
    private String pickupLatitude;
    @SerializedName("bookingdate")
    @Expose
    private String bookingdate;
    /**
     * The key string must match the server's key character for character; changing its spelling
     * leaves the field null after parsing.
     */
    @SerializedName("pickup_loaction")
    @Expose
    private String pickupLoaction;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("payment_type")
    @Expose
    private String paymentType;
    @SerializedName("pickup_longitude")
    @Expose
    private String pickupLongitude;
    @SerializedName("confirmed_amount")
    @Expose
    private String confirmedAmount;
    /**
     * Drop coordinates and their location text use keys spelled with "droup"; the accessors repeat
     * that spelling.
     */
    @SerializedName("droup_latitude")
    @Expose
    private String droupLatitude;
    @SerializedName("mobile")
    @Expose
    private String mobile;
    @SerializedName("droup_loaction")
    @Expose
    private String droupLoaction;
    @SerializedName("logo")
    @Expose
    private String logo;
    @SerializedName("request_id")
    @Expose
    private String requestId;
    @SerializedName("atom_id")
    @Expose
    private String atomId;
    /**
     * The field keeps the snake_case spelling of its key; the annotation would map it even if the
     * name differed.
     */
    @SerializedName("ambulance_type_name")
    @Expose
    private String ambulance_type_name;
    @SerializedName("driver_name")
    @Expose
    private String driver_name;

    @SerializedName("driver_id")
    @Expose
    private String driverId;
    @SerializedName("droup_longitude")
    @Expose
    private String droupLongitude;
    @SerializedName("company_name")
    @Expose
    private String companyName;


    @SerializedName("driver_mobile")
    @Expose
    private String driver_mobile;

    /**
     * A separate key from "ambulance_id", so the two values live in different fields, amblanceId
     * and ambulanceId, and a response carrying only one leaves the other null.
     */
    @SerializedName("amblance_id")
    @Expose
    private String amblanceId;
    @SerializedName("distance")
    @Expose
    private String distance;

    @SerializedName("user_id")
    @Expose
    private String userId;
    @SerializedName("vendor_mobile")
    @Expose
    private String vendor_mobile;

    /**
     * The accessors repeat this key's spelling, as getAmbulancrRegisterNumber and
     * setAmbulancrRegisterNumber.
     */
    @SerializedName("ambulancr_register_number")
    @Expose
    private String ambulancrRegisterNumber;
    @SerializedName("ambulance_name")
    @Expose
    private String ambulanceName;
    @SerializedName("facilities")
    @Expose
    private String facilities;
    /**
     * The keys id, request_id and ambulance_request_id fill three separate fields; none is derived
     * from another.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("created_date")
    @Expose
    private String createdDate;
    @SerializedName("updated_date")
    @Expose
    private String updatedDate;

    @SerializedName("vendor_company_name")
    @Expose
    private String vendor_company_name;

    @SerializedName("vendor_icon")
    @Expose
    private String vendor_icon;

    @SerializedName("vehicle_images")
    @Expose
    private String vehicle_images;

    @SerializedName("vehicle_images_uri")
    @Expose
    private String vehicle_images_uri;

    /**
     * Bulk amount is a third amount field beside amount and confirmed_amount, also held as
     * unparsed text.
     */
    @SerializedName("bulk_amount")
    @Expose
    private String bulk_amount;

    /**
     * Accessor names follow field names, not JSON keys, so this field is read with
     * getVehicle_images_uri even though Gson fills it from "vehicle_images_uri".
     */
    public String getVehicle_images_uri() {
        return vehicle_images_uri;
    }

    public void setVehicle_images_uri(String vehicle_images_uri) {
        this.vehicle_images_uri = vehicle_images_uri;
    }

    public String getVehicle_images() {
        return vehicle_images;
    }

    public void setVehicle_images(String vehicle_images) {
        this.vehicle_images = vehicle_images;
    }

    public String getBulk_amount() {
        return bulk_amount;
    }

    public void setBulk_amount(String bulk_amount) {
        this.bulk_amount = bulk_amount;
    }

    public String getDriver_name() {
        return driver_name;
    }

    public void setDriver_name(String driver_name) {
        this.driver_name = driver_name;
    }

    public String getDriver_mobile() {
        return driver_mobile;
    }

    public void setDriver_mobile(String driver_mobile) {
        this.driver_mobile = driver_mobile;
    }

    public String getAmbulance_type_name() {
        return ambulance_type_name;
    }

    public void setAmbulance_type_name(String ambulance_type_name) {
        this.ambulance_type_name = ambulance_type_name;
    }

    public String getVendor_mobile() {
        return vendor_mobile;
    }

    public void setVendor_mobile(String vendor_mobile) {
        this.vendor_mobile = vendor_mobile;
    }

    public String getVendor_company_name() {
        return vendor_company_name;
    }

    public void setVendor_company_name(String vendor_company_name) {
        this.vendor_company_name = vendor_company_name;
    }

    public String getVendor_icon() {
        return vendor_icon;
    }

    public void setVendor_icon(String vendor_icon) {
        this.vendor_icon = vendor_icon;
    }




    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }



    /**
     * Every getter returns the stored String as is, null if the key was absent.
     */
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }


    public String getAmbulanceId() {
        return ambulanceId;
    }

    public void setAmbulanceId(String ambulanceId) {
        this.ambulanceId = ambulanceId;
    }


    public String getPickupLatitude() {
        return pickupLatitude;
    }

    public void setPickupLatitude(String pickupLatitude) {
        this.pickupLatitude = pickupLatitude;
    }


    public String getPickupLongitude() {
        return pickupLongitude;
    }

    public void setPickupLongitude(String pickupLongitude) {
        this.pickupLongitude = pickupLongitude;
    }


    public String getPickupLoaction() {
        return pickupLoaction;
    }

    public void setPickupLoaction(String pickupLoaction) {
        this.pickupLoaction = pickupLoaction;
    }


    public String getDroupLatitude() {
        return droupLatitude;
    }

    public void setDroupLatitude(String droupLatitude) {
        this.droupLatitude = droupLatitude;
    }


    public String getDroupLongitude() {
        return droupLongitude;
    }

    public void setDroupLongitude(String droupLongitude) {
        this.droupLongitude = droupLongitude;
    }


    public String getDroupLoaction() {
        return droupLoaction;
    }

    public void setDroupLoaction(String droupLoaction) {
        this.droupLoaction = droupLoaction;
    }

    public String getBookingdate() {
        return bookingdate;
    }

    public void setBookingdate(String bookingdate) {
        this.bookingdate = bookingdate;
    }

    /**
     * Status is a String here, so comparisons must be string comparisons, not numeric ones.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }


    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getUpdatedDate() {
        return updatedDate;
    }

    public void setUpdatedDate(String updatedDate) {
        this.updatedDate = updatedDate;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getVendorId() {
        return vendorId;
    }

    public void setVendorId(String vendorId) {
        this.vendorId = vendorId;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getAtomId() {
        return atomId;
    }

    public void setAtomId(String atomId) {
        this.atomId = atomId;
    }

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public String getAmblanceId() {
        return amblanceId;
    }

    public void setAmblanceId(String amblanceId) {
        this.amblanceId = amblanceId;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getConfirmedAmount() {
        return confirmedAmount;
    }

    public void setConfirmedAmount(String confirmedAmount) {
        this.confirmedAmount = confirmedAmount;
    }


    /**
     * Reads ambulanceRequestId, which is declared below these accessors; Java allows a field
     * anywhere in the class, and Gson maps it the same way.
     */
    public String getAmbulanceRequestId() {
        return ambulanceRequestId;
    }

    public void setAmbulanceRequestId(String ambulanceRequestId) {
        this.ambulanceRequestId = ambulanceRequestId;
    }

    /**
     * Filled from the "ambulance_request_id" key, independent of the request_id and id fields.
     */
    @SerializedName("ambulance_request_id")
    @Expose
    private String ambulanceRequestId;


    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getAmbulancrRegisterNumber() {
        return ambulancrRegisterNumber;
    }

    public void setAmbulancrRegisterNumber(String ambulancrRegisterNumber) {
        this.ambulancrRegisterNumber = ambulancrRegisterNumber;
    }


    /**
     * Ambulance name, company name and vendor company name come from three different keys and are
     * stored separately.
     */
    public String getAmbulanceName() {
        return ambulanceName;
    }

    public void setAmbulanceName(String ambulanceName) {
        this.ambulanceName = ambulanceName;
    }


    public String getFacilities() {
        return facilities;
    }

    /**
     * Stores facilities as a single String exactly as received; any splitting into parts is left
     * to the caller.
     */
    public void setFacilities(String facilities) {
        this.facilities = facilities;
    }
}
