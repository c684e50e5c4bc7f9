/*
 * Stand-in for the operator's backend servers the app talks to (configuration service, pub-frontal,
 * Braveheart, ITAAS, Agile API, register/onboarding API, orchestrator, feature-flag proxy, Keycloak
 * sign-in, ad service, image resizer) and for the player SDK's licence registration: one HTTP server
 * on localhost, every API under its own path prefix, answering from in-memory state seeded from
 * seed.json. Sign-in and ads are plain stand-ins; the licence registration always refuses.
 *
 * Prefixes (see README / final report): /config /pubfrontal /braveheart /itaas /agile /register
 * /orchestrator /unleash /keycloak /ads /resizer /images /media /licence. Retrofit paths that start with "/"
 * drop the base URL's path, so a request without a known prefix is matched against all APIs.
 */
package com.lormefen.stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

/**
 * Serves every backend API from one loopback HTTP server. dispatch strips a known path prefix,
 * then tries the registered routes in order: only that prefix's API when there is one, or every
 * API when there is none. The first route whose pattern and HTTP method both match handles the
 * request while holding the Store lock, so handlers run one at a time even on the four pool
 * threads. A path that matches only under another method gets 405, and an unmatched path gets 404.
 * A thrown ApiException becomes its own reply, and any other exception becomes a 500, with the
 * shared Store holding the seed data and issued tokens.
 */
public final class BackendServer {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer server;
    private final Store store;
    private final List<Route> routes = new ArrayList<>();
    private final String baseUrl;

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        store = Store.load(baseUrl);
        registerOwnRoutes();
        AgileRoutes.register(this, store, CatalogRoutes.register(this, store));
        server.createContext("/", this::dispatch);
        server.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    /** Starts the server on 127.0.0.1; port 0 picks any free port. */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public String baseUrl() {
        return baseUrl;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Backend stand-in listening on " + s.baseUrl());
    }

    // ---------------------------------------------------------------- routing

    interface Handler {
        Reply handle(Req r) throws Exception;
    }

    private static final class Route {
        final String api;
        final String method;
        final Pattern pattern;
        final List<String> names;
        final Handler handler;

        Route(String api, String method, String template, Handler handler) {
            this.api = api;
            this.method = method;
            this.handler = handler;
            this.names = new ArrayList<>();
            StringBuilder re = new StringBuilder();
            Matcher m = Pattern.compile("\\{(\\w+)}").matcher(template);
            int last = 0;
            while (m.find()) {
                re.append(Pattern.quote(template.substring(last, m.start()))).append("([^/]+)");
                names.add(m.group(1));
                last = m.end();
            }
            re.append(Pattern.quote(template.substring(last))).append("/?");
            this.pattern = Pattern.compile(re.toString());
        }
    }

    /** Registers a handler for METHOD path-template (placeholders in braces) of one API prefix. */
    void route(String api, String method, String template, Handler handler) {
        routes.add(new Route(api, method, template, handler));
    }

    static final String[] PREFIXES = {"config", "pubfrontal", "braveheart", "itaas", "agile", "register",
            "orchestrator", "unleash", "keycloak", "ads", "resizer", "images", "media", "licence"};

    private void dispatch(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String rawPath = ex.getRequestURI().getRawPath();
            String path = decode(rawPath);
            String api = null;
            for (String p : PREFIXES) {
                if (path.equals("/" + p) || path.startsWith("/" + p + "/")) {
                    api = p;
                    path = path.substring(p.length() + 1);
                    break;
                }
            }
            if (path.isEmpty()) path = "/";
            reply = null;
            boolean pathKnown = false;
            for (Route route : routes) {
                if (api != null && !route.api.equals(api)) continue;
                Matcher m = route.pattern.matcher(path);
                if (!m.matches()) continue;
                pathKnown = true;
                if (!route.method.equals(ex.getRequestMethod())) continue;
                Req req = new Req(ex, route.api, path, baseUrl);
                for (int i = 0; i < route.names.size(); i++) req.path.put(route.names.get(i), m.group(i + 1));
                synchronized (store) {
                    reply = route.handler.handle(req);
                }
                break;
            }
            if (reply == null) {
                String errApi = api != null ? api : "agile";
                reply = pathKnown ? Errors.of(errApi, 405, "METHOD_NOT_ALLOWED", "Method not allowed")
                        : Errors.of(errApi, 404, "NOT_FOUND", "No such resource: " + path);
            }
        } catch (Errors.ApiException e) {
            reply = e.reply;
        } catch (Exception e) {
            reply = Errors.of("agile", 500, "INTERNAL_ERROR", String.valueOf(e));
        }
        byte[] body = reply.body;
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        // Each reply closes its connection: past its limit of idle connections the JDK server drops a
        // kept-alive one unannounced, and a client's next request on it would get no answer.
        ex.getResponseHeaders().set("Connection", "close");
        ex.sendResponseHeaders(reply.status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
        ex.close();
    }

    static String decode(String s) {
        return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    static String encode(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------- request / reply

    static final class Req {
        final String method;
        final String api;
        final String route;
        final String base;
        final Map<String, String> path = new LinkedHashMap<>();
        final Map<String, List<String>> query = new LinkedHashMap<>();
        final Map<String, String> headers = new LinkedHashMap<>();
        final String body;

        /** A request made inside the server (the orchestrator filling a row from its endpoint). */
        Req(String api, String route, String base, Map<String, List<String>> query) {
            this.method = "GET";
            this.api = api;
            this.route = route;
            this.base = base;
            this.query.putAll(query);
            this.body = "";
        }

        Req(HttpExchange ex, String api, String route, String base) throws IOException {
            this.method = ex.getRequestMethod();
            this.api = api;
            this.route = route;
            this.base = base;
            parseForm(ex.getRequestURI().getRawQuery(), query);
            ex.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(Locale.ROOT), v.isEmpty() ? "" : v.get(0)));
            try (InputStream in = ex.getRequestBody()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }

        /** First value of a query parameter, or null. */
        String q(String name) {
            List<String> v = query.get(name);
            if (v == null) {
                for (Map.Entry<String, List<String>> e : query.entrySet()) {
                    if (e.getKey().equalsIgnoreCase(name)) return e.getValue().get(0);
                }
                return null;
            }
            return v.get(0);
        }

        String q(String name, String def) {
            String v = q(name);
            return v == null || v.isEmpty() ? def : v;
        }

        int qi(String name, int def) {
            try {
                return Integer.parseInt(q(name, String.valueOf(def)));
            } catch (NumberFormatException e) {
                throw new Errors.ApiException(Errors.of(api, 400, "BAD_REQUEST", "Bad number in " + name));
            }
        }

        String header(String name) {
            return headers.get(name.toLowerCase(Locale.ROOT));
        }

        JsonObject jsonBody() {
            try {
                JsonElement e = JsonParser.parseString(body);
                if (e.isJsonObject()) return e.getAsJsonObject();
            } catch (RuntimeException ignored) {
                // answered below
            }
            throw new Errors.ApiException(Errors.of(api, 400, "BAD_REQUEST", "A JSON object body is required"));
        }

        JsonArray jsonArrayBody() {
            try {
                JsonElement e = JsonParser.parseString(body);
                if (e.isJsonArray()) return e.getAsJsonArray();
            } catch (RuntimeException ignored) {
                // answered below
            }
            throw new Errors.ApiException(Errors.of(api, 400, "BAD_REQUEST", "A JSON array body is required"));
        }

        Map<String, String> form() {
            Map<String, List<String>> m = new LinkedHashMap<>();
            parseForm(body, m);
            Map<String, String> out = new LinkedHashMap<>();
            m.forEach((k, v) -> out.put(k, v.get(0)));
            return out;
        }
    }

    static void parseForm(String raw, Map<String, List<String>> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
            String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8);
            into.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
    }

    static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Reply json(int status, JsonElement body) {
            return new Reply(status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
        }

        static Reply json(JsonElement body) {
            return json(200, body);
        }

        static Reply noContent() {
            return new Reply(204, "application/json", new byte[0]);
        }
    }

    // ---------------------------------------------------------------- small services

    private void registerOwnRoutes() {
        // Configuration service: GET /v2/Android (AgileConfigDTO), URLs pointing back at this server.
        route("config", "GET", "/v2/Android", r -> Reply.json(store.config()));

        // Pub-frontal: catalogue, onboarding promotions, screens and menus (NavigationDTO / SubcategoriesDTO).
        route("pubfrontal", "GET", "/catalog/version/{version}/type/{type}", r -> {
            String type = r.path.get("type");
            if (!type.equals("TY_STB_AND") && !type.equals("TY_MOB_AND")) {
                return Errors.of("pubfrontal", 404, "CATALOG_NOT_FOUND", "No catalogue for type " + type);
            }
            JsonObject c = store.seed.getAsJsonObject("catalog").deepCopy();
            Store.put(c, "version", r.path.get("version"), "typology", type);
            return Reply.json(c);
        });
        route("pubfrontal", "GET", "/promotionsOnboarding.json", r -> {
            JsonObject o = Store.put(new JsonObject(), "promotions", store.seed.getAsJsonArray("promotions"));
            return Reply.json(o);
        });
        route("pubfrontal", "GET", "/sorting-fields/{language}", r -> Reply.json(store.seed.getAsJsonObject("sortFields")));
        route("pubfrontal", "GET", "/screens/{entry}", r -> pubFrontalScreen(null, r.path.get("entry")));
        route("pubfrontal", "GET", "/screens/{product}/{entry}", r -> pubFrontalScreen(r.path.get("product"), r.path.get("entry")));

        // Feature-flag proxy: GET proxy?appName&environment&userId... -> {"toggles":[...]}
        route("unleash", "GET", "/proxy", r -> {
            if (r.q("appName") == null || r.q("environment") == null) {
                return Errors.of("unleash", 400, "BAD_REQUEST", "appName and environment are required");
            }
            JsonArray toggles = new JsonArray();
            for (JsonElement e : store.seed.getAsJsonArray("flags")) {
                JsonObject f = e.getAsJsonObject();
                if (f.has("productIds") && !Store.contains(f.getAsJsonArray("productIds"), r.q("productId", ""))) continue;
                JsonObject t = Store.put(new JsonObject(), "name", f.get("name").getAsString(), "enabled", f.get("enabled").getAsBoolean());
                toggles.add(t);
            }
            JsonObject o = Store.put(new JsonObject(), "toggles", toggles);
            return Reply.json(o);
        });

        // Keycloak stand-in: OpenID discovery and the token endpoint (password / refresh_token grants).
        route("keycloak", "GET", "/realms/{realm}/.well-known/openid-configuration", r -> {
            // Any realm name gets a discovery document here, whereas Keycloak answers 404 for a
            // realm that does not exist. The document lists only these fields and the two grants
            // this server handles, while Keycloak's also has fields such as userinfo_endpoint and
            // more grant types.
            String issuer = baseUrl + "/keycloak/realms/" + r.path.get("realm");
            JsonObject d = Store.put(new JsonObject(), "issuer", issuer, "authorization_endpoint", issuer + "/protocol/openid-connect/auth",
                    "token_endpoint", issuer + "/protocol/openid-connect/token",
                    "end_session_endpoint", issuer + "/protocol/openid-connect/logout",
                    "jwks_uri", issuer + "/protocol/openid-connect/certs",
                    "response_types_supported", Store.array("code", "token"),
                    "subject_types_supported", Store.array("public"),
                    "id_token_signing_alg_values_supported", Store.array("RS256"),
                    "grant_types_supported", Store.array("password", "refresh_token"));
            return Reply.json(d);
        });
        route("keycloak", "POST", "/realms/{realm}/protocol/openid-connect/token", this::token);

        // Ad service stand-in: a VAST document without ads.
        route("ads", "GET", "/vast", r -> new Reply(200, "application/xml",
                "<?xml version=\"1.0\" encoding=\"UTF-8\"?><VAST version=\"3.0\"/>".getBytes(StandardCharsets.UTF_8)));

        // Image resizer and content images: a small generated PNG per image URL.
        route("resizer", "GET", "/v1", r -> {
            String image = r.q("image");
            if (image == null || image.isEmpty()) return Errors.of("resizer", 400, "BAD_REQUEST", "image is required");
            return png(image);
        });
        route("resizer", "GET", "/v1/proxy", r -> {
            String image = r.q("image");
            if (image == null || image.isEmpty()) return Errors.of("resizer", 400, "BAD_REQUEST", "image is required");
            return png(image);
        });
        route("images", "GET", "/{name}", r -> png(r.path.get("name")));

        // Stream manifests the channel and media URLs point at: a small DASH MPD (live for a channel,
        // on demand for a movie or episode, as long as the content); segments are not served.
        route("media", "GET", "/{id}/manifest.mpd", r -> {
            String id = r.path.get("id");
            JsonObject ch = store.channels.get(id);
            JsonObject c = store.contents.get(id);
            boolean vod = c != null && (Store.type(id).equals("MOV") || Store.type(id).equals("EPI"));
            if (ch == null && !vod) {
                return Errors.of("media", 404, "MEDIA_NOT_FOUND", "No stream for " + id);
            }
            String head = ch != null
                    ? "type=\"dynamic\" availabilityStartTime=\"" + Store.ZULU.format(java.time.Instant.ofEpochSecond(Math.floorDiv(Store.nowSec(), 86400L) * 86400L))
                      + "\" minimumUpdatePeriod=\"PT10S\" timeShiftBufferDepth=\"PT" + Math.max(2, Store.l(ch, "catchupHours", 0)) + "H\""
                    : "type=\"static\" mediaPresentationDuration=\"PT" + Store.l(c, "duration", 0) + "M\"";
            String seg = "<SegmentTemplate timescale=\"1000\" duration=\"4000\" initialization=\"$RepresentationID$/init.mp4\""
                    + " media=\"$RepresentationID$/$Number$.m4s\"/>";
            String mpd = "<?xml version=\"1.0\"?>\n<MPD xmlns=\"urn:mpeg:dash:schema:mpd:2011\" " + head
                    + " minBufferTime=\"PT2S\" profiles=\"urn:mpeg:dash:profile:isoff-live:2011\"><Period id=\"0\" start=\"PT0S\">\n"
                    + "<AdaptationSet mimeType=\"video/mp4\">" + seg + "<Representation id=\"v\" codecs=\"avc1.4d401f\" width=\"1280\""
                    + " height=\"720\" bandwidth=\"2000000\"/></AdaptationSet>\n<AdaptationSet mimeType=\"audio/mp4\" lang=\"es\">" + seg
                    + "<Representation id=\"a\" codecs=\"mp4a.40.2\" audioSamplingRate=\"48000\" bandwidth=\"128000\"/></AdaptationSet>\n"
                    + "</Period></MPD>\n";
            return new Reply(200, "application/dash+xml", mpd.getBytes(StandardCharsets.UTF_8));
        });

        // The player SDK's licence registration: always refused.
        route("licence", "GET", "/r/register", r -> new Reply(403, "text/plain",
                "License refused".getBytes(StandardCharsets.UTF_8)));
        route("licence", "POST", "/r/register", r -> new Reply(403, "text/plain",
                "License refused".getBytes(StandardCharsets.UTF_8)));
    }

    private Reply pubFrontalScreen(String product, String entry) {
        if (product != null && !store.knownProduct(product)) {
            return Errors.of("pubfrontal", 404, "SCREEN_NOT_FOUND", "Unknown product " + product);
        }
        if (entry.equals("menu")) {
            return Reply.json(store.menu());
        }
        JsonObject screen = store.screen(entry);
        if (screen == null) return Errors.of("pubfrontal", 404, "SCREEN_NOT_FOUND", "No screen " + entry);
        return Reply.json(screen);
    }

    /**
     * Only grant_type and the user or refresh-token fields are read: the realm in the path and any
     * client_id or client_secret in the form are ignored, whereas Keycloak checks both the realm
     * and the client before it looks at the grant.
     */
    private Reply token(Req r) {
        Map<String, String> form = r.form();
        String grant = form.getOrDefault("grant_type", "");
        JsonObject user;
        switch (grant) {
            case "password":
                user = store.userByEmail(form.get("username"));
                if (user == null || !user.get("password").getAsString().equals(form.get("password"))) {
                    return oauthError(401, "invalid_grant", "Invalid user credentials");
                }
                break;
            case "refresh_token":
                user = store.userForToken(form.get("refresh_token"), "refresh");
                if (user == null) return oauthError(400, "invalid_grant", "Token is not active");
                // A refresh token works once here because it is removed on use; Keycloak by
                // default leaves a refresh token valid until it expires unless refresh-token
                // revocation is turned on for the realm.
                store.tokens.remove(form.get("refresh_token"));
                break;
            default:
                return oauthError(400, "unsupported_grant_type", "Unsupported grant type");
        }
        int ttl = store.seed.getAsJsonObject("auth").get("accessTokenSeconds").getAsInt();
        int refreshTtl = store.seed.getAsJsonObject("auth").get("refreshTokenSeconds").getAsInt();
        String access = store.issueToken(user, "access", ttl);
        String refresh = store.issueToken(user, "refresh", refreshTtl);
        // session_state is a fresh UUID on every call, including refreshes, whereas Keycloak keeps
        // the same session_state for all tokens of one user session.
        JsonObject o = Store.put(new JsonObject(), "access_token", access, "expires_in", ttl, "refresh_expires_in", refreshTtl, "refresh_token", refresh,
                "token_type", "Bearer", "session_state", UUID.randomUUID().toString(), "scope", "profile email");
        return Reply.json(o);
    }

    private static Reply oauthError(int status, String error, String description) {
        JsonObject o = Store.put(new JsonObject(), "error", error, "error_description", description);
        return Reply.json(status, o);
    }

    private static Reply png(String key) throws IOException {
        int h = key.hashCode();
        BufferedImage img = new BufferedImage(32, 18, BufferedImage.TYPE_INT_RGB);
        Color c = new Color(64 + (h & 0x7f), 64 + ((h >> 8) & 0x7f), 64 + ((h >> 16) & 0x7f));
        for (int x = 0; x < 32; x++) {
            for (int y = 0; y < 18; y++) img.setRGB(x, y, (x < 4 || y < 2) ? Color.DARK_GRAY.getRGB() : c.getRGB());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new Reply(200, "image/png", out.toByteArray());
    }

    /** Helper used by other route files to read the query part of an absolute or relative URL. */
    static Map<String, List<String>> queryOf(String url) {
        Map<String, List<String>> m = new LinkedHashMap<>();
        try {
            parseForm(new URI(url).getRawQuery(), m);
        } catch (Exception ignored) {
            // an unparsable URL has no query
        }
        return m;
    }
}
