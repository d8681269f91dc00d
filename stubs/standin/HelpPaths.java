// Part of the stand-in server: FAQ, feedback, static pages, promotions, announcements, joining a ride.
// Stands in for the backend's help desk (FAQ entries per app flavor, feedback it stores and answers), the web
// host's about/privacy/terms pages, the promotion service (codes it knows, attached to riders who add them),
// the announcements with their images, and a second rider joining a ride that CallPaths holds. A run reaches
// its state through HelpPaths.of(server).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import standin.StandInServer.Reply;
import standin.StandInServer.Request;

public final class HelpPaths {

    /** A question and its answer, for one app flavor. */
    public static class Faq {
        public final String flavor;
        public final String question;
        public final String answer;

        public Faq(String flavor, String question, String answer) {
            this.flavor = flavor;
            this.question = question;
            this.answer = answer;
        }
    }

    /** A feedback message as the help desk received it. */
    public static class Feedback {
        public final String riderId;
        public final String flavor;
        public final String complaint;
        public final String county;
        public final String category;

        Feedback(String riderId, String flavor, String complaint, String county, String category) {
            this.riderId = riderId;
            this.flavor = flavor;
            this.complaint = complaint;
            this.county = county;
            this.category = category;
        }
    }

    /** A promotion code the server knows. */
    public static class Promo {
        public final String id;
        public final String code;
        public final String title;
        public final String description;
        public final String details;
        public final String discount;

        public Promo(String id, String code, String title, String description, String details, String discount) {
            this.id = id;
            this.code = code;
            this.title = title;
            this.description = description;
            this.details = details;
            this.discount = discount;
        }
    }

    /** An announcement; its image is served under /v1/announcements/img/{image}. */
    public static class Announcement {
        public final String id;
        public final String title;
        public final String description;
        public final String detail;
        public final String image;

        public Announcement(String id, String title, String description, String detail, String image) {
            this.id = id;
            this.title = title;
            this.description = description;
            this.detail = detail;
            this.image = image;
        }
    }

    private static final Map<StandInServer, HelpPaths> ALL = Collections.synchronizedMap(new WeakHashMap<>());

    public final List<Faq> faqs = new ArrayList<>();
    public final List<Feedback> feedback = new ArrayList<>();
    /** The web pages by path: their titles. */
    public final Map<String, String> pages = new LinkedHashMap<>();
    public final Map<String, Promo> promos = new LinkedHashMap<>();
    /** Rider id → the codes the rider added. */
    public final Map<String, List<String>> riderPromos = new LinkedHashMap<>();
    public final List<Announcement> announcements = new ArrayList<>();
    /** Transfer id → the riders who joined it by its code. */
    public final Map<String, List<String>> joined = new LinkedHashMap<>();

    private HelpPaths() {
        faqs.add(new Faq("itaksi", "How do I call a taxi?", "Set your pickup on the map and tap Call."));
        faqs.add(new Faq("itaksi", "How do I pay by card?", "Add a card under Cards and pick it before the trip."));
        pages.put("/about", "About iTaksi");
        pages.put("/privacy", "Privacy Center");
        pages.put("/terms", "Terms of Use");
        pages.put("/credit-card-agreement", "Credit Card Agreement");
        promos.put("WELCOME10", new Promo("p1", "WELCOME10", "Welcome", "10 TL off your first ride",
                "Valid for one ride until the end of the year.", "10 TL"));
        promos.put("NIGHT20", new Promo("p2", "NIGHT20", "Night rides", "20% off between 00:00 and 06:00",
                "Valid on up to five night rides.", "20%"));
        promos.put("SPRING5", new Promo("p3", "SPRING5", "Spring", "5 TL off every ride in April",
                "Valid on every ride in April.", "5 TL"));
        announcements.add(new Announcement("a1", "New black taxis", "Black taxis are now on the map",
                "Pick the black taxi type before you call.", "black-taxi.bmp"));
        announcements.add(new Announcement("a2", "Card payments", "Pay your fare by card",
                "Cards are accepted in every yellow taxi.", "cards.bmp"));
    }

    /** The help desk, promotions and announcements of this server. */
    public static HelpPaths of(StandInServer server) {
        return ALL.get(server);
    }

    static void register(StandInServer server) {
        HelpPaths help = new HelpPaths();
        ALL.put(server, help);
        help.routes(server);
    }

    private static Reply message(int status, String text) {
        JsonObject reply = new JsonObject();
        reply.addProperty("message", text);
        return Reply.json(status, reply);
    }

    private void routes(StandInServer server) {
        // the FAQ host: the entries of one flavor
        server.route("GET", "/v1/faq", r -> {
            String flavor = r.param("flavor");
            if (flavor == null || flavor.isEmpty()) return message(400, "flavor is required");
            JsonArray list = new JsonArray();
            synchronized (this) {
                for (Faq f : faqs) {
                    if (!f.flavor.equals(flavor)) continue;
                    JsonObject o = new JsonObject();
                    o.addProperty("question", f.question);
                    o.addProperty("answer", f.answer);
                    list.add(o);
                }
            }
            return Reply.ok(list);
        });
        // feedback: form flavor, complaint, county, category → stored; the answer names its number
        server.route("POST", "/v1/support", r -> {
            Riders.Rider rider = server.riders.authenticate(r);
            if (rider == null) return message(401, "unauthorized");
            String complaint = r.param("complaint");
            if (complaint == null || complaint.trim().length() < 3) return message(400, "complaint is too short");
            int number;
            synchronized (this) {
                feedback.add(new Feedback(rider.id, r.param("flavor"), complaint, r.param("county"), r.param("category")));
                number = feedback.size();
            }
            return message(200, "Thank you, " + rider.name + ". Your feedback #" + number + " (" + r.param("category")
                    + ", " + r.param("county") + ") has been received.");
        });
        // the web host's pages
        server.route("GET", "/(about|privacy|terms|credit-card-agreement)", r -> {
            String title = pages.get(r.path);
            return new Reply(200, "text/html; charset=utf-8",
                    "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1></body></html>");
        });
        // a rider's promotions, the latest added first; an empty id stands for the rider of the token
        server.route("GET", "/v2/promo/rider/([^/]*)", r -> {
            Riders.Rider rider = promoRider(server, r);
            if (rider == null) return message(401, "unauthorized");
            JsonArray list = new JsonArray();
            synchronized (this) {
                List<String> codes = riderPromos.getOrDefault(rider.id, Collections.emptyList());
                for (int i = codes.size() - 1; i >= 0; i--) {
                    Promo p = promos.get(codes.get(i));
                    JsonObject o = new JsonObject();
                    o.addProperty("id", p.id);
                    o.addProperty("code", p.code);
                    o.addProperty("title", p.title);
                    o.addProperty("desc", p.description);
                    o.addProperty("details", p.details);
                    o.addProperty("img", server.url() + "/v2/promo/img/" + p.code);
                    o.addProperty("discountDesc", p.discount);
                    list.add(o);
                }
            }
            return Reply.ok(list);
        });
        // adding a code: a known one is attached to the rider, once
        server.route("POST", "/v2/promo/rider/([^/]*)", r -> {
            Riders.Rider rider = promoRider(server, r);
            if (rider == null) return message(401, "unauthorized");
            String code = r.param("code") == null ? "" : r.param("code").trim().toUpperCase();
            synchronized (this) {
                if (!promos.containsKey(code)) return message(404, "unknown promotion code");
                List<String> codes = riderPromos.computeIfAbsent(rider.id, k -> new ArrayList<>());
                if (codes.contains(code)) return message(409, "promotion code already added");
                codes.add(code);
            }
            return message(200, "promotion " + code + " added");
        });
        server.route("GET", "/v2/promo/img/([^/]+)", r -> image(r.groups.get(0)));
        server.route("GET", "/v1/announcements", r -> {
            if (server.riders.authenticate(r) == null) return message(401, "unauthorized");
            JsonArray list = new JsonArray();
            synchronized (this) {
                for (Announcement a : announcements) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", a.id);
                    o.addProperty("title", a.title);
                    o.addProperty("description", a.description);
                    o.addProperty("detail", a.detail);
                    o.addProperty("image", a.image);
                    list.add(o);
                }
            }
            return Reply.ok(list);
        });
        server.route("GET", "/v1/announcements/img/([^/]+)", r -> {
            synchronized (this) {
                for (Announcement a : announcements) if (a.image.equals(r.groups.get(0))) return image(a.image);
            }
            return message(404, "no such image");
        });
        // a second rider joins a ride by its transfer id (the code the first rider shows)
        server.route("POST", "/v1/journey/transfer/([^/]+)/addpassenger", r -> {
            Riders.Rider rider = server.riders.authenticate(r);
            if (rider == null) return message(401, "unauthorized");
            String id = r.groups.get(0);
            CallPaths.Transfer transfer = CallPaths.of(server).transfer(id);
            if (transfer == null || transfer.ended() || transfer.dropped) return message(404, "no such ride");
            synchronized (this) {
                List<String> riders = joined.computeIfAbsent(id, k -> new ArrayList<>());
                if (!riders.contains(rider.id)) riders.add(rider.id);
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("transferId", id);
            reply.addProperty("message", "joined");
            return Reply.ok(reply);
        });
    }

    /** The rider of the token; null also when the path names another rider. */
    private static Riders.Rider promoRider(StandInServer server, Request r) {
        Riders.Rider rider = server.riders.authenticate(r);
        String id = r.groups.get(0);
        return rider == null || !(id.isEmpty() || id.equals(rider.id)) ? null : rider;
    }

    /**
     * A small picture for a name: a 4x4 24-bit BMP of one colour taken from the name. Every byte of it is below
     * 128, so it passes through the server's text replies unchanged.
     */
    static Reply image(String name) {
        int h = name.hashCode();
        int width = 4;
        int height = 4;
        int row = width * 3;
        StringBuilder b = new StringBuilder();
        b.append("BM");
        le(b, 54 + row * height, 4);
        le(b, 0, 4);
        le(b, 54, 4);
        le(b, 40, 4);
        le(b, width, 4);
        le(b, height, 4);
        le(b, 1, 2);
        le(b, 24, 2);
        le(b, 0, 4);
        le(b, row * height, 4);
        le(b, 0, 16);
        for (int i = 0; i < width * height; i++) {
            b.append((char) (h & 0x7f)).append((char) ((h >> 8) & 0x7f)).append((char) ((h >> 16) & 0x7f));
        }
        return new Reply(200, "image/bmp", b.toString());
    }

    private static void le(StringBuilder b, int value, int bytes) {
        for (int i = 0; i < bytes; i++) b.append((char) (i < 4 ? (value >> (8 * i)) & 0xff : 0));
    }
}
