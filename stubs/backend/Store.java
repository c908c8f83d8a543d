// Stand-in for the app's vehicle-tracking backend: its data store (seeded from /backend/seed.json) and every request it answers.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Store {
    /** A login session: who is logged in ("acct", "car" or "dev" + id), its linked organisation and open streams. */
    static class Sess {
        final String id;
        String kind;
        long pid;
        Long linkOrg;
        volatile long seen = System.currentTimeMillis();
        final List<Object> streams = new CopyOnWriteArrayList<>();
        Sess(String id) { this.id = id; }
    }

    static final long MIN = 60000L, DAY = 86400000L;
    /** deviceStat field set by an alarm record of each type (index = baoInfoDataModel.type). */
    static final String[] ALM_FIELD = {null, null, "pwrDownedAlmTime", "transProvAlmTime", "observeAreaAlmTime",
            "moveAlmTime", "lowPwrAlmTime", "deviceDistAlmTime", null, null, "rptTimeoutAlmTime", null, "stopAlmTime"};
    static final String[] FLAGS = {"offlineAlm", "multiOfflineAlm", "pwrDownAlm", "transProvAlm", "observeAreaAlm",
            "lowPwrAlm", "deviceDistAlm", "rptTimeoutAlm", "stopAlm", "moveAlm", "collideAlm"};
    static final String[] WEEK = {"MONDAY", "TUESDAY", "WEDNESDAY", "THURSDAY", "FRIDAY", "SATURDAY", "SUNDAY"};
    static final List<String> RELAY = Arrays.asList("YX-8D", "YX-5", "YX-5D", "TD-25");
    static final String[] MSG_KEYS = {"deviceId", "coords", "updateTime", "time", "direction", "addr", "speed",
            "stopped", "stopTime", "mileage", "unlocated", "pwrDowned"};
    /** Statistics code -> the report filter (as BaobiaoAC sends it) that lists the same devices; %s = one month ago. */
    static final Map<Integer, String> TJ = new HashMap<>();
    static {
        String l = "{'device':{'linked':true},";
        TJ.put(0, l + "'online':false,'ext':{'updateTimeGe':'%s'}}");
        TJ.put(1, l + "'multiOffline':true,'ext':{'updateTimeGe':'%s'}}");
        TJ.put(2, l + "'ext':{'pwrDownedAlmTimeIsNull':false,'pwrDownedAlmTimeGe':'%s'}}");
        TJ.put(3, l + "'ext':{'transProvAlmTimeIsNull':false,'offline':false}}");
        TJ.put(4, l + "'ext':{'observeAreaAlmTimeIsNull':false}}");
        TJ.put(5, l + "'ext':{'moveAlmTimeIsNull':false}}");
        TJ.put(6, l + "'ext':{'lowPwrAlmTimeIsNull':false}}");
        TJ.put(7, l + "'ext':{'deviceDistAlmTimeIsNull':false,'offline':false}}");
        TJ.put(8, l + "'ext':{'moveAlmTimeIsNull':false,'collideAlmTimeOrNull':false}}");
        TJ.put(10, "{'device':{'linked':true,'deviceTypeAlias':{'deviceType':{'wireless':true}}},"
                + "'ext':{'rptTimeoutAlmTimeIsNull':false,'rptTimeoutAlmTimeGe':'%s'}}");
        TJ.put(12, l + "'ext':{'stopAlmTimeIsNull':false,'offline':false}}");
    }

    final Map<Long, JsonObject> orgs = new LinkedHashMap<>(), accounts = new LinkedHashMap<>(),
            groups = new LinkedHashMap<>(), types = new LinkedHashMap<>(), devices = new LinkedHashMap<>(),
            vehicles = new LinkedHashMap<>(), photos = new LinkedHashMap<>();
    final Map<Long, byte[]> photoData = new HashMap<>();
    final Map<Long, List<JsonObject>> tracks = new HashMap<>();
    final List<JsonObject> alarms = new ArrayList<>(), commands = new ArrayList<>();
    final Set<String> pushIds = new HashSet<>();
    JsonObject version;
    long now0, nextId;
    String base = "http://127.0.0.1/";

    // ---------------------------------------------------------------- seed

    synchronized void load() {
        JsonObject s;
        try (InputStreamReader r = new InputStreamReader(Store.class.getResourceAsStream("/backend/seed.json"),
                StandardCharsets.UTF_8)) {
            s = JsonParser.parseReader(r).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("cannot read class-path resource /backend/seed.json", e);
        }
        now0 = System.currentTimeMillis();
        nextId = 1000;
        for (Map<Long, JsonObject> m : Arrays.asList(orgs, accounts, groups, types, devices, vehicles, photos)) m.clear();
        photoData.clear(); tracks.clear(); alarms.clear(); commands.clear(); pushIds.clear();
        version = s.getAsJsonObject("version");
        put(orgs, s, "orgs"); put(accounts, s, "accounts"); put(groups, s, "groups"); put(types, s, "types");
        put(devices, s, "devices"); put(vehicles, s, "vehicles");
        for (JsonObject a : accounts.values()) for (String f : FLAGS) a.addProperty(f, true);
        for (JsonObject v : vehicles.values()) times(v, "addTime");
        for (JsonObject d : devices.values()) {
            times(d, "addTime", "installTime");
            times(d.getAsJsonObject("stat"), "updateTime", "time", "stopTime");
        }
        for (JsonElement e : s.getAsJsonArray("trips")) trip(e.getAsJsonObject(), s.getAsJsonObject("paths"));
        for (List<JsonObject> l : tracks.values()) l.sort(Comparator.comparingLong(p -> p.get("time").getAsLong()));
        for (JsonElement e : s.getAsJsonArray("alarms")) {
            JsonObject a = e.getAsJsonObject();
            JsonArray p = a.getAsJsonArray("pos");
            alarms.add(o("deviceId", a.get("deviceId"), "type", a.get("type"), "addTime", t(a.get("time")),
                    "addr", p.get(2), "lat", p.get(0), "lng", p.get(1)));
        }
        for (JsonObject d : devices.values()) {
            JsonObject st = d.getAsJsonObject("stat");
            List<JsonObject> tr = tracks.get(id(d));
            JsonArray p = d.has("route") ? d.getAsJsonArray("route").get(0).getAsJsonArray() : d.getAsJsonArray("pos");
            if (d.has("route")) d.addProperty("_rd", 0.0);
            else if (tr != null && !tr.isEmpty()) {
                JsonObject last = tr.get(tr.size() - 1);
                p = arr(last.get("lat"), last.get("lng"), last.get("addr"));
                st.add("direction", last.get("direction"));
                if (!st.has("time")) st.add("time", last.get("time"));
            }
            if (p != null) setPos(st, p.get(0).getAsDouble(), p.get(1).getAsDouble(), p.get(2).getAsString());
            if (!st.has("time") && st.has("updateTime")) st.add("time", st.get("updateTime"));
            if (bool(st, "stopped") && !st.has("stopTime") && st.has("time")) st.add("stopTime", st.get("time"));
        }
    }

    private static void put(Map<Long, JsonObject> m, JsonObject s, String key) {
        for (JsonElement e : s.getAsJsonArray(key)) m.put(id(e.getAsJsonObject()), e.getAsJsonObject().deepCopy());
    }

    private void times(JsonObject o, String... keys) {
        for (String k : keys) if (o.has(k)) o.addProperty(k, t(o.get(k)));
    }

    /** Seed time: minutes relative to load, or "d-N HH:mm" = that time N local days ago. */
    private long t(JsonElement e) {
        if (e.getAsJsonPrimitive().isNumber()) return now0 + Math.round(e.getAsDouble() * MIN);
        Matcher m = Pattern.compile("d-(\\d+) (\\d+):(\\d+)").matcher(e.getAsString());
        if (!m.matches()) throw new IllegalArgumentException("bad seed time " + e);
        ZoneId z = ZoneId.systemDefault();
        return Instant.ofEpochMilli(now0).atZone(z).toLocalDate().minusDays(Integer.parseInt(m.group(1)))
                .atTime(Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3))).atZone(z).toInstant().toEpochMilli();
    }

    /** Expands a seed trip into one track point per step along its path, speeding up and slowing down smoothly. */
    private void trip(JsonObject tr, JsonObject paths) {
        long dev = tr.get("deviceId").getAsLong(), start = t(tr.get("start"));
        int minutes = tr.get("minutes").getAsInt(), step = tr.has("step") ? tr.get("step").getAsInt() : 1, n = minutes / step;
        List<JsonArray> path = path(paths.getAsJsonArray(tr.get("path").getAsString()));
        if (bool(tr, "reverse")) Collections.reverse(path);
        double total = length(path);
        List<JsonObject> out = tracks.computeIfAbsent(dev, k -> new ArrayList<>());
        double[] prev = null;
        for (int i = 0; i <= n && start + i * step * MIN <= now0; i++) {
            double f = (double) i / n, g = f - Math.sin(2 * Math.PI * f) / (2 * Math.PI);
            Object[] at = along(path, g * total);
            double lat = (double) at[0], lng = (double) at[1];
            int speed = prev == null || i == n ? 0 : (int) Math.round(dist(prev[0], prev[1], lat, lng) / (step / 60.0));
            out.add(point(dev, start + i * step * MIN, lat, lng, speed, (int) at[2], (String) at[3], i == n));
            prev = new double[]{lat, lng};
        }
    }

    private static JsonObject point(long dev, long tm, double lat, double lng, int speed, int dir, String addr, boolean stop) {
        return o("deviceId", dev, "time", tm, "addTime", tm, "speed", speed, "direction", dir, "stopped", stop,
                "accOn", !stop, "addr", addr, "lat", lat, "lng", lng);
    }

    private static void setPos(JsonObject st, double lat, double lng, String addr) {
        st.addProperty("lat", lat);
        st.addProperty("lng", lng);
        st.addProperty("addr", addr);
    }

    // ---------------------------------------------------------------- geometry

    static List<JsonArray> path(JsonArray a) {
        List<JsonArray> l = new ArrayList<>();
        for (JsonElement e : a) l.add(e.getAsJsonArray());
        return l;
    }

    static double dist(double la1, double lo1, double la2, double lo2) {
        double r = Math.PI / 180, a = Math.sin((la2 - la1) * r / 2), b = Math.sin((lo2 - lo1) * r / 2);
        return 2 * 6371 * Math.asin(Math.sqrt(a * a + Math.cos(la1 * r) * Math.cos(la2 * r) * b * b));
    }

    static int bearing(double la1, double lo1, double la2, double lo2) {
        double r = Math.PI / 180, y = Math.sin((lo2 - lo1) * r) * Math.cos(la2 * r),
                x = Math.cos(la1 * r) * Math.sin(la2 * r) - Math.sin(la1 * r) * Math.cos(la2 * r) * Math.cos((lo2 - lo1) * r);
        return (int) Math.round((Math.toDegrees(Math.atan2(y, x)) + 360) % 360);
    }

    static double length(List<JsonArray> p) {
        double d = 0;
        for (int i = 0; i + 1 < p.size(); i++) d += dist(c(p, i, 0), c(p, i, 1), c(p, i + 1, 0), c(p, i + 1, 1));
        return d;
    }

    /** Distance (km) between two [gpsLat, gpsLng, bdLat, bdLng] positions. */
    static double dist(JsonArray a, JsonArray b) {
        return dist(a.get(2).getAsDouble(), a.get(3).getAsDouble(), b.get(2).getAsDouble(), b.get(3).getAsDouble());
    }

    private static double c(List<JsonArray> p, int i, int k) { return p.get(i).get(k).getAsDouble(); }

    /** Position {lat, lng, direction, addr} at distance d (km) along a path. */
    static Object[] along(List<JsonArray> p, double d) {
        for (int i = 0; i + 1 < p.size(); i++) {
            double a0 = c(p, i, 0), a1 = c(p, i, 1), b0 = c(p, i + 1, 0), b1 = c(p, i + 1, 1), len = dist(a0, a1, b0, b1);
            if (d <= len || i + 2 == p.size()) {
                double f = len == 0 ? 0 : Math.min(1, d / len);
                return new Object[]{r6(a0 + (b0 - a0) * f), r6(a1 + (b1 - a1) * f), bearing(a0, a1, b0, b1),
                        p.get(f < 0.5 ? i : i + 1).get(2).getAsString()};
            }
            d -= len;
        }
        return new Object[]{c(p, 0, 0), c(p, 0, 1), 0, p.get(0).get(2).getAsString()};
    }

    static double r6(double x) { return Math.round(x * 1e6) / 1e6; }

    static double r1(double x) { return Math.round(x * 10) / 10.0; }

    /** BD09 lat/lng of a record as [{x,y} GPS, {x,y} BD09] (x = lat). */
    static JsonArray coords(JsonObject p) {
        double lat = p.get("lat").getAsDouble(), lng = p.get("lng").getAsDouble();
        return arr(o("x", r6(lat - 0.006), "y", r6(lng - 0.0065)), o("x", lat, "y", lng));
    }

    /** BD09 lat/lng of a record as [gpsLat, gpsLng, bdLat, bdLng]. */
    static JsonArray flat(JsonObject p) {
        double lat = p.get("lat").getAsDouble(), lng = p.get("lng").getAsDouble();
        return arr(r6(lat - 0.006), r6(lng - 0.0065), lat, lng);
    }

    // ---------------------------------------------------------------- small JSON helpers

    /** JSON object from key/value pairs; null values are left out. */
    static JsonObject o(Object... kv) {
        JsonObject r = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            String k = (String) kv[i];
            Object v = kv[i + 1];
            if (v instanceof JsonElement) r.add(k, ((JsonElement) v).deepCopy());
            else if (v instanceof Number) r.addProperty(k, (Number) v);
            else if (v instanceof Boolean) r.addProperty(k, (Boolean) v);
            else if (v != null) r.addProperty(k, v.toString());
        }
        return r;
    }

    static JsonArray arr(Object... items) {
        JsonArray a = new JsonArray();
        for (Object x : items) {
            if (x instanceof JsonElement) a.add((JsonElement) x);
            else if (x instanceof Number) a.add((Number) x);
            else a.add(String.valueOf(x));
        }
        return a;
    }

    static long id(JsonObject o) { return o.get("id").getAsLong(); }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long lng(JsonObject o, String k) { return (long) Double.parseDouble(str(o, k)); }

    static long org(JsonObject o) { return o.get("orgId").getAsLong(); }

    static boolean bool(JsonObject o, String k) { return "true".equals(str(o, k)); }

    static JsonObject obj(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    static Double num(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e != null && e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber() ? e.getAsDouble() : null;
    }

    static boolean samePlate(JsonObject v, String plate) {
        return plate != null && plate.trim().equalsIgnoreCase(str(v, "plateNo"));
    }

    static boolean empty(String s) { return s == null || s.trim().isEmpty(); }

    static JsonArray split(String s) {
        JsonArray a = new JsonArray();
        if (s != null) for (String x : s.split(",")) if (!x.trim().isEmpty()) a.add(x.trim());
        return a;
    }

    static boolean contains(JsonArray a, String x) {
        if (a != null) for (JsonElement e : a) if (e.getAsString().equals(x)) return true;
        return false;
    }

    static void copy(JsonObject from, JsonObject to, String... keys) {
        for (String k : keys) if (from.has(k)) to.add(k, from.get(k).deepCopy());
    }

    static JsonObject ok(JsonElement data) { return o("isSuc", true, "msg", "成功", "data", data); }

    static JsonObject ok(JsonElement data, int cnt) { return o("isSuc", true, "msg", "成功", "data", data, "cnt", cnt); }

    static JsonObject fail(String msg) { return o("isSuc", false, "msg", msg); }

    // ---------------------------------------------------------------- scope

    JsonObject acct(Sess s) { return "acct".equals(s.kind) ? accounts.get(s.pid) : null; }

    Set<Long> subtree(long root) {
        Set<Long> r = new HashSet<>();
        if (orgs.containsKey(root)) r.add(root);
        for (boolean grew = true; grew; ) {
            grew = false;
            for (JsonObject o : orgs.values()) {
                String p = str(o, "prntId");
                if (p != null && r.contains((long) Double.parseDouble(p)) && r.add(id(o))) grew = true;
            }
        }
        return r;
    }

    JsonObject vehicleOf(long devId) {
        for (JsonObject v : vehicles.values()) if (contains(v.getAsJsonArray("deviceIds"), String.valueOf(devId))) return v;
        return null;
    }

    long grpOrg(JsonObject v) { return org(groups.get(v.get("grpId").getAsLong())); }

    boolean visible(Sess s, JsonObject d) {
        JsonObject a = acct(s);
        if (a != null) return subtree(org(a)).contains(org(d));
        if ("dev".equals(s.kind) && id(d) == s.pid) return true;
        JsonObject v = "car".equals(s.kind) ? vehicles.get(s.pid) : vehicleOf(s.pid);
        return v != null && contains(v.getAsJsonArray("deviceIds"), String.valueOf(id(d)));
    }

    boolean vehVisible(Sess s, JsonObject v) {
        JsonObject a = acct(s);
        if (a != null) return subtree(org(a)).contains(grpOrg(v));
        return "car".equals(s.kind) ? id(v) == s.pid : v == vehicleOf(s.pid);
    }

    Set<Long> scopeOrgs(Sess s) {
        JsonObject a = acct(s);
        if (a != null) return subtree(org(a));
        Set<Long> r = new HashSet<>();
        for (JsonObject d : devices.values()) if (visible(s, d)) r.add(org(d));
        return r;
    }

    synchronized boolean orgVisible(Sess s, long org) { return scopeOrgs(s).contains(org); }

    /** Organisations a list request covers: its orgId (with children if asked), else the whole scope. */
    Set<Long> orgSet(Sess s, JsonObject q) {
        Set<Long> scope = scopeOrgs(s);
        String og = str(q, "orgId"), wc = str(obj(q, "dfltExt"), "withChildren");
        if (empty(og)) {
            if (!"false".equals(wc) || acct(s) == null) return scope;
            og = str(acct(s), "orgId");
        }
        long o = (long) Double.parseDouble(og);
        Set<Long> r = "true".equals(wc) ? subtree(o) : new HashSet<>(Collections.singleton(o));
        r.retainAll(scope);
        return r;
    }

    /** Visible devices of the organisations the request covers. */
    List<JsonObject> devs(Sess s, JsonObject q) {
        Set<Long> os = orgSet(s, q);
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject d : devices.values()) if (visible(s, d) && os.contains(org(d))) l.add(d);
        return l;
    }

    JsonObject dev(Sess s, JsonObject q) {
        JsonObject d = devices.get(lng(q, "deviceId"));
        return d != null && visible(s, d) ? d : null;
    }

    boolean wireless(JsonObject d) { return bool(types.get(d.get("typeId").getAsLong()), "wireless"); }

    // ---------------------------------------------------------------- response shapes

    JsonObject orgJson(long id, boolean cnt16) {
        JsonObject o = orgs.get(id), c = new JsonObject();
        if (cnt16) {
            Set<Long> vs = new HashSet<>();
            for (JsonObject d : devices.values()) {
                JsonObject v = vehicleOf(id(d));
                if (org(d) == id && v != null) vs.add(id(v));
            }
            c.addProperty("16", vs.size());
        }
        return o("id", id, "orgId", id, "name", o.get("name"), "prntId", o.get("prntId"), "admimDivId", o.get("admimDivId"),
                "orderNo", o.get("orderNo"), "type", 1, "deleted", false,
                "orgProfile", o("phones", o.get("phones")), "cnts", c);
    }

    JsonObject grpJson(long gid) {
        JsonObject g = groups.get(gid);
        return o("id", gid, "name", g.get("name"), "orgId", org(g),
                "org", o("id", org(g), "orgId", org(g), "name", orgs.get(org(g)).get("name")));
    }

    JsonObject statJson(JsonObject d) {
        long id = id(d);
        JsonObject r = d.getAsJsonObject("stat").deepCopy();
        r.addProperty("deviceId", id);
        JsonObject mi = obj(r, "modeInterval"); // a period carries all six units (modeIntervalModel)
        if (mi != null) for (String k : new String[]{"years", "months", "days", "hours", "minutes", "seconds"}) if (!mi.has(k)) mi.addProperty(k, 0);
        if (r.has("lat")) r.add("coords", coords(r));
        r.remove("lat");
        r.remove("lng");
        if (r.has("mileage")) r.addProperty("mileage", r1(r.get("mileage").getAsDouble()));
        for (JsonObject a : alarms) {
            if (a.get("deviceId").getAsLong() != id) continue;
            int ty = a.get("type").getAsInt();
            long tm = a.get("addTime").getAsLong();
            if (ty == 1) r.addProperty("multiOffline", true);
            if (ty == 2) r.addProperty("pwrDowned", true);
            String f = ty < ALM_FIELD.length ? ALM_FIELD[ty] : null;
            if (f != null && (!r.has(f) || r.get(f).getAsLong() < tm)) r.addProperty(f, tm);
        }
        if (!wireless(d)) {
            long midnight = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
            double km = 0;
            JsonObject prev = null;
            for (JsonObject p : tracks.getOrDefault(id, Collections.<JsonObject>emptyList())) {
                if (p.get("time").getAsLong() < midnight) continue;
                if (prev != null && !bool(prev, "stopped")) km += dist(flat(prev), flat(p));
                prev = p;
            }
            r.addProperty("dayMileage", r1(km));
        }
        return r;
    }

    /** Device as equipmentDataModel. */
    JsonObject devJson(JsonObject d) {
        long id = id(d);
        JsonObject ty = types.get(d.get("typeId").getAsLong()), v = vehicleOf(id);
        return o("id", id, "orgId", org(d), "addOrgId", org(d), "addTime", d.get("addTime"), "installTime", d.get("installTime"),
                "simNo", d.get("simNo"), "deviceTypeAliasId", id(ty), "deleted", false, "linked", v != null,
                "deviceProfile", o("installPosition", d.get("installPosition"), "rmk", ""),
                "deviceTypeAlias", o("alias", ty.get("alias"), "deviceTypeId", id(ty),
                        "deviceType", o("wireless", ty.get("wireless"))),
                "org", orgJson(org(d), false), "deviceStat", statJson(d), "observeObj", v == null ? null : obsJson(v));
    }

    JsonObject obsJson(JsonObject v) {
        return o("id", id(v), "addTime", v.get("addTime"), "deviceIds", v.get("deviceIds"), "observeGrpId", v.get("grpId"),
                "observeGrp", grpJson(v.get("grpId").getAsLong()), "vehicle", vehJson(v, false));
    }

    /** Vehicle as vehicleModel; full adds what carinfoDataModel / bindcarDataModel carry (photos, observeObj). */
    JsonObject vehJson(JsonObject v, boolean full) {
        JsonObject r = o("observeObjId", id(v), "deleted", false,
                "photoIds", v.has("photoIds") ? v.get("photoIds") : new JsonArray());
        copy(v, r, "plateNo", "vinNo", "color", "brand", "type", "rmk", "login", "loan");
        if (v.has("consumer")) {
            JsonObject c = v.getAsJsonObject("consumer").deepCopy();
            if (!c.has("photoIds")) c.add("photoIds", new JsonArray());
            if (full) c.add("photos", photosJson(c.getAsJsonArray("photoIds")));
            r.add("consumer", c);
        }
        if (full) {
            r.add("photos", photosJson(r.getAsJsonArray("photoIds")));
            r.add("observeObj", obsJson(v));
        }
        return r;
    }

    JsonArray photosJson(JsonArray ids) {
        JsonArray a = new JsonArray();
        for (JsonElement e : ids) {
            JsonObject p = photos.get(Long.parseLong(e.getAsString()));
            if (p != null) a.add(o("id", id(p), "name", p.get("name"), "uri", base + "lbs/monitor/photo/" + id(p) + ".jpeg"));
        }
        return a;
    }

    /** Report row records: each visible device's deviceStat with the device nested. */
    List<JsonObject> statRecs(Sess s, JsonObject q) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject d : devs(s, q)) {
            JsonObject dj = devJson(d), st = dj.remove("deviceStat").getAsJsonObject();
            st.add("device", dj);
            l.add(st);
        }
        return l;
    }

    // ---------------------------------------------------------------- filtering

    /** Does record r satisfy the app's filter object f (nested keys, "ext" operators, "" = no filter)? */
    boolean match(JsonObject r, JsonObject f) {
        for (Map.Entry<String, JsonElement> e : f.entrySet()) {
            String k = e.getKey();
            JsonElement v = e.getValue(), rv = r.get(k);
            if (k.equals("dfltExt") || v.isJsonNull() || v.isJsonArray()) continue;
            if (k.equals("ext")) {
                if (v.isJsonObject() && !ext(r, v.getAsJsonObject())) return false;
            } else if (v.isJsonObject()) {
                JsonObject sub = v.getAsJsonObject();
                if (sub.size() > 0 && (rv == null || !rv.isJsonObject() || !match(rv.getAsJsonObject(), sub))) return false;
            } else if (!v.getAsString().isEmpty() && !eq(v.getAsString(), rv)) return false;
        }
        return true;
    }

    static boolean eq(String f, JsonElement rv) {
        if (rv == null || !rv.isJsonPrimitive()) return false;
        if (f.equals(rv.getAsString())) return true;
        try {
            return Double.parseDouble(f) == Double.parseDouble(rv.getAsString());
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** "ext" operators: xLike, xIsNull, xOrNull (an alternative to the IsNull:false tests), xGe/Gt/Le/Lt, ids, offline. */
    private boolean ext(JsonObject r, JsonObject x) {
        boolean alt = false;
        for (Map.Entry<String, JsonElement> e : x.entrySet()) {
            String k = e.getKey();
            if (k.endsWith("OrNull") && "false".equals(str(x, k))) alt |= present(r, k.substring(0, k.length() - 6));
        }
        for (Map.Entry<String, JsonElement> e : x.entrySet()) {
            String k = e.getKey(), base = k.substring(0, Math.max(0, k.length() - 2));
            JsonElement v = e.getValue();
            if (k.equals("ids") && v.isJsonArray()) {
                if (!contains(v.getAsJsonArray(), str(r, "id"))) return false;
                continue;
            }
            if (!v.isJsonPrimitive() || v.getAsString().isEmpty()) continue;
            String s = v.getAsString();
            if (k.endsWith("Like")) {
                String rv = str(r, k.equals("idLike") ? "id" : k.substring(0, k.length() - 4));
                if (rv == null || !rv.toLowerCase().contains(s.toLowerCase())) return false;
            } else if (k.endsWith("IsNull")) {
                boolean wantNull = Boolean.parseBoolean(s);
                if (present(r, k.substring(0, k.length() - 6)) == wantNull && (wantNull || !alt)) return false;
            } else if (k.equals("offline")) {
                if (offline(r) != Boolean.parseBoolean(s)) return false;
            } else if (k.matches(".+(Ge|Gt|Le|Lt)")) {
                String op = k.substring(k.length() - 2);
                Long b = parseTime(s, op.startsWith("L"));
                Double rv = num(r, base);
                if (b == null) continue;
                if (rv == null) return false;
                long t = rv.longValue();
                boolean in = op.equals("Ge") ? t >= b : op.equals("Gt") ? t > b : op.equals("Le") ? t <= b : t < b;
                if (!in) return false;
            }
        }
        return true;
    }

    private static boolean present(JsonObject r, String k) { return r.has(k) && !r.get(k).isJsonNull(); }

    /** Not "正常" by the app's own tab rule (homeFragment), for a device record or a report (deviceStat) record. */
    boolean offline(JsonObject r) {
        JsonObject st = r.has("deviceStat") ? r.getAsJsonObject("deviceStat") : r,
                d = r.has("deviceStat") ? r : r.getAsJsonObject("device");
        boolean w = bool(d.getAsJsonObject("deviceTypeAlias").getAsJsonObject("deviceType"), "wireless");
        Double up = num(st, "updateTime");
        if (up == null) return true;
        return w ? present(st, "rptTimeoutAlmTime") || System.currentTimeMillis() - up >= DAY : !bool(st, "online");
    }

    private static final Pattern TIME = Pattern.compile(
            "(\\d{4})\\D(\\d{1,2})\\D(\\d{1,2})(?:\\D+(\\d{1,2}):(\\d{1,2})(?::(\\d{1,2}))?(?:\\.(\\d{1,3}))?)?");

    /** "yyyy/M/d HH:mm:ss", "yyyy-MM-dd", ISO "...Z" or epoch ms; an upper bound covers its whole last unit. */
    static Long parseTime(String s, boolean upper) {
        s = s.trim();
        if (s.matches("\\d{9,}")) return Long.parseLong(s);
        Matcher m = TIME.matcher(s);
        if (!m.find()) return null;
        Calendar c = Calendar.getInstance(s.endsWith("Z") ? TimeZone.getTimeZone("UTC") : TimeZone.getDefault());
        c.clear();
        c.set(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)) - 1, Integer.parseInt(m.group(3)),
                m.group(4) == null ? 0 : Integer.parseInt(m.group(4)), m.group(5) == null ? 0 : Integer.parseInt(m.group(5)),
                m.group(6) == null ? 0 : Integer.parseInt(m.group(6)));
        long t = c.getTimeInMillis();
        if (m.group(7) != null) return t + Integer.parseInt((m.group(7) + "00").substring(0, 3));
        return upper ? t + (m.group(4) == null ? DAY : m.group(6) == null ? MIN : 1000) - 1 : t;
    }

    /** Filter, sort (dfltExt.orderBy) and page (dfltExt.pageNo / pageRowCnt) a list of records. */
    JsonObject list(List<JsonObject> l, JsonObject q) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject o : l) if (match(o, q)) r.add(o);
        JsonObject dx = obj(q, "dfltExt"), ob = obj(dx, "orderBy");
        if (ob != null && ob.size() > 0) {
            Map.Entry<String, JsonElement> e = ob.entrySet().iterator().next();
            boolean desc = e.getValue().getAsString().toLowerCase().startsWith("des");
            r.sort((a, b) -> {
                Double x = num(a, e.getKey()), y = num(b, e.getKey());
                if (x == null || y == null) return x == null ? (y == null ? 0 : 1) : -1;
                return desc ? Double.compare(y, x) : Double.compare(x, y);
            });
        }
        int cnt = r.size();
        if (dx != null && dx.has("pageNo") && dx.has("pageRowCnt")) {
            int size = (int) lng(dx, "pageRowCnt"), from = (int) Math.max(0, (lng(dx, "pageNo") - 1) * size);
            r = from >= cnt ? new ArrayList<JsonObject>() : r.subList(from, (int) Math.min(cnt, (long) from + size));
        }
        JsonArray a = new JsonArray();
        for (JsonObject o : r) a.add(o);
        return ok(a, cnt);
    }

    // ---------------------------------------------------------------- logins

    /** Checks a login request; on success fills who.kind / who.pid and answers the logindataModel. */
    synchronized JsonObject login(String m, JsonObject q, Sess who) {
        String pwd = str(q, "pwd");
        JsonObject rec = null, up;
        long org;
        if (m.equals("LoginRequest")) {
            for (JsonObject x : accounts.values()) if (x.get("acct").getAsString().equals(str(q, "acct"))) rec = x;
            if (rec == null || !str(rec, "pwd").equals(pwd)) return fail("账号或密码错误");
            who.kind = "acct";
            org = org(rec);
            up = o("roleIds", rec.get("roleIds"), "name", rec.get("name"), "mobiles", rec.get("mobiles"),
                    "phones", rec.get("mobiles"));
        } else if (m.equals("carLoginRequest")) {
            for (JsonObject x : vehicles.values()) if (samePlate(x, str(q, "plateNo"))) rec = x;
            if (rec == null) return fail("车辆不存在");
            if (!bool(rec, "login")) return fail("该车辆未开通车牌号登录");
            if (!str(rec, "pwd").equals(pwd)) return fail("密码错误");
            who.kind = "car";
            org = grpOrg(rec);
            up = o("roleIds", new JsonArray(), "name", rec.has("consumer") ? rec.getAsJsonObject("consumer").get("name") : null);
        } else {
            String d = str(q, "deviceId");
            rec = d != null && d.matches("\\d+") ? devices.get(Long.parseLong(d)) : null;
            if (rec == null) return fail("设备不存在");
            if (!str(rec, "pwd").equals(pwd)) return fail("密码错误");
            who.kind = "dev";
            org = org(rec);
            up = o("roleIds", new JsonArray());
        }
        who.pid = id(rec);
        up.addProperty("deptId", org);
        up.add("dept", o("orgId", org, "name", rec.has("deptName") ? rec.get("deptName") : orgs.get(org).get("name"),
                "org", orgJson(org, false)));
        String acct = rec.has("acct") ? str(rec, "acct") : rec.has("plateNo") ? str(rec, "plateNo") : String.valueOf(id(rec));
        return ok(o("id", id(rec), "acct", acct, "deleted", false, "disabled", false, "userProfile", up));
    }

    // ---------------------------------------------------------------- the other requests

    /** Answers request m; null when there is no such request. */
    synchronized JsonObject api(String m, JsonObject q, Map<String, String> form, List<Object[]> files, Sess s) {
        JsonObject d, v, a = acct(s), f = q.deepCopy();
        f.remove("orgId");
        switch (m) {
            case "getEquitmentRequest":
            case "homesearchRequest": {
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject x : devs(s, q)) l.add(devJson(x));
                return list(l, f);
            }
            case "getzuzhiRequest": {
                boolean c16 = q.has("fields") && contains(q.getAsJsonArray("fields"), "16");
                Set<Long> os = orgSet(s, q);
                List<JsonObject> l = new ArrayList<>();
                for (long o : orgs.keySet()) if (os.contains(o)) l.add(orgJson(o, c16));
                return list(l, f);
            }
            case "getnowzuzhiRequest": {
                String og = str(q, "orgId") != null ? str(q, "orgId") : str(q, "id");
                long org = !empty(og) ? (long) Double.parseDouble(og) : a != null ? org(a) : scopeOrgs(s).iterator().next();
                if (!scopeOrgs(s).contains(org)) return fail("组织不存在");
                JsonObject r = orgJson(org, false);
                r.remove("cnts");
                r.remove("orgProfile");
                return ok(r);
            }
            case "getGroupRequest": {
                long org = lng(q, "orgId");
                if (!scopeOrgs(s).contains(org)) return fail("组织不存在");
                JsonArray r = new JsonArray();
                for (JsonObject g : groups.values()) if (org(g) == org) r.add(g.deepCopy());
                if (!r.toString().contains("\"默认分组\"")) {
                    JsonObject g = o("id", nextId++, "name", "默认分组", "orgId", org);
                    groups.put(id(g), g);
                    r.add(g.deepCopy());
                }
                return ok(r, r.size());
            }
            case "getAZWeizhiRequest":
                if ((d = dev(s, q)) == null) return fail("设备不存在");
                return ok(o("deviceId", id(d), "installPosition", d.get("installPosition"), "rmk", ""));
            case "saveAZWeizhiRequest":
                if ((d = dev(s, q)) == null) return fail("设备不存在");
                if (empty(str(q, "installPosition"))) return fail("请输入安装位置");
                d.add("installPosition", q.get("installPosition"));
                return ok(null);
            case "getcarinfoRequest":
                v = vehicles.get(lng(q, "observeObjId"));
                return v != null && vehVisible(s, v) ? ok(vehJson(v, true)) : fail("车辆不存在");
            case "getPhotoRequest": {
                JsonObject x = obj(q, "ext");
                return ok(photosJson(x != null && x.has("ids") ? x.getAsJsonArray("ids") : new JsonArray()));
            }
            case "upLoading":
                return saveVehicle(s, form, files, false);
            case "addcarRequest":
                return saveVehicle(s, form, files, true);
            case "uploadInfoRequest": {
                Map<String, String> fl = new HashMap<>();
                flatten(q, "", fl);
                return saveVehicle(s, fl, files, empty(fl.get("observeObjId")));
            }
            case "getguijiRequest":
                if ((d = dev(s, q)) == null) return fail("设备不存在");
                return list(points(d), q);
            case "baobiaoInfoRequest": {
                if ((d = dev(s, q)) == null) return fail("设备不存在");
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject x : alarms)
                    if (x.get("deviceId").getAsLong() == id(d))
                        l.add(o("deviceId", id(d), "type", x.get("type"), "addTime", x.get("addTime"), "time", x.get("addTime"),
                                "addr", x.get("addr"), "coords", flat(x)));
                l.sort((x, y) -> Long.compare(y.get("addTime").getAsLong(), x.get("addTime").getAsLong()));
                return list(l, q);
            }
            case "baobiaoListRequest": {
                JsonObject r = list(statRecs(s, q), q);
                JsonArray rows = new JsonArray();
                for (JsonElement e : r.getAsJsonArray("data")) rows.add(o("deviceStat", e));
                r.add("data", rows);
                return r;
            }
            case "bindsearchRequest": {
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject x : vehicles.values()) {
                    if (!vehVisible(s, x)) continue;
                    JsonObject r = vehJson(x, true);
                    if (!r.has("consumer")) r.add("consumer", new JsonObject());
                    l.add(r);
                }
                return list(l, q);
            }
            case "bindcarsureRequest": {
                v = vehicles.get(lng(q, "id"));
                if (v == null || !vehVisible(s, v)) return failData("车辆不存在");
                JsonArray ids = new JsonArray();
                for (JsonElement e : q.getAsJsonArray("deviceIds")) {
                    String x = e.getAsString();
                    JsonObject dd = x.matches("\\d+") ? devices.get(Long.parseLong(x)) : null;
                    if (dd == null || !visible(s, dd)) return failData("设备" + x + "不存在");
                    JsonObject ov = vehicleOf(id(dd));
                    if (ov != null && ov != v) return failData("设备" + x + "已绑定其他车辆");
                    if (!contains(ids, x)) ids.add(x);
                }
                v.add("deviceIds", ids);
                return o("isSuc", true, "msg", "绑定成功", "data", "绑定成功");
            }
            case "xiafaListRequest": {
                if ((d = dev(s, q)) == null) return fail("设备不存在");
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject c : commands) if (c.get("deviceId").getAsLong() == id(d)) l.add(0, c);
                JsonObject r = list(l, q);
                r.addProperty("cnt", r.get("cnt").getAsString());
                return r;
            }
            case "xiafaPinlvRequest":
                return frequency(s, q);
            case "qieDuanYouDianRequest": {
                if ((d = dev(s, q)) == null) return fail("设备不存在");
                String alias = str(types.get(d.get("typeId").getAsLong()), "alias");
                if (!RELAY.contains(alias)) return fail("该设备不支持油电控制");
                // mode "0" restores fuel and power, mode "1" cuts them; deviceStat.relay true means cut.
                String mode = str(q, "mode");
                if (!"0".equals(mode) && !"1".equals(mode)) return fail("未知的指令");
                d.getAsJsonObject("stat").addProperty("relay", mode.equals("1"));
                return ok(null);
            }
            case "updateVersionRequest": {
                boolean up = str(version, "key").equals(str(q, "key")) && version.get("code").getAsLong() > lng(q, "code");
                return ok(o("UpdateStatus", up ? 2 : 0, "VersionCode", version.get("code"), "VersionName", version.get("name"),
                        "DownloadUrl", version.get("url"), "ApkMd5", version.get("md5"), "ModifyContent", version.get("content"),
                        "Code", 0, "Msg", ""));
            }
            case "setJpushFlagRequest":
            case "delJpushFlagRequest":
                if (empty(str(q, "id"))) return fail("缺少推送标识");
                if (m.startsWith("set")) pushIds.add(str(q, "id"));
                else pushIds.remove(str(q, "id"));
                return ok(null);
            case "messageSettingListRequest": {
                JsonArray r = new JsonArray();
                if (a != null && obj(q, "ext") != null && contains(obj(q, "ext").getAsJsonArray("ids"), String.valueOf(id(a)))) {
                    JsonObject x = o("acct", a.get("acct"), "deleted", false, "disabled", false);
                    copy(a, x, FLAGS);
                    r.add(x);
                }
                return ok(r);
            }
            case "xiugaipassRequest": {
                if (a == null) return fail("请使用账号登录");
                if (!empty(str(q, "id")) && lng(q, "id") != id(a)) return fail("无权修改其他账号");
                JsonObject r = q.has("newPwd") ? password(a, q) : ok(null);
                if (!bool(r, "isSuc")) return r;
                for (String fl : FLAGS) if (q.has(fl)) a.addProperty(fl, bool(q, fl));
                return ok(null);
            }
            case "xiugaipassCarRequest":
                v = "car".equals(s.kind) ? vehicles.get(s.pid) : "dev".equals(s.kind) ? vehicleOf(s.pid) : null;
                for (JsonObject x : vehicles.values()) if (samePlate(x, str(q, "plateNo")) && vehVisible(s, x)) v = x;
                return v == null ? fail("车辆不存在") : password(v, q);
            case "xiugaipassEquipRequest":
                d = !empty(str(q, "deviceId")) ? dev(s, q) : "dev".equals(s.kind) ? devices.get(s.pid) : null;
                return d == null ? fail("设备不存在") : password(d, q);
            case "tongjiBaojingRequest": {
                List<JsonObject> l = statRecs(s, q);
                String ago = LocalDateTime.now().minusMonths(1).format(DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss"));
                JsonObject r = new JsonObject();
                for (int i = 0; i < 20; i++) {
                    if (q.has("fields") && !contains(q.getAsJsonArray("fields"), String.valueOf(i))) continue;
                    int n = 0;
                    if (TJ.containsKey(i)) {
                        JsonObject flt = JsonParser.parseString(String.format(TJ.get(i), ago)).getAsJsonObject();
                        for (JsonObject x : l) if (match(x, flt)) n++;
                    }
                    r.addProperty("num" + i, String.valueOf(n));
                }
                return ok(r);
            }
            case "tongjiEqiementMonthRequest":
            case "tongjiCarMonthRequest": {
                boolean eq = m.startsWith("tongjiEq");
                TreeMap<Integer, Integer> cnt = new TreeMap<>();
                Set<Long> os = orgSet(s, q);
                for (JsonObject x : eq ? devs(s, q) : new ArrayList<>(vehicles.values())) {
                    JsonObject r = eq ? devJson(x) : vehVisible(s, x) && os.contains(grpOrg(x)) ? vehJson(x, true) : null;
                    if (r == null || !r.has(eq ? "installTime" : "observeObjId") || !match(r, q)) continue;
                    long tm = x.get(eq ? "installTime" : "addTime").getAsLong();
                    int month = Instant.ofEpochMilli(tm).atZone(ZoneId.systemDefault()).getMonthValue();
                    cnt.merge(month * 2 + (eq && wireless(x) ? 1 : 0), 1, Integer::sum);
                }
                JsonArray r = new JsonArray();
                for (Map.Entry<Integer, Integer> e : cnt.entrySet())
                    r.add(o("month", e.getKey() / 2, "cnt", e.getValue(), "wireless", eq ? e.getKey() % 2 == 1 : null));
                return ok(r, r.size());
            }
            case "getCheKuangRequest": {
                if ((d = dev(s, q)) == null) return fail("设备不存在");
                if (!d.has("obd")) return fail("该设备不支持车况检测");
                JsonObject st = statJson(d), r = d.getAsJsonObject("obd").deepCopy();
                int speed = st.get("speed").getAsInt();
                r.remove("oilPer100km");
                v = vehicleOf(id(d));
                for (Map.Entry<String, JsonElement> e : o("deviceId", id(d), "vinNo", v == null ? null : v.get("vinNo"),
                        "addTime", st.get("updateTime"), "speed", speed, "mileage", st.get("mileage"),
                        "engineSpeed", bool(st, "stopped") ? 0 : 750 + 28 * speed).entrySet()) r.add(e.getKey(), e.getValue());
                return ok(r);
            }
            case "getXingchengRequest": {
                if ((d = dev(s, q)) == null) return fail("设备不存在");
                JsonArray r = new JsonArray();
                for (List<JsonObject> tr : trips(list(points(d), q).getAsJsonArray("data"))) r.add(tripJson(d, tr));
                return ok(r, r.size());
            }
            default:
                return null;
        }
    }

    private static JsonObject failData(String msg) { return o("isSuc", false, "msg", msg, "data", msg); }

    /** Changes rec's "pwd" from oldPwd to newPwd. */
    private static JsonObject password(JsonObject rec, JsonObject q) {
        if (!str(rec, "pwd").equals(str(q, "oldPwd"))) return fail("原密码错误");
        String n = str(q, "newPwd");
        rec.addProperty("pwd", n);
        return ok(null);
    }

    private static void flatten(JsonObject o, String prefix, Map<String, String> out) {
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            JsonElement v = e.getValue();
            if (v.isJsonObject()) flatten(v.getAsJsonObject(), prefix + e.getKey() + ".", out);
            else if (v.isJsonArray()) {
                List<String> l = new ArrayList<>();
                for (JsonElement x : v.getAsJsonArray()) l.add(x.getAsString());
                out.put(prefix + e.getKey(), String.join(",", l));
            } else if (!v.isJsonNull()) out.put(prefix + e.getKey(), v.getAsString());
        }
    }

    /** Track points of a device as guijiDataModel records, oldest first. */
    private List<JsonObject> points(JsonObject d) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject p : tracks.getOrDefault(id(d), Collections.<JsonObject>emptyList())) {
            JsonObject r = p.deepCopy();
            r.add("coords", flat(p));
            r.remove("lat");
            r.remove("lng");
            l.add(r);
        }
        return l;
    }

    /** Splits points into trips: runs of moving points up to the stop that ends them (a gap over 10 min also ends one). */
    private static List<List<JsonObject>> trips(JsonArray pts) {
        List<List<JsonObject>> out = new ArrayList<>();
        List<JsonObject> cur = null;
        long last = 0;
        for (JsonElement e : pts) {
            JsonObject p = e.getAsJsonObject();
            long t = p.get("time").getAsLong();
            if (cur != null && t - last > 10 * MIN) {
                if (cur.size() > 1) out.add(cur);
                cur = null;
            }
            last = t;
            if (cur == null && bool(p, "stopped")) continue;
            if (cur == null) cur = new ArrayList<>();
            cur.add(p);
            if (bool(p, "stopped")) {
                out.add(cur);
                cur = null;
            }
        }
        if (cur != null && cur.size() > 1) out.add(cur);
        return out;
    }

    private JsonObject tripJson(JsonObject d, List<JsonObject> tr) {
        double km = 0;
        int max = 0, over = 0, up = 0, down = 0, brake = 0, turn = 0;
        for (int i = 1; i < tr.size(); i++) {
            km += dist(tr.get(i - 1).getAsJsonArray("coords"), tr.get(i).getAsJsonArray("coords"));
            int sp = tr.get(i).get("speed").getAsInt(), ps = tr.get(i - 1).get("speed").getAsInt(), dv = sp - ps;
            int deg = Math.abs(tr.get(i).get("direction").getAsInt() - tr.get(i - 1).get("direction").getAsInt()) % 360;
            max = Math.max(max, sp);
            over += sp > 120 ? 1 : 0;
            up += dv >= 10 ? 1 : 0;
            down += dv <= -10 ? 1 : 0;
            brake += dv <= -25 ? 1 : 0;
            turn += sp > 0 && ps > 0 && Math.min(deg, 360 - deg) >= 60 ? 1 : 0;
        }
        long t0 = tr.get(0).get("time").getAsLong(), t1 = tr.get(tr.size() - 1).get("time").getAsLong();
        JsonObject v = vehicleOf(id(d)), obd = obj(d, "obd");
        return o("deviceId", id(d), "vinNo", v == null ? null : v.get("vinNo"),
                "timeGe", t0, "timeLe", t1,
                "distance", r1(km), "speedMax", max, "speedAvg", t1 > t0 ? r1(km / ((t1 - t0) / 3600000.0)) : 0,
                "speedOver", over, "speedUp", up, "speedDown", down, "speedBrake", brake, "speedTurn", turn,
                "tempMax", obd == null ? null : obd.get("coolantTemp"), "voltage", obd == null ? null : obd.get("voltage"),
                "totalOil", obd == null ? null : r1(km * obd.get("oilPer100km").getAsDouble() / 100));
    }

    /** Reporting-frequency command for a wireless device; it is applied at once, as if the device answered. */
    private JsonObject frequency(Sess s, JsonObject q) {
        JsonObject d = dev(s, q), a = acct(s);
        if (d == null) return fail("设备不存在");
        if (!wireless(d)) return fail("有线设备暂时无法使用该功能");
        int mode = (int) lng(q, "mode");
        if (mode < 1 || mode > 3) return fail("未知的模式");
        long now = System.currentTimeMillis();
        JsonObject c = o("deviceId", id(d), "addTime", now, "replyTime", now, "mode", mode, "isSuc", true,
                "userId", a == null ? null : id(a), "userProfile", o("name", a == null ? null : a.get("name")));
        JsonArray times = new JsonArray(), days = new JsonArray();
        if (mode != 2) {
            if (q.has("modeTimes")) for (JsonElement e : q.getAsJsonArray("modeTimes")) {
                String[] hm = e.getAsString().split(":");
                if (hm.length != 2) return fail("时间格式错误");
                times.add(arr(String.valueOf(Integer.parseInt(hm[0].trim())), String.valueOf(Integer.parseInt(hm[1].trim()))));
            }
            if (times.size() == 0) return fail("请选择时间");
            c.add("modeTimes", times);
        } else {
            JsonObject mi = obj(q, "modeInterval");
            long total = mi == null ? 0 : (mi.has("hours") ? lng(mi, "hours") * 60 : 0)
                    + (mi.has("minutes") ? lng(mi, "minutes") : 0);
            if (total <= 0) return fail("请输入倒计时");
            c.add("modeInterval", o("hours", total / 60, "minutes", total % 60));
        }
        if (mode == 3) {
            if (q.has("modeDaysOfWeek")) for (JsonElement e : q.getAsJsonArray("modeDaysOfWeek")) {
                if (e.getAsInt() < 0 || e.getAsInt() > 6) return fail("星期错误");
                days.add(WEEK[e.getAsInt()]);
            }
            if (days.size() == 0) return fail("请选择星期");
            c.add("modeDaysOfWeek", days);
        }
        commands.add(c);
        JsonObject st = d.getAsJsonObject("stat");
        for (String k : new String[]{"modeTimes", "modeInterval", "modeDaysOfWeek"}) st.remove(k);
        copy(c, st, "mode", "modeTimes", "modeInterval", "modeDaysOfWeek");
        return ok(null);
    }

    /** Creates (addcarRequest) or updates (upLoading) a vehicle from the form fields the app sends. */
    private JsonObject saveVehicle(Sess s, Map<String, String> f, List<Object[]> files, boolean create) {
        String plate = f.get("plateNo"), vin = f.get("vinNo"), g = f.get("observeObj.observeGrpId"), oid = f.get("observeObjId");
        JsonArray devs = split(f.get("observeObj.deviceIds"));
        JsonObject v = create ? new JsonObject() : oid != null && oid.matches("\\d+") ? vehicles.get(Long.parseLong(oid)) : null;
        if (v == null || !create && !vehVisible(s, v)) return fail("车辆不存在");
        if (create && empty(plate) && empty(vin)) return fail("车牌号或者车架号至少填写一个");
        if (create && empty(g)) return fail("请选择分组");
        for (JsonElement e : create ? devs : new JsonArray()) {
            JsonObject d = e.getAsString().matches("\\d+") ? devices.get(e.getAsLong()) : null;
            if (d == null || !visible(s, d)) return fail("设备" + e.getAsString() + "不存在");
            if (vehicleOf(id(d)) != null) return fail("设备" + e.getAsString() + "已绑定车辆");
        }
        JsonObject gr = empty(g) || !g.matches("\\d+") ? null : groups.get(Long.parseLong(g));
        if (!empty(g) && (gr == null || !scopeOrgs(s).contains(org(gr)))) return fail("分组不存在");
        if (create) { // a new vehicle's plate-number login password starts as 123456
            v = o("id", nextId++, "addTime", System.currentTimeMillis(), "deviceIds", devs, "pwd", "123456");
            vehicles.put(id(v), v);
        }
        if (gr != null) v.addProperty("grpId", id(gr));
        if (!empty(plate)) v.addProperty("plateNo", plate.trim());
        if (!empty(vin)) v.addProperty("vinNo", vin.trim());
        for (String k : new String[]{"color", "brand", "type", "rmk"}) if (f.containsKey(k)) v.addProperty(k, f.get(k));
        if (f.containsKey("login")) v.addProperty("login", Boolean.parseBoolean(f.get("login")));
        JsonObject c = obj(v, "consumer");
        String[] ck = {"name", "idCard", "addr", "office", "job", "rmk"};
        boolean anyC = false;
        for (String k : ck) anyC |= !empty(f.get("consumer." + k));
        JsonArray cp = photos(files, "consumerPhotos"), vp = photos(files, "vehiclePhotos");
        if (c == null && (anyC || cp.size() > 0)) v.add("consumer", c = o("id", nextId++));
        if (c != null) {
            for (String k : ck) if (f.containsKey("consumer." + k)) c.addProperty(k, f.get("consumer." + k));
            for (String k : new String[]{"phones", "mobiles"})
                if (f.containsKey("consumer." + k)) c.add(k, split(f.get("consumer." + k)));
            if (cp.size() > 0) c.add("photoIds", cp);
        }
        if (vp.size() > 0) v.add("photoIds", vp);
        JsonObject l = obj(v, "loan");
        if (l == null) v.add("loan", l = new JsonObject());
        for (String k : new String[]{"amt", "type", "stat"}) {
            String x = f.get("loan." + k);
            if (empty(x)) {
                if (x != null) l.remove(k);
            } else if (k.equals("amt")) l.addProperty(k, Double.parseDouble(x));
            else l.addProperty(k, (int) Double.parseDouble(x));
        }
        for (String k : new String[]{"startDate", "sales", "surveillant", "insuranceYears", "rmk"})
            if (f.containsKey("loan." + k)) l.addProperty(k, f.get("loan." + k));
        if (f.containsKey("loan.life.months")) {
            int n = empty(f.get("loan.life.months")) ? 0 : (int) Double.parseDouble(f.get("loan.life.months"));
            l.add("life", o("years", n / 12, "months", n % 12));
        }
        return ok(arr(String.valueOf(id(v))));
    }

    /** Stores the uploaded files of one form field as photos; returns their ids. */
    private JsonArray photos(List<Object[]> files, String field) {
        JsonArray ids = new JsonArray();
        for (Object[] p : files) {
            if (!field.equals(p[0])) continue;
            JsonObject ph = o("id", nextId++, "name", p[1], "contentType", p[2] == null ? "image/jpeg" : p[2]);
            photos.put(id(ph), ph);
            photoData.put(id(ph), (byte[]) p[3]);
            ids.add(String.valueOf(id(ph)));
        }
        return ids;
    }

    // ---------------------------------------------------------------- live positions

    /** Moves every online, moving device with a route dt ms further along it; returns the ids that moved. */
    synchronized Set<Long> tick(long dt) {
        Set<Long> moved = new HashSet<>();
        long now = System.currentTimeMillis();
        for (JsonObject d : devices.values()) {
            JsonObject st = d.getAsJsonObject("stat");
            Double speed = num(st, "speed");
            List<JsonArray> path = d.has("route") ? path(d.getAsJsonArray("route")) : null;
            if (path == null || length(path) <= 0 || !bool(st, "online") || bool(st, "stopped") || speed == null || speed <= 0)
                continue;
            double total = length(path), km = speed * dt / 3600000.0, rd = (d.get("_rd").getAsDouble() + km) % total;
            d.addProperty("_rd", rd);
            Object[] at = along(path, rd);
            setPos(st, (double) at[0], (double) at[1], (String) at[3]);
            st.addProperty("direction", (int) at[2]);
            st.addProperty("time", now);
            st.addProperty("updateTime", now);
            if (st.has("mileage")) st.addProperty("mileage", st.get("mileage").getAsDouble() + km);
            tracks.computeIfAbsent(id(d), k -> new ArrayList<>())
                    .add(point(id(d), now, (double) at[0], (double) at[1], speed.intValue(), (int) at[2], (String) at[3], false));
            moved.add(id(d));
        }
        return moved;
    }

    /** SSE payloads (BaojingMessageBean) for the located devices of org and its children that s may see. */
    synchronized JsonArray messages(Sess s, long org, Set<Long> only) {
        Set<Long> sub = subtree(org);
        JsonArray a = new JsonArray();
        for (JsonObject d : devices.values()) {
            if (!sub.contains(org(d)) || !visible(s, d) || only != null && !only.contains(id(d))) continue;
            JsonObject st = statJson(d), m = new JsonObject();
            copy(st, m, MSG_KEYS);
            if (st.has("coords")) a.add(m);
        }
        return a;
    }

    // ---------------------------------------------------------------- read-back for tests

    synchronized JsonObject deviceJson(long id) { return devices.containsKey(id) ? devJson(devices.get(id)) : null; }

    synchronized JsonObject vehicleJson(long id) { return vehicles.containsKey(id) ? vehJson(vehicles.get(id), true) : null; }

    synchronized JsonObject accountJson(String acct) {
        for (JsonObject a : accounts.values()) if (a.get("acct").getAsString().equals(acct)) return a.deepCopy();
        return null;
    }

    synchronized byte[] photoBytes(long id) { return photoData.get(id); }

    synchronized String photoType(long id) { return photos.containsKey(id) ? str(photos.get(id), "contentType") : null; }
}
