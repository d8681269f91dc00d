// Part of the stand-in server: reverse geocoding, directions and fares, nearby taxis.
// Reverse geocoding names the nearest of a small list of Istanbul places (or gives the coordinates when none is
// near); directions are computed from the two points (distance on the sphere, a duration at a set speed, a straight
// encoded path, a price from the fare table of the vehicle type); the fare table answers /v1/fare; a fleet of taxis
// held in memory (position, kind) is searched by kind and radius, with an ETA from the distance.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

public final class GeoPaths {

    /** A named place for reverse geocoding. */
    public static final class Place {
        public final String name;
        public final double lat;
        public final double lng;

        Place(String name, double lat, double lng) {
            this.name = name;
            this.lat = lat;
            this.lng = lng;
        }
    }

    /** One row of the fare table: fees in lira, lengths in metres (step) and seconds (wait). */
    public static final class Fare {
        public final String name;
        public final double startFee;
        public final double stepLength;
        public final double stepFee;
        public final double waitLength;
        public final double waitFee;
        public final double minFee;

        Fare(String name, double startFee, double stepLength, double stepFee, double waitLength, double waitFee, double minFee) {
            this.name = name;
            this.startFee = startFee;
            this.stepLength = stepLength;
            this.stepFee = stepFee;
            this.waitLength = waitLength;
            this.waitFee = waitFee;
            this.minFee = minFee;
        }

        /** The price of a trip of this many metres: the start fee and the fee of each step begun, at least the minimum. */
        public double price(double meters) {
            double price = startFee + Math.ceil(meters / stepLength) * stepFee;
            return Math.round(Math.max(price, minFee) * 100) / 100.0;
        }
    }

    /** A taxi of the fleet: its plate, kind ("yellow-taxi", "turquoise-taxi", "black-taxi") and position. */
    public static final class Taxi {
        public final String plate;
        public final String kind;
        public volatile double lat;
        public volatile double lng;

        Taxi(String plate, String kind, double lat, double lng) {
            this.plate = plate;
            this.kind = kind;
            this.lat = lat;
            this.lng = lng;
        }
    }

    /** How near (metres) a place must be to name a point. */
    public static final double PLACE_RADIUS = 300;
    /** The speed that durations and ETAs are computed at: 30 km/h. */
    public static final double SPEED_M_PER_S = 30_000 / 3600.0;

    private static final double EARTH_RADIUS = 6_371_000;

    public static final List<Place> PLACES = List.of(
            new Place("Taksim Meydanı, Beyoğlu", 41.0370, 28.9850),
            new Place("Sultanahmet Meydanı, Fatih", 41.0058, 28.9768),
            new Place("Galata Kulesi, Beyoğlu", 41.0256, 28.9742),
            new Place("Kadıköy İskelesi, Kadıköy", 40.9925, 29.0230),
            new Place("Beşiktaş İskelesi, Beşiktaş", 41.0422, 29.0067),
            new Place("Üsküdar Meydanı, Üsküdar", 41.0266, 29.0150),
            new Place("Levent Metro, Beşiktaş", 41.0780, 29.0110),
            new Place("Atatürk Havalimanı, Bakırköy", 40.9769, 28.8146),
            new Place("İstanbul Havalimanı, Arnavutköy", 41.2753, 28.7519),
            new Place("Eminönü İskelesi, Fatih", 41.0175, 28.9707));

    /** The fare table, by vehicle type. */
    public final Map<String, Fare> fares = new LinkedHashMap<>();
    /** The fleet; a run may add, move or remove taxis. */
    public final List<Taxi> fleet = new ArrayList<>();
    /** While set, the direction service is out of order (503): a run's way to have an estimate fail. */
    public volatile boolean directionsDown;

    private GeoPaths() {
        fares.put("yellow-taxi", new Fare("yellow-taxi", 4.80, 1000, 3.13, 60, 0.52, 10.00));
        fares.put("turquoise-taxi", new Fare("turquoise-taxi", 5.52, 1000, 3.60, 60, 0.60, 11.50));
        fares.put("black-taxi", new Fare("black-taxi", 9.60, 1000, 6.26, 60, 1.04, 20.00));
    }

    private static final Map<StandInServer, GeoPaths> ALL = new WeakHashMap<>();
    /** The geo paths of the server made last (for parts that hold no server). */
    public static volatile GeoPaths last;

    /** The geo part of this server (a run reaches its fleet, fares and direction service through it). */
    public static synchronized GeoPaths of(StandInServer server) {
        return ALL.get(server);
    }

    static void register(StandInServer server) {
        GeoPaths geo = new GeoPaths();
        synchronized (GeoPaths.class) {
            ALL.put(server, geo);
            last = geo;
        }
        server.route("GET", "/v1/geo/reverseGeocode", r -> {
            if (server.riders.authenticate(r) == null) return unauthorized();
            JsonObject answer = new JsonObject();
            answer.addProperty("address", geo.address(Double.parseDouble(r.param("lat")), Double.parseDouble(r.param("lng"))));
            return StandInServer.Reply.ok(answer);
        });
        server.route("GET", "/v1/geo/direction", r -> {
            if (server.riders.authenticate(r) == null) return unauthorized();
            if (geo.directionsDown) return StandInServer.Reply.json(503, "{\"message\":\"direction service unavailable\"}");
            double fromLat = Double.parseDouble(r.param("from-lat"));
            double fromLng = Double.parseDouble(r.param("from-lng"));
            double toLat = Double.parseDouble(r.param("to-lat"));
            double toLng = Double.parseDouble(r.param("to-lng"));
            Fare fare = geo.fares.get(r.param("type"));
            if (fare == null) fare = geo.fares.get("yellow-taxi");
            double meters = distance(fromLat, fromLng, toLat, toLng);
            JsonObject answer = new JsonObject();
            answer.addProperty("total_meter", Math.round(meters));
            answer.addProperty("total_time_in_sec", Math.round(meters / SPEED_M_PER_S));
            answer.addProperty("price", fare.price(meters));
            answer.addProperty("path", encode(new double[][]{{fromLat, fromLng}, {toLat, toLng}}));
            return StandInServer.Reply.ok(answer);
        });
        server.route("GET", "/v1/fare", r -> {
            if (server.riders.authenticate(r) == null) return unauthorized();
            JsonArray answer = new JsonArray();
            for (Fare fare : geo.fares.values()) {
                JsonObject item = new JsonObject();
                item.addProperty("name", fare.name);
                item.addProperty("start_fee", fare.startFee);
                item.addProperty("step_length", fare.stepLength);
                item.addProperty("step_fee", fare.stepFee);
                item.addProperty("wait_length", fare.waitLength);
                item.addProperty("wait_fee", fare.waitFee);
                item.addProperty("min_fee", fare.minFee);
                answer.add(item);
            }
            return StandInServer.Reply.ok(answer);
        });
        server.route("POST", "/v2/coord/search", r -> {
            if (server.riders.authenticate(r) == null) return unauthorized();
            JsonObject body = r.json();
            JsonObject coord = body.getAsJsonObject("coord");
            double lat = coord.get("Lat").getAsDouble();
            double lng = coord.get("Lng").getAsDouble();
            double radius = body.has("radius") ? body.get("radius").getAsDouble() : 0;
            int limit = body.has("limit") ? body.get("limit").getAsInt() : 0;
            List<String> kinds = new ArrayList<>();
            if (body.has("kinds") && body.get("kinds").isJsonArray()) {
                for (JsonElement kind : body.getAsJsonArray("kinds")) kinds.add(kind.getAsString());
            }
            JsonArray coords = new JsonArray();
            double nearest = Double.MAX_VALUE;
            synchronized (geo.fleet) {
                List<Taxi> found = new ArrayList<>();
                for (Taxi taxi : geo.fleet) {
                    double d = distance(lat, lng, taxi.lat, taxi.lng);
                    if (d <= radius && kinds.contains(taxi.kind)) found.add(taxi);
                }
                found.sort((a, b) -> Double.compare(distance(lat, lng, a.lat, a.lng), distance(lat, lng, b.lat, b.lng)));
                for (Taxi taxi : found.subList(0, Math.min(limit, found.size()))) {
                    nearest = Math.min(nearest, distance(lat, lng, taxi.lat, taxi.lng));
                    JsonObject c = new JsonObject();
                    c.addProperty("Lat", taxi.lat);
                    c.addProperty("Lng", taxi.lng);
                    coords.add(c);
                }
            }
            JsonObject answer = new JsonObject();
            // minutes to the nearest taxi, at least one; 0 when there is none
            answer.addProperty("eta", coords.size() == 0 ? 0 : Math.max(1, (int) Math.ceil(nearest / SPEED_M_PER_S / 60)));
            answer.add("coords", coords);
            return StandInServer.Reply.ok(answer);
        });
    }

    /** Puts a taxi in the fleet (a run's way to have taxis near a point). */
    public Taxi addTaxi(String plate, String kind, double lat, double lng) {
        Taxi taxi = new Taxi(plate, kind, lat, lng);
        synchronized (fleet) {
            fleet.add(taxi);
        }
        return taxi;
    }

    /** The name of the nearest place within PLACE_RADIUS, or the coordinates when none is that near. */
    public String address(double lat, double lng) {
        Place best = null;
        double bestDistance = PLACE_RADIUS;
        for (Place place : PLACES) {
            double d = distance(lat, lng, place.lat, place.lng);
            if (d <= bestDistance) {
                best = place;
                bestDistance = d;
            }
        }
        return best != null ? best.name : String.format(Locale.US, "%.5f, %.5f", lat, lng);
    }

    /** Metres between two points on the sphere (haversine). */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    /** The encoded polyline (Google's algorithm, 1e5 precision) of the points. */
    public static String encode(double[][] points) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0;
        long lastLng = 0;
        for (double[] point : points) {
            long lat = Math.round(point[0] * 1e5);
            long lng = Math.round(point[1] * 1e5);
            encodeValue(lat - lastLat, out);
            encodeValue(lng - lastLng, out);
            lastLat = lat;
            lastLng = lng;
        }
        return out.toString();
    }

    private static void encodeValue(long value, StringBuilder out) {
        value = value < 0 ? ~(value << 1) : value << 1;
        while (value >= 0x20) {
            out.append((char) ((0x20 | (value & 0x1f)) + 63));
            value >>= 5;
        }
        out.append((char) (value + 63));
    }

    private static StandInServer.Reply unauthorized() {
        return StandInServer.Reply.json(401, "{\"message\":\"unauthorized\"}");
    }
}
