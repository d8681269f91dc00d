// Part of the stand-in server: cards, card tokens, 3-D Secure pages, pending transfers and payments, ratings.
// Stands in for the finance service and the payment provider: each rider's cards (masked number, brand from the
// first digits, default and 3-D flags, expiry, a limit), the card hash the provider checks, the card tokens it
// hands out, 3-D Secure sessions that its page completes when the page is posted (as the bank's form would be
// submitted), the bills of ended transfers (CallPaths' trips, or ones a run opens) that a payment settles, and
// the ratings of those transfers (scores reach CallPaths' per-driver averages). Result codes as the app reads
// them: "0" ok, "3005" card already added, anything else a failure with its message.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import standin.StandInServer.Reply;
import standin.StandInServer.Request;

public final class FinancePaths {

    /** A saved card. The full number stays on the server; the app sees the masked one. */
    public static class Card {
        public final String id;
        public final String riderId;
        public final String number;
        public String alias;
        public YearMonth expiry;
        public boolean isDefault;
        public boolean threeD;
        /** The most one payment may charge to this card. */
        public int limit = 100000;

        Card(String id, String riderId, String number, String alias, YearMonth expiry) {
            this.id = id;
            this.riderId = riderId;
            this.number = number;
            this.alias = alias;
            this.expiry = expiry;
        }

        public String masked() {
            return number.substring(0, 6) + "*".repeat(number.length() - 10) + number.substring(number.length() - 4);
        }

        public boolean expired() {
            return expiry != null && expiry.isBefore(YearMonth.now());
        }
    }

    /** What a transfer costs the rider, and whether it is paid. */
    public static class Bill {
        public final String transferId;
        public final String riderId;
        public final String driverId;
        public final int method;
        public final int amount;
        public int extraFee;
        public String promotionId;
        public int promotionAmount;
        public float balance = -1;
        public int tip;
        public boolean paid;
        /** The card the bill was paid with, if any. */
        public String cardId;

        Bill(String transferId, String riderId, String driverId, int method, int amount) {
            this.transferId = transferId;
            this.riderId = riderId;
            this.driverId = driverId;
            this.method = method;
            this.amount = amount;
        }
    }

    /** A 3-D Secure session: a new card (by token) or a saved card with an amount; its page completes it. */
    public static class Session {
        public final String id = UUID.randomUUID().toString();
        public final String riderId;
        public final String token;
        public final Card card;
        public final String amount;
        /** Null until the page is posted; then "0" or the bank's refusal code. */
        public String resultCode;

        Session(String riderId, String token, Card card, String amount) {
            this.riderId = riderId;
            this.token = token;
            this.card = card;
            this.amount = amount;
        }
    }

    /** A rating of a transfer. */
    public static class Rating {
        public final String transferId;
        public final String driverId;
        public final int score;
        public final String comment;
        public final boolean forward;
        public final boolean plateMismatch;

        Rating(String transferId, String driverId, int score, String comment, boolean forward, boolean plateMismatch) {
            this.transferId = transferId;
            this.driverId = driverId;
            this.score = score;
            this.comment = comment;
            this.forward = forward;
            this.plateMismatch = plateMismatch;
        }
    }

    private static final class Hash {
        final String riderId;
        final String nonce = UUID.randomUUID().toString().substring(0, 8);
        final long expiresAt = System.currentTimeMillis() + 10 * 60_000L;
        boolean used;

        Hash(String riderId) {
            this.riderId = riderId;
        }
    }

    private static final class Token {
        final String riderId;
        final String number;
        final String alias;

        Token(String riderId, String number, String alias) {
            this.riderId = riderId;
            this.number = number;
            this.alias = alias;
        }
    }

    private static final Map<StandInServer, FinancePaths> ALL = Collections.synchronizedMap(new WeakHashMap<>());

    private final StandInServer server;
    public final List<Card> cards = new ArrayList<>();
    public final Map<String, Bill> bills = new LinkedHashMap<>();
    public final Map<String, Session> sessions = new LinkedHashMap<>();
    public final List<Rating> ratings = new ArrayList<>();
    private final Map<String, Hash> hashes = new LinkedHashMap<>();
    private final Map<String, Token> tokens = new LinkedHashMap<>();
    private int nextCard = 1;

    private FinancePaths(StandInServer server) {
        this.server = server;
    }

    /** The finance part of this server. */
    public static FinancePaths of(StandInServer server) {
        return ALL.get(server);
    }

    // ---- what a run (or another part of the server) calls ----

    /** Saves a card for the rider, as one added before; the first card becomes the default. */
    public Card addCard(Riders.Rider rider, String number, String alias, YearMonth expiry, boolean threeD) {
        synchronized (server) {
            Card card = new Card("card-" + nextCard++, rider.id, number, alias, expiry);
            card.threeD = threeD;
            card.isDefault = cardsOf(rider.id).isEmpty();
            cards.add(card);
            return card;
        }
    }

    public List<Card> cardsOf(String riderId) {
        synchronized (server) {
            List<Card> out = new ArrayList<>();
            for (Card c : cards) if (c.riderId.equals(riderId)) out.add(c);
            return out;
        }
    }

    /** Opens the bill of an ended transfer: method 0 cash, 1 Istanbul card, 2 card; amounts in lira. */
    public Bill openBill(String transferId, Riders.Rider rider, String driverId, int method, int amount, int extraFee) {
        synchronized (server) {
            Bill bill = new Bill(transferId, rider.id, driverId, method, amount);
            bill.extraFee = extraFee;
            bills.put(transferId, bill);
            return bill;
        }
    }

    /** The bill of a transfer: one opened before, or made from CallPaths' ended transfer of that id. */
    public Bill bill(String transferId) {
        synchronized (server) {
            Bill bill = bills.get(transferId);
            if (bill != null) return bill;
            CallPaths calls = CallPaths.of(server);
            CallPaths.Transfer t = calls == null ? null : calls.transfer(transferId);
            if (t == null || !t.ended()) return null;
            bill = new Bill(t.id, t.call.riderId, t.taxi.driverId, t.call.paymentMethod, (int) Math.round(t.fare));
            bills.put(t.id, bill);
            return bill;
        }
    }

    /** The driver's side: the rider paid cash or by Istanbul card, with this tip. */
    public Bill driverConfirmsPaid(String transferId, int tip) {
        synchronized (server) {
            Bill bill = bill(transferId);
            if (bill == null) return null;
            bill.tip = tip;
            bill.paid = true;
            return bill;
        }
    }

    /** The latest 3-D session opened for the rider (what the bank page of a run posts back). */
    public Session lastSession(String riderId) {
        synchronized (server) {
            Session last = null;
            for (Session s : sessions.values()) if (s.riderId.equals(riderId)) last = s;
            return last;
        }
    }

    /** The bank's answer to a 3-D session's page: "0" accepted, any other code refused. */
    public Session completeSession(String sessionId, String resultCode) {
        synchronized (server) {
            Session s = sessions.get(sessionId);
            if (s == null || s.resultCode != null) return null;
            s.resultCode = resultCode;
            return s;
        }
    }

    // ---- the paths ----

    static void register(StandInServer server) {
        FinancePaths f = new FinancePaths(server);
        ALL.put(server, f);

        server.route("GET", "/v1/finance/card/list", r -> {
            Riders.Rider rider = server.riders.authenticate(r);
            if (rider == null) return unauthorized();
            JsonObject answer = header("0", "OK");
            JsonArray list = new JsonArray();
            for (Card c : f.cardsOf(rider.id)) list.add(f.cardJson(c));
            answer.add("cardList", list);
            return Reply.ok(answer);
        });

        server.route("GET", "/v1/finance/card/hash", r -> {
            Riders.Rider rider = server.riders.authenticate(r);
            if (rider == null) return unauthorized();
            Hash hash = new Hash(rider.id);
            String key = UUID.randomUUID().toString().replace("-", "");
            f.hashes.put(key, hash);
            JsonObject info = new JsonObject();
            info.addProperty("number", hash.nonce);
            info.addProperty("expiry", String.valueOf(hash.expiresAt));
            info.addProperty("owner", rider.phone);
            JsonObject answer = new JsonObject();
            answer.addProperty("hash", key);
            answer.add("info", info);
            return Reply.ok(answer);
        });

        // the payment provider: a card token for a card number, against a hash the finance service issued
        server.route("POST", "/paymentmanagement/rest/getCardToken", r -> {
            JsonObject body = r.json();
            Hash hash = f.hashes.get(text(body, "hash"));
            JsonObject holder = body.has("cardHolderInfo") ? body.getAsJsonObject("cardHolderInfo") : new JsonObject();
            if (hash == null || hash.used || hash.expiresAt < System.currentTimeMillis()
                    || !hash.nonce.equals(text(holder, "cardNo"))) {
                return Reply.json(400, message("invalid hash"));
            }
            String number = digits(text(body, "cardNo"));
            if (number.length() < 12 || !luhn(number)) return Reply.json(400, message("invalid card number"));
            hash.used = true;
            String token = UUID.randomUUID().toString();
            f.tokens.put(token, new Token(hash.riderId, number, text(body, "alias")));
            JsonObject answer = new JsonObject();
            answer.addProperty("cardToken", token);
            return Reply.ok(answer);
        });

        // a 3-D session: for a new card by its token, or for a saved card (sent as sessionId) and an amount (sent as cardId)
        server.route("POST", "/v1/finance/card/verify", r -> {
            Riders.Rider rider = server.riders.authenticate(r);
            if (rider == null) return unauthorized();
            JsonObject body = r.json();
            Session session;
            if (body.has("cardToken")) {
                Token token = f.tokens.get(text(body, "cardToken"));
                if (token == null || !token.riderId.equals(rider.id)) return Reply.ok(header("3002", "Unknown card token"));
                session = new Session(rider.id, text(body, "cardToken"), null, null);
            } else {
                Card card = f.card(rider.id, text(body, "sessionId"));
                if (card == null) return Reply.ok(header("3001", "Card not found"));
                if (card.expired()) return Reply.ok(header("3003", "Card expired"));
                session = new Session(rider.id, null, card, text(body, "cardId"));
            }
            f.sessions.put(session.id, session);
            JsonObject answer = header("0", "OK");
            answer.addProperty("threeDSessionId", session.id);
            return Reply.ok(answer);
        });

        // the provider's 3-D Secure page: posted with the session id it shows the bank's form; the form posted
        // with confirm=yes (or no) completes the session
        server.route("POST", "/paymentmanagement/rest/threeDSecure", r -> {
            Session s = f.sessions.get(r.param("threeDSessionId"));
            if (s == null) return new Reply(404, "text/html; charset=utf-8", "<html><body>Unknown session</body></html>");
            String confirm = r.param("confirm");
            if (confirm != null && s.resultCode == null) s.resultCode = confirm.equals("yes") ? "0" : "3D-01";
            if (s.resultCode != null) {
                return new Reply(200, "text/html; charset=utf-8", "<html><body>" + (s.resultCode.equals("0")
                        ? "Verified" : "Refused") + "</body></html>");
            }
            String what = s.card != null ? s.card.masked() + (s.amount != null ? " " + s.amount : "") : "new card";
            return new Reply(200, "text/html; charset=utf-8", "<html><body><form method=\"post\">"
                    + "<p>3-D Secure: " + what + "</p>"
                    + "<input type=\"hidden\" name=\"threeDSessionId\" value=\"" + s.id + "\">"
                    + "<button name=\"confirm\" value=\"yes\">Confirm</button>"
                    + "<button name=\"confirm\" value=\"no\">Cancel</button></form></body></html>");
        });

        server.route("GET", "/v1/finance/card/verify/result", r -> {
            Riders.Rider rider = server.riders.authenticate(r);
            if (rider == null) return unauthorized();
            Session s = f.sessions.get(r.param("threeDSessionId"));
            if (s == null || !s.riderId.equals(rider.id)) return Reply.ok(header("3004", "Unknown 3-D session"));
            JsonObject answer = header("0", "OK");
            if (s.resultCode != null) {
                // a saved card verified outside a payment is secured from now on
                if (s.resultCode.equals("0") && s.card != null && !"true".equals(r.param("isPayment"))) s.card.threeD = true;
                JsonObject result = new JsonObject();
                result.addProperty("resultCode", s.resultCode);
                answer.add("threeDOperationResult", result);
            }
            return Reply.ok(answer);
        });

        // the new card of a token whose 3-D session (sent as otp) passed; cardId carries the card number
        server.route("POST", "/v1/finance/card/add", r -> {
            Riders.Rider rider = server.riders.authenticate(r);
            if (rider == null) return unauthorized();
            JsonObject body = r.json();
            Token token = f.tokens.get(text(body, "cardToken"));
            Session s = f.sessions.get(text(body, "otp"));
            if (token == null || !token.riderId.equals(rider.id) || s == null || !text(body, "cardToken").equals(s.token)
                    || !"0".equals(s.resultCode)) {
                return Reply.ok(header("3006", "Card could not be verified"));
            }
            if (!token.number.equals(digits(text(body, "cardId")))) return Reply.ok(header("3007", "Card number does not match"));
            for (Card c : f.cardsOf(rider.id)) {
                if (c.number.equals(token.number)) return Reply.ok(header("3005", "Card already added"));
            }
            Card card = f.addCard(rider, token.number, token.alias, null, true);
            f.tokens.remove(text(body, "cardToken"));
            JsonObject answer = header("0", "Card added");
            answer.addProperty("cardId", card.id);
            return Reply.ok(answer);
        });

        server.route("POST", "/v1/finance/card/update/alias", r -> {
            Riders.Rider rider = server.riders.authenticate(r);
            if (rider == null) return unauthorized();
            JsonObject body = r.json();
            Card card = f.card(rider.id, text(body, "cardId"));
            String alias = text(body, "alias");
            if (card == null) return Reply.ok(header("3001", "Card not found"));
            if (alias == null || alias.trim().isEmpty()) return Reply.ok(header("3008", "Alias is empty"));
            card.alias = alias.trim();
            return Reply.ok(header("0", "OK"));
        });

        server.route("POST", "/v1/finance/card/update/isdefault", r -> {
            Riders.Rider rider = server.riders.authenticate(r);
            if (rider == null) return unauthorized();
            Card card = f.card(rider.id, text(r.json(), "cardId"));
            if (card == null) return Reply.ok(header("3001", "Card not found"));
            for (Card c : f.cardsOf(rider.id)) c.isDefault = c == card;
            return Reply.ok(header("0", "OK"));
        });

        server.route("DELETE", "/v1/finance/card/delete", r -> {
            Riders.Rider rider = server.riders.authenticate(r);
            if (rider == null) return unauthorized();
            Card card = f.card(rider.id, text(r.json(), "cardId"));
            if (card == null) return Reply.ok(header("3001", "Card not found"));
            f.cards.remove(card);
            List<Card> left = f.cardsOf(rider.id);
            if (card.isDefault && !left.isEmpty()) left.get(0).isDefault = true;
            return Reply.ok(header("0", "OK"));
        });

        server.route("GET", "/v1/finance/pending/([^/]+)", r -> {
            Riders.Rider rider = server.riders.authenticate(r);
            if (rider == null) return unauthorized();
            Bill bill = f.bill(r.groups.get(0));
            if (bill == null || !bill.riderId.equals(rider.id)) return Reply.json(404, message("no pending transfer"));
            JsonObject answer = new JsonObject();
            answer.addProperty("Method", bill.method);
            answer.addProperty("Amount", bill.amount);
            answer.addProperty("ExtraFee", bill.extraFee);
            answer.addProperty("PromotionId", bill.promotionId);
            answer.addProperty("PromotionAmount", bill.promotionAmount);
            answer.addProperty("Tip", bill.tip);
            answer.addProperty("Balance", bill.balance);
            answer.addProperty("result", bill.paid);
            return Reply.ok(answer);
        });

        // a card payment of a bill: the fare (amount), the extra fee (paymentTimeOut) and the tip (maxInstallment);
        // a 3-D paid one names its card as cardToken and its passed session as cardId, a direct one its card as cardId
        server.route("POST", "/v1/finance/payment/credit", r -> {
            Riders.Rider rider = server.riders.authenticate(r);
            if (rider == null) return unauthorized();
            JsonObject body = r.json();
            Bill bill = f.bill(text(body, "tripId"));
            if (bill == null || !bill.riderId.equals(rider.id)) return Reply.ok(header("4001", "Unknown transfer"));
            if (bill.paid) return Reply.ok(header("4002", "Already paid"));
            int amount = number(body, "amount");
            int fee = number(body, "paymentTimeOut");
            int tip = number(body, "maxInstallment");
            int charge = amount + fee + tip;
            if (amount != bill.amount || fee != bill.extraFee || tip < 0) return Reply.ok(header("4003", "Amount does not match the transfer"));
            Card card;
            if (body.has("cardToken")) {
                card = f.card(rider.id, text(body, "cardToken"));
                Session s = f.sessions.get(text(body, "cardId"));
                if (card == null) return Reply.ok(header("3001", "Card not found"));
                if (s == null || s.card != card || !"0".equals(s.resultCode) || !String.valueOf(charge).equals(s.amount)) {
                    return Reply.ok(header("4004", "3-D Secure not passed for this amount"));
                }
            } else {
                card = f.card(rider.id, text(body, "cardId"));
                if (card == null) return Reply.ok(header("3001", "Card not found"));
                if (!card.threeD) return Reply.ok(header("4005", "Card needs 3-D Secure"));
            }
            if (card.expired()) return Reply.ok(header("54", "Expired card"));
            if (charge > card.limit) return Reply.ok(header("51", "Insufficient card limit"));
            card.limit -= charge;
            bill.tip = tip;
            bill.paid = true;
            bill.cardId = card.id;
            return Reply.ok(header("0", "Payment received"));
        });

        server.route("POST", "/v1/ratings", r -> {
            Riders.Rider rider = server.riders.authenticate(r);
            if (rider == null) return unauthorized();
            JsonObject body = r.json();
            int score = number(body, "rating");
            String comment = text(body, "comment");
            if (score < 1 || score > 5) return Reply.json(400, message("rating must be 1 to 5"));
            if (score <= 3 && (comment == null || comment.trim().isEmpty())) return Reply.json(400, message("a low rating needs a comment"));
            String transferId = text(body, "reviewId");
            Bill bill = f.bill(transferId);
            String driverId = bill != null ? bill.driverId : null;
            f.ratings.add(new Rating(transferId, driverId, score, comment, flag(body, "request"), flag(body, "plateMismatch")));
            CallPaths calls = CallPaths.of(server);
            if (driverId != null && calls != null) calls.rate(driverId, score);
            return Reply.ok("{}");
        });

        // a run's paths: open a bill, and the driver confirming a cash or Istanbul card payment
        server.route("POST", "/standin/finance/bill", r -> {
            Riders.Rider rider = server.riders.rider(r.param("phone"));
            Bill bill = f.openBill(r.param("transferId"), rider, r.param("driverId"), Integer.parseInt(r.param("method")),
                    Integer.parseInt(r.param("amount")), r.param("extraFee") == null ? 0 : Integer.parseInt(r.param("extraFee")));
            return Reply.ok(StandInServer.GSON.toJson(bill));
        });
        server.route("POST", "/standin/finance/bill/([^/]+)/paid", r -> {
            Bill bill = f.driverConfirmsPaid(r.groups.get(0), r.param("tip") == null ? 0 : Integer.parseInt(r.param("tip")));
            return bill == null ? Reply.json(404, message("no such transfer")) : Reply.ok(StandInServer.GSON.toJson(bill));
        });
    }

    // ---- helpers ----

    private Card card(String riderId, String cardId) {
        for (Card c : cards) if (c.riderId.equals(riderId) && c.id.equals(cardId)) return c;
        return null;
    }

    private JsonObject cardJson(Card c) {
        JsonObject o = new JsonObject();
        o.addProperty("cardId", c.id);
        o.addProperty("alias", c.alias);
        o.addProperty("maskedCardNo", c.masked());
        o.addProperty("cardBrand", brand(c.number));
        o.addProperty("bankName", bank(c.number));
        o.addProperty("isDefault", c.isDefault);
        o.addProperty("isExpired", c.expired());
        o.addProperty("isThreeDValidated", c.threeD);
        o.addProperty("isOTPValidated", c.threeD);
        o.addProperty("showEulaId", false);
        return o;
    }

    /** The brand by the first digits, as the card networks number their cards. */
    static String brand(String number) {
        if (number.startsWith("9792")) return "TROY";
        if (number.startsWith("34") || number.startsWith("37")) return "AMEX";
        if (number.startsWith("4")) return "VISA";
        if (number.matches("^5[1-5].*")) return "MASTERCARD";
        return "OTHER";
    }

    /** The issuing bank by the card's first six digits (the stand-in knows a few), else the network's name. */
    static String bank(String number) {
        switch (number.substring(0, 6)) {
            case "411111": return "Test Bank";
            case "540061": return "Istanbul Bank";
            case "979200": return "Troy Bank";
            default: return brand(number) + " Bank";
        }
    }

    static boolean luhn(String digits) {
        int sum = 0;
        boolean twice = false;
        for (int i = digits.length() - 1; i >= 0; i--) {
            int n = digits.charAt(i) - '0';
            if (twice) n = n * 2 > 9 ? n * 2 - 9 : n * 2;
            sum += n;
            twice = !twice;
        }
        return sum % 10 == 0;
    }

    private static String digits(String s) {
        return s == null ? "" : s.replaceAll("\\D", "");
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int number(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    private static boolean flag(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    private static JsonObject header(String code, String message) {
        JsonObject h = new JsonObject();
        h.addProperty("resultCode", code);
        h.addProperty("resultMessage", message);
        JsonObject o = new JsonObject();
        o.add("responseHeader", h);
        return o;
    }

    private static JsonObject message(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("message", text);
        return o;
    }

    private static Reply unauthorized() {
        return Reply.json(401, message("unauthorized"));
    }
}
