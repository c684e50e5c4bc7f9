/*
 * Stand-in for the operator's backend (see BackendServer): the in-memory state every API reads and
 * writes, seeded from seed.json (catalogue, channels with a daily programme grid, users, profiles,
 * finished recordings, screens), plus the content query engine and the item rendering shared by
 * Braveheart and ITAAS.
 */
package com.lormefen.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.Normalizer;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

final class Store {

    static final DateTimeFormatter LOCAL = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss").withZone(ZoneOffset.UTC);
    static final DateTimeFormatter ZULU = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'").withZone(ZoneOffset.UTC);
    static final DateTimeFormatter COMPACT = DateTimeFormatter.ofPattern("yyyyMMddHHmmss").withZone(ZoneOffset.UTC);
    private static final Map<String, Integer> RATING_RANK = Map.of("UNDEFINED", 1, "AGE_TP", 2, "AGE_7", 3,
            "AGE_12", 5, "AGE_16", 7, "AGE_18", 8, "AGE_SC", 9, "AGE_X", 10);

    final JsonObject seed;
    final String base;
    final Map<String, JsonObject> contents = new LinkedHashMap<>();
    final Map<String, JsonObject> channels = new LinkedHashMap<>();
    final List<JsonObject> users = new ArrayList<>();
    final Map<String, JsonObject> profiles = new LinkedHashMap<>();
    /** owner key (userId/profileId or userId/-) -> contentId -> record. */
    final Map<String, Map<String, JsonObject>> bookmarks = new HashMap<>();
    final Map<String, Map<String, JsonObject>> reminders = new HashMap<>();
    final Map<String, Map<String, JsonObject>> channelPrefs = new HashMap<>();
    /** userId -> recordingId -> recording. */
    final Map<String, Map<String, JsonObject>> recordings = new HashMap<>();
    /** customerId/profileId -> pid -> tag name -> {value, updatedAtTimestamp}. */
    final Map<String, Map<String, Map<String, JsonObject>>> tags = new HashMap<>();
    /** customerId -> Braveheart profile id -> profile. */
    final Map<String, Map<String, JsonObject>> bhProfiles = new HashMap<>();
    final Map<String, JsonObject> devices = new LinkedHashMap<>();
    final Map<String, Token> tokens = new HashMap<>();
    private long tagClock;
    private int nextId = 1000;

    static final class Token {
        final String email;
        final String kind;
        final long expiresAt;

        Token(String email, String kind, long expiresAt) {
            this.email = email;
            this.kind = kind;
            this.expiresAt = expiresAt;
        }
    }

    private Store(JsonObject seed, String base) {
        this.seed = seed;
        this.base = base;
        for (JsonElement e : seed.getAsJsonArray("contents")) {
            JsonObject c = e.getAsJsonObject();
            contents.put(s(c, "pid"), c);
        }
        for (JsonElement e : seed.getAsJsonArray("providers")) contents.put(s(e.getAsJsonObject(), "pid"), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("channels")) {
            JsonObject c = e.getAsJsonObject();
            channels.put(s(c, "id"), c);
            for (JsonElement p : c.getAsJsonArray("programs")) {
                JsonObject prog = p.getAsJsonObject();
                contents.putIfAbsent(s(prog, "pid"), programContent(prog));
            }
        }
        for (JsonElement e : seed.getAsJsonArray("users")) users.add(e.getAsJsonObject().deepCopy());
        for (JsonElement e : seed.getAsJsonArray("profiles")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            profiles.put(s(p, "id"), p);
            JsonObject owner = userById(s(p, "userId"));
            if (owner != null) {
                String bhId = s(p, "externalProfileId", s(p, "id"));
                JsonObject bh = put(new JsonObject(), "id", bhId, "name", s(p, "name"));
                bhProfiles.computeIfAbsent(s(owner, "customerId"), k -> new LinkedHashMap<>()).put(bhId, bh);
            }
        }
        for (JsonElement e : seed.getAsJsonArray("recordings")) {
            JsonObject r = e.getAsJsonObject();
            JsonObject ch = channels.get(s(r, "channelId"));
            long day = (nowSec() / 86400 - l(r, "daysAgo", 1)) * 86400;
            for (JsonObject em : emissions(ch, day, day + 86400)) {
                if (!s(r, "program").equals(s(em, "program"))) continue;
                // A single recording of that day's emission, as the Agile API keeps one it made
                String id = newId("REC");
                bucket(recordings, s(r, "userId")).put(id, put(new JsonObject(), "recordingId", id, "contentId", s(em, "pid"),
                        "channelId", s(ch, "id"), "mode", "SINGLE", "created", ZULU.format(Instant.ofEpochSecond(l(em, "start", 0)))));
                break;
            }
        }
    }

    static Store load(String base) throws IOException {
        String text;
        try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
            if (in != null) {
                text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            } else {
                Path p = Paths.get(System.getProperty("backend.seed", "stubs/com/lormefen/stubs/backend/seed.json"));
                text = Files.readString(p);
            }
        }
        return new Store(JsonParser.parseString(text.replace("{base}", base)).getAsJsonObject(), base);
    }

    // ---------------------------------------------------------------- small JSON helpers

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static String s(JsonObject o, String k, String def) {
        String v = s(o, k);
        return v == null ? def : v;
    }

    static long l(JsonObject o, String k, long def) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? def : e.getAsLong();
    }

    static boolean b(JsonObject o, String k, boolean def) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? def : e.getAsBoolean();
    }

    /** Adds key, value pairs (String, Number, Boolean, JsonElement or null values) to o. */
    static JsonObject put(JsonObject o, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) {
            String k = (String) kv[i];
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
            else o.addProperty(k, v == null ? null : v.toString());
        }
        return o;
    }

    static JsonArray array(String... values) {
        JsonArray a = new JsonArray();
        for (String v : values) if (v != null) a.add(v);
        return a;
    }

    static JsonArray array(List<String> values) {
        return array(values.toArray(new String[0]));
    }

    static List<String> list(JsonObject o, String k) {
        List<String> out = new ArrayList<>();
        if (o != null && o.has(k) && o.get(k).isJsonArray()) for (JsonElement e : o.getAsJsonArray(k)) out.add(e.getAsString());
        return out;
    }

    static boolean contains(JsonArray a, String v) {
        for (JsonElement e : a) if (e.getAsString().equals(v)) return true;
        return false;
    }

    static List<String> csv(String v) {
        List<String> out = new ArrayList<>();
        if (v == null) return out;
        for (String p : v.split("[,|]")) if (!p.isBlank()) out.add(p.trim());
        return out;
    }

    static long nowSec() {
        return Instant.now().getEpochSecond();
    }

    String newId(String prefix) {
        return prefix + (nextId++);
    }

    // ---------------------------------------------------------------- users, tokens, profiles

    JsonObject userByEmail(String email) {
        for (JsonObject u : users) if (s(u, "email").equalsIgnoreCase(email == null ? "" : email)) return u;
        return null;
    }

    JsonObject userById(String id) {
        for (JsonObject u : users) if (s(u, "userId").equals(id)) return u;
        return null;
    }

    JsonObject userByCustomer(String customerId) {
        for (JsonObject u : users) if (s(u, "customerId").equals(customerId)) return u;
        return null;
    }

    boolean knownProduct(String productId) {
        for (JsonObject u : users) if (productId.equals(s(u, "productId"))) return true;
        return false;
    }

    String issueToken(JsonObject user, String kind, int ttlSeconds) {
        String t = kind.charAt(0) + "-" + UUID.randomUUID();
        tokens.put(t, new Token(s(user, "email"), kind, nowSec() + ttlSeconds));
        return t;
    }

    JsonObject userForToken(String token, String kind) {
        Token t = token == null ? null : tokens.get(token);
        if (t == null || !t.kind.equals(kind)) return null;
        if (t.expiresAt < nowSec()) {
            tokens.remove(token);
            return null;
        }
        return userByEmail(t.email);
    }

    List<JsonObject> profilesOf(String userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : profiles.values()) if (s(p, "userId").equals(userId)) out.add(p);
        return out;
    }

    static String owner(String userId, String profileId) {
        return userId + "/" + (profileId == null ? "-" : profileId);
    }

    Map<String, JsonObject> bucket(Map<String, Map<String, JsonObject>> m, String key) {
        return m.computeIfAbsent(key, k -> new LinkedHashMap<>());
    }

    /** Tags of one Braveheart profile, with a clock that never repeats a second. */
    Map<String, Map<String, JsonObject>> tagsOf(String customerId, String profileId) {
        return tags.computeIfAbsent(customerId + "/" + profileId, k -> new HashMap<>());
    }

    long tagTime() {
        tagClock = Math.max(nowSec(), tagClock + 1);
        return tagClock;
    }

    // ---------------------------------------------------------------- configuration / screens

    JsonObject config() {
        JsonObject c = seed.getAsJsonObject("config").deepCopy();
        JsonObject check = c.getAsJsonObject("connection-check");
        if (check != null) {
            put(check, "url", "127.0.0.1", "port", Integer.parseInt(base.substring(base.lastIndexOf(':') + 1)));
        }
        return c;
    }

    JsonObject screens() {
        return seed.getAsJsonObject("screens");
    }

    /** Row fields the seed leaves out. */
    static final JsonObject ROW_DEFAULTS = put(new JsonObject(), "rowSubtype", "", "maxItems", 20, "showTitle", true,
            "displayInSafeMode", true, "showLabels", false, "showIconLabels", false, "showMiniInfo", true, "doubleRow", false,
            "scaleFactor", 1.0);

    static JsonArray rows(JsonArray seedRows) {
        JsonArray out = new JsonArray();
        for (JsonElement e : seedRows) {
            JsonObject r = e.getAsJsonObject().deepCopy();
            ROW_DEFAULTS.entrySet().forEach(d -> {
                if (!r.has(d.getKey())) r.add(d.getKey(), d.getValue());
            });
            if (!r.has("youboraLabel")) r.addProperty("youboraLabel", s(r, "pid").toLowerCase(Locale.ROOT));
            out.add(r);
        }
        return out;
    }

    /** The menu (SubcategoriesDTO), subsections completed like screen rows. */
    JsonObject menu() {
        JsonObject m = screens().getAsJsonObject("menu").deepCopy();
        for (JsonElement e : m.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            item.add("subsections", rows(item.getAsJsonArray("subsections")));
        }
        return m;
    }

    /** A screen as the pub-frontal serves it: rows with their endpoints, no items. */
    JsonObject screen(String entry) {
        JsonObject sc = screens().getAsJsonObject(entry);
        if (sc == null || entry.equals("menu")) return null;
        JsonObject o = put(new JsonObject(), "pid", "SCR_" + entry, "title", s(sc, "title", entry),
                "backgroundImage", base + "/images/bg_" + entry + ".png",
                "backgroundImageSafeMode", base + "/images/bgsafe_" + entry + ".png");
        JsonArray rows = rows(sc.getAsJsonArray("rows"));
        put(o, "rows", rows, "total", rows.size());
        return o;
    }

    // ---------------------------------------------------------------- the programme grid

    private JsonObject programContent(JsonObject prog) {
        JsonObject c = put(new JsonObject(), "pid", s(prog, "pid"), "title", s(prog, "title"), "description", s(prog, "description", s(prog, "title")),
                "ageRatingPid", s(prog, "ageRatingPid", "AGE_TP"), "genres", array(s(prog, "genre")),
                "duration", l(prog, "minutes", 30));
        return c;
    }

    /** Emissions of one channel that overlap [from, to) (seconds), laid out from each UTC midnight. */
    List<JsonObject> emissions(JsonObject channel, long from, long to) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray programs = channel.getAsJsonArray("programs");
        if (programs.size() == 0 || to <= from) return out;
        long day = Math.floorDiv(from, 86400L);
        for (long d = day; d * 86400L < to; d++) {
            long t = d * 86400L;
            long midnight = t + 86400L;
            int i = 0;
            while (t < midnight) {
                JsonObject prog = programs.get(i % programs.size()).getAsJsonObject();
                long end = Math.min(t + l(prog, "minutes", 30) * 60, midnight);
                if (end > from && t < to) out.add(emission(channel, prog, t, end));
                t = end;
                i++;
            }
        }
        return out;
    }

    /** The emission a pid LSC_<channel>_<start> names (the Agile API leaves out the LSC), or null. */
    JsonObject emission(String pid) {
        if (pid != null && pid.startsWith("_")) pid = "LSC" + pid;
        if (pid == null || !pid.startsWith("LSC_")) return null;
        int cut = pid.lastIndexOf('_');
        if (cut <= 4) return null;
        JsonObject ch = channels.get(pid.substring(4, cut));
        if (ch == null) return null;
        long start;
        try {
            start = Long.parseLong(pid.substring(cut + 1));
        } catch (NumberFormatException e) {
            return null;
        }
        for (JsonObject em : emissions(ch, start, start + 1)) if (l(em, "start", 0) == start) return em;
        return null;
    }

    private JsonObject emission(JsonObject ch, JsonObject prog, long start, long end) {
        JsonObject e = put(new JsonObject(), "pid", "LSC_" + s(ch, "id") + "_" + start, "title", s(prog, "title"),
                "description", s(prog, "description", s(prog, "title")), "ageRatingPid", s(prog, "ageRatingPid", "AGE_TP"),
                "genres", array(s(prog, "genre")), "channel", s(ch, "id"), "channelNumber", l(ch, "dial", 0),
                "program", s(prog, "pid"), "liveSeries", s(prog, "series"), "liveContentType", s(prog, "type", "TVShow"),
                "keyword", s(prog, "keyword"), "start", start, "end", end, "duration", end - start,
                "visits", l(prog, "visits", 0));
        return e;
    }

    long catchupSeconds(JsonObject ch) {
        return l(ch, "catchupHours", 0) * 3600;
    }

    boolean inCatchup(JsonObject em, long ref) {
        JsonObject ch = channels.get(s(em, "channel"));
        long end = l(em, "end", 0);
        return ch != null && end <= ref && end + catchupSeconds(ch) > ref;
    }

    // ---------------------------------------------------------------- queries

    static String type(String pid) {
        if (pid == null) return "";
        if (pid.startsWith("PRV")) return "PRV";
        return pid.length() >= 3 ? pid.substring(0, 3).toUpperCase(Locale.ROOT) : pid;
    }

    JsonObject find(String pid) {
        JsonObject c = contents.get(pid);
        if (c != null) return c;
        if (channels.containsKey(pid)) return channelContent(channels.get(pid));
        if (pid != null && pid.startsWith("MED_")) {
            String[] parts = pid.substring(4).split("_", 2);
            JsonObject played = contents.get(parts[0]);
            if (isPlayable(played) && mediaPids(played).contains(pid)) {
                List<String> by = providers(played);
                return put(new JsonObject(), "pid", pid, "title", s(played, "title"), "media", parts[0],
                        "provider", parts.length > 1 ? parts[1] : by.isEmpty() ? null : by.get(0));
            }
        }
        return emission(pid);
    }

    private static boolean isPlayable(JsonObject c) {
        return c != null && (type(s(c, "pid")).equals("MOV") || type(s(c, "pid")).equals("EPI"));
    }

    /** The providers offering a content: its "providers", or its one "provider". */
    static List<String> providers(JsonObject c) {
        List<String> out = list(c, "providers");
        if (out.isEmpty() && s(c, "provider") != null) out.add(s(c, "provider"));
        return out;
    }

    /** A playable content's media, one for each provider: MED_<pid> for its first (or with none), MED_<pid>_<provider> for each other. */
    List<String> mediaPids(JsonObject c) {
        List<String> out = new ArrayList<>();
        out.add("MED_" + s(c, "pid"));
        List<String> by = providers(c);
        for (int i = 1; i < by.size(); i++) out.add("MED_" + s(c, "pid") + "_" + by.get(i));
        return out;
    }

    JsonObject channelContent(JsonObject ch) {
        JsonObject c = put(new JsonObject(), "pid", s(ch, "id"), "title", s(ch, "name"), "channelNumber", l(ch, "dial", 0), "channel", s(ch, "id"));
        return c;
    }

    /** Children of a content by kind: seasons/episodes of a series, episodes of a season. */
    List<JsonObject> children(String parentPid, String childType) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : contents.values()) {
            if (!type(s(c, "pid")).equals(childType)) continue;
            if (parentPid.equals(s(c, "series")) || parentPid.equals(s(c, "season"))) out.add(c);
        }
        out.sort(Comparator.comparingLong((JsonObject c) -> l(c, "seasonNumber", 0)).thenComparingLong(c -> l(c, "episodeNumber", 0)));
        return out;
    }

    /** The items a contents query ranges over: the catalogue, channels and, when asked for, emissions. */
    List<JsonObject> universe(List<String> types, long from, long to) {
        List<JsonObject> all = new ArrayList<>(contents.values());
        for (JsonObject ch : channels.values()) all.add(channelContent(ch));
        if (types.isEmpty() || types.contains("LSC")) {
            for (JsonObject ch : channels.values()) all.addAll(emissions(ch, from, to));
        }
        return all;
    }

    static boolean ratingAllowed(JsonObject c, String filter) {
        if (filter == null || filter.isEmpty()) return true;
        Integer max = RATING_RANK.get(filter);
        Integer own = RATING_RANK.get(s(c, "ageRatingPid", "AGE_TP"));
        return max == null || own == null || own <= max;
    }

    static boolean productsAllowed(JsonObject c, String permitted) {
        if (permitted == null) return true;
        List<String> products = list(c, "products");
        if (products.isEmpty()) return true;
        List<String> allowed = csv(permitted);
        for (String p : products) if (allowed.contains(p)) return true;
        return false;
    }

    static String fold(String v) {
        return Normalizer.normalize(v == null ? "" : v, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
    }

    boolean matchesTerm(JsonObject c, String term, List<String> fields) {
        String t = fold(term);
        if (t.isEmpty()) return true;
        if ((fields.isEmpty() || fields.contains("title")) && fold(s(c, "title")).contains(t)) return true;
        if (fields.isEmpty() || fields.contains("keywords")) {
            for (String k : list(c, "keywords")) if (fold(k).contains(t)) return true;
        }
        for (String role : new String[]{"actor", "director"}) {
            if (!fields.isEmpty() && !fields.contains(role)) continue;
            for (String p : list(c, role + "s")) if (fold(s(contents.get(p), "title")).contains(t)) return true;
        }
        return false;
    }

    /** Sort by "Field:A|D[,Field:A|D]" over the internal fields. */
    static void sort(List<JsonObject> items, String orderBy) {
        if (orderBy == null || orderBy.isBlank()) return;
        Comparator<JsonObject> cmp = null;
        for (String part : orderBy.split(",")) {
            String[] fd = part.split(":");
            String field = sortField(fd[0].trim());
            boolean desc = fd.length > 1 && fd[1].trim().toUpperCase(Locale.ROOT).startsWith("D");
            Comparator<JsonObject> c = (a, b2) -> compare(a.get(field), b2.get(field));
            if (desc) c = c.reversed();
            cmp = cmp == null ? c : cmp.thenComparing(c);
        }
        items.sort(cmp);
    }

    private static String sortField(String f) {
        switch (f.toLowerCase(Locale.ROOT)) {
            case "visitsfromsearch": return "searchVisits";
            case "catalogdate": return "catalogDate";
            case "scoreweight": return "scoreWeight";
            case "imdbrating": return "imdbRating";
            default: return f.substring(0, 1).toLowerCase(Locale.ROOT) + f.substring(1);
        }
    }

    private static int compare(JsonElement a, JsonElement b) {
        if (a == null || a.isJsonNull()) return b == null || b.isJsonNull() ? 0 : -1;
        if (b == null || b.isJsonNull()) return 1;
        try {
            return Double.compare(a.getAsDouble(), b.getAsDouble());
        } catch (RuntimeException e) {
            return fold(a.getAsString()).compareTo(fold(b.getAsString()));
        }
    }

    static <T> List<T> page(List<T> items, int offset, int limit) {
        int from = Math.max(0, Math.min(offset, items.size()));
        int to = limit < 0 ? items.size() : Math.min(items.size(), from + limit);
        return new ArrayList<>(items.subList(from, to));
    }

    // ---------------------------------------------------------------- rendering

    private JsonObject images(String pid) {
        JsonObject im = new JsonObject();
        for (String kind : new String[]{"cover", "banner", "icon", "landscapeCover"}) {
            JsonArray a = new JsonArray();
            JsonObject u = put(new JsonObject(), "url", base + "/images/" + pid + "_" + kind + ".png");
            a.add(u);
            im.add(kind, a);
        }
        return im;
    }

    /**
     * One content as Braveheart and ITAAS answer it (BraveheartItemDTO / ItaasItemDTO / RowItemDTO
     * names). tagOwner (customerId/profileId) adds that profile's tags; ref is the time catch-up is
     * judged at.
     */
    JsonObject render(JsonObject c, String tagOwner, long ref) {
        String pid = s(c, "pid");
        String type = type(pid);
        JsonObject o = put(new JsonObject(), "pid", pid, "title", s(c, "title"), "description", description(c),
                "ageRatingPid", s(c, "ageRatingPid", "AGE_TP"));
        if (c.has("year")) o.addProperty("year", l(c, "year", 0));
        if (c.has("duration")) o.addProperty("duration", l(c, "duration", 0));
        if (c.has("imdbRating")) o.addProperty("imdbRating", s(c, "imdbRating"));
        put(o, "visits", l(c, "visits", 0), "views", l(c, "visits", 0), "scoreWeight", l(c, "scoreWeight", 0),
                "images", images(pid.startsWith("LSC_") ? s(c, "program") : pid));
        if (c.has("availableUntil")) o.addProperty("availableUntil", l(c, "availableUntil", 0));

        // CA_AgeRating, CA_Genres, CA_Products and CA_LiveChannels hold JSON-encoded objects, one per string
        String rating = s(c, "ageRatingPid", "AGE_TP");
        String age = rating.replaceAll("\\D", "");
        JsonArray genres = new JsonArray();
        for (String g : list(c, "genres")) genres.add(put(new JsonObject(), "Pid", genrePid(g), "Title", g).toString());
        JsonArray products = new JsonArray();
        for (String p : list(c, "products")) {
            products.add(put(new JsonObject(), "Pid", p, "ContentPid", pid, "ProviderId", providerOf(p), "Price", 0,
                    "Currency", "EUR", "Quality", "HD", "AcquisitionType", "Subscription").toString());
        }
        JsonObject at = put(new JsonObject(), "CA_AgeRatingPid", array(rating),
                "CA_AgeRating", array(put(new JsonObject(), "Age", age.isEmpty() ? 0 : Integer.parseInt(age),
                        "Code", rating.replace("AGE_", age.isEmpty() ? "" : "+"), "Pid", rating).toString()),
                "CA_Genres", genres, "CA_GenreNames", array(list(c, "genres")),
                "CA_Products", products, "CA_Description", array(description(c)));
        if (c.has("year")) at.add("CA_Year", array(s(c, "year")));
        JsonObject rel = put(new JsonObject(), "actorPids", array(list(c, "actors")), "directorPids", array(list(c, "directors")));
        if (!providers(c).isEmpty()) rel.add("providerPids", array(providers(c)));

        switch (type) {
            case "SER": {
                List<String> seasons = new ArrayList<>();
                List<String> episodes = new ArrayList<>();
                for (JsonObject se : children(pid, "SEA")) seasons.add(s(se, "pid"));
                for (JsonObject ep : children(pid, "EPI")) episodes.add(s(ep, "pid"));
                put(rel, "seasonPids", array(seasons), "episodePids", array(episodes),
                        "firstEpisodePids", array(episodes.isEmpty() ? null : episodes.get(0)),
                        "lastEpisodePids", array(episodes.isEmpty() ? null : episodes.get(episodes.size() - 1)));
                o.addProperty("seriesNumber", seasons.size());
                break;
            }
            case "SEA": {
                List<String> episodes = new ArrayList<>();
                for (JsonObject ep : children(pid, "EPI")) episodes.add(s(ep, "pid"));
                put(rel, "episodePids", array(episodes), "seriesPids", array(s(c, "series")),
                        "parentContentPids", array(s(c, "series")));
                o.addProperty("seasonNumber", l(c, "seasonNumber", 0));
                break;
            }
            case "EPI":
                put(rel, "seriesPids", array(s(c, "series")), "seasonPids", array(s(c, "season")),
                        "parentContentPids", array(s(c, "season")));
                put(o, "seasonNumber", l(c, "seasonNumber", 0), "episodeNumber", l(c, "episodeNumber", 0));
                put(at, "CA_SeasonNumber", array(s(c, "seasonNumber")), "CA_EpisodeNumber", array(s(c, "episodeNumber")));
                break;
            case "LCH": {
                JsonObject ch = channels.get(pid);
                put(o, "channelNumber", l(ch, "dial", 0), "mediaId", "MED_" + pid, "url", s(ch, "playback"),
                        "images", images(pid));
                put(at, "CA_ChannelType", array(s(ch, "type", "Streaming")),
                        "CA_CanTimeShift", array(String.valueOf(b(ch, "timeshift", false))),
                        "CA_CanFastForward", array(String.valueOf(b(ch, "timeshift", false))));
                break;
            }
            case "LSC": {
                JsonObject ch = channels.get(s(c, "channel"));
                long start = l(c, "start", 0);
                long end = l(c, "end", 0);
                boolean catchup = b(ch, "catchup", false) && inCatchup(c, ref);
                put(o, "start", LOCAL.format(Instant.ofEpochSecond(start)), "end", LOCAL.format(Instant.ofEpochSecond(end)));
                // Every emission has an expiration date, its end on a channel without catch-up.
                long until = end + catchupSeconds(ch);
                o.addProperty("expirationDate", LOCAL.format(Instant.ofEpochSecond(until)));
                if (b(ch, "catchup", false)) o.addProperty("availableUntil", until);
                put(o, "liveChannelPid", s(c, "channel"), "liveProgramPid", s(c, "program"),
                        "liveSeriesPid", s(c, "liveSeries"), "liveContentType", s(c, "liveContentType"),
                        "keywordId", s(c, "keyword"), "channelNumber", l(ch, "dial", 0), "hasCatchup", catchup,
                        "canWatchCatchup", catchup, "canWatchPremiumCatchup", false,
                        "canPerformPVR", b(ch, "recording", false) && end > ref);
                at.add("CA_LiveChannels", array(put(new JsonObject(), "CallLetter", s(ch, "name"), "ChannelNumber", l(ch, "dial", 0),
                        "Title", s(ch, "name"), "Pid", s(ch, "id"), "MediaId", "MED_" + s(ch, "id")).toString()));
                put(at, "CA_LiveChannelPid", array(s(c, "channel")), "CA_HasCatchup", array(String.valueOf(catchup)),
                        "CA_MMOTT_NPVR", array(String.valueOf(b(ch, "recording", false))));
                put(rel, "liveChannelPids", array(s(c, "channel")), "liveProgramPids", array(s(c, "program")));
                break;
            }
            case "LSE": {
                o.addProperty("liveSeriesType", s(c, "liveSeriesType", "Series"));
                List<String> chans = new ArrayList<>();
                for (JsonObject ch : channels.values()) {
                    for (JsonElement p : ch.getAsJsonArray("programs")) {
                        if (pid.equals(s(p.getAsJsonObject(), "series")) && !chans.contains(s(ch, "id"))) chans.add(s(ch, "id"));
                    }
                }
                at.add("CA_LiveChannelPid", array(chans));
                rel.add("liveChannelPids", array(chans));
                o.addProperty("canPerformPVR", true);
                break;
            }
            case "MED": {
                put(o, "publicUrl", base + "/media/" + s(c, "media") + "/manifest.mpd", "streamingType", "DASH");
                rel.add("parentContentPids", array(s(c, "media")));
                JsonObject parent = contents.get(s(c, "media"));
                if (parent != null && parent.has("series")) rel.add("seriesPids", array(s(parent, "series")));
                break;
            }
            case "PRV":
                put(o, "ProviderType", s(c, "providerType", "STANDARD"), "iconImage", base + "/images/" + pid + "_icon.png",
                        "logoImage", base + "/images/" + pid + "_logo.png",
                        "IconImage", base + "/images/" + pid + "_icon.png",
                        "LogoImage", base + "/images/" + pid + "_logo.png", "subscriptionId", s(c, "subscriptionId", pid),
                        "subscriptionWhiteLogoImage", base + "/images/" + pid + "_white_logo.png",
                        "subscriptionSelectedImage", base + "/images/" + pid + "_selected.png",
                        "shortDescription", s(c, "description", ""));
                break;
            default:
                break;
        }
        if (isPlayable(c)) {
            put(rel, "mediaPids", array(mediaPids(c)), "mainMediaPids", array("MED_" + pid));
            o.addProperty("mediaId", "MED_" + pid);
        }
        put(o, "attributes", at, "relations", rel);
        if (tagOwner != null) {
            JsonArray ta = new JsonArray();
            Map<String, JsonObject> mine = tags.getOrDefault(tagOwner, Map.of()).get(pid);
            if (mine != null) {
                for (Map.Entry<String, JsonObject> e : mine.entrySet()) {
                    JsonObject t = e.getValue().deepCopy();
                    t.addProperty("name", e.getKey());
                    ta.add(t);
                }
            }
            o.add("tags", ta);
        }
        return o;
    }

    private String genrePid(String name) {
        for (JsonObject c : contents.values()) if (type(s(c, "pid")).equals("GEN") && name.equals(s(c, "title"))) return s(c, "pid");
        return "GEN_" + fold(name).replaceAll("\\W", "").toUpperCase(Locale.ROOT);
    }

    /** The provider selling a product. */
    private String providerOf(String product) {
        for (JsonObject c : contents.values()) if (type(s(c, "pid")).equals("PRV") && list(c, "products").contains(product)) return s(c, "pid");
        return null;
    }

    private static String description(JsonObject c) {
        return s(c, "description", c.has("year") ? s(c, "title") + " (" + s(c, "year") + ")." : "");
    }

    JsonArray renderAll(List<JsonObject> items, String tagOwner, long ref) {
        JsonArray a = new JsonArray();
        for (JsonObject c : items) a.add(render(c, tagOwner, ref));
        return a;
    }
}
