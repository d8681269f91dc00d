// Part of the stand-in server: trip history, favourite addresses, reservation lists.
// A rider's trips are the transfers that the dispatch (CallPaths) ended and those a run adds (addTrip); they are paged
// newest first by their start time: `before` (unix seconds) and `limit` choose a page, whose Next link names the cursor
// of the older page and whose Prev link the newer one; a cursor before every trip answers 204. Favourite addresses are
// kept per rider; reservations are the ones the dispatch took (POST /v1/reservations), listed with the addresses that
// reverse geocoding names for their points, and deleted here.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Keeps one instance per server in a weak map, so a run reaches the same lists through of(server)
 * that the routes use. Each history call builds its list again: a copy of the trips a run added,
 * plus a new Trip made from each transfer that CallPaths ended for the rider, with its path points
 * encoded by GeoPaths. Reservations are read from CallPaths on each call, and deleting one removes
 * it from that instance's list while holding its lock. Listed reservations are deep copies, so
 * filling in a missing Address leaves the stored body unchanged.
 */
public final class TripPaths {

    /** A trip as the backend keeps it; times in unix seconds, money in whole lira. */
    public static final class Trip {
        public final String id;
        public final String riderId;
        public long startTime;
        public long endTime;
        public double pickUpLat, pickUpLng, dropLat, dropLng;
        public String pickUpAddress = "", dropAddress = "";
        /** The route, an encoded polyline. */
        public String path = "";
        public int amount, extraFee, tip, promotionAmount;
        public String promotionId = "";
        /** 0 cash, 1 Istanbul card, 2 credit card. */
        public int method;
        public boolean paid = true;
        public String driverId = "", driverName = "", plate = "", taxiType = "yellow-taxi";

        Trip(String id, String riderId) {
            this.id = id;
            this.riderId = riderId;
        }

        JsonObject json() {
            JsonObject trip = new JsonObject();
            trip.addProperty("ID", id);
            trip.addProperty("StartTime", Instant.ofEpochSecond(startTime).toString());
            trip.addProperty("EndTime", Instant.ofEpochSecond(endTime).toString());
            trip.add("PickUpLoc", location(pickUpAddress, pickUpLat, pickUpLng));
            trip.add("DropLoc", location(dropAddress, dropLat, dropLng));
            trip.addProperty("Path", path);
            JsonObject payment = new JsonObject();
            payment.addProperty("Amount", amount);
            payment.addProperty("ExtraFee", extraFee);
            payment.addProperty("Tip", tip);
            payment.addProperty("PromotionAmount", promotionAmount);
            payment.addProperty("PromotionID", promotionId);
            payment.addProperty("Method", method);
            payment.addProperty("IsPaid", paid);
            trip.add("Payment", payment);
            trip.addProperty("DriverID", driverId);
            trip.addProperty("DriverName", driverName);
            trip.addProperty("TaxiID", plate);
            trip.addProperty("TaxiType", taxiType);
            return trip;
        }

        private static JsonObject location(String address, double lat, double lng) {
            JsonObject location = new JsonObject();
            location.addProperty("Address", address);
            location.addProperty("Lat", lat);
            location.addProperty("Lng", lng);
            return location;
        }
    }

    private static final Map<StandInServer, TripPaths> ALL = new WeakHashMap<>();

    /** The trip part of this server (a run adds trips and reads favourites through it). */
    public static synchronized TripPaths of(StandInServer server) {
        return ALL.get(server);
    }

    private final StandInServer server;
    private final List<Trip> trips = new ArrayList<>();
    private final Map<String, Map<String, JsonObject>> favs = new LinkedHashMap<>();
    private int nextId = 1;

    private TripPaths(StandInServer server) {
        this.server = server;
    }

    static void register(StandInServer server) {
        TripPaths paths = new TripPaths(server);
        synchronized (TripPaths.class) {
            ALL.put(server, paths);
        }
        server.route("GET", "/v1/journey/transfer/history", paths::history);
        server.route("GET", "/v1/favs", r -> paths.list(paths.favs, r));
        server.route("POST", "/v1/favs", paths::addFav);
        server.route("DELETE", "/v1/favs/([^/]+)", r -> paths.delete(paths.favs, r));
        server.route("GET", "/v1/reservations", paths::reservations);
        server.route("DELETE", "/v1/reservations/([^/]+)", paths::deleteReservation);
    }

    /** A new trip of the rider, to be filled in by the caller. */
    public synchronized Trip addTrip(String riderId) {
        Trip trip = new Trip("T" + nextId++, riderId);
        trips.add(trip);
        return trip;
    }

    /** Saves a favourite address of the rider, as the app's POST /v1/favs does. */
    public synchronized JsonObject addFavourite(String riderId, String title, String description, double lat, double lng) {
        JsonObject fav = new JsonObject();
        fav.addProperty("id", "F" + nextId++);
        fav.addProperty("title", title);
        fav.addProperty("description", description);
        JsonObject location = new JsonObject();
        location.addProperty("lat", lat);
        location.addProperty("lng", lng);
        fav.add("location", location);
        of(favs, riderId).put(fav.get("id").getAsString(), fav);
        return fav;
    }

    /** The rider's favourite addresses, in the order saved. */
    public synchronized List<JsonObject> favourites(String riderId) {
        return new ArrayList<>(of(favs, riderId).values());
    }

    private synchronized StandInServer.Reply history(StandInServer.Request r) {
        Riders.Rider rider = server.riders.authenticate(r);
        if (rider == null) return unauthorized();
        long before = Long.parseLong(r.param("before"));
        int limit = Integer.parseInt(r.param("limit"));
        List<Trip> page = new ArrayList<>();
        for (Trip trip : tripsOf(rider.id)) {
            if (trip.riderId.equals(rider.id) && trip.startTime < before) page.add(trip);
        }
        if (page.isEmpty()) return new StandInServer.Reply(204, "application/json", "");
        page.sort(Comparator.comparingLong((Trip t) -> t.startTime).reversed());
        page = page.subList(0, Math.min(limit, page.size()));
        JsonObject answer = new JsonObject();
        JsonArray transfers = new JsonArray();
        page.forEach(trip -> transfers.add(trip.json()));
        answer.add("Transfers", transfers);
        answer.addProperty("Next", "before=" + page.get(page.size() - 1).startTime + "&limit=" + limit);
        answer.addProperty("Prev", "after=" + page.get(0).startTime + "&limit=" + limit);
        return StandInServer.Reply.ok(answer);
    }

    /** The trips that a run added and the rider's transfers that the dispatch ended. */
    private List<Trip> tripsOf(String riderId) {
        List<Trip> all = new ArrayList<>(trips);
        CallPaths calls = CallPaths.of(server);
        if (calls == null) return all;
        for (CallPaths.Transfer t : calls.endedTransfers(riderId)) {
            Trip trip = new Trip(t.id, riderId);
            trip.startTime = OffsetDateTime.parse(t.startTime).toEpochSecond();
            trip.endTime = OffsetDateTime.parse(t.endTime).toEpochSecond();
            trip.pickUpLat = t.call.from.lat;
            trip.pickUpLng = t.call.from.lng;
            trip.pickUpAddress = t.call.from.address == null ? "" : t.call.from.address;
            trip.dropLat = t.dropLoc.lat;
            trip.dropLng = t.dropLoc.lng;
            trip.dropAddress = t.dropLoc.address == null ? "" : t.dropLoc.address;
            double[][] points = new double[t.path.size()][];
            for (int i = 0; i < points.length; i++) points[i] = new double[]{t.path.get(i).lat, t.path.get(i).lng};
            trip.path = GeoPaths.encode(points);
            trip.amount = (int) Math.round(t.fare);
            trip.method = t.call.paymentMethod;
            trip.driverId = t.taxi.driverId;
            trip.driverName = t.taxi.driverName;
            trip.plate = t.taxi.plate;
            trip.taxiType = t.taxi.type;
            all.add(trip);
        }
        return all;
    }

    private StandInServer.Reply reservations(StandInServer.Request r) {
        Riders.Rider rider = server.riders.authenticate(r);
        if (rider == null) return unauthorized();
        JsonArray answer = new JsonArray();
        for (CallPaths.Reservation reservation : CallPaths.of(server).reservations(rider.id)) {
            JsonObject item = reservation.body.deepCopy();
            for (String point : new String[]{"from", "to"}) {
                JsonObject location = item.getAsJsonObject(point);
                if (location != null && !location.has("Address") && GeoPaths.of(server) != null) {
                    location.addProperty("Address", GeoPaths.of(server).address(location.get("lat").getAsDouble(), location.get("lng").getAsDouble()));
                }
            }
            answer.add(item);
        }
        return StandInServer.Reply.ok(answer);
    }

    private StandInServer.Reply deleteReservation(StandInServer.Request r) {
        Riders.Rider rider = server.riders.authenticate(r);
        if (rider == null) return unauthorized();
        CallPaths calls = CallPaths.of(server);
        boolean removed;
        synchronized (calls) {
            removed = calls.reservations.removeIf(x -> x.riderId.equals(rider.id) && x.id.equals(r.groups.get(0)));
        }
        return removed ? StandInServer.Reply.ok("{}") : StandInServer.Reply.json(404, "{\"message\":\"not found\"}");
    }

    private synchronized StandInServer.Reply addFav(StandInServer.Request r) {
        Riders.Rider rider = server.riders.authenticate(r);
        if (rider == null) return unauthorized();
        String title = r.param("title");
        if (title == null || title.trim().length() < 2 || title.length() > 20) {
            return StandInServer.Reply.json(400, "{\"message\":\"title must have 2 to 20 characters\"}");
        }
        JsonObject fav = addFavourite(rider.id, title, r.param("description"), Double.parseDouble(r.param("lat")), Double.parseDouble(r.param("lng")));
        return StandInServer.Reply.ok(fav);
    }

    private synchronized StandInServer.Reply list(Map<String, Map<String, JsonObject>> store, StandInServer.Request r) {
        Riders.Rider rider = server.riders.authenticate(r);
        if (rider == null) return unauthorized();
        JsonArray answer = new JsonArray();
        of(store, rider.id).values().forEach(answer::add);
        return StandInServer.Reply.ok(answer);
    }

    private synchronized StandInServer.Reply delete(Map<String, Map<String, JsonObject>> store, StandInServer.Request r) {
        Riders.Rider rider = server.riders.authenticate(r);
        if (rider == null) return unauthorized();
        if (of(store, rider.id).remove(r.groups.get(0)) == null) {
            return StandInServer.Reply.json(404, "{\"message\":\"not found\"}");
        }
        return StandInServer.Reply.ok("{}");
    }

    private synchronized Map<String, JsonObject> of(Map<String, Map<String, JsonObject>> store, String riderId) {
        return store.computeIfAbsent(riderId, k -> new LinkedHashMap<>());
    }

    private static StandInServer.Reply unauthorized() {
        return StandInServer.Reply.json(401, "{\"message\":\"unauthorized\"}");
    }
}
