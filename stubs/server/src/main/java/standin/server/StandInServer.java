// Stand-in for the app's REST server (replaces the real backend, which cannot be had). It serves
//   /api/...            the endpoints of the app's Api* interfaces, in the envelope {code, body, error};
//                       a refused call answers its HTTP status with {code, error} (and X-Err-Tip when
//                       the code is not the HTTP status);
//   /uploads/<path>     the images beside the data file (resources standin/uploads/);
//   /method/users.get   VK's users.get, for the VK SDK pointed at this server;
//   /admin/...          the staff side (item statuses, closing orders, waiter messages, recorded calls
//                       and reviews, token expiry, VK users), also callable as the public methods below.
// In-process: StandInServer.start(0); as a process: java standin.server.StandInServer [port].
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StandInServer {
    /** A staff call recorded against a table (destination waiter, manager, hookah or checkout);
     *  ouid is the table's open order at the time, or null. */
    public record Call(String uid, String buid, String duid, String destination, String clientUid, String ouid, String time) {}

    public record Review(String uid, String buid, String ouid, String clientUid, int rate, String content, String time) {}

    public record ClientInfo(String uid, String username, String email, String photo, String pushToken,
                             String googleId, String vkId) {}

    /** status is the app's api value: pending, ordered, prepearing, ready, paid, returned. */
    public record ItemInfo(String iuid, String duid, String name, float price, String status) {}

    public record OrderInfo(String ouid, String buid, String duid, String clientUid, String status, List<ItemInfo> items) {}

    public record MessageInfo(String text, String username, boolean fromClient, String time) {}

    /**
     * HTML escaping is off, so characters such as <, > and = in names and messages are written as
     * they are rather than as unicode escapes.
     */
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /**
     * api turns whatever a handler returns into a JSON tree and sends it as the body of a 200
     * envelope; a handler refuses a call by throwing Store.Fail.
     */
    private interface Handler { Object handle(Request r); }

    /**
     * parts is the pattern split on '/'; each "{}" part matches exactly one path segment, whose
     * text goes into Request.vars.
     */
    private record Route(String method, String[] parts, boolean auth, Handler handler) {}

    /**
     * A new Request is made for each route tried, because matches appends vars as it walks and a
     * match that fails part way would leave stale values behind.
     */
    private static final class Request {
        final List<String> vars = new ArrayList<>();
        Map<String, String> query;
        JsonObject body;
        Store.Client client;

        String var(int i) { return vars.get(i); }

        String str(String name) { return Store.str(body, name); }
    }

    private final HttpServer server;
    /**
     * Pool threads are daemons, so they alone do not keep the JVM running; the cached pool starts
     * a new thread whenever all existing ones are busy.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "standin-server");
        t.setDaemon(true);
        return t;
    });
    private final Store store;
    private final List<Route> routes = new ArrayList<>();
    private volatile boolean verbose;

    private StandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        store = new Store("http://127.0.0.1:" + server.getAddress().getPort() + "/");
        // All routes are added here, before the server starts, since handler threads read the
        // routes list without locking.
        apiRoutes();
        adminRoutes();
        server.createContext("/", this::exchange);
        server.setExecutor(executor);
        server.start();
    }

    /** Starts on the port (0 = a free one). */
    public static StandInServer start(int port) {
        try {
            return new StandInServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** "http://127.0.0.1:<port>/": the app's api.host (API base = host + "api/"). */
    public String host() { return store.host; }

    public void stop() {
        server.stop(0);
        // stop(0) closes the listener without waiting for open exchanges; shutdownNow then
        // interrupts pool threads that are still running.
        executor.shutdownNow();
    }

    /** Port from args[0] (default 8080); prints the host, logs each request, runs until killed. */
    public static void main(String[] args) {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        s.verbose = true;
        // Printed and flushed at once so a process reading this output learns the chosen port.
        System.out.println(s.host());
        System.out.flush();
    }

    // ---- the staff side, in-process ----

    /** Sets one item's status: ordered, preparing, ready, paid or returned. */
    public void setItemStatus(String ouid, String iuid, String status) { store.setItemStatus(ouid, iuid, status); }

    /** Sets the status of every item already sent to the kitchen; returns how many changed. */
    public int setOrderStatus(String ouid, String status) { return store.setOrderStatus(ouid, status); }

    public void closeOrder(String ouid) { store.closeOrder(ouid); }

    /** A waiter's message in the order's chat (the dialog is made if the client has none yet). */
    public void postWaiterMessage(String ouid, String username, String text) { store.waiterMessage(ouid, username, text); }

    public List<Call> calls() { return store.calls(); }

    public List<Review> reviews() { return store.reviews(); }

    public List<ClientInfo> clients() { return store.clients(); }

    public List<OrderInfo> orders() { return store.orders(); }

    /** The order's chat, oldest first. */
    public List<MessageInfo> messages(String ouid) { return store.messages(ouid); }

    /** Expires every access token the client holds (its next call answers 401); returns how many. */
    public int expireAccessTokens(String clientUid) { return store.expireClientTokens(clientUid); }

    /** Expires one access token; false when it was not a live token. */
    public boolean expireAccessToken(String token) { return store.expireToken(token); }

    /** A VK user whose users.get answers for this access token; photo is a URL or a path under uploads/. */
    public void registerVkUser(long id, String firstName, String lastName, String photo, String accessToken) {
        store.registerVkUser(id, firstName, lastName, photo, accessToken);
    }

    // ---- routes ----

    private void route(String method, String pattern, boolean auth, Handler handler) {
        // "api/business/{}" becomes ["api", "business", "{}"]; patterns need no leading slash
        // because exchange strips slashes from the request path.
        routes.add(new Route(method, pattern.split("/"), auth, handler));
    }

    private static String network(String name) {
        // Any network other than "google" or "vk" answers 404 before the store is reached.
        if (!name.equals("google") && !name.equals("vk")) throw new Store.Fail(404, "unknown network " + name);
        return name;
    }

    private void apiRoutes() {
        route("POST", "api/v2/clients/anonymous", false, r -> store.signinAnonymous(r.body));
        route("GET", "api/v2/clients/me", true, r -> store.me(r.client));
        route("PUT", "api/v2/clients/me", true, r -> store.updateMe(r.client, r.body));
        route("PUT", "api/v2/clients/social/{}", true, r -> store.link(r.client, network(r.var(0)), r.body));
        route("POST", "api/v2/clients/login/{}", false, r -> store.login(network(r.var(0)), r.body));
        // Has no Authorization check, so a client whose access tokens were expired can still reach
        // it.
        route("POST", "api/employees/refresh", false, r -> store.refresh(r.body));

        // Registered before "api/business/{}", which has the same method and segment count, so GET
        // /api/business/tags lists categories instead of looking up a business whose buid is
        // "tags".
        route("GET", "api/business/tags", false, r -> store.categories());
        route("GET", "api/business/{}", false, r -> store.businessJson(r.var(0)));
        route("GET", "api/v2/clients/search", true, r -> store.search(r.query));
        route("GET", "api/v2/clients/menus/{}", true, r -> store.menus(r.var(0)));
        route("GET", "api/menus/promotional/{}", false, r -> store.promo(r.var(0)));

        route("POST", "api/v2/clients/orders", true, r -> store.createOrder(r.client, r.body));
        route("GET", "api/v2/clients/orders/{}", true, r -> store.orderData(r.client, r.var(0)));
        route("POST", "api/v2/clients/orders/{}", true, r -> store.send(r.client, r.var(0)));
        route("DELETE", "api/v2/clients/orders/{}", true, r -> store.cancel(r.client, r.var(0)));
        route("PUT", "api/v2/clients/orders/{}/{}", true, r -> store.addItems(r.client, r.var(0), r.var(1), r.body));
        route("DELETE", "api/v2/clients/orders/{}/{}", true, r -> store.removeItems(r.client, r.var(0), r.var(1), r.body));
        route("GET", "api/v2/clients/activities", true, r -> store.activities(r.client));

        // The two path segments go to store.call in order; the destination comes from the body
        // member "destination" here and is fixed to "checkout" on the next route.
        route("POST", "api/call/client-custom/{}/{}", true, r -> store.call(r.client, r.var(0), r.var(1), r.str("destination")));
        route("POST", "api/call/client-checkout/{}/{}", true, r -> store.call(r.client, r.var(0), r.var(1), "checkout"));

        route("POST", "api/v2/clients/orders/{}/dialogs", true, r -> store.startDialog(r.client, r.var(0)));
        route("GET", "api/v2/clients/orders/{}/dialogs", true, r -> store.dialogs(r.client, r.var(0)));
        route("POST", "api/v2/clients/orders/{}/dialogs/{}", true, r -> store.sendMessage(r.client, r.var(0), r.var(1), r.body));
        route("POST", "api/v2/clients/reviews/{}/{}", true, r -> store.review(r.client, r.var(0), r.var(1), r.body));
    }

    /**
     * Each admin route goes through the public staff method of the same name, so HTTP and
     * in-process staff calls act alike; none of them asks for a token.
     */
    private void adminRoutes() {
        route("GET", "admin/clients", false, r -> clients());
        route("POST", "admin/clients/{}/expire", false, r -> expireAccessTokens(r.var(0)));
        route("POST", "admin/tokens/expire", false, r -> expireAccessToken(r.str("token")));
        route("GET", "admin/orders", false, r -> orders());
        route("POST", "admin/orders/{}/status", false, r -> setOrderStatus(r.var(0), r.str("status")));
        // Setting a status has no result of its own, so the iuid is returned as the envelope body.
        route("POST", "admin/orders/{}/items/{}", false, r -> {
            setItemStatus(r.var(0), r.var(1), r.str("status"));
            return r.var(1);
        });
        route("POST", "admin/orders/{}/close", false, r -> {
            closeOrder(r.var(0));
            return r.var(0);
        });
        route("GET", "admin/orders/{}/messages", false, r -> messages(r.var(0)));
        route("POST", "admin/orders/{}/messages", false, r -> {
            postWaiterMessage(r.var(0), r.str("username"), r.str("text"));
            return messages(r.var(0));
        });
        route("GET", "admin/calls", false, r -> calls());
        route("GET", "admin/reviews", false, r -> reviews());
        route("POST", "admin/vk/users", false, r -> {
            // Checked first because getAsLong on an absent member, or on a null body, throws
            // NullPointerException, which exchange would answer with 500 rather than 400.
            if (r.body == null || r.body.get("id") == null) throw new Store.Fail(400, "id missing");
            registerVkUser(r.body.get("id").getAsLong(), r.str("first_name"), r.str("last_name"),
                    r.str("photo_200"), r.str("access_token"));
            return r.body.get("id").getAsLong();
        });
    }

    // ---- HTTP ----

    private void exchange(HttpExchange ex) throws IOException {
        int status;
        try {
            // Slashes at both ends are cut, e.g. "/api/business/tags/" becomes "api/business/tags"
            // as the route patterns are written; a doubled slash inside leaves an empty segment
            // that no pattern matches.
            String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            byte[] raw = ex.getRequestBody().readAllBytes();
            // getRawQuery keeps percent escapes, so an encoded & inside a value is decoded by
            // params only after the query has been split into pairs.
            Map<String, String> query = params(ex.getRequestURI().getRawQuery());
            if (path.startsWith("uploads/")) status = upload(ex, path.substring("uploads/".length()));
            else if (path.startsWith("method/")) {
                // String.valueOf turns an absent header into "null", so a request without
                // Content-Type just fails the test below instead of throwing.
                String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
                // Form fields are merged into the query map with putAll, so a body field wins over
                // a query parameter of the same name.
                if (type.startsWith("application/x-www-form-urlencoded"))
                    query.putAll(params(new String(raw, StandardCharsets.UTF_8)));
                // Any other method/ path gets HTTP 200 with a VK-style error object, not a 404.
                JsonObject reply = path.equals("method/users.get") ? store.vkUsersGet(query)
                        : Catalogue.obj("error", Catalogue.obj("error_code", 3, "error_msg", "Unknown method passed"));
                status = json(ex, 200, reply, null);
            } else status = api(ex, path, query, raw);
        } catch (RuntimeException e) {
            status = json(ex, 500, Catalogue.obj("code", 500, "error", String.valueOf(e)), null);
        }
        if (verbose) System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status);
        ex.close();
    }

    /**
     * Routes are tried in registration order and the first match of method and segments handles
     * the request; a known path called with another method falls through to the same 404 as an
     * unknown one.
     */
    private int api(HttpExchange ex, String path, Map<String, String> query, byte[] raw) throws IOException {
        String[] parts = path.split("/");
        for (Route route : routes) {
            Request r = new Request();
            if (!route.method.equals(ex.getRequestMethod()) || !matches(route.parts, parts, r.vars)) continue;
            try {
                r.query = query;
                // The body is parsed only after a route matches and before authentication, so
                // malformed JSON answers 404 on an unknown path and 400, not 401, on a route that
                // needs a token.
                r.body = body(raw);
                if (route.auth) r.client = store.authenticate(ex.getRequestHeaders().getFirst("Authorization"));
                JsonElement result = GSON.toJsonTree(route.handler.handle(r));
                return json(ex, 200, Catalogue.obj("code", 200, "body", result), null);
            } catch (Store.Fail f) {
                // X-Err-Tip is set only when the Fail's code differs from its status: status 401
                // with code 1001 gives HTTP 401, "code": 1001 in the body and the header 1001,
                // while status 404 with code 404 sends no header.
                return json(ex, f.status, Catalogue.obj("code", f.code, "error", f.getMessage()),
                        f.code != f.status ? f.code : null);
            }
        }
        return json(ex, 404, Catalogue.obj("code", 404, "error", "no endpoint " + ex.getRequestMethod() + " /" + path), null);
    }

    /**
     * Equal lengths are required, so "{}" never stands for zero or several segments; parts
     * ["api","business","b1"] against ["api","business","{}"] adds "b1" to vars.
     */
    private static boolean matches(String[] pattern, String[] parts, List<String> vars) {
        if (pattern.length != parts.length) return false;
        for (int i = 0; i < parts.length; i++) {
            if (pattern[i].equals("{}")) vars.add(parts[i]);
            else if (!pattern[i].equals(parts[i])) return false;
        }
        return true;
    }

    private static JsonObject body(byte[] raw) {
        // An empty or whitespace-only body gives null, so handlers must allow for r.body being
        // null, as admin/vk/users does.
        String text = new String(raw, StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) return null;
        try {
            JsonElement e = JsonParser.parseString(text);
            // Arrays, strings and numbers answer 400; this Fail is not a JsonParseException, so it
            // passes the catch below unchanged.
            if (!e.isJsonObject()) throw new Store.Fail(400, "body is not a JSON object");
            return e.getAsJsonObject();
        } catch (com.google.gson.JsonParseException e) {
            throw new Store.Fail(400, "body is not JSON: " + e.getMessage());
        }
    }

    /**
     * A pair without '=' maps to "", a repeated key keeps its last value and "+" decodes to a
     * space: "a=1&b&a=2" gives {a=2, b=""}.
     */
    private static Map<String, String> params(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    private int upload(HttpExchange ex, String path) throws IOException {
        // A path containing ".." is answered 404 without any resource lookup.
        InputStream in = path.contains("..") ? null : getClass().getResourceAsStream("/standin/uploads/" + path);
        // A request with any method but GET also answers 404, even for an existing file.
        if (in == null || !ex.getRequestMethod().equals("GET"))
            return json(ex, 404, Catalogue.obj("code", 404, "error", "no upload " + path), null);
        byte[] bytes;
        try (in) {
            bytes = in.readAllBytes();
        }
        // The type comes from the extension alone; ".jpeg" and anything else but ".png" or ".jpg"
        // goes out as application/octet-stream.
        String type = path.endsWith(".png") ? "image/png" : path.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream";
        ex.getResponseHeaders().set("Content-Type", type);
        return send(ex, 200, bytes);
    }

    private static int json(HttpExchange ex, int status, JsonObject reply, Integer errTip) throws IOException {
        // Headers must be set before send, since sendResponseHeaders commits them.
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        if (errTip != null) ex.getResponseHeaders().set("X-Err-Tip", String.valueOf(errTip));
        return send(ex, status, GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static int send(HttpExchange ex, int status, byte[] bytes) throws IOException {
        // The exact length is declared first; HttpServer reads a length of 0 as chunked, so an
        // empty file goes out as an empty chunked body.
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
        return status;
    }
}
