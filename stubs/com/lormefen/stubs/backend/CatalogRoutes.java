/*
 * Stand-in for the operator's Braveheart catalogue/EPG/customer API (prefix /braveheart) and the
 * ITAAS content API (prefix /itaas), answering from the seeded catalogue and programme grid.
 * Braveheart bodies are {"result": ...}: paths under /v1/catalogs answer a list, paths under
 * /v2/catalogs answer {"contents": [...], "total": n}. ITAAS "contents" answers a list, "contents/all"
 * a page {"count","limit","list","offset"}, whose emissions are those on air unless another time is asked for.
 * List parameters are joined with "," or "|".
 */
package com.lormefen.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.lormefen.stubs.backend.BackendServer.Reply;
import static com.lormefen.stubs.backend.BackendServer.Req;
import static com.lormefen.stubs.backend.Store.csv;
import static com.lormefen.stubs.backend.Store.l;
import static com.lormefen.stubs.backend.Store.list;
import static com.lormefen.stubs.backend.Store.s;

final class CatalogRoutes {

    private static final String CAT = "/catalogs/{catalog}/es-es";
    private static final String CUSTOMER = "/v1" + CAT + "/customers/{id}/profiles/{profileId}";

    private final Store st;

    private CatalogRoutes(Store st) {
        this.st = st;
    }

    static CatalogRoutes register(BackendServer srv, Store st) {
        CatalogRoutes c = new CatalogRoutes(st);
        String bh = "braveheart";
        srv.route(bh, "GET", "/v1" + CAT + "/contents", c::contentsByPids);
        srv.route(bh, "GET", "/v1" + CAT + "/contents/query", r -> c.bhList(r, c.query(r, null)));
        srv.route(bh, "GET", "/v2" + CAT + "/contents/query", r -> c.bhCount(r, c.query(r, null)));
        srv.route(bh, "GET", "/v2" + CAT + "/content/{pid}/children", c::children);
        srv.route(bh, "GET", "/v1" + CAT + "/contents/schedulesByChannel", c::schedules);
        srv.route(bh, "GET", "/v1" + CAT + "/contents/catchupByChannel", c::catchupByChannel);
        srv.route(bh, "GET", CUSTOMER + "/recommendations", r -> c.bhList(r, c.recommend(r)));
        srv.route(bh, "GET", "/v2" + CAT + "/customers/{id}/profiles/{profileId}/recommendations", r -> c.bhCount(r, c.recommend(r)));
        srv.route(bh, "GET", "/v2" + CAT + "/customers/{id}/profiles/{profileId}/similarToLast", c::similarToLast);
        srv.route(bh, "GET", "/v1" + CAT + "/customers/{id}/subscription", c::subscriptions);
        srv.route(bh, "PUT", "/v1/customers/{id}/subscription", c::changeSubscriptions);
        srv.route(bh, "GET", CUSTOMER + "/contents/search", c::search);
        srv.route(bh, "GET", CUSTOMER + "/tags/contents", c::taggedContents);
        srv.route(bh, "PUT", CUSTOMER + "/tags/{tagName}", c::tag);
        srv.route(bh, "GET", "/v2/auth/loginValidateByEmail", c::login);
        srv.route(bh, "GET", "/v2/auth/renewToken", c::renew);
        srv.route(bh, "PUT", "/v1/customers/{id}/profiles/{profileId}", c::putProfile);
        srv.route(bh, "DELETE", "/v1/customers/{id}/profiles/{profileId}", c::deleteProfile);

        String it = "itaas";
        srv.route(it, "GET", "/contents/all", r -> {
            // The ITAAS live instance lists the emissions on air unless asked for another time
            r.query.putIfAbsent("live", List.of("now"));
            return c.itaasPage(r, c.query(r, null));
        });
        srv.route(it, "GET", "/contents", c::itaasContents);
        srv.route(it, "GET", "/content/{pid}/children", c::itaasChildren);
        return c;
    }

    /**
     * The items of a screen row, found the way its endpoint asks (used by the orchestrator's
     * consolidated screens); rows that need a customer session stay empty.
     */
    JsonArray rowItems(JsonObject row, String rating, String channels, int limit) {
        String endpoint = s(row, "endpoint", "");
        if (endpoint.isEmpty() || endpoint.contains("/customers/") || !endpoint.contains("contents")) return new JsonArray();
        Map<String, List<String>> q = BackendServer.queryOf("http://x" + endpoint.replace("{catalog}",
                s(st.seed.getAsJsonObject("catalog"), "catalogName")).replace("{timestamp}", String.valueOf(Store.nowSec())));
        if (rating != null) q.put("allowedAgeRating", List.of(rating));
        if (channels != null) q.put("includeOnlyChannels", List.of(channels));
        Req r = new Req("braveheart".equalsIgnoreCase(s(row, "backend")) ? "braveheart" : "itaas", endpoint, st.base, q);
        return st.renderAll(Store.page(query(r, null), 0, limit), null, Store.nowSec());
    }

    // ---------------------------------------------------------------- shared query

    private static long refTime(Req r) {
        String t = r.q("time");
        if (t == null || t.isEmpty() || t.equals("{timestamp}")) return Store.nowSec();
        long v = Long.parseLong(t);
        return v > 100_000_000_000L ? v / 1000 : v;
    }

    private void checkCatalog(Req r) {
        String cat = r.path.get("catalog");
        if (cat != null && !cat.equals(s(st.seed.getAsJsonObject("catalog"), "catalogName"))) {
            throw Errors.fail(r.api, 404, "CATALOG_NOT_FOUND", "Unknown catalog " + cat);
        }
    }

    /** Filters the catalogue (and emissions) by the query parameters both APIs share, then sorts. */
    private List<JsonObject> query(Req r, List<JsonObject> over) {
        checkCatalog(r);
        long ref = refTime(r);
        List<String> types = csv(r.q("contentTypes", r.q("contenttypes")));
        long maxCatchup = 0;
        for (JsonObject ch : st.channels.values()) maxCatchup = Math.max(maxCatchup, st.catchupSeconds(ch));
        List<JsonObject> items = over != null ? over : st.universe(types, ref - Math.max(maxCatchup, 3600), ref + 86400);
        String rating = r.q("allowedAgeRating", r.q("CA_AgeRatingPidFilter"));
        String permission = r.q("hasProductPermission", r.q("CA_HasProductPermission"));
        boolean noParent = "true".equals(r.q("CA_ShowOnlyContentsWithoutParent"));
        List<String> genres = csv(r.q("genres", r.q("CA_Genres")));
        List<String> providers = csv(r.q("providerPids", r.q("CA_ProviderId")));
        String keyword = r.q("CA_KeywordId", r.q("keywordId"));
        List<String> channelsOnly = csv(r.q("includeOnlyChannels", r.q("channelPids")));
        String liveChannel = r.q("CA_LiveChannelPid");
        if (liveChannel != null && !liveChannel.equals("None")) channelsOnly.addAll(csv(liveChannel));
        List<String> pids = csv(r.q("pids"));
        String live = r.q("live", "true".equals(r.q("filterPastAndFutureSchedules")) ? "available"
                : "true".equals(r.q("filterFutureSchedules")) ? "notFuture" : "any");
        String term = r.q("term");
        List<String> searchFields = csv(r.q("searchFields"));

        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : items) {
            String pid = s(c, "pid");
            String type = Store.type(pid);
            if (!types.isEmpty() && !types.contains(type)) continue;
            if (!pids.isEmpty() && !pids.contains(pid)) continue;
            if (!Store.ratingAllowed(c, rating) || !Store.productsAllowed(c, permission)) continue;
            if (noParent && (type.equals("SEA") || type.equals("EPI"))) continue;
            if (!genres.isEmpty() && list(c, "genres").stream().noneMatch(genres::contains)) continue;
            if (!providers.isEmpty() && Store.providers(c).stream().noneMatch(providers::contains)) continue;
            if (keyword != null && !keyword.equals(s(c, "keyword"))) continue;
            if (!channelsOnly.isEmpty() && c.has("channel") && !channelsOnly.contains(s(c, "channel"))) continue;
            if (type.equals("LSC") && !liveAllowed(c, live, ref)) continue;
            if (term != null && !st.matchesTerm(c, term, searchFields)) continue;
            out.add(c);
        }
        Store.sort(out, r.q("orderBy"));
        return out;
    }

    private boolean liveAllowed(JsonObject em, String live, long ref) {
        long start = l(em, "start", 0);
        long end = l(em, "end", 0);
        boolean now = start <= ref && ref < end;
        switch (live) {
            case "now": return now;
            case "past": return st.inCatchup(em, ref);
            case "future": return start > ref;
            case "notFuture": return start <= ref;
            case "available": return now || st.inCatchup(em, ref);
            default: return true;
        }
    }

    private String tagOwner(Req r) {
        String id = r.path.get("id");
        String profile = r.path.get("profileId");
        return id == null || profile == null ? null : id + "/" + profile;
    }

    private Reply bhList(Req r, List<JsonObject> items) {
        int limit = r.qi("limit", -1);
        JsonObject o = Store.put(new JsonObject(), "result", st.renderAll(Store.page(items, r.qi("offset", 0), limit), tagOwner(r), refTime(r)));
        return Reply.json(o);
    }

    private Reply bhCount(Req r, List<JsonObject> items) {
        JsonObject res = Store.put(new JsonObject(), "contents", st.renderAll(Store.page(items, r.qi("offset", 0), r.qi("limit", 30)), tagOwner(r), refTime(r)),
                "total", items.size());
        JsonObject o = Store.put(new JsonObject(), "result", res);
        return Reply.json(o);
    }

    // ---------------------------------------------------------------- Braveheart contents

    /** Contents by pid; with relatedContents the related items follow each one. */
    private Reply contentsByPids(Req r) {
        checkCatalog(r);
        List<String> pids = csv(r.q("pids"));
        if (pids.isEmpty()) throw Errors.fail("braveheart", 400, "BAD_REQUEST", "pids is required");
        boolean related = "true".equals(r.q("relatedContents"));
        long ref = refTime(r);
        String rating = r.q("allowedAgeRating");
        Set<String> seen = new LinkedHashSet<>();
        List<JsonObject> out = new ArrayList<>();
        for (String pid : pids) {
            JsonObject c = st.find(pid);
            if (c == null) continue;
            if (seen.add(pid)) out.add(c);
            if (!related) continue;
            for (JsonObject rel : related(c, ref)) {
                if (Store.ratingAllowed(rel, rating) && seen.add(s(rel, "pid"))) out.add(rel);
            }
        }
        if (out.isEmpty()) throw Errors.fail("braveheart", 404, "CONTENT_NOT_FOUND", "No content for pids " + pids);
        JsonObject o = Store.put(new JsonObject(), "result", st.renderAll(out, null, ref));
        return Reply.json(o);
    }

    private List<JsonObject> related(JsonObject c, long ref) {
        String pid = s(c, "pid");
        List<JsonObject> out = new ArrayList<>();
        switch (Store.type(pid)) {
            case "SER":
                out.addAll(st.children(pid, "SEA"));
                out.addAll(st.children(pid, "EPI"));
                // and its episodes' media, which its bookmarks name
                for (JsonObject ep : st.children(pid, "EPI")) out.add(st.find("MED_" + s(ep, "pid")));
                break;
            case "SEA":
                out.addAll(st.children(pid, "EPI"));
                break;
            case "MED":
                out.add(st.find(s(c, "media")));
                break;
            case "LSE":
            case "LPR":
                for (JsonObject ch : st.channels.values()) {
                    for (JsonObject em : st.emissions(ch, ref - st.catchupSeconds(ch), ref + 86400)) {
                        if (pid.equals(s(em, "liveSeries")) || pid.equals(s(em, "program"))) out.add(em);
                    }
                }
                break;
            default:
                break;
        }
        if (Store.type(pid).equals("MOV") || Store.type(pid).equals("EPI")) for (String m : st.mediaPids(c)) out.add(st.find(m));
        for (String p : list(c, "actors")) if (st.contents.containsKey(p)) out.add(st.contents.get(p));
        for (String p : list(c, "directors")) if (st.contents.containsKey(p)) out.add(st.contents.get(p));
        return out;
    }

    private Reply schedules(Req r) {
        checkCatalog(r);
        List<String> pids = csv(r.q("channelPids"));
        if (pids.isEmpty() || r.q("start") == null || r.q("end") == null) {
            throw Errors.fail("braveheart", 400, "BAD_REQUEST", "channelPids, start and end are required");
        }
        long start = seconds(r.q("start"));
        long end = seconds(r.q("end"));
        String rating = r.q("allowedAgeRating");
        List<JsonObject> items = new ArrayList<>();
        for (String pid : pids) {
            JsonObject ch = st.channels.get(pid);
            if (ch == null) throw Errors.fail("braveheart", 404, "CHANNEL_NOT_FOUND", "Unknown channel " + pid);
            for (JsonObject em : st.emissions(ch, start, end + 1)) if (Store.ratingAllowed(em, rating)) items.add(em);
        }
        Store.sort(items, r.q("orderBy", "Start:A"));
        JsonObject res = Store.put(new JsonObject(), "List", st.renderAll(items, null, Store.nowSec()), "Count", items.size());
        JsonObject o = Store.put(new JsonObject(), "result", res);
        return Reply.json(o);
    }

    private static long seconds(String v) {
        long t = Long.parseLong(v);
        return t > 100_000_000_000L ? t / 1000 : t;
    }

    /** Catch-up emissions grouped per channel, channels and items paged apart. */
    private Reply catchupByChannel(Req r) {
        checkCatalog(r);
        long ref = refTime(r);
        List<String> wanted = csv(r.q("channelPids", r.q("includeOnlyChannels")));
        List<JsonObject> chans = new ArrayList<>();
        for (JsonObject ch : st.channels.values()) {
            if (Store.b(ch, "catchup", false) && (wanted.isEmpty() || wanted.contains(s(ch, "id")))) chans.add(ch);
        }
        int limit = r.qi("limit", 30);
        int offset = r.qi("offset", 0);
        List<JsonObject> paged = Store.page(chans, r.qi("channelsOffset", r.qi("channelOffset", 0)),
                r.qi("channelsLimit", r.qi("channelLimit", -1)));
        JsonArray out = new JsonArray();
        for (JsonObject ch : paged) {
            List<JsonObject> past = new ArrayList<>();
            for (JsonObject em : st.emissions(ch, ref - st.catchupSeconds(ch), ref)) {
                if (st.inCatchup(em, ref) && Store.ratingAllowed(em, r.q("allowedAgeRating"))) past.add(em);
            }
            past.sort(Comparator.comparingLong((JsonObject e) -> l(e, "start", 0)).reversed());
            JsonObject c = Store.put(new JsonObject(), "channelPid", s(ch, "id"), "schedules", st.renderAll(Store.page(past, offset, limit), null, ref),
                    "total", past.size(), "offset", offset, "limit", limit, "errorChecking", false);
            out.add(c);
        }
        JsonObject res = Store.put(new JsonObject(), "channels", out, "total", chans.size());
        JsonObject o = Store.put(new JsonObject(), "result", res);
        return Reply.json(o);
    }

    // ---------------------------------------------------------------- customer calls

    /** The user a customer call is for; its token must be a live Braveheart session of that customer. */
    private JsonObject customer(Req r) {
        JsonObject user = st.userForToken(r.q("token"), "bh");
        if (user == null) throw Errors.fail("braveheart", 401, "INVALID_TOKEN", "Token is missing, unknown or expired");
        String id = r.path.get("id");
        if (!s(user, "customerId").equals(id)) throw Errors.fail("braveheart", 403, "FORBIDDEN", "Token does not belong to customer " + id);
        String profile = r.path.get("profileId");
        if (profile != null) {
            // The profile may be named by its Braveheart id, by the Agile profile (whose id it is unless the profile
            // carries an external id), or "default" (the main one)
            for (JsonObject p : st.profilesOf(s(user, "userId"))) {
                boolean main = "default".equals(profile) && Store.b(p, "isAdmin", false);
                if (main || profile.equals(s(p, "id"))) profile = s(p, "externalProfileId", "").isEmpty() ? s(p, "id") : s(p, "externalProfileId");
            }
            r.path.put("profileId", profile);
            if (!r.method.equals("PUT") && !st.bhProfiles.getOrDefault(id, Map.of()).containsKey(profile)) {
                throw Errors.fail("braveheart", 404, "PROFILE_NOT_FOUND", "Unknown profile " + profile);
            }
        }
        return user;
    }

    /** Contents sharing genres with the seed content (or with the profile's favourites), most shared first. */
    private List<JsonObject> recommend(Req r) {
        customer(r);
        String similar = r.q("similarToPid");
        Set<String> genres = new LinkedHashSet<>();
        Set<String> exclude = new LinkedHashSet<>();
        if (similar != null && !similar.isEmpty()) {
            JsonObject c = st.find(similar);
            if (c == null) throw Errors.fail("braveheart", 404, "CONTENT_NOT_FOUND", "Unknown content " + similar);
            genres.addAll(list(c, "genres"));
            exclude.add(similar);
            if (c.has("series")) exclude.add(s(c, "series"));
        } else {
            for (String pid : st.tagsOf(r.path.get("id"), r.path.get("profileId")).keySet()) {
                JsonObject c = st.find(pid);
                if (c != null) {
                    genres.addAll(list(c, "genres"));
                    exclude.add(pid);
                }
            }
        }
        List<String> types = csv(r.q("contentTypes"));
        List<JsonObject> candidates = query(r, null);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : candidates) {
            String t = Store.type(s(c, "pid"));
            if (exclude.contains(s(c, "pid"))) continue;
            if (types.isEmpty() && !(t.equals("MOV") || t.equals("SER") || t.equals("LSE"))) continue;
            if (!genres.isEmpty() && list(c, "genres").stream().noneMatch(genres::contains)) continue;
            out.add(c);
        }
        out.sort(Comparator.comparingLong((JsonObject c) -> list(c, "genres").stream().filter(genres::contains).count())
                .thenComparingLong(c -> l(c, "visits", 0)).reversed());
        return out;
    }

    private Reply similarToLast(Req r) {
        customer(r);
        String last = null;
        long best = -1;
        for (Map.Entry<String, Map<String, JsonObject>> e : st.tagsOf(r.path.get("id"), r.path.get("profileId")).entrySet()) {
            for (JsonObject t : e.getValue().values()) {
                if (l(t, "updatedAtTimestamp", 0) > best) {
                    best = l(t, "updatedAtTimestamp", 0);
                    last = e.getKey();
                }
            }
        }
        JsonObject res = new JsonObject();
        if (last != null) {
            r.query.put("similarToPid", List.of(last));
            Store.put(res, "similarTo", st.render(st.find(last), tagOwner(r), Store.nowSec()),
                    "contents", st.renderAll(Store.page(recommend(r), r.qi("offset", 0), r.qi("limit", 30)), tagOwner(r), Store.nowSec()));
        } else {
            res.add("contents", new JsonArray());
        }
        JsonObject o = Store.put(new JsonObject(), "result", res);
        return Reply.json(o);
    }

    private JsonArray subscriptionsOf(JsonObject user) {
        if (!user.has("subscriptions")) user.add("subscriptions", new JsonArray());
        return user.getAsJsonArray("subscriptions");
    }

    private Reply subscriptions(Req r) {
        checkCatalog(r);
        JsonObject user = customer(r);
        JsonObject o = Store.put(new JsonObject(), "result", subscriptionsOf(user));
        return Reply.json(o);
    }

    private Reply changeSubscriptions(Req r) {
        JsonObject user = customer(r);
        JsonArray subs = subscriptionsOf(user);
        for (JsonElement e : r.jsonArrayBody()) {
            JsonObject change = e.getAsJsonObject();
            String provider = s(change, "providerId");
            JsonObject found = null;
            for (JsonElement se : subs) {
                JsonObject sub = se.getAsJsonObject();
                if (provider != null && (provider.equals(s(sub, "providerPid")) || provider.equals(s(sub, "providerSubscriptionId")))) found = sub;
            }
            if (found == null) throw Errors.fail("braveheart", 404, "SUBSCRIPTION_NOT_FOUND", "Unknown subscription " + provider);
            Store.put(found, "isSubscribed", Store.b(change, "isSubscribed", false), "lastCheckTime", (int) Store.nowSec());
        }
        JsonObject o = Store.put(new JsonObject(), "result", subs);
        return Reply.json(o);
    }

    private Reply search(Req r) {
        customer(r);
        if (r.q("term") == null) throw Errors.fail("braveheart", 400, "BAD_REQUEST", "term is required");
        if (r.q("filterPastAndFutureSchedules") == null) r.query.put("filterPastAndFutureSchedules", List.of("true"));
        List<JsonObject> found = query(r, null);
        if ("true".equals(r.q("kidsContentsOnly"))) found.removeIf(c -> !Store.ratingAllowed(c, "AGE_7"));
        return bhList(r, found);
    }

    private Reply taggedContents(Req r) {
        customer(r);
        Map<String, Map<String, JsonObject>> mine = st.tagsOf(r.path.get("id"), r.path.get("profileId"));
        List<String> pids = csv(r.q("pids"));
        boolean onlyFavourites = !"false".equals(r.q("filterBookmarkedContents"));
        List<JsonObject> out = new ArrayList<>();
        for (Map.Entry<String, Map<String, JsonObject>> e : mine.entrySet()) {
            if (!pids.isEmpty() && !pids.contains(e.getKey())) continue;
            if (onlyFavourites && pids.isEmpty() && !isFavourite(e.getValue())) continue;
            JsonObject c = st.find(e.getKey());
            if (c != null && Store.ratingAllowed(c, r.q("allowedAgeRating"))) out.add(c);
        }
        if ("true".equals(r.q("kidsContentsOnly"))) out.removeIf(c -> !Store.ratingAllowed(c, "AGE_7"));
        return bhList(r, out);
    }

    private static boolean isFavourite(Map<String, JsonObject> t) {
        long on = t.containsKey("bookmark") ? l(t.get("bookmark"), "updatedAtTimestamp", 0) : 0;
        long off = t.containsKey("unbookmark") ? l(t.get("unbookmark"), "updatedAtTimestamp", 0) : 0;
        return on > off;
    }

    /** Increments the tag on each pid and stamps it. */
    private Reply tag(Req r) {
        customer(r);
        List<String> pids = csv(r.q("pids"));
        if (pids.isEmpty()) throw Errors.fail("braveheart", 400, "BAD_REQUEST", "pids is required");
        Map<String, Map<String, JsonObject>> mine = st.tagsOf(r.path.get("id"), r.path.get("profileId"));
        JsonArray result = new JsonArray();
        for (String pid : pids) {
            JsonObject item = Store.put(new JsonObject(), "contentPid", pid);
            if (st.find(pid) == null) {
                JsonObject err = Store.put(new JsonObject(), "isSuccess", false, "httpErrorStatus", "404", "body", "Unknown content " + pid);
                item.add("error", err);
            } else {
                JsonObject t = mine.computeIfAbsent(pid, k -> new java.util.HashMap<>())
                        .computeIfAbsent(r.path.get("tagName"), k -> new JsonObject());
                long time = st.tagTime();
                Store.put(t, "value", String.valueOf(Long.parseLong(s(t, "value", "0")) + 1),
                        "updatedAt", Store.ZULU.format(Instant.ofEpochSecond(time)), "updatedAtTimestamp", time);
                item.addProperty("value", Integer.parseInt(s(t, "value")));
            }
            result.add(item);
        }
        JsonObject o = Store.put(new JsonObject(), "result", result);
        return Reply.json(o);
    }

    private Reply loginReply(JsonObject user) {
        int ttl = st.seed.getAsJsonObject("auth").get("braveheartTokenSeconds").getAsInt();
        String token = st.issueToken(user, "bh", ttl);
        JsonObject customer = new JsonObject();
        JsonArray groups = new JsonArray();
        for (String g : list(user, "adGroups")) {
            JsonObject go = Store.put(new JsonObject(), "id", g);
            groups.add(go);
        }
        Store.put(customer, "adGroups", groups, "bossId", s(user, "bossId"), "callCenterNumber", s(user, "callCenter"),
                "multicastEnabled", Store.b(user, "multicastEnabled", false),
                "multicastRequired", Store.b(user, "multicastRequired", false), "productId", s(user, "productId"),
                "regionId", s(user, "regionId"));
        JsonObject res = Store.put(new JsonObject(), "customer", customer, "customerId", s(user, "customerId"),
                "expiration", Store.ZULU.format(Instant.ofEpochSecond(Store.nowSec() + ttl)).replace("Z", ".000Z"),
                "externalResponseCode", "OK", "token", token);
        JsonObject o = Store.put(new JsonObject(), "result", res);
        return Reply.json(o);
    }

    private Reply login(Req r) {
        JsonObject user = st.userByEmail(r.q("email"));
        if (user == null || !s(user, "password").equals(r.q("password"))) {
            throw Errors.fail("braveheart", 401, "INVALID_CREDENTIALS", "Wrong email or password");
        }
        return loginReply(user);
    }

    private Reply renew(Req r) {
        JsonObject user = st.userForToken(r.q("token"), "bh");
        if (user == null) throw Errors.fail("braveheart", 401, "INVALID_TOKEN", "Token is missing, unknown or expired");
        st.tokens.remove(r.q("token"));
        return loginReply(user);
    }

    private Reply userDetails(JsonObject user) {
        JsonObject custom = Store.put(new JsonObject(), "appVersion", "1.6.0.2", "arr_externalLoginStatus", new JsonArray(),
                "arr_userPushNotificationTokens", new JsonArray(), "callCenterNumber", s(user, "callCenter"),
                "email", s(user, "email"), "nif", s(user, "nif"), "productId", s(user, "productId"),
                "multicastEnabled", Store.b(user, "multicastEnabled", false),
                "multicastRequired", Store.b(user, "multicastRequired", false));
        JsonObject res = Store.put(new JsonObject(), "customData", custom, "devices", new JsonArray(), "externalId", s(user, "userId"),
                "id", s(user, "customerId"), "name", s(user, "username"));
        JsonArray profiles = new JsonArray();
        st.bhProfiles.getOrDefault(s(user, "customerId"), Map.of()).values().forEach(profiles::add);
        Store.put(res, "profiles", profiles, "products", Store.array(s(user, "productId")));
        JsonObject o = Store.put(new JsonObject(), "result", res);
        return Reply.json(o);
    }

    private Reply putProfile(Req r) {
        JsonObject user = customer(r);
        JsonObject body = r.jsonBody();
        if (s(body, "name") == null) throw Errors.fail("braveheart", 400, "BAD_REQUEST", "name is required");
        JsonObject p = st.bhProfiles.computeIfAbsent(s(user, "customerId"), k -> new java.util.LinkedHashMap<>())
                .computeIfAbsent(r.path.get("profileId"), k -> new JsonObject());
        p.addProperty("id", r.path.get("profileId"));
        for (Map.Entry<String, JsonElement> e : body.entrySet()) if (!e.getKey().equals("password")) p.add(e.getKey(), e.getValue());
        return userDetails(user);
    }

    private Reply deleteProfile(Req r) {
        JsonObject user = customer(r);
        st.bhProfiles.get(s(user, "customerId")).remove(r.path.get("profileId"));
        st.tags.remove(s(user, "customerId") + "/" + r.path.get("profileId"));
        return userDetails(user);
    }

    // ---------------------------------------------------------------- ITAAS

    private Reply itaasPage(Req r, List<JsonObject> items) {
        int limit = r.qi("limit", 30);
        int offset = r.qi("offset", 0);
        JsonObject content = Store.put(new JsonObject(), "count", items.size(), "limit", limit,
                "list", st.renderAll(Store.page(items, offset, limit), null, refTime(r)), "offset", offset);
        return itaasOk(content);
    }

    private static Reply itaasOk(JsonElement content) {
        JsonObject o = Store.put(new JsonObject(), "content", content, "httpStatusCode", 200, "severity", 0, "statusCode", 0, "statusMessage", "OK");
        return Reply.json(o);
    }

    /** ITAAS contents: by pids (with related contents) or, without pids, the filtered list. */
    private Reply itaasContents(Req r) {
        List<String> pids = csv(r.q("pids"));
        List<JsonObject> out = new ArrayList<>();
        if (pids.isEmpty()) {
            out = Store.page(query(r, null), r.qi("offset", 0), r.qi("limit", -1));
        } else {
            Set<String> seen = new LinkedHashSet<>();
            boolean related = "true".equals(r.q("relatedContents"));
            for (String pid : pids) {
                JsonObject c = st.find(pid);
                if (c == null || !Store.ratingAllowed(c, r.q("CA_AgeRatingPidFilter"))) continue;
                if (seen.add(pid)) out.add(c);
                if (related) for (JsonObject rel : related(c, Store.nowSec())) if (seen.add(s(rel, "pid"))) out.add(rel);
            }
            if (out.isEmpty()) throw Errors.fail("itaas", 404, "CONTENT_NOT_FOUND", "No content for pids " + pids);
        }
        return itaasOk(st.renderAll(out, null, refTime(r)));
    }

    /** A series' seasons and episodes, a season's episodes, a provider's contents, a genre entry's contents. */
    private Reply children(Req r) {
        String pid = r.path.get("pid");
        JsonObject parent = st.find(pid);
        if (parent == null) throw Errors.fail("braveheart", 404, "CONTENT_NOT_FOUND", "Unknown content " + pid);
        boolean genreEntry = pid.startsWith("GEN_");
        List<JsonObject> kids = new ArrayList<>();
        for (JsonObject c : st.contents.values()) {
            if (pid.equals(s(c, "series")) || pid.equals(s(c, "season")) || Store.providers(c).contains(pid)
                    || (genreEntry && c != parent && !s(c, "pid").startsWith("GEN_")
                        && list(c, "genres").stream().anyMatch(list(parent, "genres")::contains))) kids.add(c);
        }
        return bhCount(r, query(r, kids));
    }

    /** The contents an artist appears in. */
    private Reply itaasChildren(Req r) {
        String pid = r.path.get("pid");
        JsonObject person = st.contents.get(pid);
        if (person == null) throw Errors.fail("itaas", 404, "CONTENT_NOT_FOUND", "Unknown content " + pid);
        List<JsonObject> works = new ArrayList<>();
        for (JsonObject c : st.contents.values()) {
            if (list(c, "actors").contains(pid) || list(c, "directors").contains(pid)) works.add(c);
        }
        return itaasPage(r, query(r, works));
    }
}
