/*
 * service counts each call and keeps its scheme, dispatches by service name, and returns null for
 * an unknown name; control drives the vendor and driver side and can reset all state. Parameters
 * are read through get, which takes the first non-blank key of several, trimmed, else "". Bookings
 * and quotes draw ids from one counter, so an id finds either. Status goes from "1" (open) to "2"
 * on confirm, "9" when a trip gets a driver, "3" or "4" on completion and "5" on cancel; "3" to
 * "7" count as final. Every event adds a notification to the user's list.
 */
package com.zenrobex.ambus.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenrobex.ambus.stub.BackendStub.Reply;

import org.robolectric.annotation.internal.DoNotInstrument;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * STAND-IN for the app's web services (part of BackendStub): users and OTPs, bookings (trips from
 * sendBookRequest and requests from usersend_request_service, one id space with quotes), quotes,
 * confirm, cancel, notifications made by these events, fares from stubs/data/stub-ambulances.json
 * (base fare + per km), Razorpay-style order ids. All in memory; one lock.
 */
@DoNotInstrument
final class Backend {

    static final String IMAGES = "http://service.example/uploads/";
    private static final String OPEN = "1";
    private static final String CONFIRMED = "2";

    private final JsonObject data = loadJson("stub-ambulances.json").getAsJsonObject();
    private final Random random = new Random();

    private final Map<String, User> usersById = new LinkedHashMap<>();
    private final Map<String, User> usersByMobile = new HashMap<>();
    private final Map<String, String> otps = new HashMap<>();
    private final Map<String, Booking> bookings = new LinkedHashMap<>();
    private final Map<String, Quote> quotes = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> notes = new HashMap<>();
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();
    /** Per service: how often it was called and the scheme of its last call. */
    private final Map<String, JsonObject> calls = new HashMap<>();
    private int nextUser = 1;
    private int nextId = 1001;
    private int nextNote = 1;

    private static final class User {
        String id, name, mobile, gcmId;
    }

    /** A trip (flow "trip", Retrofit services) or a request (flow "request", the older services). */
    private static final class Booking {
        String id, flow, userId, requestType, typeId, typeName;
        String facilityIds = "", facilityNames = "";
        String pickupLat, pickupLng, pickupAddress, dropLat, dropLng, dropAddress;
        long distance, amount, confirmedAmount;
        String paymentType = "", status = OPEN, cancelReason = "", atomId = "";
        String bookDate, created, updated;
        JsonObject vendor, driver;
        Quote accepted;
        final List<Quote> quotes = new ArrayList<>();
    }

    private static final class Quote {
        String id, status = "1", created;
        Booking booking;
        JsonObject vendor;
        long amount;
    }

    // ---- the app's services ----

    synchronized Reply service(String name, Map<String, String> p, String scheme) {
        JsonObject seen = calls.computeIfAbsent(name, k -> new JsonObject());
        seen.addProperty("count", seen.has("count") ? seen.get("count").getAsInt() + 1 : 1);
        seen.addProperty("scheme", scheme);
        switch (name) {
            case "UserMobileCheck_service":
                return Reply.ok(mobileCheck(p));
            case "UserRegistration_service":
                return Reply.ok(register(p));
            case "getnotifications_service":
                return Reply.ok(notifications(p));
            case "usersend_request_service":
                return Reply.ok(sendRequest(p));
            case "get_user_requests_service":
                return Reply.ok(userRequests(p));
            case "get_quotes_ambulance_request_service":
                return Reply.ok(requestQuotes(p));
            case "ambulance_request_confirm_status":
                return Reply.ok(confirmRequest(p));
            case "request_cancel_user_service":
                return Reply.ok(cancelRequest(p));
            case "get_vehicles_service":
                return Reply.ok(vehicles());
            case "order_id_service":
                return Reply.ok(order(p));
            case "getAmbulanceTypes":
                return Reply.ok(ambulanceTypes());
            case "getAmbulancePricesNew":
                return prices(p);
            case "sendBookRequest":
                return Reply.ok(book(p));
            case "getEmergencyDetails":
            case "getTripDetails":
                return tripDetails(p);
            case "getTripsList":
                return Reply.ok(tripsList(p));
            case "cancelTrip":
                return cancelTrip(p);
            case "requestChangeStatus":
                return changeStatus(p);
            default:
                return null;
        }
    }

    /** New mobile: success 1, and a fresh OTP goes to that phone (control "otp"); registered mobile: 4; none: 2. */
    private JsonObject mobileCheck(Map<String, String> p) {
        String mobile = get(p, "mobile", "user_mobile");
        if (mobile.isEmpty()) {
            return status(2, "mobile is required");
        }
        if (usersByMobile.containsKey(mobile)) {
            return status(4, "User already exists");
        }
        String otp = String.format(Locale.US, "%04d", random.nextInt(10000));
        otps.put(mobile, otp);
        JsonObject o = status(1, "OTP sent to " + mobile);
        o.addProperty("mobile", mobile);
        return o;
    }

    /** Registers name + mobile with the OTP sent to it: {"success":1,"user_id":...}; known mobile: 4 with its id; wrong OTP: 3. */
    private JsonObject register(Map<String, String> p) {
        String mobile = get(p, "mobile", "user_mobile");
        if (mobile.isEmpty()) {
            return status(2, "mobile is required");
        }
        User known = usersByMobile.get(mobile);
        if (known != null) {
            JsonObject o = status(4, "User already exists");
            o.addProperty("user_id", known.id);
            return o;
        }
        String otp = get(p, "otp");
        if (!otp.equals(otps.get(mobile))) {
            return status(3, "Wrong OTP");
        }
        User u = new User();
        u.id = String.valueOf(nextUser++);
        u.name = get(p, "name");
        u.mobile = mobile;
        u.gcmId = get(p, "gcm_id");
        usersById.put(u.id, u);
        usersByMobile.put(mobile, u);
        otps.remove(mobile);
        JsonObject o = status(1, "Registered");
        o.addProperty("user_id", u.id);
        o.addProperty("name", u.name);
        o.addProperty("mobile", u.mobile);
        return o;
    }

    /** {"success":1,"0":{message,created_on},"1":...} newest first; none: {"success":5}. */
    private JsonObject notifications(Map<String, String> p) {
        String userId = get(p, "user_id");
        JsonObject o = new JsonObject();
        if (userId.isEmpty()) {
            o.addProperty("success", 2);
            return o;
        }
        List<JsonObject> list = notes.get(userId);
        if (list == null || list.isEmpty()) {
            o.addProperty("success", 5);
            return o;
        }
        o.addProperty("success", 1);
        for (int i = 0; i < list.size(); i++) {
            o.add(String.valueOf(i), list.get(list.size() - 1 - i));
        }
        return o;
    }

    /** OutstaionFragment's quote request: {"success":1,"id":...}. */
    private JsonObject sendRequest(Map<String, String> p) {
        String userId = get(p, "user_id");
        if (userId.isEmpty()
                || !hasPoints(p, "pickup_latitude", "pickup_longitude", "droup_latitude", "droup_longitude")) {
            return status(2, "user_id, pickup and drop are required");
        }
        Booking b = newBooking("request", userId);
        b.requestType = orDefault(get(p, "request_type"), "2");
        b.typeId = get(p, "ambulance_id", "ambulance_type_id");
        JsonObject type = find("types", b.typeId);
        b.typeName = type != null ? type.get("name").getAsString() : "Ambulance";
        b.pickupLat = get(p, "pickup_latitude");
        b.pickupLng = get(p, "pickup_longitude");
        b.pickupAddress = orDefault(get(p, "pickup_loaction", "pickup_location"), b.pickupLat + ", " + b.pickupLng);
        b.dropLat = get(p, "droup_latitude");
        b.dropLng = get(p, "droup_longitude");
        b.dropAddress = orDefault(get(p, "droup_loaction", "drop_location"), b.dropLat + ", " + b.dropLng);
        b.distance = kilometres(b);
        b.bookDate = orDefault(get(p, "bookdate", "date_time"), format(new Date(), "dd-MM-yyyy hh:mm a"));
        List<String> extras = new ArrayList<>();
        for (String extra : new String[]{"Oxygen", "AC", "Body_Freezer", "Helper"}) {
            if (get(p, extra).equals("1")) {
                extras.add(extra.replace('_', ' '));
            }
        }
        b.facilityNames = join(extras);
        note(b, "Request Sent", "Your request #" + b.id + " from " + b.pickupAddress + " to " + b.dropAddress
                + " is sent to ambulance partners.");
        JsonObject o = status(1, "Request sent");
        o.addProperty("id", b.id);
        return o;
    }

    /** The user's requests under "0" with Requests_fragment's keys; none: 5. */
    private JsonObject userRequests(Map<String, String> p) {
        String userId = get(p, "user_id");
        JsonArray list = new JsonArray();
        List<Booking> all = new ArrayList<>(bookings.values());
        for (int i = all.size() - 1; i >= 0; i--) {
            Booking b = all.get(i);
            if (b.flow.equals("request") && b.userId.equals(userId)) {
                List<String> amounts = new ArrayList<>();
                for (Quote q : b.quotes) {
                    amounts.add(String.valueOf(q.amount));
                }
                JsonObject r = new JsonObject();
                r.addProperty("id", b.id);
                r.addProperty("pickup_loaction", b.pickupAddress);
                r.addProperty("droup_loaction", b.dropAddress);
                r.addProperty("bookdate", b.bookDate);
                r.addProperty("vehicle_type", b.typeName);
                r.addProperty("company_name", b.vendor != null ? b.vendor.get("company_name").getAsString() : "");
                r.addProperty("mobile", b.vendor != null ? b.vendor.get("mobile").getAsString() : "");
                r.addProperty("logo", b.vendor != null ? logoUrl(b.vendor) : "");
                r.addProperty("amount", amounts.isEmpty() ? "0" : String.join(",", amounts));
                r.addProperty("request_status", b.status);
                r.addProperty("confirmed_amount", b.confirmedAmount > 0 ? String.valueOf(b.confirmedAmount) : "");
                r.addProperty("payment_type", b.paymentType);
                list.add(r);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("success", userId.isEmpty() ? 2 : list.size() == 0 ? 5 : 1);
        o.add("0", list);
        return o;
    }

    /** Quotes of a request: {"success":1,"0":[...],"vendor_logo_uri","ambulance_imags_uri"}; none: 5. */
    private JsonObject requestQuotes(Map<String, String> p) {
        String id = get(p, "id", "request_id");
        if (id.isEmpty()) {
            return status(2, "id is required");
        }
        Booking b = bookings.get(id);
        if (b == null) {
            return status(4, "No such request");
        }
        JsonArray rows = new JsonArray();
        for (Quote q : b.quotes) {
            if (q.status.equals("4")) {
                continue; // rejected when another quote was confirmed
            }
            JsonObject r = new JsonObject();
            r.addProperty("id", q.id);
            r.addProperty("ambulance_request_id", q.id);
            r.addProperty("request_id", b.id);
            r.addProperty("vendor_id", q.vendor.get("id").getAsString());
            r.addProperty("company_name", q.vendor.get("company_name").getAsString());
            r.addProperty("contact_person_name", q.vendor.get("contact_person_name").getAsString());
            r.addProperty("mobile", q.vendor.get("mobile").getAsString());
            r.addProperty("logo", q.vendor.get("logo").getAsString());
            r.addProperty("vehicle_images", q.vendor.get("vehicle_images").getAsString());
            r.addProperty("amenities", q.vendor.get("amenities").getAsString());
            r.addProperty("amount", String.valueOf(q.amount));
            r.addProperty("status", q.status);
            r.addProperty("created_on", q.created);
            rows.add(r);
        }
        if (rows.size() == 0) {
            return status(5, "No quotes yet");
        }
        JsonObject o = status(1, "Quotes");
        o.add("0", rows);
        o.addProperty("vendor_logo_uri", IMAGES + "vendor_logo");
        o.addProperty("ambulance_imags_uri", IMAGES + "vehicles/");
        return o;
    }

    /** Confirms a quote (id = quote id, or request id + vendor_id): request and vendor objects. */
    private JsonObject confirmRequest(Map<String, String> p) {
        String id = get(p, "id", "request_id");
        String vendorId = get(p, "vendor_id");
        if (id.isEmpty()) {
            return status(2, "id is required");
        }
        Quote q = quotes.get(id);
        Booking b = q != null ? q.booking : bookings.get(id);
        if (b == null) {
            return status(4, "No such request");
        }
        if (q == null) {
            q = quoteOf(b, vendorId);
        }
        JsonObject vendor = q != null ? q.vendor : find("vendors", vendorId);
        if (vendor == null) {
            return status(vendorId.isEmpty() ? 2 : 4, "No such quote or vendor");
        }
        boolean again = b.status.equals(CONFIRMED) && b.vendor != null
                && b.vendor.get("id").getAsString().equals(vendor.get("id").getAsString());
        if (!again) {
            if (!b.status.equals(OPEN)) {
                return status(4, "Request is " + statusName(b));
            }
            long amount = amount(get(p, "amount"), q != null ? q.amount : b.amount);
            confirm(b, vendor, q, amount, get(p, "payment_type"), get(p, "atom_id"));
        } else {
            b.paymentType = orDefault(get(p, "payment_type"), b.paymentType);
            b.atomId = orDefault(get(p, "atom_id"), b.atomId);
        }
        JsonObject request = new JsonObject();
        request.addProperty("id", b.id);
        request.addProperty("user_id", b.userId);
        request.addProperty("pickup_loaction", b.pickupAddress);
        request.addProperty("droup_loaction", b.dropAddress);
        request.addProperty("bookingdate", serverDate(b.bookDate, b.created));
        request.addProperty("amount", String.valueOf(b.confirmedAmount));
        request.addProperty("payment_type", b.paymentType);
        request.addProperty("status", b.status);
        JsonObject v = new JsonObject();
        for (String key : new String[]{"id", "company_name", "contact_person_name", "mobile", "logo"}) {
            v.addProperty(key, vendor.get(key).getAsString());
        }
        JsonObject o = status(1, "Booking confirmed");
        o.addProperty("profile_pic_uri", IMAGES + "vendor_logo/");
        o.add("request", request);
        o.add("vendor", v);
        return o;
    }

    private JsonObject cancelRequest(Map<String, String> p) {
        String id = get(p, "request_id", "id");
        if (id.isEmpty()) {
            return status(2, "request_id is required");
        }
        Booking b = bookings.get(id);
        String userId = get(p, "user_id");
        if (b == null || (!userId.isEmpty() && !userId.equals(b.userId))) {
            return status(4, "No such request");
        }
        if (terminal(b)) {
            return status(4, "Request is " + statusName(b));
        }
        cancel(b, orDefault(get(p, "cancel_reason"), "Cancelled by user"));
        return status(1, "Request cancelled");
    }

    private JsonObject order(Map<String, String> p) {
        long paise = Math.round(number(get(p, "amount")) * 100);
        if (paise <= 0) {
            return status(2, "amount is required");
        }
        StringBuilder id = new StringBuilder("order_");
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        for (int i = 0; i < 14; i++) {
            id.append(chars.charAt(random.nextInt(chars.length())));
        }
        JsonObject o = status(1, "Order created");
        o.addProperty("order_id", id.toString());
        o.addProperty("api_key", "rzp_test_StandInKey0001");
        o.addProperty("amount", paise);
        o.addProperty("currency", "INR");
        o.addProperty("receipt", get(p, "receipt_id"));
        o.addProperty("status", "created");
        orders.put(id.toString(), o);
        return o;
    }

    // ---- Retrofit services (keys of the Gson models: /work/notes/json-keys.md) ----

    private JsonObject ambulanceTypes() {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("types")) {
            JsonObject t = e.getAsJsonObject();
            JsonObject r = new JsonObject();
            r.addProperty("id", t.get("id").getAsString());
            r.addProperty("ambulance_type_name", t.get("name").getAsString());
            r.addProperty("image", IMAGES + "ambulance/" + t.get("image").getAsString());
            list.add(r);
        }
        JsonObject o = status(1, "Ambulance types");
        o.add("ambulance_types", list);
        return o;
    }

    /** Book_data rows: one per ambulance type (the Book tab opens MapActivity with amb_id). */
    private JsonObject vehicles() {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("types")) {
            JsonObject t = e.getAsJsonObject();
            JsonObject r = new JsonObject();
            r.addProperty("vehicle_id", t.get("id").getAsString());
            r.addProperty("vehicle_name", t.get("name").getAsString());
            r.addProperty("vehicle_seats", t.get("seats").getAsString());
            r.addProperty("vehicle_image", IMAGES + "ambulance/" + t.get("image").getAsString());
            r.addProperty("amenities", orDefault(t.get("facilities").getAsString(), "5"));
            list.add(r);
        }
        JsonObject o = status(list.size() > 0 ? 1 : 5, "Vehicles");
        o.add("0", list);
        return o;
    }

    /** Fare of the type for the distance, and the type's facilities with their prices. */
    private Reply prices(Map<String, String> p) {
        JsonObject type = find("types", get(p, "ambulance_type_id", "ambulance_id"));
        if (type == null) {
            return Reply.error(400, "Unknown ambulance type");
        }
        long km = Math.round(number(get(p, "distance")));
        JsonObject price = new JsonObject();
        price.addProperty("price", String.valueOf(fare(type, km)));
        price.addProperty("distance", String.valueOf(km));
        JsonArray facilities = new JsonArray();
        for (String id : type.get("facilities").getAsString().split(",")) {
            JsonObject f = find("facilities", id.trim());
            if (f != null) {
                JsonObject r = new JsonObject();
                r.addProperty("facility_id", f.get("id").getAsString());
                r.addProperty("facility_name", f.get("name").getAsString());
                r.addProperty("price", f.get("price").getAsString());
                facilities.add(r);
            }
        }
        JsonObject o = status(1, "Prices");
        o.add("price", price);
        o.add("facilities", facilities);
        return Reply.ok(o);
    }

    /** A trip: {"msg","request_id"}; request_id "" with the reason in msg when it cannot be made. */
    private JsonObject book(Map<String, String> p) {
        String userId = get(p, "user_id");
        JsonObject type = find("types", get(p, "ambulance_type_id", "ambulance_id"));
        // Without a known type (the vehicle/local cards) the amount given is the fare.
        String missing = userId.isEmpty() ? "user_id is required"
                : type == null && amount(get(p, "amount"), 0) == 0 ? "Unknown ambulance type"
                : !hasPoints(p, "from_latitude", "from_longitude", "to_latitude", "to_longitude")
                ? "pickup and drop are required" : null;
        if (missing != null) {
            JsonObject o = status(2, missing);
            o.addProperty("request_id", "");
            return o;
        }
        Booking b = newBooking("trip", userId);
        b.requestType = orDefault(get(p, "request_type"), "Emergency");
        b.typeId = type != null ? type.get("id").getAsString() : get(p, "ambulance_type_id", "ambulance_id");
        b.typeName = type != null ? type.get("name").getAsString() : "Ambulance";
        b.pickupLat = get(p, "from_latitude");
        b.pickupLng = get(p, "from_longitude");
        b.pickupAddress = orDefault(get(p, "pickup_location", "pickup_loaction"), b.pickupLat + ", " + b.pickupLng);
        b.dropLat = get(p, "to_latitude");
        b.dropLng = get(p, "to_longitude");
        b.dropAddress = orDefault(get(p, "dropping_location", "droup_loaction"), b.dropLat + ", " + b.dropLng);
        String distance = get(p, "distance");
        b.distance = distance.isEmpty() ? kilometres(b) : Math.round(number(distance));
        List<String> ids = new ArrayList<>();
        List<String> names = new ArrayList<>();
        long extras = 0;
        for (String id : get(p, "facilities").split(",")) {
            JsonObject f = find("facilities", id.trim());
            if (f != null) {
                ids.add(f.get("id").getAsString());
                names.add(f.get("name").getAsString());
                extras += f.get("price").getAsLong();
            } else if (!id.trim().isEmpty()) {
                names.add(id.trim()); // an extra posted by name (PaymentActivity)
            }
        }
        b.facilityIds = String.join(",", ids);
        b.facilityNames = join(names);
        b.amount = amount(get(p, "amount"), (type != null ? fare(type, b.distance) : 0) + extras);
        b.paymentType = get(p, "payment_type");
        b.atomId = get(p, "payment_id", "atom_id");
        b.bookDate = b.created;
        note(b, "Booking Request Sent", "Your " + b.requestType + " booking #" + b.id + " (" + b.typeName
                + ") is placed. Looking for an ambulance partner.");
        JsonObject o = status(1, "Booking request sent");
        o.addProperty("request_id", b.id);
        return o;
    }

    private Reply tripDetails(Map<String, String> p) {
        Booking b = bookings.get(get(p, "trip_id", "request_id", "id"));
        if (b == null) {
            return Reply.error(404, "No such trip");
        }
        JsonObject o = status(1, "Trip details");
        o.add("data", tripJson(b));
        return Reply.ok(o);
    }

    /** The user's trips, newest first (LocalOutStationFragment reads the first one's status). */
    private JsonObject tripsList(Map<String, String> p) {
        String userId = get(p, "user_id");
        JsonArray list = new JsonArray();
        List<Booking> all = new ArrayList<>(bookings.values());
        for (int i = all.size() - 1; i >= 0; i--) {
            Booking b = all.get(i);
            if (b.flow.equals("trip") && b.userId.equals(userId)) {
                JsonObject r = new JsonObject();
                r.addProperty("id", b.id);
                r.addProperty("amount", String.valueOf(b.amount));
                r.addProperty("pickup_location", b.pickupAddress);
                r.addProperty("dropping_location", b.dropAddress);
                r.addProperty("created_date", b.created);
                r.addProperty("request_type", b.requestType);
                r.addProperty("status", b.status);
                r.addProperty("ambulance_type_name", b.typeName);
                list.add(r);
            }
        }
        JsonObject o = status(1, list.size() + " trips");
        o.add("data", list);
        return o;
    }

    /** Status 5 with the reason. */
    private Reply cancelTrip(Map<String, String> p) {
        Booking b = bookings.get(get(p, "request_id", "trip_id", "id"));
        if (b == null) {
            return Reply.error(404, "No such trip");
        }
        if (terminal(b)) {
            return Reply.error(409, "Trip is " + statusName(b));
        }
        cancel(b, orDefault(get(p, "cancel_reason"), "Cancelled by user"));
        JsonObject o = status(1, "Trip cancelled");
        o.addProperty("request_id", b.id);
        o.addProperty("status", b.status);
        return Reply.ok(o);
    }

    /**
     * The user accepts: request_id = a quote id (MyQuotesAdapter), or a trip id (its vendor_id's
     * quote, else its lowest quote; with a vendor already, only the payment type is recorded).
     */
    private Reply changeStatus(Map<String, String> p) {
        String id = get(p, "request_id", "id");
        Quote q = quotes.get(id);
        Booking b = q != null ? q.booking : bookings.get(id);
        if (b == null) {
            return Reply.error(404, "No such trip or quote");
        }
        boolean rejected = q != null && q.status.equals("4");
        if (terminal(b) || rejected) {
            return Reply.error(409, rejected ? "Quote was rejected" : "Trip is " + statusName(b));
        }
        if (q == null && b.vendor == null) {
            q = quoteOf(b, get(p, "vendor_id"));
            if (q == null && get(p, "vendor_id").isEmpty()) {
                q = lowest(b);
            }
        }
        String message;
        if (q != null && b.status.equals(OPEN)) {
            confirm(b, q.vendor, q, amount(get(p, "amount"), q.amount), get(p, "payment_type"), "");
            message = "Quote accepted";
        } else if (b.vendor != null) {
            b.paymentType = orDefault(get(p, "payment_type"), b.paymentType);
            b.updated = now();
            message = "Status updated";
        } else {
            return Reply.error(409, "No quote to accept");
        }
        JsonObject o = status(1, message);
        o.addProperty("request_id", b.id);
        o.addProperty("status", b.status);
        return Reply.ok(o);
    }

    /** A trip as TripEmergencyData / TripData read it; vendor and driver keys only once set. */
    private JsonObject tripJson(Booking b) {
        JsonObject t = new JsonObject();
        t.addProperty("id", b.id);
        t.addProperty("request_id", b.id);
        t.addProperty("ambulance_request_id", b.accepted != null ? b.accepted.id : "");
        t.addProperty("user_id", b.userId);
        User user = usersById.get(b.userId);
        t.addProperty("mobile", user != null ? user.mobile : "");
        t.addProperty("request_type", b.requestType);
        t.addProperty("ambulance_id", b.typeId);
        t.addProperty("amblance_id", b.typeId);
        t.addProperty("ambulance_type_name", b.typeName);
        t.addProperty("ambulance_name", b.typeName);
        t.addProperty("facilities", b.facilityNames);
        t.addProperty("pickup_latitude", b.pickupLat);
        t.addProperty("pickup_longitude", b.pickupLng);
        t.addProperty("pickup_loaction", b.pickupAddress);
        t.addProperty("droup_latitude", b.dropLat);
        t.addProperty("droup_longitude", b.dropLng);
        t.addProperty("droup_loaction", b.dropAddress);
        t.addProperty("distance", String.valueOf(b.distance));
        t.addProperty("amount", b.amount > 0 ? String.valueOf(b.amount) : "");
        t.addProperty("bulk_amount", b.amount > 0 ? String.valueOf(b.amount) : "");
        t.addProperty("confirmed_amount", b.confirmedAmount > 0 ? String.valueOf(b.confirmedAmount) : "");
        t.addProperty("payment_type", b.paymentType);
        t.addProperty("atom_id", b.atomId);
        t.addProperty("status", b.status);
        t.addProperty("cancel_reason", b.cancelReason);
        t.addProperty("bookingdate", serverDate(b.bookDate, b.created));
        t.addProperty("created_date", b.created);
        t.addProperty("updated_date", b.updated);
        if (b.vendor != null) {
            t.addProperty("vendor_id", b.vendor.get("id").getAsString());
            t.addProperty("vendor_name", b.vendor.get("contact_person_name").getAsString());
            t.addProperty("vendor_company_name", b.vendor.get("company_name").getAsString());
            t.addProperty("company_name", b.vendor.get("company_name").getAsString());
            t.addProperty("vendor_mobile", b.vendor.get("mobile").getAsString());
            t.addProperty("vendor_icon", logoUrl(b.vendor));
            t.addProperty("logo", logoUrl(b.vendor));
            t.addProperty("vehicle_images", b.vendor.get("vehicle_images").getAsString());
            t.addProperty("vehicle_images_uri", IMAGES + "vehicles/");
        }
        if (b.driver != null) {
            t.addProperty("driver_id", b.driver.get("id").getAsString());
            t.addProperty("driver_name", b.driver.get("name").getAsString());
            t.addProperty("driver_mobile", b.driver.get("mobile").getAsString());
            t.addProperty("ambulancr_register_number", b.driver.get("register_number").getAsString());
        }
        JsonArray list = new JsonArray();
        if (b.status.equals(OPEN)) {
            for (Quote q : b.quotes) {
                list.add(quoteJson(q));
            }
        }
        t.add("quotes_list", list);
        return t;
    }

    private JsonObject quoteJson(Quote q) {
        JsonObject r = new JsonObject();
        r.addProperty("id", q.id);
        r.addProperty("request_id", q.booking.id);
        r.addProperty("vendor_id", q.vendor.get("id").getAsString());
        r.addProperty("company_name", q.vendor.get("company_name").getAsString());
        r.addProperty("mobile", q.vendor.get("mobile").getAsString());
        r.addProperty("logo", logoUrl(q.vendor));
        r.addProperty("amount", String.valueOf(q.amount));
        r.addProperty("status", q.status);
        r.addProperty("created_date", q.created);
        return r;
    }

    // ---- control interface: the vendor's and driver's side ----

    synchronized Reply control(String action, Map<String, String> p) {
        if (action.equals("reset")) {
            usersById.clear();
            usersByMobile.clear();
            otps.clear();
            bookings.clear();
            quotes.clear();
            notes.clear();
            orders.clear();
            calls.clear();
            return Reply.ok(status(1, "Reset"));
        }
        if (action.equals("otp")) { // the SMS the phone of that mobile got
            JsonObject o = status(otps.containsKey(get(p, "mobile")) ? 1 : 4, "OTP");
            o.addProperty("otp", otps.get(get(p, "mobile")));
            return Reply.ok(o);
        }
        if (action.equals("calls")) {
            JsonObject o = status(1, "Calls");
            o.add("calls", calls.getOrDefault(get(p, "service"), new JsonObject()));
            return Reply.ok(o);
        }
        String id = get(p, "id", "request_id", "trip_id");
        Quote byQuote = quotes.get(id);
        Booking b = byQuote != null ? byQuote.booking : bookings.get(id);
        if (id.equals("latest") && !bookings.isEmpty()) {
            b = new ArrayList<>(bookings.values()).get(bookings.size() - 1);
        }
        if (!action.equals("quote") && !action.equals("accept") && !action.equals("driver")
                && !action.equals("complete") && !action.equals("booking")) {
            return Reply.error(404, "Unknown control action " + action);
        }
        if (b == null) {
            return Reply.error(404, "No such booking " + id);
        }
        switch (action) {
            case "booking": {
                JsonObject o = status(1, b.flow);
                o.addProperty("flow", b.flow);
                JsonObject t = tripJson(b);
                JsonArray all = new JsonArray();
                for (Quote q : b.quotes) {
                    all.add(quoteJson(q));
                }
                t.add("quotes_list", all);
                o.add("booking", t);
                return Reply.ok(o);
            }
            case "quote": {
                long amount = Math.round(number(get(p, "amount")));
                if (amount <= 0) {
                    return Reply.error(400, "amount is required");
                }
                if (!b.status.equals(OPEN)) {
                    return Reply.error(409, "Booking is " + statusName(b));
                }
                JsonObject vendor = vendorFor(b, get(p, "vendor_id"));
                if (vendor == null) {
                    return Reply.error(404, "No such vendor");
                }
                Quote q = quoteOf(b, vendor.get("id").getAsString());
                if (q == null) {
                    q = new Quote();
                    q.id = String.valueOf(nextId++);
                    q.booking = b;
                    q.vendor = vendor;
                    b.quotes.add(q);
                    quotes.put(q.id, q);
                }
                q.amount = amount;
                q.created = now();
                b.updated = q.created;
                JsonObject note = note(b, "Received Quote", vendor.get("company_name").getAsString() + " quoted "
                        + "\u20b9" + amount + " for your booking #" + b.id + ".");
                JsonObject o = status(1, "Quoted");
                o.addProperty("quote_id", q.id);
                o.addProperty("booking_id", b.id);
                o.addProperty("vendor_id", vendor.get("id").getAsString());
                o.addProperty("amount", String.valueOf(amount));
                o.add("push", push(b, note));
                return Reply.ok(o);
            }
            case "accept": {
                if (!b.status.equals(OPEN)) {
                    return Reply.error(409, "Booking is " + statusName(b));
                }
                Quote q = byQuote != null ? byQuote : quoteOf(b, get(p, "vendor_id"));
                if (q == null && get(p, "vendor_id").isEmpty()) {
                    q = lowest(b);
                }
                JsonObject vendor = q != null ? q.vendor : vendorFor(b, get(p, "vendor_id"));
                if (vendor == null) {
                    return Reply.error(404, "No such vendor");
                }
                long amount = amount(get(p, "amount"), q != null ? q.amount : b.amount);
                if (amount <= 0) {
                    return Reply.error(400, "amount is required (no quote and no fare yet)");
                }
                JsonObject note = confirm(b, vendor, q, amount, "", "");
                JsonObject o = status(1, "Accepted");
                o.addProperty("booking_id", b.id);
                o.addProperty("vendor_id", vendor.get("id").getAsString());
                o.addProperty("status", b.status);
                o.add("push", push(b, note));
                return Reply.ok(o);
            }
            case "driver": {
                if (b.vendor == null || terminal(b)) {
                    return Reply.error(409, "Booking is " + statusName(b) + (b.vendor == null ? ", no vendor" : ""));
                }
                JsonObject driver = b.vendor.getAsJsonObject("driver").deepCopy();
                String[][] overrides = {{"driver_name", "name"}, {"driver_mobile", "mobile"},
                        {"register_number", "register_number"}};
                for (String[] o : overrides) {
                    if (!get(p, o[0]).isEmpty()) {
                        driver.addProperty(o[1], get(p, o[0]));
                    }
                }
                b.driver = driver;
                if (b.flow.equals("trip")) {
                    b.status = "9";
                }
                b.updated = now();
                JsonObject note = note(b, "Driver Assigned", driver.get("name").getAsString() + " ("
                        + driver.get("register_number").getAsString() + ") is on the way for booking #" + b.id
                        + ". Call " + driver.get("mobile").getAsString() + ".");
                JsonObject o = status(1, "Driver assigned");
                o.addProperty("booking_id", b.id);
                o.addProperty("status", b.status);
                o.add("push", push(b, note));
                return Reply.ok(o);
            }
            default: { // complete
                if (b.vendor == null || terminal(b)) {
                    return Reply.error(409, "Booking is " + statusName(b) + (b.vendor == null ? ", no vendor" : ""));
                }
                b.status = b.flow.equals("trip") ? "4" : "3";
                b.updated = now();
                JsonObject note = note(b, "Trip Completed", "Your trip #" + b.id + " is completed. Fare \u20b9"
                        + b.amount + ".");
                JsonObject o = status(1, "Completed");
                o.addProperty("booking_id", b.id);
                o.addProperty("status", b.status);
                o.add("push", push(b, note));
                return Reply.ok(o);
            }
        }
    }

    // ---- events ----

    private Booking newBooking(String flow, String userId) {
        Booking b = new Booking();
        b.id = String.valueOf(nextId++);
        b.flow = flow;
        b.userId = userId;
        b.created = now();
        b.updated = b.created;
        bookings.put(b.id, b);
        return b;
    }

    private JsonObject confirm(Booking b, JsonObject vendor, Quote q, long amount, String paymentType, String atomId) {
        b.vendor = vendor;
        b.accepted = q;
        b.status = CONFIRMED;
        b.amount = amount;
        b.confirmedAmount = amount;
        b.paymentType = orDefault(paymentType, b.paymentType);
        b.atomId = orDefault(atomId, b.atomId);
        b.updated = now();
        for (Quote other : b.quotes) {
            other.status = other == q ? "3" : "4";
        }
        return note(b, "Your Booking Request is Confirmed", vendor.get("company_name").getAsString()
                + " confirmed your booking #" + b.id + " at \u20b9" + amount + ".");
    }

    private void cancel(Booking b, String reason) {
        b.status = "5";
        b.cancelReason = reason;
        b.updated = now();
        note(b, "Booking Cancelled", "Your booking #" + b.id + " is cancelled: " + reason + ".");
    }

    private JsonObject note(Booking b, String title, String message) {
        JsonObject n = new JsonObject();
        n.addProperty("id", String.valueOf(nextNote++));
        n.addProperty("title", title);
        n.addProperty("message", message);
        n.addProperty("trip_id", b.id);
        n.addProperty("request_type", b.requestType);
        n.addProperty("created_on", now());
        List<JsonObject> list = notes.get(b.userId);
        if (list == null) {
            list = new ArrayList<>();
            notes.put(b.userId, list);
        }
        list.add(n);
        return n;
    }

    /** The data of the push message this event would send (for MyFirebaseMessagingService). */
    private static JsonObject push(Booking b, JsonObject note) {
        JsonObject o = new JsonObject();
        o.addProperty("tripId", b.id);
        o.addProperty("title", note.get("title").getAsString());
        o.addProperty("body", note.get("message").getAsString());
        o.addProperty("requestType", b.requestType);
        return o;
    }

    // ---- helpers ----

    private Quote quoteOf(Booking b, String vendorId) {
        for (Quote q : b.quotes) {
            if (q.vendor.get("id").getAsString().equals(vendorId)) {
                return q;
            }
        }
        return null;
    }

    private static Quote lowest(Booking b) {
        Quote best = null;
        for (Quote q : b.quotes) {
            best = best == null || q.amount < best.amount ? q : best;
        }
        return best;
    }

    /** The named vendor, else the first vendor that has not quoted this booking yet, else the first. */
    private JsonObject vendorFor(Booking b, String vendorId) {
        if (!vendorId.isEmpty()) {
            return find("vendors", vendorId);
        }
        JsonArray vendors = data.getAsJsonArray("vendors");
        for (JsonElement e : vendors) {
            if (quoteOf(b, e.getAsJsonObject().get("id").getAsString()) == null) {
                return e.getAsJsonObject();
            }
        }
        return vendors.get(0).getAsJsonObject();
    }

    private JsonObject find(String list, String id) {
        for (JsonElement e : data.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static long fare(JsonObject type, long km) {
        return type.get("base_fare").getAsLong() + type.get("per_km").getAsLong() * Math.max(0, km);
    }

    private static long kilometres(Booking b) {
        return Math.round(Maps.distanceMeters(number(b.pickupLat), number(b.pickupLng), number(b.dropLat),
                number(b.dropLng)) / 1000.0);
    }

    private static boolean terminal(Booking b) {
        return "34567".contains(b.status);
    }

    private static String statusName(Booking b) {
        switch (b.status) {
            case OPEN:
                return "open";
            case CONFIRMED:
                return "confirmed";
            case "9":
                return "on going";
            case "3":
            case "4":
                return "completed";
            default:
                return "cancelled";
        }
    }

    private static String logoUrl(JsonObject vendor) {
        return IMAGES + "vendor_logo/" + vendor.get("logo").getAsString();
    }

    private static boolean hasPoints(Map<String, String> p, String... keys) {
        for (String key : keys) {
            try {
                Double.parseDouble(get(p, key));
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return true;
    }

    private static JsonObject status(int success, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty("msg", msg);
        return o;
    }

    static String get(Map<String, String> p, String... keys) {
        for (String key : keys) {
            String v = p.get(key);
            if (v != null && !v.trim().isEmpty()) {
                return v.trim();
            }
        }
        return "";
    }

    private static String orDefault(String value, String fallback) {
        return value == null || value.isEmpty() ? fallback : value;
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text.replaceAll("[^0-9.\\-]", ""));
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    /** The amount given (whole rupees), else the fallback. */
    private static long amount(String given, long fallback) {
        long value = Math.round(number(given));
        return value > 0 ? value : fallback;
    }

    private static String join(List<String> names) {
        return String.join(", ", names);
    }

    private static String now() {
        return format(new Date(), "yyyy-MM-dd HH:mm:ss");
    }

    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    /** The app's "dd-MM-yyyy hh:mm a" as "yyyy-MM-dd HH:mm:ss"; other text gives the fallback. */
    private static String serverDate(String text, String fallback) {
        for (Locale locale : new Locale[]{Locale.US, Locale.getDefault()}) {
            try {
                return format(new SimpleDateFormat("dd-MM-yyyy hh:mm a", locale).parse(text), "yyyy-MM-dd HH:mm:ss");
            } catch (ParseException | NullPointerException ignored) {
                // next
            }
        }
        return text != null && text.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d") ? text : fallback;
    }

    /** A data file from the test class path (stubs/data), else from stubs/data in the working directory. */
    static JsonElement loadJson(String name) {
        try {
            InputStream in = Backend.class.getResourceAsStream("/" + name);
            if (in == null) {
                in = new FileInputStream(new File("stubs/data", name));
            }
            return JsonParser.parseString(new String(BackendStub.readAll(in), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in data file " + name + " missing", e);
        }
    }
}
