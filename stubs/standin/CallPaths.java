// Part of the stand-in server: calls, transfers and the driver's side of dispatch, taxis by plate, ratings, reservations.
// Stands in for the journey service's dispatch: a call waits (POLL) until a run plays a driver accepting it
// (POLL_ENDED), the taxi starts the trip (TRANSFER, a transfer with its own id), moves (its path grows) and ends
// it (the transfer's drop-off); a call nobody accepts times out after a set number of polls. The driver's side
// is reached under /standin/... (or through the public methods of CallPaths.of(server)).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Collections;
import java.util.UUID;
import java.util.WeakHashMap;

import standin.StandInServer.Reply;
import standin.StandInServer.Request;

/**
 * Keeps one in-memory set of taxis, calls, transfers, ratings and reservations per server, created
 * by register and looked up through a weak map, so of(server) gives null before register has run
 * for that server. The rider's routes and the driver's side change the same objects, guarded by
 * this instance's lock. A call moves from POLL to POLL_ENDED only when a free taxi accepts it, and
 * start needs POLL_ENDED. A taxi's callId ties it to the call it serves and decides whether
 * taxiNear and freeTaxis count it as free; end, cancel and droppassenger clear it.
 */
public final class CallPaths {

    /** A point of a call or a transfer. */
    public static class Point {
        public final double lat;
        public final double lng;
        public final String address;

        public Point(double lat, double lng, String address) {
            this.lat = lat;
            this.lng = lng;
            this.address = address;
        }

        JsonObject json() {
            JsonObject o = new JsonObject();
            o.addProperty("Lat", lat);
            o.addProperty("Lng", lng);
            o.addProperty("Address", address == null ? "" : address);
            return o;
        }
    }

    /** A taxi known by its plate: its driver, type and position. */
    public static class Taxi {
        public final String plate;
        public final String driverId;
        public final String driverName;
        public final String type;
        public double lat;
        public double lng;
        /** The call it serves, or null when free. */
        public String callId;

        Taxi(String plate, String driverId, String driverName, String type, double lat, double lng) {
            this.plate = plate;
            this.driverId = driverId;
            this.driverName = driverName;
            this.type = type;
            this.lat = lat;
            this.lng = lng;
        }
    }

    /** A call: POLL, POLL_ENDED, TIMEOUT, CANCELLED or TRANSFER. */
    public static class Call {
        public final String id = UUID.randomUUID().toString();
        public final String riderId;
        public final Point from;
        public final List<Point> waypoints = new ArrayList<>();
        public final String type;
        public final int paymentMethod;
        public String status = "POLL";
        public String plate;
        public String cancelCause;
        public String canceledBy;
        public String transferId;
        public int polls;

        Call(String riderId, Point from, String type, int paymentMethod) {
            this.riderId = riderId;
            this.from = from;
            this.type = type;
            this.paymentMethod = paymentMethod;
        }
    }

    /** A ride: from the start of the trip to its drop-off (or the passenger leaving early). */
    public static class Transfer {
        public final String id = UUID.randomUUID().toString();
        public final Call call;
        public final Taxi taxi;
        public final List<Point> path = new ArrayList<>();
        public String passenger;
        public String startTime;
        public String endTime;
        public Point dropLoc;
        public double fare;
        public boolean dropped;

        Transfer(Call call, Taxi taxi, String passenger) {
            this.call = call;
            this.taxi = taxi;
            this.passenger = passenger;
        }

        public boolean ended() {
            return dropLoc != null;
        }
    }

    /** A reservation in the form the reservation list reads back. */
    public static class Reservation {
        public final String id = UUID.randomUUID().toString();
        public final String riderId;
        public final JsonObject body;

        Reservation(String riderId, JsonObject body) {
            this.riderId = riderId;
            this.body = body;
            body.addProperty("id", id);
        }
    }

    private static final Map<StandInServer, CallPaths> ALL = Collections.synchronizedMap(new WeakHashMap<>());
    private static final String NO_CALL = "00000000-0000-0000-0000-000000000000";

    public final Map<String, Taxi> taxis = new LinkedHashMap<>();
    public final Map<String, Call> calls = new LinkedHashMap<>();
    public final Map<String, Transfer> transfers = new LinkedHashMap<>();
    public final Map<String, List<Integer>> ratings = new LinkedHashMap<>();
    public final List<Reservation> reservations = new ArrayList<>();
    /** Polls of a call nobody accepts before it times out. */
    public volatile int timeoutPolls = 20;
    /** How far (metres) a free taxi may be from the pickup for a call to be taken. */
    public volatile double reach = 15000;

    private CallPaths() {
    }

    /** The calls and taxis of this server. */
    public static CallPaths of(StandInServer server) {
        return ALL.get(server);
    }

    // ---- what other parts of the server (trip history, checkout, nearby taxis) read ----

    /** The rider's ended transfers, the latest first. */
    public synchronized List<Transfer> endedTransfers(String riderId) {
        List<Transfer> out = new ArrayList<>();
        for (Transfer t : transfers.values()) {
            if (t.ended() && t.call.riderId.equals(riderId)) out.add(0, t);
        }
        return out;
    }

    public synchronized Transfer transfer(String id) {
        return transfers.get(id);
    }

    public synchronized List<Taxi> freeTaxis() {
        List<Taxi> out = new ArrayList<>();
        for (Taxi t : taxis.values()) if (t.callId == null) out.add(t);
        return out;
    }

    public synchronized List<Reservation> reservations(String riderId) {
        List<Reservation> out = new ArrayList<>();
        for (Reservation r : reservations) if (r.riderId.equals(riderId)) out.add(r);
        return out;
    }

    /** The average of a driver's ratings, 0 when none. */
    public synchronized double averageRating(String driverId) {
        List<Integer> scores = ratings.get(driverId);
        if (scores == null || scores.isEmpty()) return 0;
        double sum = 0;
        for (int s : scores) sum += s;
        return sum / scores.size();
    }

    public synchronized void rate(String driverId, int score) {
        ratings.computeIfAbsent(driverId, k -> new ArrayList<>()).add(score);
    }

    // ---- the driver's side ----

    public synchronized Taxi addTaxi(String plate, String driverId, String driverName, String type, double lat, double lng) {
        Taxi taxi = new Taxi(plate, driverId, driverName, type, lat, lng);
        taxis.put(plate, taxi);
        return taxi;
    }

    /** A call made by a rider (another app than the one a run drives, e.g. the ride another rider joins). */
    public synchronized Call call(String riderId, double lat, double lng, String type) {
        Call call = new Call(riderId, new Point(lat, lng, null), type, 0);
        calls.put(call.id, call);
        return call;
    }

    /** The call waiting the longest, or null. */
    public synchronized Call waitingCall() {
        for (Call c : calls.values()) if (c.status.equals("POLL")) return c;
        return null;
    }

    public synchronized Call accept(String callId, String plate) {
        Call call = calls.get(callId);
        Taxi taxi = taxis.get(plate);
        if (call == null || taxi == null || !call.status.equals("POLL") || taxi.callId != null) return null;
        call.status = "POLL_ENDED";
        call.plate = plate;
        taxi.callId = callId;
        return call;
    }

    /** The taxi moves; during a transfer its path grows. */
    public synchronized Taxi move(String plate, double lat, double lng) {
        Taxi taxi = taxis.get(plate);
        if (taxi == null) return null;
        taxi.lat = lat;
        taxi.lng = lng;
        Transfer t = activeTransfer(taxi);
        if (t != null) t.path.add(new Point(lat, lng, null));
        return taxi;
    }

    /** The taxi reaches the pickup of the call it serves. */
    public synchronized Taxi arrive(String callId) {
        Call call = calls.get(callId);
        if (call == null || call.plate == null) return null;
        return move(call.plate, call.from.lat, call.from.lng);
    }

    public synchronized Transfer start(String callId, String time) {
        Call call = calls.get(callId);
        if (call == null || !call.status.equals("POLL_ENDED")) return null;
        Taxi taxi = taxis.get(call.plate);
        Transfer t = new Transfer(call, taxi, call.riderId);
        t.startTime = time != null ? time : now();
        t.path.add(new Point(taxi.lat, taxi.lng, null));
        transfers.put(t.id, t);
        call.status = "TRANSFER";
        call.transferId = t.id;
        return t;
    }

    public synchronized Transfer end(String transferId, double fare, String time) {
        Transfer t = transfers.get(transferId);
        if (t == null || t.ended()) return null;
        t.fare = fare;
        t.endTime = time != null ? time : now();
        t.dropLoc = new Point(t.taxi.lat, t.taxi.lng, null);
        t.taxi.callId = null;
        return t;
    }

    /** The driver cancels the call he accepted (or one still waiting). */
    public synchronized Call driverCancel(String callId, String cause) {
        Call call = calls.get(callId);
        if (call == null || !(call.status.equals("POLL") || call.status.equals("POLL_ENDED"))) return null;
        cancel(call, cause, "DRIVER");
        return call;
    }

    private void cancel(Call call, String cause, String by) {
        call.status = "CANCELLED";
        call.cancelCause = cause;
        call.canceledBy = by;
        if (call.plate != null && taxis.containsKey(call.plate)) taxis.get(call.plate).callId = null;
    }

    private Transfer activeTransfer(Taxi taxi) {
        for (Transfer t : transfers.values()) {
            if (t.taxi == taxi && !t.ended() && !t.dropped) return t;
        }
        return null;
    }

    // ---- the rider's side: the paths the app calls ----

    static void register(StandInServer server) {
        CallPaths calls = new CallPaths();
        ALL.put(server, calls);
        calls.routes(server);
    }

    private static Reply unauthorized() {
        return Reply.json(401, "{\"message\":\"unauthorized\"}");
    }

    private static Reply notFound() {
        return Reply.json(404, "{\"message\":\"not found\"}");
    }

    private static double num(Request r, String name) {
        String v = r.param(name);
        return v == null || v.isEmpty() ? 0 : Double.parseDouble(v);
    }

    private void routes(StandInServer server) {
        // a call now: from, optionally to, type and payment method; an all-zero id when no taxi of the type is near
        server.route("POST", "/v1/journey/call", r -> {
            Riders.Rider rider = server.riders.authenticate(r);
            if (rider == null) return unauthorized();
            String type = r.param("type") == null ? "yellow-taxi" : r.param("type");
            Point from = new Point(num(r, "from_lat"), num(r, "from_lng"), place(num(r, "from_lat"), num(r, "from_lng")));
            JsonObject reply = new JsonObject();
            synchronized (this) {
                if (!taxiNear(from, type)) {
                    reply.addProperty("id", NO_CALL);
                    return Reply.ok(reply);
                }
                Call call = new Call(rider.id, from, type, (int) num(r, "paymentMethod"));
                if (r.param("to_lat") != null && num(r, "to_lat") != 0 && num(r, "to_lng") != 0) {
                    call.waypoints.add(new Point(num(r, "to_lat"), num(r, "to_lng"), place(num(r, "to_lat"), num(r, "to_lng"))));
                }
                calls.put(call.id, call);
                reply.addProperty("id", call.id);
            }
            return Reply.ok(reply);
        });
        server.route("GET", "/v1/journey/call/([^/]+)", r -> {
            Riders.Rider rider = server.riders.authenticate(r);
            if (rider == null) return unauthorized();
            synchronized (this) {
                Call call = calls.get(r.groups.get(0));
                if (call == null || !call.riderId.equals(rider.id)) return notFound();
                if (call.status.equals("POLL") && ++call.polls >= timeoutPolls) call.status = "TIMEOUT";
                return Reply.ok(callJson(call));
            }
        });
        server.route("POST", "/v1/journey/call/([^/]+)/cancel", r -> {
            Riders.Rider rider = server.riders.authenticate(r);
            if (rider == null) return unauthorized();
            synchronized (this) {
                Call call = calls.get(r.groups.get(0));
                if (call == null || !call.riderId.equals(rider.id)) return notFound();
                if (!(call.status.equals("POLL") || call.status.equals("POLL_ENDED"))) {
                    return Reply.json(409, "{\"message\":\"the call can no longer be cancelled\"}");
                }
                cancel(call, r.param("cause") == null ? "" : r.param("cause"), "RIDER");
            }
            return Reply.ok("{}");
        });
        server.route("POST", "/v1/journey/call/([^/]+)/enterdestination", r -> {
            Riders.Rider rider = server.riders.authenticate(r);
            if (rider == null) return unauthorized();
            synchronized (this) {
                Call call = calls.get(r.groups.get(0));
                if (call == null || !call.riderId.equals(rider.id)) return notFound();
                call.waypoints.clear();
                call.waypoints.add(new Point(num(r, "to_lat"), num(r, "to_lng"), place(num(r, "to_lat"), num(r, "to_lng"))));
            }
            return Reply.ok("{}");
        });
        server.route("GET", "/v1/journey/transfer/(?!history$)([^/]+)", r -> { // the history is TripPaths'
            Riders.Rider rider = server.riders.authenticate(r);
            if (rider == null) return unauthorized();
            synchronized (this) {
                Transfer t = transfers.get(r.groups.get(0));
                if (t == null) return notFound();
                return Reply.ok(transferJson(t));
            }
        });
        // the stops of a ride: repeated dest_lat and dest_lng, paired by position
        server.route("POST", "/v1/journey/transfer/([^/]+)/enterdestination", r -> {
            Riders.Rider rider = server.riders.authenticate(r);
            if (rider == null) return unauthorized();
            List<String> lats = r.params.getOrDefault("dest_lat", List.of());
            List<String> lngs = r.params.getOrDefault("dest_lng", List.of());
            if (lats.size() != lngs.size()) return Reply.json(400, "{\"message\":\"dest_lat and dest_lng differ in number\"}");
            synchronized (this) {
                Transfer t = transfers.get(r.groups.get(0));
                if (t == null || !t.call.riderId.equals(rider.id)) return notFound();
                if (t.ended() || t.dropped) return Reply.json(409, "{\"message\":\"the ride is over\"}");
                t.call.waypoints.clear();
                for (int i = 0; i < lats.size(); i++) {
                    double lat = Double.parseDouble(lats.get(i));
                    double lng = Double.parseDouble(lngs.get(i));
                    t.call.waypoints.add(new Point(lat, lng, place(lat, lng)));
                }
            }
            return Reply.ok("{}");
        });
        server.route("POST", "/v1/journey/transfer/([^/]+)/droppassenger", r -> {
            Riders.Rider rider = server.riders.authenticate(r);
            if (rider == null) return unauthorized();
            synchronized (this) {
                Transfer t = transfers.get(r.groups.get(0));
                if (t == null || !t.call.riderId.equals(rider.id)) return notFound();
                if (t.ended() || t.dropped) return Reply.json(409, "{\"message\":\"the ride is over\"}");
                t.dropped = true;
                t.passenger = "";
                t.taxi.callId = null;
            }
            return Reply.ok("{}");
        });
        server.route("GET", "/v1/journey/taxi/([^/]+)", r -> {
            if (server.riders.authenticate(r) == null) return unauthorized();
            synchronized (this) {
                Taxi taxi = taxis.get(r.groups.get(0));
                if (taxi == null) return notFound();
                JsonObject o = new JsonObject();
                o.addProperty("DriverID", taxi.driverId);
                o.addProperty("DriverName", taxi.driverName);
                o.addProperty("Plate", taxi.plate);
                return Reply.ok(o);
            }
        });
        server.route("GET", "/v1/ratings/average/driver/([^/]+)", r -> {
            if (server.riders.authenticate(r) == null) return unauthorized();
            return Reply.ok(String.valueOf(averageRating(r.groups.get(0))));
        });
        server.route("GET", "/v2/coord/plate/([^/]+)", r -> {
            if (server.riders.authenticate(r) == null) return unauthorized();
            synchronized (this) {
                Taxi taxi = taxis.get(r.groups.get(0));
                if (taxi == null) return notFound();
                JsonObject coord = new JsonObject();
                coord.addProperty("Lat", taxi.lat);
                coord.addProperty("Lng", taxi.lng);
                JsonObject o = new JsonObject();
                o.add("coord", coord);
                return Reply.ok(o);
            }
        });
        // a reservation: refused unless its time is at least ten minutes ahead
        server.route("POST", "/v1/reservations", r -> {
            Riders.Rider rider = server.riders.authenticate(r);
            if (rider == null) return unauthorized();
            JsonObject body = r.json();
            OffsetDateTime when;
            try {
                when = OffsetDateTime.parse(body.get("for_time").getAsString());
            } catch (DateTimeParseException | NullPointerException | UnsupportedOperationException e) {
                return Reply.json(400, "{\"message\":\"for_time is not a date and time\"}");
            }
            if (when.isBefore(OffsetDateTime.now().plusMinutes(9))) {
                return Reply.json(400, "{\"message\":\"a reservation must be at least ten minutes ahead\"}");
            }
            synchronized (this) {
                reservations.add(new Reservation(rider.id, body));
            }
            return Reply.json(201, "{}");
        });

        // ---- a run's own paths: the driver's side ----
        server.route("POST", "/standin/taxi", r -> {
            Taxi t = addTaxi(r.param("plate"), r.param("driverId"), r.param("driverName"),
                    r.param("type") == null ? "yellow-taxi" : r.param("type"), num(r, "lat"), num(r, "lng"));
            return Reply.ok("{\"plate\":\"" + t.plate + "\"}");
        });
        server.route("POST", "/standin/rating", r -> {
            rate(r.param("driverId"), (int) num(r, "score"));
            return Reply.ok("{}");
        });
        server.route("POST", "/standin/calls/timeout", r -> {
            timeoutPolls = (int) num(r, "polls");
            return Reply.ok("{}");
        });
        server.route("GET", "/standin/call/waiting", r -> {
            Call c = waitingCall();
            return c == null ? notFound() : Reply.ok("{\"id\":\"" + c.id + "\"}");
        });
        server.route("POST", "/standin/call/([^/]+)/accept", r ->
                accept(r.groups.get(0), r.param("plate")) == null ? Reply.json(409, "{}") : Reply.ok("{}"));
        server.route("POST", "/standin/call/([^/]+)/arrive", r ->
                arrive(r.groups.get(0)) == null ? Reply.json(409, "{}") : Reply.ok("{}"));
        server.route("POST", "/standin/call/([^/]+)/cancel", r ->
                driverCancel(r.groups.get(0), r.param("cause")) == null ? Reply.json(409, "{}") : Reply.ok("{}"));
        server.route("POST", "/standin/call/([^/]+)/start", r -> {
            Transfer t = start(r.groups.get(0), r.param("time"));
            return t == null ? Reply.json(409, "{}") : Reply.ok("{\"id\":\"" + t.id + "\"}");
        });
        server.route("POST", "/standin/taxi/([^/]+)/move", r ->
                move(r.groups.get(0), num(r, "lat"), num(r, "lng")) == null ? notFound() : Reply.ok("{}"));
        server.route("POST", "/standin/transfer/([^/]+)/end", r ->
                end(r.groups.get(0), num(r, "fare"), r.param("time")) == null ? Reply.json(409, "{}") : Reply.ok("{}"));
    }

    /** The address of a point, as the server's reverse geocoding names it. */
    private static String place(double lat, double lng) {
        return GeoPaths.last == null ? null : GeoPaths.last.address(lat, lng);
    }

    private boolean taxiNear(Point from, String type) {
        for (Taxi t : taxis.values()) {
            if (t.callId == null && t.type.equals(type) && metres(from.lat, from.lng, t.lat, t.lng) <= reach) return true;
        }
        return false;
    }

    private JsonObject callJson(Call call) {
        JsonObject o = new JsonObject();
        o.addProperty("ID", call.id);
        o.addProperty("CurrentStatus", call.status);
        o.addProperty("FromLat", call.from.lat);
        o.addProperty("FromLng", call.from.lng);
        Point to = call.waypoints.isEmpty() ? null : call.waypoints.get(call.waypoints.size() - 1);
        o.addProperty("ToLat", to == null ? 0 : to.lat);
        o.addProperty("ToLng", to == null ? 0 : to.lng);
        o.add("Waypoints", points(call.waypoints));
        o.addProperty("VehicleType", call.type);
        o.addProperty("PaymentMethod", call.paymentMethod);
        if (call.plate != null) o.addProperty("Accepted", call.plate);
        if (call.cancelCause != null) o.addProperty("CancelCause", call.cancelCause);
        if (call.canceledBy != null) o.addProperty("CanceledBy", call.canceledBy);
        if (call.transferId != null) o.addProperty("TransferID", call.transferId);
        return o;
    }

    private JsonObject transferJson(Transfer t) {
        JsonObject o = new JsonObject();
        o.addProperty("ID", t.id);
        o.addProperty("DriverID", t.taxi.driverId);
        o.addProperty("DriverName", t.taxi.driverName);
        o.addProperty("TaxiID", t.taxi.plate);
        o.addProperty("TaxiType", t.taxi.type);
        o.add("PickUpLoc", t.call.from.json());
        o.add("Waypoints", points(t.call.waypoints));
        o.addProperty("Passenger", t.passenger);
        if (t.dropLoc != null) o.add("DropLoc", t.dropLoc.json());
        o.addProperty("Path", encode(t.path));
        o.addProperty("StartTime", t.startTime);
        if (t.endTime != null) o.addProperty("EndTime", t.endTime);
        return o;
    }

    private static JsonArray points(List<Point> points) {
        JsonArray a = new JsonArray();
        for (Point p : points) a.add(p.json());
        return a;
    }

    private static String now() {
        return OffsetDateTime.now(ZoneOffset.UTC).truncatedTo(ChronoUnit.SECONDS).toString();
    }

    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371009;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    /** Google's encoded polyline form of the points. */
    public static String encode(List<Point> points) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0;
        long lastLng = 0;
        for (Point p : points) {
            long lat = Math.round(p.lat * 1e5);
            long lng = Math.round(p.lng * 1e5);
            encodeValue(lat - lastLat, out);
            encodeValue(lng - lastLng, out);
            lastLat = lat;
            lastLng = lng;
        }
        return out.toString();
    }

    private static void encodeValue(long v, StringBuilder out) {
        v = v < 0 ? ~(v << 1) : v << 1;
        while (v >= 0x20) {
            out.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        out.append((char) (v + 63));
    }
}
