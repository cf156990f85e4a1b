// Stand-in for the app's REST server (replaces the real backend): the server's state in memory
// (clients and tokens, orders and their items, staff calls, dialogs, reviews, VK users) and the
// rules every reply is computed from. All JSON names are those of the app's request and response
// classes; item and order statuses use the app's api values ("pending", "prepearing", ...).
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import standin.server.Catalogue.Business;
import standin.server.Catalogue.Dish;
import standin.server.Catalogue.Table;

import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static standin.server.Catalogue.obj;

final class Store {
    /** A refused request: HTTP status, the code written into the error body, and its text. */
    static final class Fail extends RuntimeException {
        final int status, code;

        Fail(int status, String message) { this(status, status, message); }

        Fail(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    static final DateTimeFormatter DATE =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);

    static String date(long millis) { return DATE.format(Instant.ofEpochMilli(millis)); }

    static final class Client {
        String uid, email, username, photo, pushToken, googleId, vkId;
        long created, updated;

        /** Anonymous until a Google or VK id is linked. */
        boolean anonymous() { return googleId == null && vkId == null; }

        String displayName() { return username != null ? username : email != null ? email : ""; }
    }

    static final class Item { String iuid, duid, name, status; float price; long created; }

    static final class Message { String text, username; boolean fromClient; long created; }

    static final class Dialog { String duid; long created; final List<Message> messages = new ArrayList<>(); }

    static final class Order {
        String ouid, buid, duid, clientUid, closed;
        int sequence;
        long created, updated;
        final List<Item> items = new ArrayList<>();
        Dialog dialog;

        /** Derived from the items unless the order was closed. */
        String status() {
            if (closed != null) return closed;
            List<String> s = new ArrayList<>();
            for (Item i : items) if (!i.status.equals("returned")) s.add(i.status);
            if (s.isEmpty()) return "empty";
            if (s.stream().allMatch("paid"::equals)) return "paid";
            if (s.stream().allMatch(x -> x.equals("ready") || x.equals("paid"))) return "ready";
            if (s.contains("prepearing")) return "prepearing";
            return "pending";
        }

        boolean inWork() {
            return items.stream().anyMatch(i -> List.of("ordered", "prepearing", "ready").contains(i.status));
        }
    }

    static final class VkUser { long id; String firstName, lastName, photo; }

    final Catalogue catalogue = Catalogue.load();
    final String host;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Client> clients = new LinkedHashMap<>();
    private final Map<String, String> accessTokens = new HashMap<>();   // token -> client uid
    private final Set<String> expiredTokens = new HashSet<>();
    private final Map<String, String> refreshTokens = new HashMap<>();  // token -> client uid
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, Integer> sequences = new HashMap<>();     // buid -> last order number
    private final List<StandInServer.Call> calls = new ArrayList<>();
    private final List<StandInServer.Review> reviews = new ArrayList<>();
    private final Map<String, VkUser> vkTokens = new HashMap<>();       // VK access token -> user

    Store(String host) { this.host = host; }

    // ---- helpers ----

    private static long now() { return System.currentTimeMillis(); }

    private static String uid() { return UUID.randomUUID().toString(); }

    private String token(String prefix) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder(prefix);
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    static String str(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static List<String> strings(JsonObject o, String name) {
        List<String> l = new ArrayList<>();
        JsonElement e = o == null ? null : o.get(name);
        if (e == null || !e.isJsonArray()) throw new Fail(400, "'" + name + "' must be a list");
        for (JsonElement x : e.getAsJsonArray()) l.add(x.getAsString());
        return l;
    }

    private Business business(String buid) {
        Business b = catalogue.business(buid);
        if (b == null || b.deleted) throw new Fail(404, "unknown business " + buid);
        return b;
    }

    private Table table(Business b, String duid) {
        Table t = b.table(duid);
        if (t == null) throw new Fail(404, 2001, "no table " + duid + " in business " + b.buid);
        return t;
    }

    private Order own(Client c, String ouid) {
        Order o = orders.get(ouid);
        if (o == null || !o.clientUid.equals(c.uid)) throw new Fail(404, "unknown order " + ouid);
        return o;
    }

    private Order open(Client c, String ouid, String buid) {
        Order o = own(c, ouid);
        if (buid != null && !o.buid.equals(buid)) throw new Fail(404, "order " + ouid + " is not in business " + buid);
        if (o.closed != null) throw new Fail(409, "order " + ouid + " is closed");
        return o;
    }

    private Order order(String ouid) {
        Order o = orders.get(ouid);
        if (o == null) throw new Fail(404, "unknown order " + ouid);
        return o;
    }

    // ---- clients and tokens ----

    private JsonObject issueTokens(Client c) {
        String token = token("acc-"), refresh = token("ref-");
        accessTokens.put(token, c.uid);
        refreshTokens.put(refresh, c.uid);
        return obj("token", token, "refresh", refresh);
    }

    /** The client of a raw Authorization header; 401 when it is missing, unknown or expired. */
    synchronized Client authenticate(String token) {
        if (token == null || token.isEmpty()) throw new Fail(401, "authorization required");
        String uid = accessTokens.get(token);
        if (uid == null) throw new Fail(401, expiredTokens.contains(token) ? "access token expired" : "unknown access token");
        return clients.get(uid);
    }

    synchronized JsonObject signinAnonymous(JsonObject req) {
        Client c = new Client();
        c.uid = uid();
        c.email = str(req, "email");
        c.username = str(req, "username");
        c.pushToken = str(req, "pushToken");
        c.created = c.updated = now();
        clients.put(c.uid, c);
        return issueTokens(c);
    }

    /** A new access token for a known refresh token. An unknown one answers 403, not 401: the app
     *  sends this request through its own refreshing interceptor, which would answer 401 with
     *  another refresh. */
    synchronized String refresh(JsonObject req) {
        String uid = refreshTokens.get(str(req, "refresh"));
        if (uid == null) throw new Fail(403, "unknown refresh token");
        String token = token("acc-");
        accessTokens.put(token, uid);
        return token;
    }

    synchronized int expireClientTokens(String clientUid) {
        int n = 0;
        for (Iterator<Map.Entry<String, String>> it = accessTokens.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, String> e = it.next();
            if (e.getValue().equals(clientUid)) {
                expiredTokens.add(e.getKey());
                it.remove();
                n++;
            }
        }
        return n;
    }

    synchronized boolean expireToken(String token) {
        if (accessTokens.remove(token) == null) return false;
        expiredTokens.add(token);
        return true;
    }

    /** UserResponse. */
    synchronized JsonObject me(Client c) {
        return obj("uuid", c.uid, "email", c.email, "username", c.username, "timeCreated", date(c.created),
                "timeUpdated", date(c.updated), "vkId", c.vkId, "photo", c.photo, "googleId", c.googleId);
    }

    /** UpdateUserRequest: the fields given (non-null) replace the stored ones. */
    synchronized String updateMe(Client c, JsonObject req) {
        if (str(req, "email") != null) c.email = str(req, "email");
        if (str(req, "username") != null) c.username = str(req, "username");
        if (str(req, "photo") != null) c.photo = str(req, "photo");
        if (str(req, "pushToken") != null) c.pushToken = str(req, "pushToken");
        c.updated = now();
        return c.uid;
    }

    private static String socialId(String network, JsonObject req) {
        String id = str(req, network.equals("google") ? "googleId" : "vkId");
        if (id == null || id.isEmpty()) throw new Fail(400, network + " id missing");
        return id;
    }

    private Client owner(String network, String id) {
        for (Client c : clients.values())
            if (id.equals(network.equals("google") ? c.googleId : c.vkId)) return c;
        return null;
    }

    /** PUT v2/clients/social/{network}: 409 when the id already belongs to another client. */
    synchronized String link(Client c, String network, JsonObject req) {
        String id = socialId(network, req);
        Client owner = owner(network, id);
        if (owner != null && owner != c) throw new Fail(409, network + " account " + id + " belongs to another client");
        if (network.equals("google")) c.googleId = id;
        else c.vkId = id;
        if (str(req, "email") != null) c.email = str(req, "email");
        if (str(req, "username") != null) c.username = str(req, "username");
        if (str(req, "photo") != null) c.photo = str(req, "photo");
        c.updated = now();
        return c.uid;
    }

    /** POST v2/clients/login/{network}: the tokens of the client owning the id. */
    synchronized JsonObject login(String network, JsonObject req) {
        String id = socialId(network, req);
        Client owner = owner(network, id);
        if (owner == null) throw new Fail(404, "no client with " + network + " id " + id);
        return issueTokens(owner);
    }

    // ---- catalogue ----

    JsonArray categories() {
        JsonArray a = new JsonArray();
        for (Catalogue.Category c : catalogue.categories) a.add(Catalogue.category(c, host));
        return a;
    }

    JsonObject businessJson(String buid) { return catalogue.business(business(buid), 0, host); }

    JsonArray menus(String buid) { return Catalogue.menus(business(buid)); }

    JsonArray promo(String buid) { return Catalogue.promo(business(buid)); }

    private static Double number(Map<String, String> q, String name) {
        String v = q.get(name);
        if (v == null || v.isEmpty()) return null;
        try {
            return Double.valueOf(v);
        } catch (NumberFormatException e) {
            throw new Fail(400, "bad " + name + ": " + v);
        }
    }

    private static int integer(Map<String, String> q, String name, int def) {
        Double d = number(q, name);
        return d == null ? def : d.intValue();
    }

    /** GET v2/clients/search: listed businesses within r metres of lat/lng (no distance filter
     *  without a position), having any of the tags and at least the rating, sorted, then paged. */
    JsonObject search(Map<String, String> q) {
        Double lat = number(q, "lat"), lng = number(q, "lng"), minRating = number(q, "rating");
        int radius = integer(q, "r", 15_000), limit = integer(q, "limit", 100), offset = integer(q, "offset", 0);
        Set<Integer> tags = new HashSet<>();
        for (String t : q.getOrDefault("tags", "").split(","))
            if (!t.isBlank()) tags.add(number(Map.of("tags", t.trim()), "tags").intValue());
        String sort = q.getOrDefault("sort", "rating");
        Comparator<Object[]> order;
        switch (sort) {
            case "rating": order = Comparator.comparingDouble(h -> ((Business) h[0]).rating); break;
            case "distance": order = Comparator.comparingDouble(h -> (Double) h[1]); break;
            case "name": order = Comparator.comparing(h -> ((Business) h[0]).name); break;
            default: throw new Fail(400, "bad sort: " + sort);
        }
        if ("desc".equalsIgnoreCase(q.getOrDefault("sd", "desc"))) order = order.reversed();

        List<Object[]> hits = new ArrayList<>();
        for (Business b : catalogue.businesses) {
            if (!b.listed()) continue;
            double d = lat != null && lng != null ? Catalogue.distance(lat, lng, b.latitude, b.longitude) : 0;
            if (d > radius) continue;
            if (!tags.isEmpty() && Collections.disjoint(tags, b.tags)) continue;
            if (minRating != null && b.rating < minRating) continue;
            hits.add(new Object[]{b, d});
        }
        hits.sort(order);
        JsonArray list = new JsonArray();
        for (int i = Math.max(offset, 0); i < hits.size() && list.size() < limit; i++)
            list.add(catalogue.business((Business) hits.get(i)[0], (int) Math.round((Double) hits.get(i)[1]), host));
        return obj("list", list, "counter", hits.size());
    }

    // ---- orders ----

    /** POST v2/clients/orders {buid, duid}: 409 when the table already has an open order. */
    synchronized String createOrder(Client c, JsonObject req) {
        Business b = business(str(req, "buid"));
        if (!b.active) throw new Fail(403, "business " + b.buid + " is not active");
        Table t = table(b, str(req, "duid"));
        for (Order o : orders.values())
            if (o.closed == null && o.buid.equals(b.buid) && o.duid.equals(t.duid))
                throw new Fail(409, "table " + t.name + " already has an open order");
        Order o = new Order();
        o.ouid = uid();
        o.buid = b.buid;
        o.duid = t.duid;
        o.clientUid = c.uid;
        o.sequence = sequences.merge(b.buid, 1, Integer::sum);
        o.created = o.updated = now();
        orders.put(o.ouid, o);
        return o.ouid;
    }

    /** OrderResponse with its items (OrderItemResponse). */
    private JsonObject orderJson(Order o) {
        JsonArray items = new JsonArray();
        for (Item i : o.items)
            items.add(obj("ouid", o.ouid, "sequence", String.valueOf(o.sequence), "demand", "", "iuid", i.iuid,
                    "price", i.price, "name", i.name, "amount", 1, "time_created", date(i.created),
                    "duid", i.duid, "status", i.status));
        return obj("ouid", o.ouid, "sequence", String.valueOf(o.sequence), "time_created", date(o.created),
                "time_updated", date(o.updated), "euid", "", "duid", o.duid, "status", o.status(),
                "tableName", catalogue.business(o.buid).table(o.duid).name, "buid", o.buid, "items", items);
    }

    /** OrderDataResponse {business, order}. */
    synchronized JsonObject orderData(Client c, String ouid) {
        Order o = own(c, ouid);
        return obj("business", catalogue.business(catalogue.business(o.buid), 0, host), "order", orderJson(o));
    }

    /** PUT v2/clients/orders/{buid}/{ouid} {items: [dish uid...]}: one pending item per entry. */
    synchronized List<String> addItems(Client c, String buid, String ouid, JsonObject req) {
        Order o = open(c, ouid, buid);
        Business b = catalogue.business(buid);
        List<Dish> dishes = new ArrayList<>();
        for (String duid : strings(req, "items")) {
            Dish d = b.dish(duid);
            if (d == null) throw new Fail(404, "unknown dish " + duid);
            if (!d.active) throw new Fail(409, "dish " + d.name + " is not available");
            dishes.add(d);
        }
        List<String> iuids = new ArrayList<>();
        for (Dish d : dishes) {
            Item i = new Item();
            i.iuid = uid();
            i.duid = d.duid;
            i.name = d.name;
            i.price = d.price;
            i.status = "pending";
            i.created = now();
            o.items.add(i);
            iuids.add(i.iuid);
        }
        if (!dishes.isEmpty()) o.updated = now();
        return iuids;
    }

    /** DELETE v2/clients/orders/{buid}/{ouid} {items: [item uid...]}: only pending items go. */
    synchronized String removeItems(Client c, String buid, String ouid, JsonObject req) {
        Order o = open(c, ouid, buid);
        List<Item> gone = new ArrayList<>();
        for (String iuid : strings(req, "items")) {
            Item i = o.items.stream().filter(x -> x.iuid.equals(iuid)).findFirst()
                    .orElseThrow(() -> new Fail(404, "unknown item " + iuid));
            if (!i.status.equals("pending")) throw new Fail(409, "item " + i.name + " is already " + i.status);
            gone.add(i);
        }
        o.items.removeAll(gone);
        if (!gone.isEmpty()) o.updated = now();
        return String.valueOf(gone.size());
    }

    /** POST v2/clients/orders/{ouid}: the pending items go to the kitchen (ordered). */
    synchronized String send(Client c, String ouid) {
        Order o = open(c, ouid, null);
        int n = 0;
        for (Item i : o.items) if (i.status.equals("pending")) { i.status = "ordered"; n++; }
        if (n > 0) o.updated = now();
        return String.valueOf(n);
    }

    /** DELETE v2/clients/orders/{ouid}: closes the order unless items are ordered, cooking or ready. */
    synchronized String cancel(Client c, String ouid) {
        Order o = own(c, ouid);
        if (o.closed != null) return o.closed;
        if (o.inWork()) throw new Fail(409, "order " + ouid + " has items in work");
        o.closed = "closed";
        o.updated = now();
        return o.closed;
    }

    /** OrdersActivityResponse: the client's orders, newest first. */
    synchronized JsonObject activities(Client c) {
        JsonArray list = new JsonArray();
        List<Order> mine = new ArrayList<>();
        for (Order o : orders.values()) if (o.clientUid.equals(c.uid)) mine.add(0, o);
        for (Order o : mine)
            list.add(obj("ouid", o.ouid, "status", o.status(), "buid", o.buid, "duid", o.duid,
                    "time_created", date(o.created)));
        return obj("orders", list);
    }

    // ---- staff calls, chat, reviews ----

    synchronized String call(Client c, String buid, String duid, String destination) {
        Business b = business(buid);
        Table t = table(b, duid);
        if (!List.of("waiter", "manager", "hookah", "checkout").contains(String.valueOf(destination)))
            throw new Fail(400, "bad destination: " + destination);
        String ouid = null;
        for (Order o : orders.values())
            if (o.closed == null && o.buid.equals(buid) && o.duid.equals(t.duid)) ouid = o.ouid;
        StandInServer.Call call = new StandInServer.Call(uid(), buid, duid, destination, c.uid, ouid, date(now()));
        calls.add(call);
        return call.uid();
    }

    private Order chatOrder(Client c, String ouid) {
        if (c.anonymous()) throw new Fail(403, "messages are for signed-in clients");
        return own(c, ouid);
    }

    private static Dialog dialog(Order o) {
        if (o.dialog == null) {
            o.dialog = new Dialog();
            o.dialog.duid = uid();
            o.dialog.created = now();
        }
        return o.dialog;
    }

    private static void post(Order o, String text, String username, boolean fromClient) {
        Message m = new Message();
        m.text = text;
        m.username = username;
        m.fromClient = fromClient;
        m.created = now();
        dialog(o).messages.add(m);
    }

    /** POST v2/clients/orders/{ouid}/dialogs: the order's dialog uid (made on first call). */
    synchronized String startDialog(Client c, String ouid) { return dialog(chatOrder(c, ouid)).duid; }

    /** GET v2/clients/orders/{ouid}/dialogs: [MessagesResponse], messages newest first. */
    synchronized JsonArray dialogs(Client c, String ouid) {
        Order o = chatOrder(c, ouid);
        JsonArray a = new JsonArray();
        if (o.dialog == null) return a;
        JsonArray messages = new JsonArray();
        for (int i = o.dialog.messages.size() - 1; i >= 0; i--) {
            Message m = o.dialog.messages.get(i);
            messages.add(obj("text", m.text, "isme", m.fromClient, "time_created", date(m.created),
                    "username", m.username));
        }
        a.add(obj("duid", o.dialog.duid, "time_created", date(o.dialog.created), "messages", messages));
        return a;
    }

    /** POST v2/clients/orders/{ouid}/dialogs/{duid} {message}. */
    synchronized String sendMessage(Client c, String ouid, String dialogUid, JsonObject req) {
        Order o = chatOrder(c, ouid);
        if (o.dialog == null || !o.dialog.duid.equals(dialogUid)) throw new Fail(404, "unknown dialog " + dialogUid);
        String text = str(req, "message");
        if (text == null || text.isBlank()) throw new Fail(400, "empty message");
        post(o, text, c.displayName(), true);
        return o.dialog.duid;
    }

    /** POST v2/clients/reviews/{buid}/{ouid} {rate, content}. */
    synchronized String review(Client c, String buid, String ouid, JsonObject req) {
        Order o = own(c, ouid);
        if (!o.buid.equals(buid)) throw new Fail(404, "order " + ouid + " is not in business " + buid);
        if (req == null || req.get("rate") == null || req.get("rate").isJsonNull()) throw new Fail(400, "rate missing");
        String content = str(req, "content");
        StandInServer.Review r = new StandInServer.Review(uid(), buid, ouid, c.uid, req.get("rate").getAsInt(),
                content == null ? "" : content, date(now()));
        reviews.add(r);
        return r.uid();
    }

    // ---- VK users.get ----

    synchronized void registerVkUser(long id, String firstName, String lastName, String photo, String token) {
        VkUser u = new VkUser();
        u.id = id;
        u.firstName = firstName;
        u.lastName = lastName;
        u.photo = photo;
        vkTokens.put(token, u);
    }

    /** {"response": [users]} for the user of access_token (or the registered users named in
     *  user_ids); VK's error object for an unknown token. */
    synchronized JsonObject vkUsersGet(Map<String, String> params) {
        VkUser me = vkTokens.get(params.get("access_token"));
        if (me == null)
            return obj("error", obj("error_code", 5, "error_msg", "User authorization failed: invalid access_token"));
        List<VkUser> users = new ArrayList<>();
        String ids = params.get("user_ids");
        if (ids == null || ids.isBlank()) users.add(me);
        else for (String id : ids.split(","))
            vkTokens.values().stream().filter(u -> String.valueOf(u.id).equals(id.trim())).findFirst().ifPresent(users::add);
        JsonArray a = new JsonArray();
        for (VkUser u : users) {
            String photo = u.photo == null || u.photo.contains("://") ? u.photo : host + "uploads/" + u.photo;
            // This always sends photo_200 and ignores any fields parameter, unlike VK's users.get,
            // which returns photo_200 only when fields names it.
            a.add(obj("id", u.id, "first_name", u.firstName, "last_name", u.lastName, "photo_200", photo));
        }
        return obj("response", a);
    }

    // ---- staff side (admin) ----

    static String itemStatus(String status) {
        String s = String.valueOf(status).toLowerCase();
        if (s.equals("preparing")) s = "prepearing";
        if (!List.of("ordered", "prepearing", "ready", "paid", "returned").contains(s))
            throw new Fail(400, "bad item status: " + status);
        return s;
    }

    synchronized void setItemStatus(String ouid, String iuid, String status) {
        Order o = order(ouid);
        String s = itemStatus(status);
        if (o.closed != null) throw new Fail(409, "order " + ouid + " is closed");
        Item i = o.items.stream().filter(x -> x.iuid.equals(iuid)).findFirst()
                .orElseThrow(() -> new Fail(404, "unknown item " + iuid));
        i.status = s;
        o.updated = now();
    }

    /** Every item already sent to the kitchen (not pending) takes the status; returns how many. */
    synchronized int setOrderStatus(String ouid, String status) {
        Order o = order(ouid);
        String s = itemStatus(status);
        if (o.closed != null) throw new Fail(409, "order " + ouid + " is closed");
        int n = 0;
        for (Item i : o.items) if (!i.status.equals("pending")) { i.status = s; n++; }
        o.updated = now();
        return n;
    }

    synchronized void closeOrder(String ouid) {
        Order o = order(ouid);
        o.closed = "closed";
        o.updated = now();
    }

    synchronized void waiterMessage(String ouid, String username, String text) {
        if (text == null || text.isBlank()) throw new Fail(400, "empty message");
        post(order(ouid), text, username == null ? "Waiter" : username, false);
    }

    synchronized List<StandInServer.Call> calls() { return new ArrayList<>(calls); }

    synchronized List<StandInServer.Review> reviews() { return new ArrayList<>(reviews); }

    synchronized List<StandInServer.ClientInfo> clients() {
        List<StandInServer.ClientInfo> l = new ArrayList<>();
        for (Client c : clients.values())
            l.add(new StandInServer.ClientInfo(c.uid, c.username, c.email, c.photo, c.pushToken, c.googleId, c.vkId));
        return l;
    }

    synchronized List<StandInServer.OrderInfo> orders() {
        List<StandInServer.OrderInfo> l = new ArrayList<>();
        for (Order o : orders.values()) {
            List<StandInServer.ItemInfo> items = new ArrayList<>();
            for (Item i : o.items) items.add(new StandInServer.ItemInfo(i.iuid, i.duid, i.name, i.price, i.status));
            l.add(new StandInServer.OrderInfo(o.ouid, o.buid, o.duid, o.clientUid, o.status(), items));
        }
        return l;
    }

    /** The order's chat, oldest message first. */
    synchronized List<StandInServer.MessageInfo> messages(String ouid) {
        Order o = order(ouid);
        List<StandInServer.MessageInfo> l = new ArrayList<>();
        if (o.dialog != null) for (Message m : o.dialog.messages)
            l.add(new StandInServer.MessageInfo(m.text, m.username, m.fromClient, date(m.created)));
        return l;
    }
}
