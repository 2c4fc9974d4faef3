/*
 * Stand-in for the web sites the app reads: the 4399 news lists, Q&A, search and article pages,
 * the bilibili search API and video page, the Youku open API, the ifeng video search, the Toutiao
 * hot-articles and search JSON, and the market app page with its APK. One local HTTP server,
 * serving from stubs/site/site.json in the shapes the app's parsers read; the app reaches it
 * through AppSettings.baseAddress, which replaces scheme and host of every URL it loads.
 */
package site;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves canned web pages and JSON from site.json over HTTP on the loopback interface. start reads
 * the data and binds an ephemeral port once, then keeps the resulting address in a static field,
 * so later calls get the same server back. handle chooses a generator by request path, and each
 * generator filters, sorts and pages rows from the articles, videos, apps and qa tables. Image and
 * link URLs in the answers carry this server's own address, so follow-up requests come back here.
 * A path that matches no branch, or a generator that returns null, gets a 404 with an empty body.
 */
public final class SiteServer {
    private static final int PAGE_SIZE = 10;
    private static final Pattern DOC_LIST = Pattern.compile("(.*)-(\\d+)\\.html");
    private static String base;

    private final JSONObject data;
    private final String address;

    private SiteServer(JSONObject data, String address) {
        this.data = data;
        this.address = address;
    }

    /** Starts the server on the loopback address with a free port, once; returns its base address. */
    public static synchronized String start() throws IOException {
        if (base != null) return base;
        JSONObject data = JSON.parseObject(new String(Files.readAllBytes(new File("stubs/site/site.json").toPath()), StandardCharsets.UTF_8));
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        String address = "http://127.0.0.1:" + http.getAddress().getPort();
        SiteServer site = new SiteServer(data, address);
        http.createContext("/", site::handle);
        http.start();
        base = address;
        return base;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        byte[] body;
        String type = "text/html; charset=utf-8";
        Matcher docList = DOC_LIST.matcher(path);
        JSONObject article = find("articles", "url", path);
        if (path.startsWith("/img/")) {
            // A size between name and suffix ("a.png_160x100.png") asks for the same picture, scaled by the real site.
            File file = new File("src/main/assets" + path.replaceFirst("_\\d+x\\d+\\.\\w+$", ""));
            body = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
            type = path.endsWith(".gif") ? "image/gif" : "image/png";
        } else if (path.startsWith("/apk/") || path.startsWith("/media/")) {
            // Download and media paths answer with a short text body that names the path, not with
            // an actual package or video file, although the content type set below is a package or
            // video type.
            body = ("file " + path).getBytes(StandardCharsets.UTF_8);
            type = path.startsWith("/apk/") ? "application/vnd.android.package-archive" : "video/mp4";
        } else if (path.equals("/api/search")) {
            body = bilibiliSearch(query);
        } else if (path.startsWith("/video/av")) {
            JSONObject video = find("videos", "id", path.substring("/video/av".length()));
            body = video == null ? null : text("<html><body><script>window.__INITIAL_STATE__={\"aid\":" + video.getString("id")
                    + ",\"cid\":" + video.getString("id") + "1,\"title\":\"" + video.getString("title") + "\"}</script></body></html>");
        } else if (path.equals("/v2/searches/video/by_keyword.json") || path.equals("/v2/videos/by_user.json")) {
            body = youku(query, path.contains("by_user"));
        } else if (path.equals("/video")) {
            body = fengSearch(query);
        } else if (path.equals("/api/pc/media_hot/")) {
            body = toutiaoHot(query);
        } else if (path.equals("/search_content/")) {
            body = toutiaoSearch(query);
        } else if (path.equals("/search.html")) {
            body = search4399(query);
        } else if (path.equals("/o/simple.jsp")) {
            body = marketPage(query.getOrDefault("pkgname", ""));
        } else if (data.getJSONObject("qa").containsKey(path)) {
            body = qaPage(data.getJSONObject("qa").getString(path));
        } else if (article != null) {
            body = text("<html><head><meta charset=\"utf-8\"><title>" + article.getString("title") + "</title></head><body>\n"
                    + "<div class=\"hd\"><h1>" + article.getString("title") + "</h1><span>" + article.getString("time") + "</span></div>\n"
                    + "<div class=\"content\"><article>" + article.getString("body") + "</article></div>\n"
                    + "<div class=\"ft\">4399游戏资讯</div></body></html>");
        } else if (path.matches("/i\\w+/") && find("videos", "id", path.substring(2, path.length() - 1)) != null) {
            JSONObject video = find("videos", "id", path.substring(2, path.length() - 1));
            body = text("<html><body><article><h1>" + video.getString("title") + "</h1><video class=\"player\" src=\"" + address
                    + "/media/" + video.getString("id") + ".mp4\"></video></article></body></html>");
        } else if (docList.matches()) {
            body = docList(docList.group(1), Integer.parseInt(docList.group(2)));
        } else {
            body = null;
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    /** The 4399 document list: ten articles a page, newest first as listed; a page past the end is not found. */
    private byte[] docList(String list, int page) {
        List<JSONObject> articles = select("articles", it -> list.equals(it.getString("list")));
        if (articles.isEmpty()) return null;
        List<JSONObject> shown = page(articles, page, PAGE_SIZE);
        if (shown.isEmpty() && page > 1) return null;
        StringBuilder html = new StringBuilder("<html><body><div class=\"list\">\n");
        for (JSONObject it : shown) {
            html.append("<div class=\"hd\"><span>").append(it.getString("time")).append("</span><a href=\"").append(it.getString("url"))
                    .append("\">").append(it.getString("title")).append("</a></div><div class=\"bd\"><a href=\"").append(it.getString("url"))
                    .append("\"><img class=\"pic\" src=\"").append(address).append(it.getString("cover")).append("\"></a></div>\n");
        }
        return text(html.append("</div></body></html>").toString());
    }

    /** A Q&A page: the pictured block under 游戏问答, then the plain question list. */
    private byte[] qaPage(String list) {
        List<JSONObject> questions = select("articles", it -> list.equals(it.getString("list")));
        StringBuilder html = new StringBuilder("<html><body>\n<div class=\"qa\"><em>游戏问答</em><ul>\n");
        for (JSONObject it : questions) {
            html.append("<li><a href=\"").append(it.getString("url")).append("\"><img src=\"").append(address).append(it.getString("cover"))
                    .append("\">").append(it.getString("title")).append("</a></li>\n");
        }
        html.append("</ul></div>\n<ul class=\"level cf\"  rel=\"asc\">\n");
        for (JSONObject it : questions) {
            html.append("<li><a href=\"").append(it.getString("url")).append("\">").append(it.getString("title")).append("</a></li>\n");
        }
        return text(html.append("</ul> <div class=\"loadmore\">更多</div></body></html>").toString());
    }

    private byte[] search4399(Map<String, String> query) {
        String key = query.getOrDefault("w", "");
        List<JSONObject> found = page(select("articles", it -> matches(key, it.getString("title") + " " + it.getString("body"))),
                number(query.get("p"), 1), PAGE_SIZE);
        StringBuilder html = new StringBuilder("<html><body><div class=\"m-list\">\n");
        for (JSONObject it : found) {
            html.append("<a class=\"m-pic\" href=\"").append(it.getString("url")).append("\"><img class=\"pic\" alt=\"pic\" src=\"")
                    .append(address).append(it.getString("cover")).append("\"></a><a class=\"m-title\" title=\"")
                    .append(it.getString("title")).append("\">").append(it.getString("title")).append("</a>\n");
        }
        return text(html.append("</div></body></html>").toString());
    }

    /** order: totalrank keeps the data's order, click puts the most played first, pubdate the newest. */
    private byte[] bilibiliSearch(Map<String, String> query) {
        List<JSONObject> videos = sorted(videos("bilibili", query.getOrDefault("keyword", ""), null),
                query.get("order"), "click", "pubdate");
        JSONArray result = new JSONArray();
        for (JSONObject it : page(videos, number(query.get("page"), 1), PAGE_SIZE)) {
            JSONObject item = new JSONObject(true);
            item.put("type", "video");
            item.put("id", it.getString("id"));
            item.put("title", it.getString("title"));
            item.put("pic", address.substring("http:".length()) + it.getString("cover"));
            item.put("duration", minutes(it));
            item.put("pubdate", epochSeconds(it));
            result.add(item);
        }
        JSONObject answer = new JSONObject(true);
        answer.put("result", result);
        return text(answer.toJSONString());
    }

    /** Keyword search or one user's videos; orderby=published puts the newest first. */
    private byte[] youku(Map<String, String> query, boolean byUser) {
        String user = byUser ? query.getOrDefault("user_id", "") : null;
        List<JSONObject> videos = sorted(videos("youku", byUser ? "" : query.getOrDefault("keyword", ""), user),
                query.get("orderby"), null, "published");
        JSONArray list = new JSONArray();
        for (JSONObject it : page(videos, number(query.get("page"), 1), number(query.get("count"), 20))) {
            JSONObject item = new JSONObject(true);
            item.put("id", it.getString("id"));
            item.put("title", it.getString("title"));
            item.put("desc", it.getString("desc"));
            item.put("published", it.getString("time"));
            item.put("thumbnail", address + it.getString("cover"));
            item.put("bigThumbnail", address + it.getString("cover"));
            item.put("duration", it.getIntValue("duration") + ".00");
            item.put("comment_count", String.valueOf(it.getIntValue("plays") / 100));
            item.put("up_count", String.valueOf(it.getIntValue("plays") / 10));
            list.add(item);
        }
        JSONObject answer = new JSONObject(true);
        answer.put("videos", list);
        return text(answer.toJSONString());
    }

    /** s=0 puts the newest first, s=1 the most played, none keeps the data's order. */
    private byte[] fengSearch(Map<String, String> query) {
        List<JSONObject> videos = sorted(videos("feng", query.getOrDefault("q", ""), null),
                "0".equals(query.get("s")) ? "time" : "1".equals(query.get("s")) ? "hot" : null, "hot", "time");
        StringBuilder html = new StringBuilder("<html><body><div class=\"s_r\">\n");
        for (JSONObject it : page(videos, number(query.get("p"), 1), PAGE_SIZE)) {
            String link = "http://v.ifeng.com/video_" + it.getString("id") + ".shtml";
            html.append("<div class=\"s_r_list\"><a href=\"").append(link).append("\"><img src=\"").append(address).append(it.getString("cover"))
                    .append("\"></a><span class=\"s_r_time\">").append(minutes(it)).append("</span><h3><a href=\"").append(link)
                    .append("\" target=\"_blank\" title=\"").append(it.getString("title")).append("\">").append(it.getString("title"))
                    .append("</a></h3><p>发布：").append(it.getString("time"), 0, 10).append("</p></div>\n");
        }
        return text(html.append("</div></body></html>").toString());
    }

    /** One author's items, the most played first; those with no duration are articles. */
    private byte[] toutiaoHot(Map<String, String> query) {
        List<JSONObject> items = sorted(videos("toutiao", "", query.getOrDefault("media_id", "")), "hot", "hot", null);
        JSONArray hot = new JSONArray();
        for (JSONObject it : items) {
            JSONObject item = toutiaoItem(it);
            item.put("publish_time", it.getString("time").substring(0, 16));
            hot.add(item);
        }
        JSONObject inner = new JSONObject(true);
        inner.put("hot_articles", hot);
        JSONObject answer = new JSONObject(true);
        answer.put("data", inner);
        return text(answer.toJSONString());
    }

    private byte[] toutiaoSearch(Map<String, String> query) {
        int count = number(query.get("count"), 20);
        List<JSONObject> items = page(videos("toutiao", query.getOrDefault("keyword", ""), null),
                number(query.get("offset"), 0) / count + 1, count);
        JSONArray list = new JSONArray();
        for (JSONObject it : items) {
            JSONObject item = toutiaoItem(it);
            item.put("datetime", it.getString("time"));
            item.put("comment_count", String.valueOf(it.getIntValue("plays") / 100));
            list.add(item);
        }
        JSONObject answer = new JSONObject(true);
        answer.put("data", list);
        return text(answer.toJSONString());
    }

    private JSONObject toutiaoItem(JSONObject it) {
        JSONObject item = new JSONObject(true);
        item.put("item_id", it.getString("id"));
        item.put("title", it.getString("title"));
        item.put("has_video", it.getIntValue("duration") > 0);
        // Toutiao gives whole image URLs, where bilibili leaves out the scheme
        item.put("image_url", address + it.getString("cover"));
        item.put("video_duration_str", it.getIntValue("duration") > 0 ? minutes(it) : "");
        return item;
    }

    /** The market's app page with its details as the page's embedded JSON. */
    private byte[] marketPage(String pkg) {
        JSONObject app = find("apps", "pkg", pkg);
        if (app == null) return null;
        JSONObject detail = new JSONObject(true);
        detail.put("appName", app.getString("name"));
        detail.put("apkUrl", address + "/apk/" + pkg + ".apk");
        detail.put("description", app.getString("description"));
        detail.put("newFeature", app.getString("newFeature"));
        detail.put("publishTime", app.getString("publishTime"));
        JSONArray snapshots = new JSONArray();
        for (Object shot : app.getJSONArray("snapshots")) snapshots.add(address + shot);
        detail.put("snapshotsUrl", snapshots);
        return text("<html><head><title>" + app.getString("name") + "</title></head><body><script>var appDetailData = "
                + detail.toJSONString() + ";</script></body></html>");
    }

    private List<JSONObject> videos(String site, String key, String user) {
        return select("videos", it -> site.equals(it.getString("site")) && (user == null || user.equals(it.getString("user")))
                && matches(key, it.getString("title") + " " + it.getString("desc")));
    }

    /** Every word of the key is in the text. */
    private static boolean matches(String key, String text) {
        for (String word : key.trim().split("\\s+")) {
            if (!text.contains(word)) return false;
        }
        return true;
    }

    /** hotName sorts by plays, timeName by time, both newest or most first; any other order keeps the data's order. */
    private static List<JSONObject> sorted(List<JSONObject> list, String order, String hotName, String timeName) {
        if (order != null && order.equals(hotName)) {
            list.sort(Comparator.comparingInt((JSONObject it) -> it.getIntValue("plays")).reversed());
        } else if (order != null && order.equals(timeName)) {
            list.sort(Comparator.comparing((JSONObject it) -> it.getString("time")).reversed());
        }
        return list;
    }

    private static List<JSONObject> page(List<JSONObject> list, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= list.size() ? new ArrayList<>() : list.subList(from, Math.min(list.size(), from + size));
    }

    private List<JSONObject> select(String table, Predicate<JSONObject> filter) {
        List<JSONObject> result = new ArrayList<>();
        for (Object it : data.getJSONArray(table)) {
            if (filter.test((JSONObject) it)) result.add((JSONObject) it);
        }
        return result;
    }

    /** The row whose field is the value, or whose URL has the value as its path. */
    private JSONObject find(String table, String field, String value) {
        for (JSONObject it : select(table, it -> true)) {
            String own = it.getString(field);
            if (value.equals(own) || (own != null && own.matches("https?://[^/]+" + Pattern.quote(value)))) return it;
        }
        return null;
    }

    private static String minutes(JSONObject video) {
        int seconds = video.getIntValue("duration");
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    private static long epochSeconds(JSONObject video) {
        return LocalDateTime.parse(video.getString("time"), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
                .toEpochSecond(ZoneOffset.ofHours(8));
    }

    private static int number(String text, int fallback) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> result = new HashMap<>();
        if (raw == null) return result;
        for (String pair : raw.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                result.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return result;
    }

    private static byte[] text(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }
}
