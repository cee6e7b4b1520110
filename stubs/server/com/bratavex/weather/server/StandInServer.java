/*
 * Serves canned replies for the app's hosts from a data folder. start() builds the server, binds
 * it to a free loopback port and routes the JVM's HTTP proxy through it. Every request goes to
 * handle on the pool threads. handle merges query and form fields into one map and passes the
 * method, host, path and that map to answer. answer picks a builder by host and path: the Sina
 * pages, the alarm list, the nearest station, sk_2d, the API names, or a plain file. Each builder
 * reads the data folder through inData or json and returns a Reply, which handle writes back.
 */
package com.bratavex.weather.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for every server the app reaches: its own API, Sina's weather pages, weather.com.cn (alarms, stations,
 * live weather) and the picture hosts. One HTTP server on 127.0.0.1 that the proxy setting points at; requests
 * come in proxy form (absolute URI) and are answered from a data folder, never forwarded.
 *
 * Data folder:
 * <pre>
 * config.json, productlist.json, radarlist.json  any .../weather/NAME       {"code":100,"data":&lt;file&gt;}
 * newslist.json, prewarning.json (JSON arrays)    .../weather/NAME, form or query page (1-based), pagesize
 *                                                 {"code":100,"data":[that page]} ([] past the end)
 * An API file holding an object with a "code" (e.g. {"code":101,"msg":".."}) is the server's whole reply.
 * sina/CITY.json  {"forecast":[{"date":"12.10","day":"晴","night":"多云"},...],"indices":["穿衣指数：冷",...]}
 *                 weather1.sina.cn/?city=CITY    ul.w_f_describe li: span.wfd_title em, then day and night span em
 *                 weather1.sina.cn/live?city=    ul.details_list li, one per index line
 *                 (no file: Sina's page saying 搜索结果为空)
 * alarm.json      ["alarm text",...]             wap.weather.com.cn/wap/alarm/: div.title a[href=N.shtml] each
 * stations.json   [{"areaid":101120101001,"namecn":"..","provincecn":"..","lat":36.6,"lng":117.0},...]
 *                 d4.weather.com.cn/geong/v1/api?params={"lat":..,"lng":..}&amp;callback=getData
 *                 getData({"data":{"station":nearest station}})
 * sk_2d/ID.json   {"cityname":..,"temp":..,"WD":..,"WS":..,"SD":..,"date":..,"time":..,"weather":..,"rain24h":..}
 *                 d1.weather.com.cn/sk_2d/ID.html      var dataSK = {...}
 * files/HOST/PATH any other GET, e.g. files/pi.weather.com.cn/i/product/pic/m/x.jpg; type from the extension
 * </pre>
 * A missing file answers 404.
 */
public final class StandInServer {
    private static final Set<String> API = Set.of("config", "productlist", "radarlist", "newslist", "prewarning");
    /**
     * Must stay a subset of API, because answer only reaches api for names in API; these arrays
     * are sliced into pages.
     */
    private static final Set<String> PAGED = Set.of("newslist", "prewarning");
    /**
     * Fallback only: file() consults it by extension when URLConnection cannot guess a type.
     */
    private static final Map<String, String> TYPES = Map.of("json", "application/json", "js", "application/javascript",
            "webp", "image/webp", "shtml", "text/html", "mp4", "video/mp4", "css", "text/css");

    private final HttpServer server;
    private final ExecutorService pool;
    private final File dir;

    private StandInServer(File dataDir) throws IOException {
        // Canonical, so inData compares canonical paths on both sides of its containment check.
        dir = dataDir.getCanonicalFile();
        // Port 0 lets the system pick a free port, and a backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        // One context at "/" receives every path, so all routing happens in answer.
        server.createContext("/", this::handle);
    }

    /**
     * Starts a server on a free port of 127.0.0.1 and points the HTTP proxy setting at it. All its threads are
     * daemons (HttpServer's dispatcher takes that from the thread that starts it), so it never holds the JVM open.
     */
    public static StandInServer start(File dataDir) throws IOException {
        StandInServer s = new StandInServer(dataDir);
        // join returns only after HttpServer.start has returned, so the proxy properties are set
        // for a server that is already running.
        Thread starter = new Thread(s.server::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException("interrupted while starting", e);
        }
        // Only the http.* properties are set, so HTTPS connections are not sent through this
        // server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(s.port()));
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        // stop(0) does not wait for exchanges in progress, and shutdownNow interrupts the pool
        // threads.
        server.stop(0);
        pool.shutdownNow();
    }

    private record Reply(int status, String type, byte[] body) {
        static Reply text(int status, String type, String body) {
            // Every text reply is UTF-8, for example "text/html; charset=utf-8".
            return new Reply(status, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static final Reply NOT_FOUND = Reply.text(404, "text/plain", "404 Not Found");

    private void handle(HttpExchange ex) throws IOException {
        Reply r;
        try {
            URI uri = ex.getRequestURI();
            String host = uri.getHost(), header = ex.getRequestHeaders().getFirst("Host");
            // A proxy-form request line carries an absolute URI, so getHost is set. A direct
            // request falls back to the Host header minus any port, so "d1.weather.com.cn:80"
            // becomes "d1.weather.com.cn".
            if (host == null) host = header == null ? "" : header.replaceFirst(":\\d+$", "");
            Map<String, String> params = new HashMap<>();
            // The query is parsed before the form body, so a form field replaces a query field of
            // the same name.
            form(uri.getRawQuery(), params);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] body = ex.getRequestBody().readAllBytes();
            if (type != null && type.toLowerCase(Locale.ROOT).startsWith("application/x-www-form-urlencoded")) {
                form(new String(body, StandardCharsets.UTF_8), params);
            }
            r = answer(ex.getRequestMethod(), host.toLowerCase(Locale.ROOT), uri.getPath(), params);
        } catch (IllegalArgumentException e) {
            r = Reply.text(400, "text/plain", "400 Bad Request: " + e.getMessage());
        } catch (Exception e) {
            r = Reply.text(500, "text/plain", "500 " + e);
        }
        // HEAD gets headers only. A length of -1 tells HttpServer there is no body, while 0 would
        // mean chunked.
        byte[] body = ex.getRequestMethod().equals("HEAD") ? new byte[0] : r.body();
        ex.getResponseHeaders().set("Content-Type", r.type());
        ex.sendResponseHeaders(r.status(), body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private static void form(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            // A pair without '=' becomes a key with an empty value: "a&b=2" gives a="" and b="2".
            // For a repeated key the last one wins.
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private Reply answer(String method, String host, String path, Map<String, String> p) throws IOException {
        // Checked before the API and file routes, so these two Sina paths never fall through to a
        // file.
        if (host.equals("weather1.sina.cn") && (path.equals("/") || path.equals("/live"))) {
            return sina(path.equals("/live"), p.get("city"));
        }
        if (host.equals("wap.weather.com.cn") && path.matches("/wap/alarm/?")) return alarm();
        if (host.equals("d4.weather.com.cn") && path.equals("/geong/v1/api")) return station(p);
        if (host.equals("d1.weather.com.cn") && path.matches("/sk_2d/\\d+\\.html")) {
            // Drops "/sk_2d/" (7 characters) and ".html" (5 characters), so
            // "/sk_2d/101120101.html" reads sk_2d/101120101.json.
            JsonElement sk = json("sk_2d", path.substring(7, path.length() - 5) + ".json");
            return sk == null ? NOT_FOUND : Reply.text(200, "application/javascript", "var dataSK = " + sk);
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        // Any host and any prefix works as long as the path ends in "/weather/NAME", for example
        // "/api/weather/config".
        if (API.contains(name) && path.endsWith("/weather/" + name)) return api(name, p);
        // Any method other than GET or HEAD on the remaining paths gets a 404.
        return method.equals("GET") || method.equals("HEAD") ? file(host, path) : NOT_FOUND;
    }

    private Reply api(String name, Map<String, String> p) throws IOException {
        JsonElement data = json("", name + ".json");
        if (data == null) return NOT_FOUND;
        // Such an object is sent unwrapped, which lets a data file imitate an error reply.
        if (data.isJsonObject() && data.getAsJsonObject().has("code")) {
            return Reply.text(200, "application/json", data.toString());
        }
        if (PAGED.contains(name)) {
            JsonArray all = data.getAsJsonArray(), page = new JsonArray();
            long n = Long.parseLong(p.getOrDefault("page", "1"));
            long size = p.containsKey("pagesize") ? Long.parseLong(p.get("pagesize")) : all.size();
            if (n < 1 || size < 0) throw new IllegalArgumentException("page " + n + ", pagesize " + size);
            // With 5 items, page=2 and pagesize=2 gives indices 2 and 3, and page=3 gives only
            // index 4. Without pagesize the size is the whole list, so page 1 is everything and
            // page 2 is empty. pagesize=0 always gives an empty page.
            for (long i = (n - 1) * size; i < Math.min(all.size(), n * size); i++) page.add(all.get((int) i));
            data = page;
        }
        JsonObject o = new JsonObject();
        o.addProperty("code", 100);
        o.add("data", data);
        return Reply.text(200, "application/json", o.toString());
    }

    private Reply sina(boolean live, String city) throws IOException {
        // A missing or empty city skips the file lookup and produces the same empty-search page as
        // an unknown city.
        JsonElement d = city == null || city.isEmpty() ? null : json("sina", city + ".json");
        if (d == null) return html("新浪天气", "<div class=\"search_empty\"><p>搜索结果为空</p></div>");
        StringBuilder b = new StringBuilder(live ? "<ul class=\"details_list\">" : "<ul class=\"w_f_describe\">");
        for (JsonElement e : array(d.getAsJsonObject(), live ? "indices" : "forecast")) {
            if (live) {
                b.append("<li>").append(esc(e.getAsString())).append("</li>");
                continue;
            }
            JsonObject f = e.getAsJsonObject();
            b.append("<li><span class=\"wfd_title\"><em>").append(esc(string(f, "date"))).append("</em></span>");
            for (String k : new String[]{"day", "night"}) {
                // "date" is always written, empty if absent, but "day" and "night" only when
                // present.
                if (f.has(k)) b.append("<span><em>").append(esc(string(f, k))).append("</em></span>");
            }
            b.append("</li>");
        }
        return html(city, b.append("</ul>").toString());
    }

    private Reply alarm() throws IOException {
        JsonElement d = json("", "alarm.json");
        if (d == null) return NOT_FOUND;
        StringBuilder b = new StringBuilder();
        int i = 0;
        for (JsonElement e : d.getAsJsonArray()) {
            // ++i numbers the links from 1, so the first alarm links to 1.shtml.
            b.append("<div class=\"title\"><a href=\"http://wap.weather.com.cn/wap/alarm/").append(++i)
                    .append(".shtml\">").append(esc(e.getAsString())).append("</a></div>");
        }
        return html("天气预警", b.toString());
    }

    private Reply station(Map<String, String> p) throws IOException {
        String callback = p.getOrDefault("callback", "getData");
        // The callback goes into the script unescaped, so only a JavaScript identifier is
        // accepted: "getData" passes and "a.b" gives 400.
        if (!callback.matches("[A-Za-z_$][\\w$]*")) throw new IllegalArgumentException("callback");
        double lat, lng;
        try {
            JsonObject q = JsonParser.parseString(p.get("params")).getAsJsonObject();
            lat = q.get("lat").getAsDouble();
            lng = q.get("lng").getAsDouble();
        } catch (RuntimeException e) {
            // Missing params (null into the parser), bad JSON or a missing lat or lng all become a
            // 400 here.
            throw new IllegalArgumentException("params need lat and lng: " + p.get("params"));
        }
        JsonElement d = json("", "stations.json");
        if (d == null) return NOT_FOUND;
        JsonObject best = null;
        double bestDistance = Double.POSITIVE_INFINITY;
        for (JsonElement e : d.getAsJsonArray()) {
            JsonObject s = e.getAsJsonObject();
            // Plain Euclidean distance in degrees. The strict < keeps the earlier station when two
            // are equally near.
            double dist = Math.hypot(s.get("lat").getAsDouble() - lat, s.get("lng").getAsDouble() - lng);
            if (dist < bestDistance) {
                bestDistance = dist;
                best = s;
            }
        }
        JsonObject data = new JsonObject(), out = new JsonObject();
        // An empty station list yields {"data":{}}.
        if (best != null) data.add("station", best);
        out.add("data", data);
        return Reply.text(200, "application/javascript", callback + "(" + out + ")");
    }

    private Reply file(String host, String path) throws IOException {
        // The host and path together give the file, for example
        // files/pi.weather.com.cn/i/product/pic/m/x.jpg.
        File f = inData("files", host + path);
        if (f == null) return NOT_FOUND;
        String name = f.getName(), type = URLConnection.guessContentTypeFromName(name);
        // A name without a dot makes lastIndexOf return -1, so the whole name is looked up as the
        // extension and usually falls to octet-stream.
        if (type == null) type = TYPES.getOrDefault(name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT),
                "application/octet-stream");
        if (type.startsWith("text/")) type += "; charset=utf-8";
        return new Reply(200, type, Files.readAllBytes(f.toPath()));
    }

    /** The regular file rel inside the folder sub of the data folder, or null (also when rel leads out of it). */
    private File inData(String sub, String rel) throws IOException {
        // Canonical paths resolve ".." and symlinks, and Path.startsWith compares whole segments.
        // So "x/../../config.json" escapes the folder and yields null, and a sibling folder named
        // "files2" never counts as inside "files".
        File base = new File(dir, sub).getCanonicalFile(), f = new File(base, rel).getCanonicalFile();
        return f.toPath().startsWith(base.toPath()) && f.isFile() ? f : null;
    }

    private JsonElement json(String sub, String rel) throws IOException {
        File f = inData(sub, rel);
        // A file that is not valid JSON throws here, and handle turns that into a 500.
        return f == null ? null : JsonParser.parseString(Files.readString(f.toPath()));
    }

    private static JsonArray array(JsonObject o, String key) {
        return o.has(key) ? o.getAsJsonArray(key) : new JsonArray();
    }

    private static String string(JsonObject o, String key) {
        // Both a missing key and a JSON null give "".
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static Reply html(String title, String body) {
        // Only the title is escaped here, because callers escape their own text before building
        // the body.
        return Reply.text(200, "text/html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title)
                + "</title></head><body>" + body + "</body></html>");
    }

    private static String esc(String s) {
        // '&' is replaced first so the entities added afterwards are not escaped again.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
