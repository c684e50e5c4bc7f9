/*
 * Stand-in for the operator's Agile API (prefix /agile: channels, profiles, recordings, reminders,
 * bookmarks, health, ad-service URL, next content), its register/onboarding API (prefix /register)
 * and the orchestrator (prefix /orchestrator: consolidated screens, keep watching), working on the
 * in-memory state of Store. Agile calls need "Authorization: Bearer <token>" from the Keycloak
 * stand-in, and the {userId} in the path must be that token's user.
 */
package com.lormefen.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import static com.lormefen.stubs.backend.BackendServer.Reply;
import static com.lormefen.stubs.backend.BackendServer.Req;
import static com.lormefen.stubs.backend.Store.csv;
import static com.lormefen.stubs.backend.Store.l;
import static com.lormefen.stubs.backend.Store.list;
import static com.lormefen.stubs.backend.Store.s;

final class AgileRoutes {

    private static final String REC = "/api/recording-mgmt/users/{userId}";
    private static final String[] OWNERS = {"/users/{userId}", "/users/{userId}/profiles/{profileId}"};

    private final Store st;
    private final CatalogRoutes catalog;
    private final SecureRandom random = new SecureRandom();

    private AgileRoutes(Store st, CatalogRoutes catalog) {
        this.st = st;
        this.catalog = catalog;
    }

    static void register(BackendServer srv, Store st, CatalogRoutes catalog) {
        AgileRoutes a = new AgileRoutes(st, catalog);
        String ag = "agile";
        srv.route(ag, "GET", "/api/backend/health", a::health);
        srv.route(ag, "GET", REC + "/capacity", a::capacity);
        srv.route(ag, "GET", REC + "/completed-recordings", r -> a.recordingPage(r, "COMPLETED"));
        srv.route(ag, "GET", REC + "/scheduled-recordings", r -> a.recordingPage(r, "SCHEDULED"));
        srv.route(ag, "GET", REC + "/completed-recordings/{recordingId}", r -> a.recordingDetail(r, "COMPLETED"));
        srv.route(ag, "GET", REC + "/scheduled-recordings/{recordingId}", r -> a.recordingDetail(r, "SCHEDULED"));
        srv.route(ag, "DELETE", REC + "/completed-recordings/{recordingId}", r -> a.deleteRecording(r, "COMPLETED"));
        srv.route(ag, "DELETE", REC + "/scheduled-recordings/{recordingId}", r -> a.deleteRecording(r, "SCHEDULED"));
        srv.route(ag, "GET", REC + "/completed-recordings/content/{seriesId}", r -> a.recordingsOfSeries(r, "COMPLETED"));
        srv.route(ag, "GET", REC + "/scheduled-recordings/content/{seriesId}", r -> a.recordingsOfSeries(r, "SCHEDULED"));
        srv.route(ag, "POST", REC + "/scheduled-recordings", a::addRecording);
        srv.route(ag, "GET", REC + "/scheduled-emissions", a::scheduledEmissions);
        srv.route(ag, "GET", REC + "/recordings/multiple", a::recordingsByEmissions);
        srv.route(ag, "GET", REC + "/recordings/{emissionId}", a::recordingByEmission);
        for (String owner : OWNERS) {
            srv.route(ag, "GET", "/api/reminder-mgmt" + owner + "/reminders", a::reminders);
            srv.route(ag, "GET", "/api/reminder-mgmt" + owner + "/reminders/{contentId}", a::reminder);
            srv.route(ag, "PUT", "/api/reminder-mgmt" + owner + "/reminders/{contentId}", a::putReminder);
            srv.route(ag, "DELETE", "/api/reminder-mgmt" + owner + "/reminders/{contentId}", a::deleteReminder);
            srv.route(ag, "GET", "/api/bookmark-mgmt" + owner + "/bookmarks", a::bookmarks);
            srv.route(ag, "GET", "/api/bookmark-mgmt" + owner + "/bookmarks/{contentId}", a::bookmark);
            srv.route(ag, "PUT", "/api/bookmark-mgmt" + owner + "/bookmarks/{contentId}", a::putBookmark);
            srv.route(ag, "GET", "/api/tvchannel-mgmt/v2" + owner + "/{deviceType}/tvchannels", a::channels);
            srv.route(ag, "PUT", "/api/tvchannel-mgmt/v2" + owner + "/tvchannels/{channelId}", a::putChannel);
        }
        srv.route(ag, "GET", "/api/profile-mgmt/users/{userId}/profiles", a::profiles);
        srv.route(ag, "POST", "/api/profile-mgmt/users/{userId}/profiles", a::addProfile);
        srv.route(ag, "PUT", "/api/profile-mgmt/users/{userId}/profiles/{profileId}", a::updateProfile);
        srv.route(ag, "DELETE", "/api/profile-mgmt/users/{userId}/profiles/{profileId}", a::deleteProfile);
        srv.route(ag, "GET", "/api/ad-service/v1/url", a::adUrl);
        srv.route(ag, "GET", "/api/contents/next-content-mgmt/{language}/content/{contentType}/{contentId}", a::nextContent);

        String rg = "register";
        srv.route(rg, "POST", "/api/onboarding/v2/drm", a::registerDevice);
        srv.route(rg, "POST", "/api/onboarding/credentials", a::credentials);
        srv.route(rg, "POST", "/api/onboarding/user", a::onboardingUser);
        srv.route(rg, "POST", "/api/onboarding/addUserAccessData", a::addUserAccessData);
        srv.route(rg, "POST", "/api/onboarding/resetClientPIN", r -> a.resetPin(r, false));
        srv.route(rg, "POST", "/api/onboarding/resetClientRandomPIN", r -> a.resetPin(r, true));
        srv.route(rg, "GET", "/api/drm/vmx/v2/config", r -> Reply.json(st.seed.getAsJsonObject("drm")));
        srv.route(rg, "GET", "/api/drm/vmx/v2/secure/config", r -> {
            a.bearer(r);
            return Reply.json(st.seed.getAsJsonObject("drm"));
        });

        String or = "orchestrator";
        srv.route(or, "GET", "/consolidated/{catalog}/screen", a::consolidatedScreen);
        srv.route(or, "GET", "/api/agiletv-orchestrator/v1/profiles/{profileId}/rows/keepwatching", a::keepWatching);
    }

    // ---------------------------------------------------------------- auth and owners

    private JsonObject bearer(Req r) {
        String h = r.header("Authorization");
        String token = h != null && h.regionMatches(true, 0, "Bearer ", 0, 7) ? h.substring(7).trim() : null;
        JsonObject user = st.userForToken(token, "access");
        if (user == null) throw Errors.fail(r.api, 401, "UNAUTHORIZED", "A valid bearer token is required");
        return user;
    }

    /** The token's user, who must be the {userId} of the path; a {profileId} must be one of theirs. */
    private JsonObject user(Req r) {
        JsonObject user = bearer(r);
        String id = r.path.get("userId");
        if (id != null && !id.equals(s(user, "userId"))) throw Errors.fail("agile", 403, "FORBIDDEN", "Token does not belong to user " + id);
        String profile = r.path.get("profileId");
        if ("default".equals(profile)) {
            // "default" names the user's main (admin) profile
            for (JsonObject p : st.profilesOf(s(user, "userId"))) if (Store.b(p, "isAdmin", false)) profile = s(p, "id");
            r.path.put("profileId", profile);
        }
        if (profile != null) {
            JsonObject p = st.profiles.get(profile);
            if (p == null || !s(p, "userId").equals(s(user, "userId"))) {
                throw Errors.fail("agile", 404, "PROFILE_NOT_FOUND", "Unknown profile " + profile);
            }
        }
        return user;
    }

    private String owner(Req r) {
        return Store.owner(s(user(r), "userId"), r.path.get("profileId"));
    }

    private static Reply notFound(String what, String id) {
        return Errors.of("agile", 404, what.toUpperCase(Locale.ROOT) + "_NOT_FOUND", "Unknown " + what + " " + id);
    }

    /** Sort records by "field,asc|desc", then page by page/size into the list. */
    private static List<JsonObject> sortAndPage(Req r, List<JsonObject> items, String defSort, int defSize) {
        String[] sort = r.q("sort", defSort).split(",");
        Comparator<JsonObject> c = Comparator.comparing(o -> s(o, sort[0], ""));
        if (sort.length > 1 && sort[1].equalsIgnoreCase("desc")) c = c.reversed();
        items.sort(c);
        int size = r.qi("size", defSize);
        return Store.page(items, r.qi("page", 0) * size, size);
    }

    // ---------------------------------------------------------------- health, ads, next content

    private Reply health(Req r) {
        JsonObject details = new JsonObject();
        for (String part : new String[]{"pubFrontal", "itaas"}) {
            JsonObject p = Store.put(new JsonObject(), "status", st.contents.isEmpty() ? "DOWN" : "UP");
            details.add(part, p);
        }
        JsonObject o = Store.put(new JsonObject(), "status", st.contents.isEmpty() ? "DOWN" : "UP", "details", details);
        return Reply.json(o);
    }

    private Reply adUrl(Req r) {
        bearer(r);
        if (r.q("action") == null) throw Errors.fail("agile", 400, "BAD_REQUEST", "action is required");
        StringBuilder url = new StringBuilder(st.base + "/ads/vast?");
        for (String k : new String[]{"action", "contentSourceType", "deviceType", "advertisementGroups", "bossId", "productId", "region"}) {
            url.append(k).append('=').append(BackendServer.encode(r.q(k, ""))).append('&');
        }
        JsonObject o = Store.put(new JsonObject(), "type", "VAST", "url", url.substring(0, url.length() - 1));
        return Reply.json(o);
    }

    /** The episode after an episode, or the emission after an emission on its channel. */
    private Reply nextContent(Req r) {
        bearer(r);
        String id = r.path.get("contentId");
        JsonObject c = st.find(id);
        if (c == null) return notFound("content", id);
        JsonObject next = null;
        if (Store.type(id).equals("EPI")) {
            List<JsonObject> eps = st.children(s(c, "series"), "EPI");
            for (int i = 0; i < eps.size() - 1; i++) if (s(eps.get(i), "pid").equals(id)) next = eps.get(i + 1);
        } else if (Store.type(id).equals("LSC")) {
            long end = l(c, "end", 0);
            for (JsonObject em : st.emissions(st.channels.get(s(c, "channel")), end, end + 1)) if (l(em, "start", 0) == end) next = em;
        }
        if (next == null) return Errors.of("agile", 404, "NEXT_CONTENT_NOT_FOUND", "No content after " + id);
        JsonObject item = st.render(next, null, Store.nowSec());
        // type: vod for an episode, cu for a catch-up emission; category: EPISODE or TVSHOW
        boolean episode = Store.type(s(next, "pid")).equals("EPI");
        JsonObject o = Store.put(new JsonObject(), "pid", s(next, "pid"), "type", episode ? "vod" : "cu",
                "category", episode || "Series".equals(s(next, "type", "")) ? "EPISODE" : "TVSHOW",
                "coverImage", item.getAsJsonObject("images").getAsJsonArray("landscapeCover").get(0).getAsJsonObject().get("url").getAsString(),
                "title", s(next, "title"), "subtitle", episode ? s(next, "title") : s(next, "description", ""),
                "ageRating", s(next, "ageRatingPid", "AGE_TP"), "duration", l(next, "duration", 0),
                "genre", list(next, "genres").isEmpty() ? null : list(next, "genres").get(0),
                "providerId", s(next, "provider", ""),
                "mediaId", Store.type(s(next, "pid")).equals("EPI") ? "MED_" + s(next, "pid") : null,
                "displayTime", st.seed.getAsJsonObject("config").get("reminder-display-time").getAsLong(),
                "expirationDate", (String) null,
                "imdbRating", c.has("imdbRating") ? Float.parseFloat(s(next, "imdbRating", "0")) : null,
                "episodeNumber", s(next, "episodeNumber", ""), "seasonNumber", s(next, "seasonNumber"));
        return Reply.json(o);
    }

    // ---------------------------------------------------------------- recordings

    private Map<String, JsonObject> recs(JsonObject user) {
        return st.bucket(st.recordings, s(user, "userId"));
    }

    /** The emissions a recording covers: one, or every airing of its series on its channel. */
    private List<JsonObject> covered(JsonObject rec) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject first = st.emission(s(rec, "contentId"));
        if (first == null) return out;
        if (s(rec, "mode").equals("SINGLE")) {
            out.add(first);
            return out;
        }
        JsonObject ch = st.channels.get(s(first, "channel"));
        long from = l(first, "start", 0);
        long to = Math.max(Store.nowSec(), from) + st.seed.getAsJsonObject("auth").get("seriesRecordingDays").getAsLong() * 86400;
        List<String> deleted = list(rec, "deleted");
        for (JsonObject em : st.emissions(ch, from, to)) {
            if (s(first, "liveSeries").equals(s(em, "liveSeries")) && !deleted.contains(s(em, "pid"))) out.add(em);
        }
        return out;
    }

    private static String status(JsonObject em) {
        return l(em, "end", 0) <= Store.nowSec() ? "COMPLETED" : "SCHEDULED";
    }

    /** One emission as an AgileRecordingDTO. */
    private JsonObject recordingDto(String recordingId, JsonObject rec, JsonObject em) {
        JsonObject ch = st.channels.get(s(em, "channel"));
        // The Agile API names emissions without their LSC type prefix
        String emissionId = s(em, "pid").substring(3);
        JsonObject o = Store.put(new JsonObject(), "recordingId", recordingId, "programId", emissionId, "seriesId", s(em, "liveSeries"),
                "lifetimeId", emissionId, "mode", s(rec, "mode"),
                "type", s(em, "liveSeries") != null ? "EPISODE" : "Movie".equals(s(em, "liveContentType")) ? "MOVIE" : "PROGRAM",
                "status", status(em), "title", s(em, "title"), "subtitle", s(em, "title"),
                "description", s(em, "description", ""),
                "beginTime", Store.COMPACT.format(Instant.ofEpochSecond(l(em, "start", 0))),
                "endTime", Store.COMPACT.format(Instant.ofEpochSecond(l(em, "end", 0))));
        o.addProperty("expiration", Store.COMPACT.format(Instant.ofEpochSecond(l(em, "end", 0)
                + st.seed.getAsJsonObject("auth").get("recordingRetentionDays").getAsLong() * 86400)));
        o.addProperty("ratingId", s(em, "ageRatingPid", "AGE_TP"));
        JsonArray genres = new JsonArray();
        for (String g : list(em, "genres")) {
            JsonObject go = Store.put(new JsonObject(), "title", g);
            genres.add(go);
        }
        o.add("genres", genres);
        JsonObject cho = Store.put(new JsonObject(), "channelId", s(ch, "id"), "channelName", s(ch, "name"), "channelIcon", s(ch, "logo"));
        Store.put(o, "channel", cho, "images", st.render(em, null, Store.nowSec()).get("images"),
                "url", s(ch, "playback") + "?startTime=" + l(em, "start", 0) + "&stopTime=" + l(em, "end", 0));
        o.add("properties", Store.put(new JsonObject(), "playbackWidevine", s(o, "url")));
        return o;
    }

    /** A whole recording as one DTO: single emissions directly, series with the children in that status. */
    private JsonObject recordingView(JsonObject rec, String wanted) {
        List<JsonObject> ems = new ArrayList<>();
        for (JsonObject em : covered(rec)) if (wanted == null || status(em).equals(wanted)) ems.add(em);
        if (ems.isEmpty()) return null;
        if (s(rec, "mode").equals("SINGLE")) return recordingDto(s(rec, "recordingId"), rec, ems.get(0));
        JsonObject o = recordingDto(s(rec, "recordingId"), rec, ems.get(0));
        Store.put(o, "type", "SERIES", "status", wanted != null ? wanted : status(ems.get(ems.size() - 1)));
        JsonObject series = st.contents.get(s(ems.get(0), "liveSeries"));
        if (series != null) o.addProperty("title", s(series, "title"));
        JsonArray children = new JsonArray();
        for (JsonObject em : ems) children.add(recordingDto(s(rec, "recordingId") + "_" + s(em, "pid"), rec, em));
        Store.put(o, "recordedChildCount", children.size(), "children", children);
        return o;
    }

    private static JsonObject recordingList(Req r, List<JsonObject> views) {
        int size = r.qi("size", 20);
        int page = r.qi("page", 0);
        String[] sort = r.q("sort", "start,desc").split(",");
        Comparator<JsonObject> c = Comparator.comparing(o -> s(o, "beginTime", ""));
        if (sort.length > 1 && sort[1].equalsIgnoreCase("desc")) c = c.reversed();
        views.sort(c);
        JsonObject o = new JsonObject();
        JsonArray list = new JsonArray();
        Store.page(views, page * size, size).forEach(list::add);
        Store.put(o, "list", list, "hasPrevious", page > 0 && !views.isEmpty(),
                "hasNext", (long) (page + 1) * size < views.size());
        return o;
    }

    private Reply recordingPage(Req r, String status) {
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject rec : recs(user(r)).values()) {
            JsonObject v = recordingView(rec, status);
            if (v != null) views.add(v);
        }
        return Reply.json(recordingList(r, views));
    }

    /** A recording or one child of a series recording by id, in the wanted status. */
    private JsonObject findRecording(JsonObject user, String id, String status) {
        Map<String, JsonObject> mine = recs(user);
        JsonObject rec = mine.get(id);
        if (rec != null) return recordingView(rec, status);
        for (JsonObject parent : mine.values()) {
            String prefix = s(parent, "recordingId") + "_";
            if (!id.startsWith(prefix)) continue;
            for (JsonObject em : covered(parent)) {
                if (s(em, "pid").equals(id.substring(prefix.length())) && (status == null || status(em).equals(status))) {
                    return recordingDto(id, parent, em);
                }
            }
        }
        return null;
    }

    private Reply recordingDetail(Req r, String status) {
        String id = r.path.get("recordingId");
        JsonObject v = findRecording(user(r), id, status);
        return v == null ? notFound("recording", id) : Reply.json(v);
    }

    private Reply deleteRecording(Req r, String status) {
        JsonObject user = user(r);
        String id = r.path.get("recordingId");
        if (findRecording(user, id, status) == null) return notFound("recording", id);
        Map<String, JsonObject> mine = recs(user);
        if (mine.remove(id) == null) {
            for (JsonObject parent : mine.values()) {
                String prefix = s(parent, "recordingId") + "_";
                if (id.startsWith(prefix)) {
                    if (!parent.has("deleted")) parent.add("deleted", new JsonArray());
                    parent.getAsJsonArray("deleted").add(id.substring(prefix.length()));
                }
            }
        }
        return Reply.noContent();
    }

    private Reply recordingsOfSeries(Req r, String status) {
        String series = r.path.get("seriesId");
        // The Agile API names a series without its LSE type prefix
        if (!series.startsWith("LSE")) series = "LSE" + series;
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject rec : recs(user(r)).values()) {
            if (!s(rec, "mode").equals("SINGLE")) {
                // A series or season recording is listed whole, its emissions as its children
                JsonObject v = recordingView(rec, status);
                if (v != null && series.equals(s(v, "seriesId"))) views.add(v);
                continue;
            }
            for (JsonObject em : covered(rec)) {
                if (series.equals(s(em, "liveSeries")) && status(em).equals(status)) views.add(recordingDto(s(rec, "recordingId"), rec, em));
            }
        }
        return Reply.json(recordingList(r, views));
    }

    private long consumedMinutes(JsonObject user) {
        long seconds = 0;
        long now = Store.nowSec();
        for (JsonObject rec : recs(user).values()) {
            for (JsonObject em : covered(rec)) seconds += Math.max(0, Math.min(now, l(em, "end", 0)) - l(em, "start", 0));
        }
        return seconds / 60;
    }

    private Reply capacity(Req r) {
        JsonObject user = user(r);
        JsonObject o = Store.put(new JsonObject(), "consumedTime", String.valueOf(consumedMinutes(user)),
                "maxTime", String.valueOf(l(user, "recordingMaxMinutes", 0)));
        return Reply.json(o);
    }

    private Reply addRecording(Req r) {
        JsonObject user = user(r);
        JsonObject body = r.jsonBody();
        String contentId = s(body, "contentId", s(body, "ContentId"));
        JsonObject em = st.emission(contentId);
        if (em == null) em = nextOfSeries(contentId, s(body, "channelId"));
        if (em == null) return notFound("emission", contentId);
        contentId = s(em, "pid");
        JsonObject ch = st.channels.get(s(em, "channel"));
        if (!Store.b(ch, "recording", false)) throw Errors.fail("agile", 403, "RECORDING_NOT_ALLOWED", "Channel " + s(ch, "id") + " cannot be recorded");
        String mode = s(body, "mode", s(body, "Mode", "SINGLE")).toUpperCase(Locale.ROOT);
        if (mode.equals("SIN")) mode = "SINGLE";
        if (mode.equals("SEA") || mode.equals("SER")) mode = mode.equals("SEA") ? "SEASON" : "SERIES";
        if (!mode.equals("SINGLE") && !mode.equals("SEASON") && !mode.equals("SERIES")) {
            throw Errors.fail("agile", 400, "BAD_REQUEST", "Unknown mode " + mode);
        }
        if (!mode.equals("SINGLE") && s(em, "liveSeries") == null) throw Errors.fail("agile", 400, "NOT_A_SERIES", contentId + " belongs to no series");
        if (!mode.equals("SINGLE") || l(em, "end", 0) <= Store.nowSec()) {
            if (l(em, "end", 0) <= Store.nowSec()) throw Errors.fail("agile", 400, "EMISSION_ENDED", contentId + " has already ended");
        }
        for (JsonObject rec : recs(user).values()) {
            for (JsonObject other : covered(rec)) {
                if (s(other, "pid").equals(contentId) && s(rec, "mode").equals(mode)) throw Errors.fail("agile", 409, "ALREADY_RECORDED", contentId + " is already recorded");
            }
        }
        if (consumedMinutes(user) >= l(user, "recordingMaxMinutes", 0)) throw Errors.fail("agile", 403, "QUOTA_EXCEEDED", "No recording space left");
        JsonObject rec = new JsonObject();
        String id = st.newId("REC");
        Store.put(rec, "recordingId", id, "contentId", contentId, "channelId", s(em, "channel"), "mode", mode,
                "season", s(body, "season"), "created", Store.ZULU.format(Instant.now()));
        recs(user).put(id, rec);
        JsonObject o = Store.put(new JsonObject(), "recordingId", id, "eventId", contentId, "created", s(rec, "created"), "mode", mode,
                "status", "SCHEDULED");
        return Reply.json(201, o);
    }

    /** A series named as the Agile API names it (without its LSE type prefix): its next emission on the channel. */
    private JsonObject nextOfSeries(String id, String channelId) {
        String pid = id != null && !id.startsWith("LSE") ? "LSE" + id : id;
        JsonObject ch = st.channels.get(channelId);
        if (ch == null || st.contents.get(pid) == null) return null;
        long now = Store.nowSec();
        for (JsonObject em : st.emissions(ch, now, now + 86400)) if (pid.equals(s(em, "liveSeries")) && l(em, "end", 0) > now) return em;
        return null;
    }

    private Reply scheduledEmissions(Req r) {
        JsonObject user = user(r);
        JsonArray out = new JsonArray();
        for (JsonObject rec : recs(user).values()) {
            for (JsonObject em : covered(rec)) {
                if (status(em).equals("SCHEDULED")) {
                    String id = s(rec, "mode").equals("SINGLE") ? s(rec, "recordingId") : s(rec, "recordingId") + "_" + s(em, "pid");
                    out.add(recordingDto(id, rec, em));
                }
            }
        }
        return Reply.json(out);
    }

    private JsonObject byEmission(JsonObject user, String emissionId) {
        JsonObject wanted = st.emission(emissionId);
        if (wanted == null) return null;
        emissionId = s(wanted, "pid");
        for (JsonObject rec : recs(user).values()) {
            for (JsonObject em : covered(rec)) {
                if (s(em, "pid").equals(emissionId)) {
                    String id = s(rec, "mode").equals("SINGLE") ? s(rec, "recordingId") : s(rec, "recordingId") + "_" + emissionId;
                    return recordingDto(id, rec, em);
                }
            }
        }
        return null;
    }

    private Reply recordingsByEmissions(Req r) {
        JsonObject user = user(r);
        JsonArray out = new JsonArray();
        for (String id : csv(r.q("emissionIds"))) {
            JsonObject dto = byEmission(user, id);
            if (dto != null) out.add(dto);
        }
        return Reply.json(out);
    }

    private Reply recordingByEmission(Req r) {
        String id = r.path.get("emissionId");
        JsonObject dto = byEmission(user(r), id);
        return dto == null ? notFound("recording", id) : Reply.json(dto);
    }

    // ---------------------------------------------------------------- reminders

    private Reply reminders(Req r) {
        List<JsonObject> all = new ArrayList<>(st.bucket(st.reminders, owner(r)).values());
        JsonArray out = new JsonArray();
        for (JsonObject rem : sortAndPage(r, all, "created,asc", 20)) out.add(reminderDto(rem));
        JsonObject o = Store.put(new JsonObject(), "total", all.size(), "reminders", out);
        return Reply.json(o);
    }

    private static JsonObject reminderDto(JsonObject rem) {
        JsonObject o = Store.put(new JsonObject(), "emissionId", s(rem, "emissionId"), "start", s(rem, "start"), "updated", s(rem, "updated"));
        return o;
    }

    private Reply reminder(Req r) {
        JsonObject rem = st.bucket(st.reminders, owner(r)).get(r.path.get("contentId"));
        return rem == null ? notFound("reminder", r.path.get("contentId")) : Reply.json(reminderDto(rem));
    }

    private Reply putReminder(Req r) {
        String owner = owner(r);
        String id = r.path.get("contentId");
        JsonObject em = st.emission(id);
        if (em == null) return notFound("emission", id);
        if (l(em, "start", 0) <= Store.nowSec()) throw Errors.fail("agile", 400, "EMISSION_STARTED", id + " has already started");
        Map<String, JsonObject> mine = st.bucket(st.reminders, owner);
        JsonObject rem = mine.computeIfAbsent(id, k -> new JsonObject());
        String now = Store.ZULU.format(Instant.now());
        if (!rem.has("created")) rem.addProperty("created", now);
        Store.put(rem, "emissionId", id, "start", Store.ZULU.format(Instant.ofEpochSecond(l(em, "start", 0))),
                "updated", now);
        return Reply.json(reminderDto(rem));
    }

    private Reply deleteReminder(Req r) {
        if (st.bucket(st.reminders, owner(r)).remove(r.path.get("contentId")) == null) return notFound("reminder", r.path.get("contentId"));
        return Reply.noContent();
    }

    // ---------------------------------------------------------------- bookmarks

    private Reply bookmarks(Req r) {
        // Without statusIn (the app's plain bookmark list) every bookmark is listed.
        List<String> statuses = csv(r.q("statusIn"));
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject bm : st.bucket(st.bookmarks, owner(r)).values()) if (statuses.isEmpty() || statuses.contains(s(bm, "status"))) all.add(bm);
        JsonArray out = new JsonArray();
        sortAndPage(r, all, "updated,desc", 10).forEach(out::add);
        JsonObject o = Store.put(new JsonObject(), "total", all.size(), "bookmarks", out);
        return Reply.json(o);
    }

    private Reply bookmark(Req r) {
        JsonObject bm = st.bucket(st.bookmarks, owner(r)).get(r.path.get("contentId"));
        return bm == null ? notFound("bookmark", r.path.get("contentId")) : Reply.json(bm);
    }

    private Reply putBookmark(Req r) {
        JsonObject user = user(r);
        String owner = Store.owner(s(user, "userId"), r.path.get("profileId"));
        String id = r.path.get("contentId");
        if (st.find(id) == null && findRecording(user, id, null) == null) return notFound("content", id);
        JsonObject body = r.jsonBody();
        String status = s(body, "status");
        if (status != null && !List.of("IN_PROGRESS", "COMPLETED", "DELETED").contains(status)) {
            throw Errors.fail("agile", 400, "BAD_REQUEST", "Unknown status " + status);
        }
        JsonObject bm = st.bucket(st.bookmarks, owner).computeIfAbsent(id, k -> new JsonObject());
        bm.addProperty("contentId", id);
        if (s(body, "timestamp") != null) bm.addProperty("timestamp", s(body, "timestamp"));
        if (s(body, "expirationDate") != null) bm.addProperty("expirationDate", s(body, "expirationDate"));
        Store.put(bm, "status", status != null ? status : s(bm, "status", "IN_PROGRESS"),
                "updated", Store.ZULU.format(Instant.now()));
        return Reply.json(bm);
    }

    // ---------------------------------------------------------------- channels

    private Reply channels(Req r) {
        String owner = owner(r);
        String device = r.path.get("deviceType");
        Map<String, JsonObject> prefs = st.bucket(st.channelPrefs, owner);
        JsonObject profile = r.path.get("profileId") == null ? null : st.profiles.get(r.path.get("profileId"));
        List<JsonObject> chans = new ArrayList<>(st.channels.values());
        chans.sort(Comparator.comparingLong(c -> l(c, "dial", 0)));
        JsonArray out = new JsonArray();
        for (JsonObject ch : chans) {
            List<String> devices = list(ch, "devices");
            if (!devices.isEmpty() && devices.stream().noneMatch(d -> d.equalsIgnoreCase(device))) continue;
            JsonObject o = Store.put(new JsonObject(), "id", s(ch, "id"), "name", s(ch, "name"), "type", s(ch, "type", "Streaming"), "logo", s(ch, "logo"),
                    "dial", l(ch, "dial", 0), "dttName", s(ch, "dttName"),
                    "isDVB", s(ch, "dttName") != null ? "true" : "false", "hasMetadata", "true",
                    "playback", s(ch, "playback"), "castEnabled", Store.b(ch, "cast", true),
                    "drmEnabled", Store.b(ch, "drm", false), "mirrorEnabled", Store.b(ch, "cast", true));
            JsonObject cu = Store.put(new JsonObject(), "enabled", Store.b(ch, "catchup", false), "beginOffset", 0, "endOffset", 0);
            o.add("catchup", cu);
            JsonObject rec = Store.put(new JsonObject(), "enabled", Store.b(ch, "recording", false), "enabledSoon", false);
            o.add("recording", rec);
            JsonObject ts = new JsonObject();
            boolean t = Store.b(ch, "timeshift", false);
            for (String k : new String[]{"fastForward", "pause", "rewind", "startOver"}) ts.addProperty(k, t);
            o.add("timeshift", ts);
            JsonObject pref = prefs.get(s(ch, "id"));
            JsonObject p = Store.put(new JsonObject(), "isFavorite", pref != null && Store.b(pref, "isFavorite", false));
            boolean adult = "AGE_18".equals(s(ch, "ageRatingPid")) && profile != null && !"+18".equals(s(profile, "parentalLevel"));
            p.addProperty("isLocked", pref != null ? Store.b(pref, "isLocked", false) : adult);
            JsonObject props = Store.put(new JsonObject(), "playbackWidevine", s(ch, "playback"));
            Store.put(o, "profile", p, "metadataId", s(ch, "id"), "configuration", Store.put(new JsonObject(), "properties", props));
            out.add(o);
        }
        return Reply.json(out);
    }

    private Reply putChannel(Req r) {
        String owner = owner(r);
        String id = r.path.get("channelId");
        if (!st.channels.containsKey(id)) return notFound("channel", id);
        JsonObject body = r.jsonBody();
        if (!body.has("isFavorite") || !body.has("isLocked")) throw Errors.fail("agile", 400, "BAD_REQUEST", "isFavorite and isLocked are required");
        JsonObject pref = Store.put(new JsonObject(), "isFavorite", body.get("isFavorite").getAsBoolean(),
                "isLocked", body.get("isLocked").getAsBoolean());
        st.bucket(st.channelPrefs, owner).put(id, pref);
        return Reply.json(pref);
    }

    // ---------------------------------------------------------------- profiles

    private static JsonObject profileDto(JsonObject p) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "externalProfileId", "parentalLevel", "name", "icon"}) o.addProperty(k, s(p, k));
        o.addProperty("isAdmin", Store.b(p, "isAdmin", false));
        return o;
    }

    private Reply profiles(Req r) {
        JsonObject user = user(r);
        JsonArray out = new JsonArray();
        for (JsonObject p : st.profilesOf(s(user, "userId"))) out.add(profileDto(p));
        JsonObject o = Store.put(new JsonObject(), "profiles", out, "count", out.size(), "userPin", s(user, "pin"));
        return Reply.json(o);
    }

    private void checkProfileBody(JsonObject body, String userId, String selfId) {
        String name = s(body, "name");
        if (name == null || name.isBlank() || s(body, "parentalLevel") == null) {
            throw Errors.fail("agile", 400, "BAD_REQUEST", "name and parentalLevel are required");
        }
        for (JsonObject p : st.profilesOf(userId)) {
            if (!s(p, "id").equals(selfId) && s(p, "name").equalsIgnoreCase(name.trim())) {
                throw Errors.fail("agile", 409, "PROFILE_NAME_IN_USE", "A profile is already called " + name);
            }
        }
    }

    private Reply addProfile(Req r) {
        JsonObject user = user(r);
        JsonObject body = r.jsonBody();
        String userId = s(user, "userId");
        checkProfileBody(body, userId, null);
        if (st.profilesOf(userId).size() >= l(user, "maxProfiles", 5)) throw Errors.fail("agile", 409, "PROFILE_LIMIT", "No more profiles allowed");
        JsonObject p = new JsonObject();
        String id = st.newId("PRF");
        Store.put(p, "id", id, "userId", userId, "name", s(body, "name").trim(), "parentalLevel", s(body, "parentalLevel"),
                "icon", s(body, "icon", "1"),
                "externalProfileId", s(body, "externalProfileId"), "isAdmin", false);
        st.profiles.put(id, p);
        JsonObject o = body.deepCopy();
        o.addProperty("id", id);
        return Reply.json(201, o);
    }

    private Reply updateProfile(Req r) {
        JsonObject user = user(r);
        JsonObject p = st.profiles.get(r.path.get("profileId"));
        JsonObject body = r.jsonBody();
        checkProfileBody(body, s(user, "userId"), s(p, "id"));
        Store.put(p, "name", s(body, "name").trim(), "parentalLevel", s(body, "parentalLevel"));
        if (s(body, "icon") != null) p.addProperty("icon", s(body, "icon"));
        if (s(body, "externalProfileId") != null) p.addProperty("externalProfileId", s(body, "externalProfileId"));
        return Reply.json(profileDto(p));
    }

    private Reply deleteProfile(Req r) {
        JsonObject user = user(r);
        String id = r.path.get("profileId");
        if (Store.b(st.profiles.get(id), "isAdmin", false)) throw Errors.fail("agile", 403, "ADMIN_PROFILE", "The main profile cannot be deleted");
        st.profiles.remove(id);
        String owner = Store.owner(s(user, "userId"), id);
        st.bookmarks.remove(owner);
        st.reminders.remove(owner);
        st.channelPrefs.remove(owner);
        return Reply.noContent();
    }

    // ---------------------------------------------------------------- register / onboarding

    private static JsonObject code(int code) {
        JsonObject o = Store.put(new JsonObject(), "code", code);
        return o;
    }

    private Reply registerDevice(Req r) {
        String login = r.q("login");
        String player = r.q("playerId");
        if (login == null || player == null || r.q("deviceType") == null) {
            throw Errors.fail("register", 400, "BAD_REQUEST", "login, playerId and deviceType are required");
        }
        JsonObject user = st.userByEmail(login);
        if (user == null) {
            for (JsonObject u : st.users) if (login.equals(s(u, "username"))) user = u;
        }
        JsonObject o;
        if (user == null) {
            o = code(2);
            o.addProperty("errorMSG", "Unknown login " + login);
            return Reply.json(o);
        }
        long mine = 0;
        for (JsonObject d : st.devices.values()) if (s(d, "userId").equals(s(user, "userId")) && !s(d, "playerId").equals(player)) mine++;
        if (mine >= l(user, "maxDevices", 5)) {
            o = code(3);
            o.addProperty("errorMSG", "Device limit reached");
            return Reply.json(o);
        }
        JsonObject device = st.devices.computeIfAbsent(player, k -> new JsonObject());
        Store.put(device, "userId", s(user, "userId"), "playerId", player, "deviceType", r.q("deviceType"));
        if (!device.has("multiDRM")) device.addProperty("multiDRM", "DEV-" + Integer.toHexString((s(user, "userId") + player).hashCode()));
        JsonObject data = Store.put(new JsonObject(), "multiDRM", s(device, "multiDRM"), "viewRight", s(device, "multiDRM"));
        o = code(0);
        o.add("drmDeviceData", data);
        return Reply.json(o);
    }

    /** The STB's stored credentials, enciphered for that box; the challenge proves it knows its NIF. */
    private Reply credentials(Req r) throws Exception {
        String mac = r.q("mac");
        String challenge = r.q("challange");
        if (mac == null || challenge == null) throw Errors.fail("register", 400, "BAD_REQUEST", "mac and challange are required");
        for (JsonObject u : st.users) {
            if (!list(u, "stbs").contains(mac.toLowerCase(Locale.ROOT)) && !list(u, "stbs").contains(mac)) continue;
            String nif = s(u, "nif");
            if (!challenge.equalsIgnoreCase(Crypt.challenge(mac, nif))) break;
            JsonObject o = code(0);
            Store.put(o, "bossId", s(u, "bossId"), "callCenter", s(u, "callCenter"), "email", s(u, "email"),
                    "login", Crypt.encrypt(s(u, "email"), mac, nif), "password", Crypt.encrypt(s(u, "password"), mac, nif),
                    "registrationDate", l(u, "registrationDate", 0));
            return Reply.json(o);
        }
        JsonObject o = code(1);
        o.addProperty("callCenter", s(st.users.get(0), "callCenter"));
        return Reply.json(o);
    }

    private Reply onboardingUser(Req r) {
        JsonObject u = st.userByEmail(r.q("email"));
        if (u == null) return Reply.json(code(2));
        JsonObject o = code(0);
        for (String k : new String[]{"callCenter", "email", "nif", "phone", "productId", "username", "userId", "groupId", "provinceId", "state"}) {
            o.addProperty(k, s(u, k));
        }
        Store.put(o, "mac", list(u, "stbs").isEmpty() ? null : list(u, "stbs").get(0),
                "dateAdd", l(u, "registrationDate", 0), "rakutenEnabled", Store.b(u, "rakutenEnabled", false),
                "isPremium", Store.b(u, "premium", false), "userMulticastEnabled", Store.b(u, "multicastEnabled", false),
                "userMulticastRequired", Store.b(u, "multicastRequired", false));
        JsonObject op = Store.put(new JsonObject(), "bossID", s(u, "bossId"), "bossName", s(u, "bossName"), "callCenter", s(u, "callCenter"), "code", 0);
        o.add("operator", op);
        JsonArray stbs = new JsonArray();
        for (String m : list(u, "stbs")) {
            JsonObject sb = Store.put(new JsonObject(), "mac", m, "type", "STB");
            stbs.add(sb);
        }
        o.add("stbs", stbs);
        return Reply.json(o);
    }

    private Reply addUserAccessData(Req r) {
        JsonObject user = bearer(r);
        String mac = r.q("mac");
        if (mac == null || !mac.matches("[0-9a-fA-F]{12}")) return Reply.json(code(1));
        if (!user.has("stbs")) user.add("stbs", new JsonArray());
        if (!list(user, "stbs").contains(mac.toLowerCase(Locale.ROOT))) user.getAsJsonArray("stbs").add(mac.toLowerCase(Locale.ROOT));
        return Reply.json(code(0));
    }

    private Reply resetPin(Req r, boolean randomPin) {
        JsonObject u = st.userByEmail(r.q("userEmail"));
        if (u == null || !s(u, "nif").equalsIgnoreCase(r.q("nif", ""))) return Reply.json(code(1));
        String pin = randomPin ? String.format("%06d", random.nextInt(1_000_000)) : r.q("pin", "");
        if (!pin.matches("\\d{6}")) return Reply.json(code(3));
        u.addProperty("pin", pin);
        return Reply.json(code(0));
    }

    // ---------------------------------------------------------------- orchestrator

    /** A screen with its rows' items filled in, rows paged by offset/limit. */
    private Reply consolidatedScreen(Req r) {
        String pageUrl = r.q("pageUrl");
        if (pageUrl == null) throw Errors.fail("orchestrator", 400, "BAD_REQUEST", "pageUrl is required");
        String[] parts = pageUrl.replaceAll("/+$", "").split("/");
        String entry = parts[parts.length - 1];
        if (parts.length > 1 && !parts[parts.length - 2].equals("screens") && !st.knownProduct(parts[parts.length - 2])) {
            return Errors.of("orchestrator", 404, "SCREEN_NOT_FOUND", "Unknown product " + parts[parts.length - 2]);
        }
        JsonObject screen = st.screen(entry);
        if (screen == null) return Errors.of("orchestrator", 404, "SCREEN_NOT_FOUND", "No screen " + entry);
        JsonArray rows = screen.getAsJsonArray("rows");
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : rows) all.add(e.getAsJsonObject());
        int limit = r.q("limit") == null ? -1 : r.qi("limit", -1);
        JsonArray paged = new JsonArray();
        for (JsonObject row : Store.page(all, r.qi("offset", 0), limit)) {
            JsonObject copy = row.deepCopy();
            int max = (int) l(row, "maxItems", 30);
            copy.add("items", catalog.rowItems(row, r.q("allowedAgeRating"), r.q("includeOnlyChannels"), max <= 0 ? 30 : max));
            paged.add(copy);
        }
        Store.put(screen, "rows", paged, "total", all.size());
        return Reply.json(screen);
    }

    private Reply keepWatching(Req r) {
        JsonObject user = user(r);
        String profileId = r.path.get("profileId");
        String rating = r.q("ageRating");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject bm : st.bucket(st.bookmarks, Store.owner(s(user, "userId"), profileId)).values()) {
            if (!"IN_PROGRESS".equals(s(bm, "status"))) continue;
            JsonObject c = st.find(s(bm, "contentId"));
            JsonObject rec = c == null ? findRecording(user, s(bm, "contentId"), null) : null;
            if (c == null && rec == null) continue;
            if (c != null && !Store.ratingAllowed(c, rating)) continue;
            JsonObject k = Store.put(new JsonObject(), "id", s(bm, "contentId"), "contentId", s(bm, "contentId"),
                    "contentBookmarkTimestamp", s(bm, "timestamp"), "contentExpiration", s(bm, "expirationDate"),
                    "updated", s(bm, "updated"));
            if (rec != null) {
                Store.put(k, "contentTitle", s(rec, "title"),
                        "contentImageUrl", rec.getAsJsonObject("images").getAsJsonArray("landscapeCover").get(0).getAsJsonObject().get("url").getAsString(),
                        "contentSourceType", "Recording",
                        "channelId", rec.getAsJsonObject("channel").get("channelId").getAsString());
            } else {
                JsonObject item = st.render(c, null, Store.nowSec());
                Store.put(k, "contentTitle", s(c, "title"),
                        "contentImageUrl", item.getAsJsonObject("images").getAsJsonArray("landscapeCover").get(0).getAsJsonObject().get("url").getAsString());
                boolean live = Store.type(s(c, "pid")).equals("LSC");
                k.addProperty("contentSourceType", live ? "Catchup" : "VOD");
                if (live) {
                    Store.put(k, "channelId", s(c, "channel"), "contentStart", s(item, "start"),
                            "contentEnd", s(item, "end"), "contentBroadcastDate", s(item, "start"));
                }
                Store.put(k, "providerId", Store.providers(c).stream().findFirst().orElse(null), "premium", !list(c, "products").isEmpty());
            }
            rows.add(k);
        }
        rows.sort(Comparator.comparing((JsonObject o) -> s(o, "updated", "")).reversed());
        int size = r.qi("size", 10);
        JsonArray content = new JsonArray();
        for (JsonObject k : Store.page(rows, r.qi("page", 0) * size, size)) {
            k.remove("updated");
            content.add(k);
        }
        JsonObject o = Store.put(new JsonObject(), "content", content, "totalElements", rows.size(),
                "totalPages", size <= 0 ? 1 : (rows.size() + size - 1) / size);
        return Reply.json(o);
    }

    // ---------------------------------------------------------------- STB credential cipher

    /**
     * The cipher the app's Credentials helper undoes: a DES key derived from the box's MAC and the
     * customer's NIF, hex text out.
     */
    static final class Crypt {
        private Crypt() {
        }

        static String key(String mac, String nif) {
            String world = nif.length() > 4 ? nif.substring(3, 7) : nif;
            String w = String.format("%02x", Integer.parseInt(world));
            while (w.length() < 4) w = "0" + w;
            String hex = mac.substring(2) + w;
            StringBuilder bin = new StringBuilder();
            for (char ch : hex.toCharArray()) {
                String b = Integer.toBinaryString(Character.digit(ch, 16));
                bin.append("0000".substring(b.length())).append(b);
            }
            StringBuilder withParity = new StringBuilder();
            for (int i = 0; i < bin.length(); i += 7) {
                String part = bin.substring(i, Math.min(i + 7, bin.length()));
                int ones = Integer.bitCount(Integer.parseInt(part, 2));
                withParity.append(part).append(ones % 2 == 0 ? '1' : '0');
            }
            StringBuilder out = new StringBuilder();
            for (int i = 0; i + 4 <= withParity.length(); i += 4) {
                out.append(Integer.toHexString(Integer.parseInt(withParity.substring(i, i + 4), 2)));
            }
            return out.toString();
        }

        static String encrypt(String text, String mac, String nif) throws Exception {
            Cipher c = Cipher.getInstance("DES");
            c.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
                    .generateSecret(new DESKeySpec(key(mac, nif).getBytes(StandardCharsets.UTF_8))));
            StringBuilder hex = new StringBuilder();
            for (byte b : c.doFinal(text.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
            return hex.toString();
        }

        /** What the box sends to prove it holds the NIF. */
        static String challenge(String mac, String nif) throws Exception {
            return encrypt(nif.length() > 4 ? nif.substring(3, 7) : nif, mac.toLowerCase(Locale.ROOT), nif);
        }
    }
}
