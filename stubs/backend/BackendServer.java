// Stand-in for the app's vehicle-tracking backend server: HTTP API, session cookies and the live-position SSE stream.
package backend;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {
    static final String APP = "/lbs/monitor/app/", SSE = "/lbs/monitor/sse/", PHOTO = "/lbs/monitor/photo/";
    static final List<String> LOGINS = Arrays.asList("LoginRequest", "carLoginRequest", "equipmentLoginRequest");
    static final long IDLE = 30 * 60000L, TICK = 5000L;
    static final String EXPIRED = "<html>session expired</html>";

    private final Store store = new Store();
    private final Map<String, Store.Sess> sessions = new ConcurrentHashMap<>();
    private final Map<String, Integer> failNext = new ConcurrentHashMap<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer http;
    private final ExecutorService pool;
    private final ScheduledExecutorService ticker;
    private long lastTick = System.currentTimeMillis();

    /** One open event stream; array = the cnctApp.do form (a JSON array per event) rather than cnct.do (one object per event). */
    static class Stream {
        final OutputStream out;
        final boolean array;
        final CountDownLatch done = new CountDownLatch(1);
        Stream(OutputStream out, boolean array) { this.out = out; this.array = array; }
    }

    private BackendServer(int port) throws IOException {
        store.load();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        store.base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-http");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
        ticker = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "backend-tick");
            t.setDaemon(true);
            return t;
        });
        ticker.scheduleAtFixedRate(this::tick, TICK, TICK, TimeUnit.MILLISECONDS);
    }

    /** Starts the server on 127.0.0.1:port (0 = any free port). */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        ticker.shutdownNow();
        for (Store.Sess s : sessions.values()) for (Object o : s.streams) ((Stream) o).done.countDown();
        http.stop(0);
        pool.shutdownNow();
    }

    /** Reloads the seed data; sessions stay logged in. */
    public void reset() {
        store.load();
        lastTick = System.currentTimeMillis();
    }

    public int port() { return http.getAddress().getPort(); }

    /** A stored device as the device list returns it (equipmentDataModel), or null. */
    public JsonObject device(long id) { return store.deviceJson(id); }

    /** A stored vehicle as getcarinfoRequest returns it (carinfoDataModel), or null. */
    public JsonObject vehicle(long observeObjId) { return store.vehicleJson(observeObjId); }

    /** A stored account record (password, roles, alarm settings), or null. */
    public JsonObject account(String acct) { return store.accountJson(acct); }

    /** The stored app version (key, code, name, url, md5, content) that updateVersionRequest compares with; live, so a test can raise it. */
    public JsonObject version() { return store.version; }

    /** The push ids registered through setJpushFlagRequest (and not removed by delJpushFlagRequest). */
    public Set<String> pushIds() { synchronized (store) { return new HashSet<>(store.pushIds); } }

    /** Answers the next request of that name with the error status code (e.g. 500) instead of its reply. */
    public void failNext(String request, int code) { failNext.put(request, code); }

    /** The bytes of an uploaded photo, or null. */
    public byte[] photo(long id) { return store.photoBytes(id); }

    public static void main(String[] args) throws InterruptedException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("backend listening on http://127.0.0.1:" + s.port() + "/");
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) {
        try {
            String p = ex.getRequestURI().getPath();
            if (p.startsWith(PHOTO)) {
                long id = Long.parseLong(p.substring(PHOTO.length()).replaceAll("\\..*$", ""));
                byte[] b = store.photoBytes(id);
                if (b == null) reply(ex, 404, "text/plain", "no such photo".getBytes(StandardCharsets.UTF_8));
                else { // streamed without a content length, as a file server may send it
                    ex.getResponseHeaders().set("Content-Type", store.photoType(id));
                    ex.sendResponseHeaders(200, 0);
                    try (OutputStream o = ex.getResponseBody()) {
                        o.write(b);
                    }
                }
                return;
            }
            Store.Sess s = session(ex);
            if (p.equals(SSE + "cnctApp.do") || p.equals(SSE + "cnct.do")) {
                if (s == null) expired(ex);
                else stream(ex, s, p.endsWith("cnctApp.do"));
                return;
            }
            if (!p.startsWith(APP) || !p.endsWith(".do")) {
                reply(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String m = p.substring(APP.length(), p.length() - 3);
            byte[] body = readAll(ex.getRequestBody());
            Integer status = failNext.remove(m);
            if (status != null) {
                reply(ex, status, "text/plain", "server error".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            Map<String, String> form = new HashMap<>();
            List<Object[]> files = new ArrayList<>();
            JsonObject q = new JsonObject();
            JsonObject r;
            try {
                if (ct != null && ct.toLowerCase().startsWith("multipart/")) multipart(body, ct, form, files);
                else {
                    String t = new String(body, StandardCharsets.UTF_8).trim();
                    if (!t.isEmpty()) q = JsonParser.parseString(t).getAsJsonObject();
                }
                if (LOGINS.contains(m)) {
                    Store.Sess who = new Store.Sess(null);
                    r = store.login(m, q, who);
                    if (who.kind != null) {
                        if (s == null) {
                            s = new Store.Sess(UUID.randomUUID().toString().replace("-", ""));
                            sessions.put(s.id, s);
                        }
                        if (!who.kind.equals(s.kind) || who.pid != s.pid) s.linkOrg = null;
                        s.kind = who.kind;
                        s.pid = who.pid;
                        ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + s.id + "; Path=/; HttpOnly");
                    }
                } else if (s == null) {
                    expired(ex);
                    return;
                } else if (m.equals("registerLinkRequest") || m.equals("closeLinkRequest")) {
                    r = link(s, m, q);
                } else {
                    r = store.api(m, q, form, files, s);
                    if (r == null) {
                        reply(ex, 404, "text/plain", ("no request " + m).getBytes(StandardCharsets.UTF_8));
                        return;
                    }
                }
            } catch (RuntimeException e) {
                r = Store.fail("请求参数错误: " + e);
            }
            JsonObject env = new JsonObject();
            env.add("rslt", r);
            reply(ex, 200, "application/json;charset=UTF-8", gson.toJson(env).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            try {
                reply(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
            }
        }
    }

    private static void reply(HttpExchange ex, int code, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(b);
        }
    }

    private static void expired(HttpExchange ex) throws IOException {
        reply(ex, 200, "text/html;charset=UTF-8", EXPIRED.getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toByteArray();
    }

    /** The live session named by the request's JSESSIONID cookie, or null. */
    private Store.Sess session(HttpExchange ex) {
        List<String> cookies = ex.getRequestHeaders().get("Cookie");
        if (cookies == null) return null;
        long now = System.currentTimeMillis();
        for (String h : cookies) for (String c : h.split(";")) {
            c = c.trim();
            if (!c.startsWith("JSESSIONID=")) continue;
            Store.Sess s = sessions.get(c.substring(11));
            if (s == null) continue;
            if (now - s.seen > IDLE) {
                drop(s);
                continue;
            }
            s.seen = now;
            return s;
        }
        return null;
    }

    private void drop(Store.Sess s) {
        sessions.remove(s.id);
        for (Object o : s.streams) ((Stream) o).done.countDown();
    }

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?"),
            NAME = Pattern.compile("(?i);\\s*name=\"([^\"]*)\""), FILE = Pattern.compile("(?i)filename=\"([^\"]*)\""),
            TYPE = Pattern.compile("(?im)^content-type:\\s*(\\S+)");

    /** Parses multipart/form-data into text fields (repeated names joined by ",") and files {name, filename, type, bytes}. */
    static void multipart(byte[] body, String ct, Map<String, String> form, List<Object[]> files) {
        Matcher bm = BOUNDARY.matcher(ct);
        if (!bm.find()) throw new IllegalArgumentException("multipart without boundary");
        String b = "--" + bm.group(1), s = new String(body, StandardCharsets.ISO_8859_1);
        int i = s.indexOf(b);
        while (i >= 0) {
            i += b.length();
            if (s.startsWith("--", i)) break;
            int hs = s.indexOf("\r\n", i) + 2, he = s.indexOf("\r\n\r\n", hs), next = he < 0 ? -1 : s.indexOf("\r\n" + b, he + 4);
            if (next < 0) break;
            String head = s.substring(hs, he);
            byte[] val = s.substring(he + 4, next).getBytes(StandardCharsets.ISO_8859_1);
            Matcher n = NAME.matcher(head), f = FILE.matcher(head), t = TYPE.matcher(head);
            if (n.find()) {
                String name = new String(n.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                if (f.find()) files.add(new Object[]{name, f.group(1), t.find() ? t.group(1) : null, val});
                else form.merge(name, new String(val, StandardCharsets.UTF_8), (x, y) -> x + "," + y);
            }
            i = next + 2;
        }
    }

    // ---------------------------------------------------------------- live stream

    /** registerLinkRequest actn "2" links the session's streams to an organisation; "1"/"3" and closeLinkRequest unlink. */
    private JsonObject link(Store.Sess s, String m, JsonObject q) {
        String actn = Store.str(q, "actn");
        if (m.equals("closeLinkRequest") || "1".equals(actn) || "3".equals(actn)) {
            s.linkOrg = null;
            return Store.ok(null);
        }
        if (!"2".equals(actn)) return Store.fail("未知的操作");
        long org = Store.lng(q, "orgId");
        if (!store.orgVisible(s, org)) return Store.fail("组织不存在");
        s.linkOrg = org;
        JsonArray msgs = store.messages(s, org, null);
        for (Object o : s.streams) send(s, (Stream) o, msgs);
        return Store.ok(null);
    }

    private void stream(HttpExchange ex, Store.Sess s, boolean array) throws Exception {
        ex.getResponseHeaders().set("Content-Type", "text/event-stream;charset=UTF-8");
        ex.getResponseHeaders().set("Cache-Control", "no-cache");
        ex.sendResponseHeaders(200, 0);
        Stream st = new Stream(ex.getResponseBody(), array);
        st.out.flush();
        s.streams.add(st);
        Long org = s.linkOrg;
        if (org != null) send(s, st, store.messages(s, org, null));
        st.done.await();
        s.streams.remove(st);
        ex.close();
    }

    private void send(Store.Sess s, Stream st, JsonArray msgs) {
        if (msgs.size() == 0) return;
        StringBuilder b = new StringBuilder();
        if (st.array) b.append("data: ").append(gson.toJson(msgs)).append("\n\n");
        else for (JsonElement e : msgs) b.append("data: ").append(gson.toJson(e)).append("\n\n");
        try {
            synchronized (st) {
                st.out.write(b.toString().getBytes(StandardCharsets.UTF_8));
                st.out.flush();
            }
        } catch (IOException e) {
            s.streams.remove(st);
            st.done.countDown();
        }
    }

    private void tick() {
        try {
            long now = System.currentTimeMillis();
            for (Store.Sess s : sessions.values()) if (now - s.seen > IDLE && s.streams.isEmpty()) drop(s);
            Set<Long> moved = store.tick(now - lastTick);
            lastTick = now;
            if (moved.isEmpty()) return;
            for (Store.Sess s : sessions.values()) {
                Long org = s.linkOrg;
                if (org == null || s.streams.isEmpty()) continue;
                JsonArray msgs = store.messages(s, org, moved);
                for (Object o : s.streams) send(s, (Stream) o, msgs);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}
