/*
 * Answers directions and text-search requests from a fixed list of places, loaded once from
 * stub-places.json. An OK directions reply always has one route, one leg and one step, running
 * straight between the two points. Text search returns, in file order, every entry whose name or
 * address contains the query. Unlike the Google services, it reads no API key, travel mode,
 * waypoint or alternatives parameter.
 */
package com.zenrobex.ambus.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.annotation.internal.DoNotInstrument;

import java.util.Locale;
import java.util.Map;

/**
 * STAND-IN for Google's Directions and Places Text Search web services (part of BackendStub): one
 * straight route from origin to destination (overview polyline encoded from the two points, length
 * the great-circle distance, a 30 km/h drive), and the places of stubs/data/stub-places.json whose
 * name or address contains the query.
 */
@DoNotInstrument
final class Maps {

    private static final double EARTH_RADIUS_M = 6371008.8;
    private static final double SPEED_M_PER_S = 30000.0 / 3600.0;

    private final JsonArray places = Backend.loadJson("stub-places.json").getAsJsonArray();

    /** directions/json?origin=lat,lng&destination=lat,lng (a place name from the data file works too). */
    JsonObject directions(Map<String, String> params) {
        JsonObject reply = new JsonObject();
        reply.add("geocoded_waypoints", new JsonArray());
        reply.add("routes", new JsonArray());
        String origin = params.get("origin");
        String destination = params.get("destination");
        if (origin == null || destination == null || origin.trim().isEmpty() || destination.trim().isEmpty()) {
            reply.addProperty("status", "INVALID_REQUEST");
            return reply;
        }
        // Google geocodes any address, but here an origin or destination that is not "lat,lng"
        // resolves only to the first data-file place whose name or address contains it; with no
        // such place the reply is NOT_FOUND.
        double[] from = point(origin);
        double[] to = point(destination);
        if (from == null || to == null) {
            reply.addProperty("status", "NOT_FOUND");
            return reply;
        }
        int meters = (int) Math.round(distanceMeters(from[0], from[1], to[0], to[1]));
        // The duration comes from the straight-line distance at a flat 30 km/h, not from roads or
        // traffic: 5000 m gives 600 s, shown as "10 mins".
        int seconds = (int) Math.round(meters / SPEED_M_PER_S);
        String polyline = encode(new double[][]{from, to});
        String startAddress = address(from);
        String endAddress = address(to);

        JsonObject step = new JsonObject();
        step.add("distance", textValue(distanceText(meters), meters));
        step.add("duration", textValue(durationText(seconds), seconds));
        step.add("start_location", location(from));
        step.add("end_location", location(to));
        step.addProperty("html_instructions", "Head to <b>" + endAddress + "</b>");
        step.add("polyline", points(polyline));
        step.addProperty("travel_mode", "DRIVING");
        JsonArray steps = new JsonArray();
        steps.add(step);

        JsonObject leg = new JsonObject();
        leg.add("distance", textValue(distanceText(meters), meters));
        leg.add("duration", textValue(durationText(seconds), seconds));
        leg.addProperty("start_address", startAddress);
        leg.add("start_location", location(from));
        leg.addProperty("end_address", endAddress);
        leg.add("end_location", location(to));
        leg.add("steps", steps);
        leg.add("traffic_speed_entry", new JsonArray());
        leg.add("via_waypoint", new JsonArray());
        JsonArray legs = new JsonArray();
        legs.add(leg);

        JsonObject bounds = new JsonObject();
        bounds.add("northeast", location(new double[]{Math.max(from[0], to[0]), Math.max(from[1], to[1])}));
        bounds.add("southwest", location(new double[]{Math.min(from[0], to[0]), Math.min(from[1], to[1])}));

        JsonObject route = new JsonObject();
        route.add("bounds", bounds);
        route.addProperty("copyrights", "Backend stand-in");
        route.add("legs", legs);
        route.add("overview_polyline", points(polyline));
        route.addProperty("summary", "Straight line");
        route.add("warnings", new JsonArray());
        route.add("waypoint_order", new JsonArray());
        reply.getAsJsonArray("routes").add(route);
        reply.addProperty("status", "OK");
        return reply;
    }

    /** place/textsearch/json?query=...: places whose name or address contains the query. */
    JsonObject places(Map<String, String> params) {
        JsonObject reply = new JsonObject();
        JsonArray results = new JsonArray();
        reply.add("results", results);
        String query = params.get("query");
        if (query == null || query.trim().isEmpty()) {
            reply.addProperty("status", "INVALID_REQUEST");
            return reply;
        }
        for (int i = 0; i < places.size(); i++) {
            JsonObject place = places.get(i).getAsJsonObject();
            if (matches(place, query)) {
                JsonObject result = new JsonObject();
                result.addProperty("name", place.get("name").getAsString());
                result.addProperty("formatted_address", place.get("formatted_address").getAsString());
                // Each place_id is the entry's 1-based position in the data file, not an id that
                // Google's other place services would accept.
                result.addProperty("place_id", "stub-place-" + (i + 1));
                JsonObject geometry = new JsonObject();
                geometry.add("location", location(new double[]{
                        place.get("lat").getAsDouble(), place.get("lng").getAsDouble()}));
                result.add("geometry", geometry);
                results.add(result);
            }
        }
        reply.addProperty("status", results.size() > 0 ? "OK" : "ZERO_RESULTS");
        return reply;
    }

    /** The first data-file place whose name or address contains text (case-insensitive), or null. */
    JsonObject find(String text) {
        for (JsonElement e : places) {
            if (matches(e.getAsJsonObject(), text)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean matches(JsonObject place, String query) {
        String q = query.trim().toLowerCase(Locale.ROOT);
        return place.get("name").getAsString().toLowerCase(Locale.ROOT).contains(q)
                || place.get("formatted_address").getAsString().toLowerCase(Locale.ROOT).contains(q);
    }

    /** "lat,lng", or a place of the data file. */
    private double[] point(String text) {
        String[] parts = text.split(",");
        if (parts.length == 2) {
            try {
                return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
            } catch (NumberFormatException ignored) {
                // a name, below
            }
        }
        JsonObject place = find(text);
        return place == null ? null : new double[]{place.get("lat").getAsDouble(), place.get("lng").getAsDouble()};
    }

    /** The address of a data-file place within 300 m, else "lat, lng". */
    private String address(double[] p) {
        for (JsonElement e : places) {
            JsonObject place = e.getAsJsonObject();
            if (distanceMeters(p[0], p[1], place.get("lat").getAsDouble(), place.get("lng").getAsDouble()) < 300) {
                return place.get("formatted_address").getAsString();
            }
        }
        return p[0] + ", " + p[1];
    }

    /** Great-circle (haversine) distance in metres. */
    static double distanceMeters(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    /** Google's encoded polyline format. */
    static String encode(double[][] points) {
        StringBuilder sb = new StringBuilder();
        long lastLat = 0;
        long lastLng = 0;
        for (double[] p : points) {
            long lat = Math.round(p[0] * 1e5);
            long lng = Math.round(p[1] * 1e5);
            encodeValue(lat - lastLat, sb);
            encodeValue(lng - lastLng, sb);
            lastLat = lat;
            lastLng = lng;
        }
        return sb.toString();
    }

    private static void encodeValue(long v, StringBuilder sb) {
        v = v < 0 ? ~(v << 1) : v << 1;
        while (v >= 0x20) {
            sb.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        sb.append((char) (v + 63));
    }

    private static String distanceText(int meters) {
        if (meters < 1000) {
            return meters + " m";
        }
        return meters < 100000 ? String.format(Locale.US, "%.1f km", meters / 1000.0) : (meters / 1000) + " km";
    }

    private static String durationText(int seconds) {
        int minutes = Math.max(1, (int) Math.round(seconds / 60.0));
        if (minutes < 60) {
            return minutes + (minutes == 1 ? " min" : " mins");
        }
        int hours = minutes / 60;
        int rest = minutes % 60;
        return hours + (hours == 1 ? " hour" : " hours") + (rest > 0 ? " " + rest + (rest == 1 ? " min" : " mins") : "");
    }

    private static JsonObject textValue(String text, int value) {
        JsonObject o = new JsonObject();
        o.addProperty("text", text);
        o.addProperty("value", value);
        return o;
    }

    private static JsonObject location(double[] p) {
        JsonObject o = new JsonObject();
        o.addProperty("lat", p[0]);
        o.addProperty("lng", p[1]);
        return o;
    }

    private static JsonObject points(String encoded) {
        JsonObject o = new JsonObject();
        o.addProperty("points", encoded);
        return o;
    }
}
