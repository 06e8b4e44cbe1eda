/*
 * Stand-in for the app's backend: the "napi" API (Retrofit base https://api.newsapp.example/napi/), the VIP
 * API the app calls through OkGo, the few legacy /mobile and /mlogin paths, and the pages, images and files
 * the app loads. One server answers all of the app's host names.
 *
 * Answers are computed from the request and from state: the seed file beside this one (seed.json: channels,
 * articles, 7x24 items, topics, companies, VIP reports, regions, ads, hot words) plus what the calls change
 * in memory (users, tokens, SMS codes, favourites, likes, comments, history, points, invitations, messages,
 * VIP memberships, collections and annotations). No one is a VIP member at start: only the stand-in's own
 * POST /standin/vip {"mobile","types":[service types]}, which tests send and the app never does, makes one.
 * Nothing is kept between runs. No SMS is sent: every code it issues is written to its log as
 * "SMS code for <mobile> (<scene>): <code>".
 *
 * Run as root (ports 443 and 80), with gson on the class path:
 *   java -cp gson-2.8.9.jar stubs/server/StandInServer.java target/standin
 * At start it writes into that folder: truststore.p12 (its certificate, made by keytool, for
 * -Djavax.net.ssl.trustStore, password changeit), hosts (the app's host names, for -Djdk.net.hosts.file),
 * standin.log, and last "ready". It listens on 127.0.0.1 (HTTPS :443, HTTP :80); when another run holds
 * that address it takes the next free 127.0.0.x and writes that one into hosts. It stops when the process
 * that started it ends.
 *
 * Paths and fields worked out from the app's callers, named like their neighbours:
 *   member/praise/add   {"artid","qtype"}           like an article (ArtMsg.praise = the like record id)
 *   member/praise/dele  {"recid"}                   take a like back
 *   news/article/discuss {"artid","qtype","pno","psize"}  the comments of an article:
 *                        data {"items":[CommentInfo {recid,uid,username,avatar_url,content,create_time (ms),num,
 *                        childcomments:[{recid,uid,username,pusername,content,create_time,num}]}]}: every reply
 *                        of a top-level comment at any depth, pusername = the author of the one replied to
 *   tools/devinfo       also takes "lat","lng" (device registration, BaseActivity.getRegister)
 *   member/score/add    {"type":"discuss"|"share"|"read"} (AddScoreUtil.addScore)
 */

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.stream.Collectors;

@SuppressWarnings("unchecked")
public class StandInServer {

    /** The app's host names (from its code); the certificate's SAN and the hosts file list all of them. */
    static final String[] HOSTS = {
        "api.newsapp.example", "app.newsapp.example", "app.newsportal.example", "app.example",
        "app.vendor.example", "share.example", "app.sharehost.example", "att.newsapp.example",
        "att.newsportal.example", "m.map.partner.example",
    };
    static final String PASS = "changeit";
    static final String IMG = "https://app.newsapp.example/img/";
    static final String WEB = "https://app.newsapp.example/nweb/";
    static final String FILES = "https://app.newsportal.example/files/";
    static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    static final SecureRandom RND = new SecureRandom();

    static PrintStream logFile;

    // seed
    static Map<String, Object> seed;
    static List<Map<String, Object>> articles, quick, topics, companies, reports, regions;
    static final Map<Integer, Map<String, Object>> articleById = new HashMap<>(), reportById = new HashMap<>();

    // state
    static final Map<Integer, User> users = new LinkedHashMap<>();
    static final Map<String, Integer> tokens = new HashMap<>();
    static final Map<String, Code> codes = new HashMap<>();              // scene:mobile
    static final Map<String, Integer> bindings = new HashMap<>();        // authtype:accessid -> user
    static final Map<String, String[]> authProfiles = new HashMap<>();   // authtype:accessid -> nickname, avatar
    static final List<Row> favs = new ArrayList<>(), praises = new ArrayList<>(), comments = new ArrayList<>(),
            history = new ArrayList<>(), scores = new ArrayList<>(), annotations = new ArrayList<>(),
            collects = new ArrayList<>();
    static final Map<Integer, Set<Integer>> hiddenMsgs = new HashMap<>();  // user -> deleted push messages
    static final Map<Integer, Integer> reads = new HashMap<>();           // article -> read count
    static final Map<String, Integer> hotWords = new LinkedHashMap<>();
    static final Map<String, byte[]> uploads = new HashMap<>();
    static final Map<String, List<Integer>> vipMembers = new HashMap<>();   // mobile -> open VIP services
    static int seq = 10000, userSeq = 1000;   // record ids (browse records and push messages share one range)

    static class User {
        int recid, score;
        String mobile = "", nickname, avatarurl = "", checkin = "", invcode, invmemid = "0";
        long verifiedUntil;
    }

    static class Row {
        int recid = ++seq, user, artid, qtype, pid, score;
        String content, ctime = now(), nick, avatar;
        Row(int user, int artid) { this.user = user; this.artid = artid; }
    }

    static class Code {
        String code;
        long expires;
    }

    /** A non-JSON answer: a page, an image or a file. */
    record Raw(int status, String type, byte[] body) { }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        Path dir = Paths.get(args.length > 0 ? args[0] : "target/standin").toAbsolutePath();
        Files.createDirectories(dir);
        Files.deleteIfExists(dir.resolve("ready"));
        logFile = new PrintStream(new FileOutputStream(dir.resolve("standin.log").toFile()), true, "UTF-8");
        loadSeed(Paths.get(args.length > 1 ? args[1] : "stubs/server/seed.json"));

        // certificate (SAN = every app host) and trust store, made fresh at every start
        Path ks = dir.resolve("server.p12"), cert = dir.resolve("standin.crt"), trust = dir.resolve("truststore.p12");
        for (Path p : List.of(ks, cert, trust)) Files.deleteIfExists(p);
        StringBuilder san = new StringBuilder();
        for (String h : HOSTS) san.append("dns:").append(h).append(',');
        san.append("dns:localhost,ip:127.0.0.1");
        keytool("-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=stand-in backend", "-ext", "SAN=" + san, "-keystore", ks.toString(),
                "-storetype", "PKCS12", "-storepass", PASS, "-keypass", PASS);
        keytool("-exportcert", "-rfc", "-alias", "standin", "-keystore", ks.toString(), "-storetype", "PKCS12",
                "-storepass", PASS, "-file", cert.toString());
        keytool("-importcert", "-noprompt", "-alias", "standin", "-file", cert.toString(),
                "-keystore", trust.toString(), "-storetype", "PKCS12", "-storepass", PASS);
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(ks)) {
            keys.load(in, PASS.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASS.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        // listeners: 127.0.0.1, or the next free loopback address when another run holds it
        String addr = null;
        for (int n = 1; addr == null && n < 64; n++) {
            String a = "127.0.0." + n;
            HttpsServer https = null;
            try {
                https = HttpsServer.create(new InetSocketAddress(a, 443), 50);
                HttpServer http = HttpServer.create(new InetSocketAddress(a, 80), 50);
                https.setHttpsConfigurator(new HttpsConfigurator(ssl));
                https.createContext("/", StandInServer::handle);
                http.createContext("/", StandInServer::handle);
                https.setExecutor(Executors.newCachedThreadPool());
                http.setExecutor(Executors.newCachedThreadPool());
                https.start();
                http.start();
                addr = a;
            } catch (BindException e) {
                if (https != null) https.stop(0);
            }
        }
        if (addr == null) throw new IOException("no free loopback address for ports 443 and 80");
        StringBuilder hosts = new StringBuilder("127.0.0.1 localhost " + machineName() + "\n");
        for (String h : HOSTS) hosts.append(addr).append(' ').append(h).append('\n');
        Files.writeString(dir.resolve("hosts"), hosts.toString());
        ProcessHandle.current().parent().ifPresent(p -> p.onExit().thenRun(() -> {
            log("stand-in: the process that started it ended, stopping");
            System.exit(0);
        }));
        Files.writeString(dir.resolve("ready"), ProcessHandle.current().pid() + " " + addr + "\n");
        log("stand-in: READY on " + addr + " (https :443, http :80), files in " + dir);
    }

    static void loadSeed(Path file) throws IOException {
        seed = GSON.fromJson(Files.readString(file), Map.class);
        articles = list(seed.get("articles"));
        articles.sort(Comparator.comparingInt((Map<String, Object> a) -> i(a.get("recid"))).reversed());
        for (Map<String, Object> a : articles) articleById.put(i(a.get("recid")), a);
        quick = list(seed.get("quick"));
        quick.sort(Comparator.comparingInt((Map<String, Object> a) -> i(a.get("recid"))).reversed());
        topics = list(seed.get("topics"));
        companies = list(seed.get("companies"));
        companies.sort(Comparator.comparingInt(c -> i(c.get("seqno"))));
        reports = list(seed.get("reports"));
        for (Map<String, Object> r : reports) reportById.put(i(r.get("id")), r);
        regions = list(seed.get("regions"));
        ((Map<String, Object>) seed.get("hotWords")).forEach((k, v) -> hotWords.put(k, i(v)));
        for (Map<String, Object> a : list(seed.get("annotations"))) {
            Row r = new Row(0, i(a.get("report")));
            r.nick = s(a.get("nick_name"));
            r.content = s(a.get("content"));
            annotations.add(r);
        }
        for (Map<String, Object> a : list(seed.get("members"))) {   // third-party accounts made before phones were bound
            User u = new User();
            u.recid = ++userSeq;
            u.nickname = s(a.get("nickname"));
            u.invcode = Long.toString(u.recid * 7919L + 46656, 36).toUpperCase();
            users.put(u.recid, u);
            bindings.put(i(a.get("authtype")) + ":" + s(a.get("accessid")), u.recid);
        }
    }

    // ---------------------------------------------------------------------------------------------
    // transport

    static final class Req {
        String method, host, path, token, type;
        final Map<String, Object> b = new LinkedHashMap<>();
        byte[] raw;
        User user;

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
            path = ex.getRequestURI().getRawPath();
            raw = ex.getRequestBody().readAllBytes();
            type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) form(q);
            String text = new String(raw, StandardCharsets.UTF_8).trim();
            if (type.contains("json") && text.startsWith("{")) {
                b.putAll(GSON.fromJson(text, Map.class));
            } else if (type.contains("x-www-form-urlencoded")) {
                form(text);
            }
            // form-data bodies carry one field "data" holding JSON
            if (b.get("data") instanceof String d && d.trim().startsWith("{")) b.putAll(GSON.fromJson(d, Map.class));
            token = String.valueOf(ex.getRequestHeaders().getFirst("Access-Token"));
            if (token.equals("null") || token.isEmpty()) token = StandInServer.s(b.get("access_token")).trim();
        }

        void form(String s) {
            for (String kv : s.split("&")) {
                if (kv.isEmpty()) continue;
                int e = kv.indexOf('=');
                b.put(dec(e < 0 ? kv : kv.substring(0, e)), e < 0 ? "" : dec(kv.substring(e + 1)));
            }
        }

        int i(String k) { return StandInServer.i(b.get(k)); }
        String s(String k) { return StandInServer.s(b.get(k)).trim(); }
        int pno() { return Math.max(1, i("pno")); }
        int psize() { int n = i("psize"); return n <= 0 ? 10 : Math.min(n, 100); }
        int size(String k, int otherwise) { return i(k) <= 0 ? otherwise : i(k); }
    }

    static void handle(HttpExchange ex) throws IOException {
        Object out;
        String line, json = null;
        try {
            Req r = new Req(ex);
            synchronized (StandInServer.class) {
                Integer id = tokens.get(r.token);
                r.user = id == null ? null : users.get(id);
                out = route(r);
                if (!(out instanceof Raw)) json = GSON.toJson(out);
            }
            line = r.method + " " + r.host + ex.getRequestURI() + (r.raw.length > 0 && r.raw.length < 400
                    && !r.type.contains("multipart") ? " " + new String(r.raw, StandardCharsets.UTF_8) : "");
        } catch (Exception e) {
            out = m("code", 500, "info", "stand-in error: " + e, "data", null);
            json = GSON.toJson(out);
            line = ex.getRequestMethod() + " " + ex.getRequestURI() + " FAILED " + e;
            e.printStackTrace(logFile);
        }
        byte[] body;
        String type;
        int status = 200;
        if (out instanceof Raw raw) {
            status = raw.status();
            type = raw.type();
            body = raw.body();
            log(line + " -> " + status + " " + type + " " + body.length + " bytes");
        } else {
            type = "application/json; charset=utf-8";
            body = json.getBytes(StandardCharsets.UTF_8);
            Object code = out instanceof Map<?, ?> o ? o.get("code") : null;
            log(line + " -> code " + (code instanceof Number n ? n.intValue() : code)
                    + (json.length() > 300 ? " (" + body.length + " bytes)" : " " + json));
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    static Object route(Req r) throws IOException {
        String p = r.path;
        if (p.startsWith("/napi/vip/v1/user/")) return vip(r, p.substring(18));
        if (p.startsWith("/napi/")) return api(r, p.substring(6));
        switch (p) {
            case "/mobile/clffnews/search": return legacySearch(r);
            case "/mobile/clffnews/getcfnews": return legacyInvestNews(r);
            case "/mobile/company/isupdate": return apkUpdate(r);
            case "/mlogin/binding-phone": return bindMobile(r.s("accessId"), r.i("type"), r.s("phone"), r.s("smsCode"), null);
            case "/mobile/appuser/userinfo": return legacyInviteCode(r);
            case "/mobile/bhistory/list": return legacyHistory(r);
            case "/mobile/bhistory/delect": return legacyHistoryDelete(r);
            case "/mobile/comments/delectcomments": return deleteComment(r.user, r.i("commentid"));
            case "/standin/vip":
                vipMembers.put(r.s("mobile"), ints(r.b.get("types")));
                return m("code", 200, "info", "", "data", m("success", true));
            default: return r.method.equals("GET") ? content(r) : unknown(r);
        }
    }

    static Object unknown(Req r) {
        log("UNKNOWN endpoint: " + r.method + " " + r.host + r.path);
        return m("code", 404, "info", "unknown endpoint", "data", null);
    }

    // ---------------------------------------------------------------------------------------------
    // napi (Retrofit): {"code":0 on success,"info","data"}

    static Object api(Req r, String path) throws IOException {
        User u = r.user;
        switch (path) {
            // start, channels, lists
            case "tools/startpage": return ok(startAds());
            case "tools/devinfo": return ok(m("recid", ++seq));   // nothing reads registrations back: the log keeps them
            case "news/channel/all": return ok(channels());
            case "news/article/list": return articleList(r);
            case "news/article/spider": return quickNews(r);
            case "news/carousel/list": return ok(carousel(r.i("channelid")));
            // article
            case "news/article/detail": return articleDetail(r);
            case "news/article/discuss": return articleComments(r);
            case "member/favorite/add": return like(r, favs, "已收藏");
            case "member/favorite/dele": return unlike(r, favs, "收藏不存在");
            case "member/praise/add": return like(r, praises, "已点赞");
            case "member/praise/dele": return unlike(r, praises, "点赞不存在");
            case "member/discuss/add": return addComment(r);
            case "member/score/add": return u == null ? needLogin() : addScore(u, r.s("type"));
            case "tools/nlstoken": return ok(m("token", m("id", hex(16), "expireTime",
                    System.currentTimeMillis() / 1000 + 86400)));
            // topics, companies, search
            case "news/subject/list": return topicList(r);
            case "news/subject/detail": return topicDetail(r);
            case "news/subject/article": return topicModule(r);
            case "news/company/alltype": return ok(list(seed.get("companyTypes")).stream()
                    .map(t -> m("recid", i(t.get("recid")), "chname", t.get("chname"))).toList());
            case "news/company/list": return companyList(r);
            case "news/company/article": return ok(m("items", page(articlesWhere(a -> ints(a.get("companys"))
                    .contains(r.i("companyid"))), r.pno(), r.psize()).stream().map(StandInServer::card).toList()));
            case "tools/hotsearch": return ok(hotWords.entrySet().stream()
                    .sorted(Map.Entry.<String, Integer>comparingByValue().reversed()).limit(10).map(Map.Entry::getKey).toList());
            case "news/article/search": return search(r);
            // account
            case "tools/sendsms": return sendSms(r.s("mobile"), r.s("scene"));
            case "member/login": return login(r);
            case "member/authlogin": return authLogin(r);
            case "member/bindmobile": return bindMobile(r.s("accessid"), r.i("authtype"), r.s("mobile"), r.s("smscode"), m());
            case "member/logout": tokens.remove(r.token); return ok(null);
            case "member/info":
                if (u != null) return ok(loginObject(u, r.token));
                return r.token.isEmpty() ? err(401, "未登录", null) : err(401, "登录已失效，请重新登录", m());
            case "member/update": return updateUser(r);
            case "upload": return upload(r);
            case "member/sendchksms":
                if (u == null) return needLogin();
                return u.mobile.isEmpty() ? err(1, "未绑定手机号", null) : sendSms(u.mobile, "check");
            case "member/checkmobile": return checkMobile(r);
            case "member/chgmobile": return changeMobile(r);
            case "member/unregist": return unregister(r);
            // mine
            case "member/checkin": return checkin(r);
            case "member/favorite/list": return u == null ? needLogin() : ok(m("items", favItems(mine(favs, u), r)));
            case "member/browse/list": return u == null ? needLogin() : ok(m("items", favItems(mine(history, u), r)));
            case "member/browse/dele": return deleteBrowse(r);
            case "member/pushmsg/list": return pushMessages(r);
            case "member/discuss/list": return myComments(r);
            case "member/discuss/dele": return deleteComment(u, r.i("recid"));
            case "member/score/list": return u == null ? needLogin() : ok(m("allscore", u.score, "items",
                    page(mine(scores, u), r.pno(), r.psize()).stream()
                            .map(s -> m("reason", s.content, "ctime", s.ctime, "score", s.score)).toList()));
            case "member/saveinv": return saveInvite(r);
            case "tools/feedback": return feedback(r);
            default: return unknown(r);
        }
    }

    // ---- start, channels, lists

    static List<Object> startAds() {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> a : list(seed.get("startAds")))
            out.add(m("imgurl", IMG + a.get("name") + ".png", "linkurl", a.get("linkurl"), "covertext", a.get("covertext"),
                    "full", i(a.get("full")), "stime", a.get("stime"), "etime", a.get("etime")));
        return out;
    }

    static List<Object> channels() {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> c : list(seed.get("channels")))
            out.add(m("recid", s(c.get("recid")), "chname", c.get("chname"), "qtype", i(c.get("qtype")),
                    "lag", i(c.get("lag")), "visible", i(c.get("visible")), "seqno", i(c.get("seqno")),
                    "subtitle", s(c.get("banner")), "linkurl", s(c.get("linkurl")),
                    "imgurl", c.get("banner") == null ? "" : IMG + "channel-" + s(c.get("recid")) + ".png"));
        return out;
    }

    /** B1 (channel feed, Retrofit) and B1' (city feed: same path with "cityid", OkGo). */
    static Object articleList(Req r) {
        int ch = r.i("channelid"), pno = r.pno(), psize = r.psize(), start = r.i("startid");
        boolean city = r.b.containsKey("cityid");
        int cityId = r.i("cityid");
        List<Map<String, Object>> pool = articlesWhere(a -> city ? i(a.get("city")) == cityId : ints(a.get("ch")).contains(ch));
        List<Map<String, Object>> rows = start > 0
                ? pool.stream().filter(a -> i(a.get("recid")) < start).limit(psize).toList()
                : page(pool, pno, psize);
        List<Object> items = new ArrayList<>();
        Map<String, Object> news = m("itemType", 2, "itemTitle", "", "itemEnTitle", "", "itemIcon", "", "itemMore", -1,
                "itemData", rows.stream().map(StandInServer::card).toList());
        if (!rows.isEmpty()) {
            boolean first = start == 0 && pno == 1 && !city, placed = false;
            for (Map<String, Object> g : first ? list(seed.get("groups")) : List.<Map<String, Object>>of()) {
                if (i(g.get("ch")) != ch) continue;
                int t = i(g.get("itemType"));
                if (t == 2) {
                    items.add(news);
                    placed = true;
                } else {
                    List<Object> data = groupData(g, ch);
                    if (!data.isEmpty()) items.add(m("itemType", t, "itemTitle", s(g.get("itemTitle")),
                            "itemEnTitle", s(g.get("itemEnTitle")), "itemIcon", g.get("itemIcon") == null ? "" : IMG + g.get("itemIcon") + ".png",
                            "itemMore", g.containsKey("itemMore") ? i(g.get("itemMore")) : -1, "itemData", data));
                }
            }
            if (!placed) items.add(news);
        }
        return ok(m("items", items));
    }

    static List<Object> groupData(Map<String, Object> g, int ch) {
        List<Object> out = new ArrayList<>();
        switch (i(g.get("itemType"))) {
            case 0 -> out.addAll(carousel(ch));
            case 1 -> quick.stream().limit(5).forEach(q -> out.add(m("recid", i(q.get("recid")), "qtype", 0,
                    "title", q.get("title"), "content", q.get("content"), "pubtime", q.get("pubtime"))));
            case 6 -> {
                for (Map<String, Object> ad : list(seed.get("feedAds")))
                    if (ints(g.get("ads")).contains(i(ad.get("recid"))))
                        out.add(m("recid", i(ad.get("recid")), "qtype", i(ad.get("qtype")), "covertype", i(ad.get("qtype")),
                                "title", ad.get("title"), "covertext", ad.get("covertext"), "linkurl", ad.get("linkurl"),
                                "imgurl", IMG + "ad-" + i(ad.get("recid")) + ".png"));
            }
            default -> {
                for (int id : ints(g.get("arts"))) {
                    Map<String, Object> a = articleById.get(id);
                    if (a == null) continue;
                    Map<String, Object> c = card(a);
                    c.put("imgurl", IMG + "art-" + id + "-0.png");
                    out.add(c);
                }
            }
        }
        return out;
    }

    static List<Object> carousel(int ch) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> c : list(seed.get("carousel"))) {
            if (i(c.get("channelid")) != ch) continue;
            int qtype = i(c.get("qtype")), id = i(c.get("artid"));
            out.add(m("title", c.get("title"), "imgurl", IMG + "banner-" + id + ".png", "qtype", qtype, "artid", id,
                    "news_url", qtype == 0 ? newsUrl(id) : WEB + "subject.html?id=" + id));
        }
        return out;
    }

    static Object quickNews(Req r) {
        int start = r.i("startid");
        List<Map<String, Object>> rows = start > 0
                ? quick.stream().filter(q -> i(q.get("recid")) < start).limit(r.psize()).toList()
                : page(quick, r.pno(), r.psize());
        return ok(m("items", rows.stream().map(q -> m("recid", i(q.get("recid")), "title", q.get("title"),
                "content", q.get("content"), "pubtime", q.get("pubtime"), "flag", i(q.get("flag")))).toList()));
    }

    // ---- article

    static String newsUrl(int artid) {
        return WEB + "news.html?artid=" + artid;
    }

    /** An article as the list beans (NewsBean and its look-alikes) parse it. */
    static Map<String, Object> card(Map<String, Object> a) {
        int id = i(a.get("recid"));
        List<Object> companys = new ArrayList<>();
        for (int c : ints(a.get("companys")))
            for (Map<String, Object> co : companies)
                if (i(co.get("recid")) == c) companys.add(m("key", c, "label", co.get("chname")));
        List<String> covers = new ArrayList<>();
        for (int k = 0; k < i(a.get("covers")); k++) covers.add(IMG + "art-" + id + "-" + k + ".png");
        Map<String, Object> m = m("recid", id, "qtype", i(a.get("qtype")), "title", a.get("title"),
                "summary", a.get("summary"), "source", a.get("source"), "news_url", newsUrl(id),
                "linkurl", s(a.get("linkurl")), "pubtime", a.get("pubtime"), "covertype", i(a.get("covertype")),
                "covertext", s(a.get("source")), "covers", covers, "companys", companys,
                "wordcnt", text(a).length(), "readcnt", reads.getOrDefault(id, 0),
                "discuss", count(comments, id), "favorite", count(favs, id), "praise", count(praises, id),
                "tovoice", i(a.get("tovoice")));
        if (a.containsKey("video"))
            m.put("videos", List.of(m("srcurl", "https://app.newsapp.example/media/video-" + id + ".mp4",
                    "poster", IMG + "art-" + id + "-0.png", "duration", i(a.get("video")))));
        return m;
    }

    static String text(Map<String, Object> a) {
        return a.get("title") + "。" + a.get("summary");
    }

    static Object articleDetail(Req r) {
        int id = r.i("artid");
        Map<String, Object> a = articleById.get(id);
        if (a == null) return err(1, "文章不存在", null);
        reads.merge(id, 1, Integer::sum);
        User u = r.user;
        if (u != null) {   // the app keeps no history of its own: reading an article records it
            history.removeIf(h -> h.user == u.recid && h.artid == id);
            Row h = new Row(u.recid, id);
            h.qtype = r.i("qtype");
            history.add(h);
        }
        return ok(m("content", text(a), "favorite", recordOf(favs, u, id), "praise", recordOf(praises, u, id),
                "statistics", m("praise", count(praises, id), "discuss", count(comments, id))));
    }

    /** Favourite or like an article (C2, C4): one record per user and article. */
    static Object like(Req r, List<Row> table, String already) {
        User u = r.user;
        if (u == null) return needLogin();
        int id = r.i("artid");
        if (!articleById.containsKey(id)) return err(1, "文章不存在", null);
        int old = recordOf(table, u, id);
        if (old != 0) return err(1, already, m("recid", old));
        Row f = new Row(u.recid, id);
        f.qtype = r.i("qtype");
        table.add(f);
        return ok(m("recid", f.recid));
    }

    static Object unlike(Req r, List<Row> table, String missing) {
        User u = r.user;
        if (u == null) return needLogin();
        int id = r.i("recid");
        return table.removeIf(f -> f.recid == id && f.user == u.recid) ? ok(null) : err(1, missing, null);
    }

    static Object addComment(Req r) {
        User u = r.user;
        if (u == null) return needLogin();
        int id = r.i("artid"), pid = r.i("pid");
        String content = r.s("content");
        if (content.isEmpty()) return err(1, "评论内容不能为空", null);
        if (content.length() > 500) return err(1, "评论内容不能超过500字", null);
        if (!articleById.containsKey(id)) return err(1, "文章不存在", null);
        if (pid != 0 && comments.stream().noneMatch(c -> c.recid == pid && c.artid == id)) return err(1, "回复的评论不存在", null);
        Row c = new Row(u.recid, id);
        c.qtype = r.i("qtype");
        c.pid = pid;
        c.content = content;
        comments.add(c);
        return ok(m("recid", c.recid));
    }

    static Object articleComments(Req r) {
        int id = r.i("artid");
        List<Row> top = newest(comments.stream().filter(c -> c.artid == id && c.pid == 0).toList());
        List<Object> items = new ArrayList<>();
        for (Row c : page(top, r.pno(), r.psize())) {
            List<Object> replies = new ArrayList<>();
            for (Row k : comments)
                if (k.pid != 0 && thread(k) == c) {   // replies at any depth, under the comment that starts them
                    Map<String, Object> reply = comment(k);
                    reply.put("pusername", users.get(commentById(k.pid).user).nickname);
                    replies.add(reply);
                }
            Map<String, Object> m = comment(c);
            m.put("avatar_url", users.get(c.user).avatarurl);
            m.put("childcomments", replies);
            items.add(m);
        }
        return ok(m("items", items));
    }

    static Row commentById(int id) {
        return comments.stream().filter(c -> c.recid == id).findFirst().orElse(null);
    }

    static Row thread(Row k) {   // deleting a comment deletes its replies, so every pid is found
        while (k.pid != 0) k = commentById(k.pid);
        return k;
    }

    static Map<String, Object> comment(Row c) {
        return m("recid", c.recid, "uid", c.user, "username", users.get(c.user).nickname, "content", c.content,
                "create_time", millis(c.ctime), "num", 0);
    }

    // ---- topics, companies, search

    static Object topicList(Req r) {
        int psize = r.psize();
        return ok(m("pno", r.pno(), "psize", psize, "totle", topics.size(), "pages", (topics.size() + psize - 1) / psize,
                "items", page(topics, r.pno(), psize).stream().map(t -> m("recid", i(t.get("recid")), "title", t.get("title"),
                        "pubtime", t.get("pubtime"), "detailtop", IMG + "topic-" + i(t.get("recid")) + ".png")).toList()));
    }

    static Map<String, Object> topic(int id) {
        return topics.stream().filter(t -> i(t.get("recid")) == id).findFirst().orElse(null);
    }

    static List<Object> topicItems(List<Integer> ids) {
        List<Object> out = new ArrayList<>();
        for (int id : ids) {
            Map<String, Object> a = articleById.get(id);
            if (a == null) continue;
            Map<String, Object> item = card(a);
            item.remove("videos");   // topic beans keep videos as a raw List: leave it out
            item.put("channels", ints(a.get("ch")));
            out.add(m("qtype", i(a.get("qtype")), "item", item));
        }
        return out;
    }

    static Object topicDetail(Req r) {
        int id = r.i("recid");
        Map<String, Object> t = topic(id);
        if (t == null) return err(1, "专题不存在", null);
        List<Object> modules = new ArrayList<>();
        List<Map<String, Object>> mods = new ArrayList<>(list(t.get("modules")));
        mods.sort(Comparator.comparingInt(x -> i(x.get("seqno"))));
        for (Map<String, Object> mod : mods) {
            List<Integer> arts = ints(mod.get("arts"));
            modules.add(m("recid", i(mod.get("recid")), "chname", mod.get("chname"), "seqno", i(mod.get("seqno")),
                    "subjectid", id, "articles", m("total", arts.size(), "items", topicItems(arts.subList(0, Math.min(5, arts.size()))))));
        }
        return ok(m("recid", id, "title", t.get("title"), "description", t.get("description"), "qtype", 2, "channelid", 3,
                "news_url", WEB + "subject.html?id=" + id, "pubtime", t.get("pubtime"), "covertype", 3,
                "coverimg", IMG + "topic-" + id + ".png", "detailtop", IMG + "topic-" + id + ".png",
                "detailimg", Boolean.TRUE.equals(t.get("detailimg")) ? IMG + "topic-" + id + "-2.png" : null,
                "readcnt", 0, "discuss", 0, "favorite", 0, "praise", 0, "modules", modules));
    }

    static Object topicModule(Req r) {
        Map<String, Object> t = topic(r.i("subjectid"));
        Map<String, Object> mod = t == null ? null : list(t.get("modules")).stream()
                .filter(x -> i(x.get("recid")) == r.i("moduleid")).findFirst().orElse(null);
        if (mod == null) return err(1, "栏目不存在", null);
        List<Integer> arts = ints(mod.get("arts"));
        int psize = r.psize();
        return ok(m("pno", r.pno(), "psize", psize, "totle", arts.size(), "pages", (arts.size() + psize - 1) / psize,
                "items", topicItems(page(arts, r.pno(), psize))));
    }

    static Object companyList(Req r) {
        String name = r.s("chname");
        int type = r.i("qtype");
        List<Map<String, Object>> rows = companies.stream().filter(c -> name.isEmpty()
                ? type == 0 || i(c.get("qtype")) == type
                : s(c.get("chname")).contains(name) || s(c.get("realname")).contains(name)).toList();
        return ok(m("chname", name, "pno", r.pno(), "psize", r.psize(), "qtype", type, "items",
                page(rows, r.pno(), r.psize()).stream().map(c -> m("recid", i(c.get("recid")), "chname", c.get("chname"),
                        "realname", c.get("realname"), "qtype", i(c.get("qtype")), "seqno", i(c.get("seqno")),
                        "logourl", IMG + "logo-" + i(c.get("recid")) + ".png")).toList()));
    }

    static Object search(Req r) {
        String word = r.s("keyword");
        int ch = r.i("channelid");
        if (word.isEmpty()) return err(1, "请输入关键词", m("items", List.of()));
        hotWords.merge(word, 1, Integer::sum);
        List<Map<String, Object>> rows = articlesWhere(a -> (ch == 0 || ints(a.get("ch")).contains(ch))
                && (s(a.get("title")).contains(word) || s(a.get("summary")).contains(word)));
        return ok(m("items", page(rows, r.pno(), r.psize()).stream().map(StandInServer::card).toList()));
    }

    // ---- account

    static Object sendSms(String mobile, String scene) {
        if (!mobile.matches("1\\d{10}")) return err(1, "手机号格式不正确", null);
        Code c = new Code();
        c.code = String.format("%06d", RND.nextInt(1000000));
        c.expires = System.currentTimeMillis() + 300_000;
        codes.put(scene + ":" + mobile, c);
        log("SMS code for " + mobile + " (" + scene + "): " + c.code);
        return ok(null);
    }

    /** Null when the code is right (it is used up then), else what is wrong. */
    static String checkCode(String scene, String mobile, String code) {
        Code c = codes.get(scene + ":" + mobile);
        if (c == null || !c.code.equals(code)) return "验证码错误";
        codes.remove(scene + ":" + mobile);
        return c.expires < System.currentTimeMillis() ? "验证码已过期" : null;
    }

    static User userByMobile(String mobile, boolean create) {
        for (User u : users.values()) if (u.mobile.equals(mobile)) return u;
        if (!create) return null;
        User u = new User();
        u.recid = ++userSeq;
        u.mobile = mobile;
        u.nickname = "财经用户" + mobile.substring(mobile.length() - 4);
        u.invcode = Long.toString(u.recid * 7919L + 46656, 36).toUpperCase();
        users.put(u.recid, u);
        return u;
    }

    static String issueToken(User u) {
        String t = hex(16);
        tokens.put(t, u.recid);
        return t;
    }

    static Map<String, Object> loginObject(User u, String token) {
        return m("recid", u.recid, "nickname", u.nickname, "avatarurl", u.avatarurl, "mobile", u.mobile,
                "ulevel", 1 + u.score / 50, "checkin", u.checkin, "invcode", u.invcode, "invmemid", u.invmemid,
                "identity", token);
    }

    static Object login(Req r) {
        String mobile = r.s("mobile");
        if (!mobile.matches("1\\d{10}")) return err(1, "手机号格式不正确", m());
        String bad = checkCode("login", mobile, r.s("smscode"));
        if (bad != null) return err(1, bad, m());
        User u = userByMobile(mobile, true);
        return ok(loginObject(u, issueToken(u)));
    }

    static Object authLogin(Req r) {
        String key = r.i("authtype") + ":" + r.s("accessid");
        if (r.s("accessid").isEmpty()) return err(1, "授权信息不完整", null);
        authProfiles.put(key, new String[]{r.s("nickname"), r.s("avatarurl")});
        Integer id = bindings.get(key);
        User u = id == null ? null : users.get(id);
        return ok(u == null ? m("recid", 0) : loginObject(u, issueToken(u)));
    }

    /** G4 member/bindmobile and the legacy G5 /mlogin/binding-phone (errData null there: it logs in on any data). */
    static Object bindMobile(String accessid, int authtype, String mobile, String smscode, Object errData) {
        if (accessid.isEmpty()) return err(1, "授权信息不完整", errData);
        String bad = checkCode("login", mobile, smscode);
        if (bad != null) return err(1, bad, errData);
        boolean fresh = userByMobile(mobile, false) == null;
        User u = userByMobile(mobile, true);
        String[] profile = authProfiles.get(authtype + ":" + accessid);
        if (fresh && profile != null) {
            if (!profile[0].isEmpty()) u.nickname = profile[0];
            u.avatarurl = profile[1];
        }
        bindings.put(authtype + ":" + accessid, u.recid);
        return ok(loginObject(u, issueToken(u)));
    }

    static Object updateUser(Req r) {
        User u = r.user;
        if (u == null) return needLogin();
        if (r.b.containsKey("nickname")) {
            String name = r.s("nickname");
            int len = name.getBytes(Charset.forName("GB18030")).length;
            if (len < 4 || len > 20) return err(1, "昵称长度为4-20个字符", null);
            for (User o : users.values()) if (o != u && o.nickname.equals(name)) return err(1, "昵称已被使用", null);
            u.nickname = name;
        }
        if (r.b.containsKey("avatarurl")) u.avatarurl = r.s("avatarurl");
        return ok(loginObject(u, r.token));
    }

    /** G9: multipart, one part named "icon"; answers {"code","result":{"imgUrl"}}. */
    static Object upload(Req r) {
        if (r.user == null) return m("code", 401, "info", "请先登录", "result", null);
        int at = r.type.indexOf("boundary=");
        if (at < 0) return m("code", 1, "info", "不是文件上传", "result", null);
        String boundary = "--" + r.type.substring(at + 9).replace("\"", "").split(";")[0].trim();
        String body = new String(r.raw, StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0 || !part.substring(0, head).contains("name=\"icon\"")) continue;
            java.util.regex.Matcher ext = java.util.regex.Pattern.compile("filename=\"[^\"]*?(\\.\\w+)?\"").matcher(part.substring(0, head));
            byte[] data = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            if (data.length == 0) break;
            String name = r.user.recid + "-" + (++seq) + (ext.find() && ext.group(1) != null ? ext.group(1).toLowerCase() : ".jpg");
            uploads.put(name, data);
            return m("code", 0, "info", "", "result", m("imgUrl", "https://api.newsapp.example/upload/" + name));
        }
        return m("code", 1, "info", "没有收到图片", "result", null);
    }

    static Object checkMobile(Req r) {
        User u = r.user;
        if (u == null) return needLogin();
        String bad = checkCode("check", u.mobile, r.s("smscode"));
        if (bad != null) return err(1, bad, null);
        u.verifiedUntil = System.currentTimeMillis() + 600_000;
        return ok(null);
    }

    static Object changeMobile(Req r) {
        User u = r.user;
        if (u == null) return needLogin();
        String mobile = r.s("mobile");
        if (!mobile.matches("1\\d{10}")) return err(1, "手机号格式不正确", null);
        if (!u.mobile.isEmpty() && u.verifiedUntil < System.currentTimeMillis()) return err(1, "请先验证原手机号", null);
        User other = userByMobile(mobile, false);
        if (other != null && other != u) return err(1, "该手机号已被其他账号绑定", null);
        String bad = checkCode("chgmsg", mobile, r.s("smscode"));
        if (bad != null) return err(1, bad, null);
        u.mobile = mobile;
        u.verifiedUntil = 0;
        return ok(loginObject(u, r.token));
    }

    static Object unregister(Req r) {
        User u = r.user;
        if (u == null) return needLogin();
        if (!r.s("mobile").equals(u.mobile)) return err(1, "手机号与账号不符", null);
        String bad = checkCode("check", u.mobile, r.s("smscode"));
        if (bad != null) return err(1, bad, null);
        users.remove(u.recid);
        tokens.values().removeIf(id -> id == u.recid);
        bindings.values().removeIf(id -> id == u.recid);
        for (List<Row> t : List.of(favs, praises, history, scores, collects)) t.removeIf(x -> x.user == u.recid);
        for (Row c : List.copyOf(comments)) if (c.user == u.recid) deleteComment(c);
        hiddenMsgs.remove(u.recid);
        return ok(null);
    }

    // ---- mine

    static Object addScore(User u, String type) {
        List<Object> rule = (List<Object>) ((Map<String, Object>) seed.get("scoreRules")).get(type);
        if (rule == null) return err(1, "未知的积分类型", null);
        Row s = new Row(u.recid, 0);
        s.score = i(rule.get(0));
        s.content = s(rule.get(1));
        scores.add(s);
        u.score += s.score;
        return ok(m("score", s.score, "allscore", u.score));
    }

    static Object checkin(Req r) {
        User u = r.user;
        if (u == null) return needLogin();
        String today = LocalDateTime.now(ZONE).toLocalDate().toString();
        if (today.equals(u.checkin)) return err(1, "今日已签到", null);
        u.checkin = today;
        return addScore(u, "checkin");
    }

    /** FavObject items: favourites (C2) or browse records (C1), newest first. */
    static List<Object> favItems(List<Row> rows, Req r) {
        List<Object> out = new ArrayList<>();
        for (Row f : page(rows, r.pno(), r.psize())) {
            Map<String, Object> c = card(articleById.get(f.artid));
            out.add(m("recid", f.recid, "artid", f.artid, "title", c.get("title"), "news_url", c.get("news_url"),
                    "qtype", f.qtype, "pubtime", c.get("pubtime"), "covertype", c.get("covertype"), "covers", c.get("covers")));
        }
        return out;
    }

    /** H4: the app sends browse-record ids and push-message ids to this one path (they share one id range). */
    static Object deleteBrowse(Req r) {
        User u = r.user;
        if (u == null) return needLogin();
        int id = r.i("recid");
        if (history.removeIf(h -> h.recid == id && h.user == u.recid)) return ok(null);
        if (list(seed.get("pushMessages")).stream().anyMatch(p -> i(p.get("recid")) == id)
                && hiddenMsgs.computeIfAbsent(u.recid, k -> new HashSet<>()).add(id)) return ok(null);
        return err(1, "记录不存在", null);
    }

    static Object pushMessages(Req r) {
        User u = r.user;
        if (u == null) return needLogin();
        Set<Integer> hidden = hiddenMsgs.getOrDefault(u.recid, Set.of());
        List<Map<String, Object>> rows = list(seed.get("pushMessages")).stream()
                .filter(p -> !hidden.contains(i(p.get("recid")))).toList();
        return ok(m("items", page(rows, r.pno(), r.psize()).stream().map(p -> m("recid", i(p.get("recid")),
                "artid", i(p.get("artid")), "qtype", i(p.get("qtype")), "title", p.get("title"),
                "news_url", newsUrl(i(p.get("artid"))), "ctime", p.get("ctime"))).toList()));
    }

    static Object myComments(Req r) {
        User u = r.user;
        if (u == null) return needLogin();
        List<Object> items = new ArrayList<>();
        for (Row c : page(mine(comments, u), r.pno(), r.psize())) {
            Map<String, Object> a = articleById.get(c.artid);
            items.add(m("recid", c.recid, "content", c.content, "ctime", c.ctime, "article", m("recid", c.artid,
                    "title", a.get("title"), "news_url", newsUrl(c.artid), "qtype", c.qtype)));
        }
        return ok(m("items", items));
    }

    /** member/discuss/dele and the legacy /mobile/comments/delectcomments: the user's own comment. */
    static Object deleteComment(User u, int id) {
        if (u == null) return needLogin();
        Row c = comments.stream().filter(x -> x.recid == id && x.user == u.recid).findFirst().orElse(null);
        if (c == null) return err(1, "评论不存在", null);
        deleteComment(c);
        return ok(null);
    }

    static void deleteComment(Row c) {   // with its replies
        comments.remove(c);
        for (Row k : List.copyOf(comments)) if (k.pid == c.recid) deleteComment(k);
    }

    static Object saveInvite(Req r) {
        User u = r.user;
        if (u == null) return needLogin();
        String code = r.s("invcode").toUpperCase();
        User inviter = users.values().stream().filter(x -> x.invcode.equals(code)).findFirst().orElse(null);
        if (inviter == null) return err(1, "邀请码不存在", null);
        if (inviter == u) return err(1, "不能填写自己的邀请码", null);
        if (!u.invmemid.equals("0")) return err(1, "已填写过邀请码", null);
        u.invmemid = String.valueOf(inviter.recid);
        addScore(inviter, "invite");
        addScore(u, "invited");
        return ok(null);
    }

    /** Nothing reads feedback back: the log keeps it. */
    static Object feedback(Req r) {
        if (r.user == null) return needLogin();
        if (r.s("content").isEmpty()) return err(1, "反馈内容不能为空", null);
        return ok(m("recid", ++seq));
    }

    // ---- legacy paths (form fields, or one form field "data" with JSON)

    static Map<String, Object> legacyNews(Map<String, Object> a, User u) {
        int id = i(a.get("recid"));
        Object covers = card(a).get("covers");
        return m("id", String.valueOf(id), "typesOf", a.get("source"), "title", a.get("title"),
                "time", millis(s(a.get("pubtime"))),
                "channel", "投融库", "financialType", Math.max(1, i(a.get("fin"))),
                "isRead", u != null && history.stream().anyMatch(h -> h.user == u.recid && h.artid == id) ? 1 : 0,
                "red", 0, "pics", ((List<?>) covers).isEmpty() ? List.of("imgs/newsImg") : covers);
    }

    static Object legacySearch(Req r) {
        String word = r.s("keyWord");
        List<Map<String, Object>> rows = articlesWhere(a -> ints(a.get("ch")).contains(29) && s(a.get("title")).contains(word));
        int size = r.size("pageSize", 10);
        return ok(m("datas", page(rows, Math.max(1, r.i("pageNumber")), size).stream().map(a -> legacyNews(a, r.user)).toList()));
    }

    static Object legacyInvestNews(Req r) {
        int size = r.size("pagesize", 10);
        return ok(m("newsList", page(articlesWhere(a -> ints(a.get("ch")).contains(29)), r.i("pagenumber") + 1, size)
                .stream().map(a -> legacyNews(a, r.user)).toList()));
    }

    static Object legacyInviteCode(Req r) {
        User u = r.user;
        return u == null ? err(1, "用户不存在", null) : ok(m("myInviteCode", u.invcode));
    }

    static Object legacyHistory(Req r) {
        User u = r.user;
        if (u == null) return err(401, "请先登录", List.of());
        int size = r.size("pagesize", 10);
        List<Object> out = new ArrayList<>();
        for (Row h : page(mine(history, u), r.i("pagenumber") + 1, size)) {
            Map<String, Object> a = articleById.get(h.artid);
            out.add(m("browsing_history_id", h.recid, "browsing_id", h.artid, "browsing_type", h.qtype,
                    "title", a.get("title"), "summary", a.get("summary"), "news_url", newsUrl(h.artid), "out_side", "",
                    "commentnum", count(comments, h.artid), "type", 1, "force_url", "",
                    "pub_time", millis(s(a.get("pubtime")))));
        }
        return ok(out);
    }

    static Object legacyHistoryDelete(Req r) {
        User u = r.user;
        if (u == null) return needLogin();
        return history.removeIf(h -> h.user == u.recid && h.artid == r.i("browsingId")) ? ok(null) : err(1, "记录不存在", null);
    }

    /** T2: code 0 = a newer version exists (the app shows the dialog then). */
    static Object apkUpdate(Req r) {
        Map<String, Object> apk = (Map<String, Object>) seed.get("latestApk");
        if (r.i("versioncode") >= i(apk.get("version_code"))) return err(1, "已是最新版本", null);
        return ok(m("apk_update_multichannel_name", r.s("multichannelname"), "apk_update_version_code", i(apk.get("version_code")),
                "apk_update_version_name", apk.get("version_name"), "apk_update_summary", apk.get("summary"),
                "apk_update_address", apk.get("address")));
    }

    // ---------------------------------------------------------------------------------------------
    // VIP API (OkGo): {"code":200 on success,"info","data"}

    static Object vip(Req r, String path) {
        User u = r.user;
        Map<String, Object> cfg = (Map<String, Object>) seed.get("vip");
        switch (path) {
            case "vip/getinfo":
                return u == null ? err(401, "请先登录", null) : vipOk(m("is_vip", !services(u).isEmpty(),
                        "qr_code", IMG + cfg.get("qr_code") + ".png", "phone", cfg.get("phone")));
            case "region/getregion": {
                String lat = r.s("lat"), lng = r.s("lng");
                Map<String, Object> best = regions.get(0);
                if (lat.matches("-?[\\d.]+") && lng.matches("-?[\\d.]+")) {
                    double y = Double.parseDouble(lat), x = Double.parseDouble(lng);
                    best = regions.stream().min(Comparator.comparingDouble(g -> Math.pow(d(g.get("lat")) - y, 2)
                            + Math.pow(d(g.get("lng")) - x, 2))).get();
                }
                return vipOk(m("id", i(best.get("id")), "name", best.get("name")));
            }
            case "region/getcityregions":
                return vipOk(regions.stream().map(g -> m("id", i(g.get("id")), "name", g.get("name"),
                        "pinyin", g.get("pinyin"), "province", String.valueOf(i(g.get("id"))))).toList());
            case "service/getservices": {
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> s : list(seed.get("services"))) {
                    int t = i(s.get("service_type"));
                    out.add(m("service_type", t, "is_open", services(u).contains(t), "qr_code", IMG + cfg.get("qr_code") + ".png",
                            "phone", cfg.get("phone"), "extension", m("url", s(s.get("url")), "shop_url", s(s.get("shop_url")))));
                }
                return vipOk(out);
            }
            case "favorite/list": return vipFavourites(r);
            default:
        }
        String[] p = path.split("/");   // report/{service}/{page|detail|annotation|collect}
        if (p.length != 3 || !p[0].equals("report")) return unknown(r);
        if (u == null) return err(401, "请先登录", null);
        int service = i(p[1]);
        switch (p[2]) {
            case "page": {
                if (!services(u).contains(service)) return err(403, "未开通该服务", null);
                List<Map<String, Object>> rows = reports.stream().filter(x -> i(x.get("service")) == service
                        && (!r.b.containsKey("report_type") || i(x.get("report_type")) == r.i("report_type"))).toList();
                int size = r.size("page_size", 20);
                return vipOk(m("total", rows.size(), "data", page(rows, Math.max(1, r.i("page_index")), size).stream()
                        .map(x -> report(x, u, "content")).toList()));
            }
            case "detail": {
                Map<String, Object> rep = reportById.get(r.i("report_id"));
                if (rep == null) return err(1, "内容不存在", null);
                if (!services(u).contains(i(rep.get("service")))) return err(403, "未开通该服务", null);
                return vipOk(report(rep, u, "detail"));
            }
            case "annotation": {
                int id = r.i("report_id");
                if (!reportById.containsKey(id)) return vipFail("内容不存在");
                if (r.s("content").isEmpty()) return vipFail("批注内容不能为空");
                Row a = new Row(u.recid, id);
                a.content = r.s("content");
                a.nick = u.nickname;
                a.avatar = u.avatarurl;
                annotations.add(a);
                return vipOk(m("success", true));
            }
            case "collect": {   // a toggle: the request does not say which way
                int id = r.i("report_id");
                if (!reportById.containsKey(id)) return vipFail("内容不存在");
                if (!collects.removeIf(c -> c.user == u.recid && c.artid == id)) collects.add(new Row(u.recid, id));
                return vipOk(m("success", true));
            }
            default: return unknown(r);
        }
    }

    static List<Integer> services(User u) {
        return u == null ? List.of() : vipMembers.getOrDefault(u.mobile, List.of());
    }

    /** A VIP report; the media block is "content" in lists and favourites, "detail" in the detail reply. */
    static Map<String, Object> report(Map<String, Object> x, User u, String mediaKey) {
        int id = i(x.get("id")), type = i(x.get("content_type"));
        List<Object> images = new ArrayList<>();
        for (int k = 0; k < i(x.get("images")); k++) images.add(m("image_url", IMG + "report-" + id + "-" + k + ".png", "height", 300));
        String name = s(x.get("summary")), url = "", video = "";
        if (type == 2) {
            name = s(x.get("doc"));
            url = FILES + "report-" + id + name.substring(name.lastIndexOf('.'));
        } else if (type == 3) {
            name = s(articleById.get(i(x.get("artid"))).get("title"));
            url = newsUrl(i(x.get("artid")));
        } else if (type == 4) {
            video = "https://app.newsportal.example/media/report-" + id + ".mp4";
        }
        List<Object> notes = new ArrayList<>();
        for (Row a : annotations)
            if (a.artid == id) notes.add(m("content", a.content, "header_url", a.avatar == null ? "" : a.avatar, "nick_name", a.nick));
        return m("id", id, "content_type", type, "summary", x.get("summary"),
                "is_collect", u != null && collects.stream().anyMatch(c -> c.user == u.recid && c.artid == id),
                "update_time", x.get("update_time"), "sender_type", x.get("sender_type"),
                "sender_header", IMG + "sender-" + id + ".png", "sender_name", x.get("sender_name"),
                mediaKey, m("name", name, "url", url, "document_type", i(x.get("document_type")),
                        "main_img_url", IMG + "report-" + id + "-main.png", "video_url", video, "images", images),
                "share", m("title", x.get("sender_name"), "description", x.get("summary"),
                        "url", WEB + "report.html?id=" + id, "icon", IMG + "report-" + id + "-main.png"),
                "annotations", notes);
    }

    /** I7: the user's article favourites (content_type 0) and report collections (3 VIP专报, 4 投融汇). */
    static Object vipFavourites(Req r) {
        User u = r.user;
        if (u == null) return err(401, "请先登录", null);
        List<Row> rows = new ArrayList<>(mine(favs, u));
        rows.addAll(mine(collects, u));
        rows.sort(Comparator.comparingInt((Row x) -> x.recid).reversed());
        List<Object> out = new ArrayList<>();
        int size = r.size("page_size", 20);
        for (Row f : page(rows, Math.max(1, r.i("page_index")), size)) {
            if (favs.contains(f)) {
                Map<String, Object> c = card(articleById.get(f.artid));
                out.add(m("content_type", 0, "content", m("id", f.recid, "artid", f.artid, "title", c.get("title"),
                        "news_url", c.get("news_url"), "qtype", f.qtype, "content_type", 0, "pubtime", c.get("pubtime"),
                        "covers", c.get("covers"), "summary", c.get("summary"), "is_collect", true, "sender_header", "",
                        "sender_name", c.get("source"), "sender_type", "", "update_time", f.ctime, "content", null,
                        "share", null, "annotations", List.of())));
            } else {
                Map<String, Object> rep = reportById.get(f.artid);
                Map<String, Object> c = report(rep, u, "content");
                c.put("title", rep.get("summary"));
                out.add(m("content_type", i(rep.get("service")) == 4 ? 4 : 3, "content", c));
            }
        }
        return vipOk(m("total", rows.size(), "data", out));
    }

    // ---------------------------------------------------------------------------------------------
    // pages, images and files (GET)

    static Object content(Req r) throws IOException {
        String p = r.path, name = p.substring(p.lastIndexOf('/') + 1);
        if (p.startsWith("/upload/")) {
            byte[] data = uploads.get(name);
            return data == null ? new Raw(404, "text/plain", "not found".getBytes()) : new Raw(200, name.endsWith(".png") ? "image/png" : "image/jpeg", data);
        }
        if (name.matches("(?i).+\\.(png|jpe?g|gif)") || p.startsWith("/img/") || p.startsWith("/p/")) return new Raw(200, "image/png", png(p));
        if (p.startsWith("/media/")) return new Raw(404, "text/plain", "no video files here".getBytes());   // feed videos: named, not served
        if (p.startsWith("/files/report-")) {   // a report's document, as named in report(): report-<id>.<ext>
            Map<String, Object> rep = reportById.get(i(name.replaceAll("\\D", "")));
            String title = rep == null ? "" : s(rep.get("doc"));
            if (title.isEmpty() || !name.equals("report-" + i(rep.get("id")) + title.substring(title.lastIndexOf('.'))))
                return new Raw(404, "text/plain", "not found".getBytes());
            return title.endsWith(".pdf") ? new Raw(200, "application/pdf", pdf("Report " + i(rep.get("id")) + ": " + rep.get("update_time")))
                    : new Raw(200, "text/plain; charset=utf-8", (title + "\n\n" + rep.get("summary") + "\n").getBytes(StandardCharsets.UTF_8));
        }
        String page = switch (p) {
            case "/nweb/news.html" -> {
                Map<String, Object> a = articleById.get(r.i("artid"));
                if (a == null) yield null;
                int id = i(a.get("recid"));
                StringBuilder imgs = new StringBuilder();
                for (Object c : (List<?>) card(a).get("covers")) imgs.append("<p><img src=\"").append(c).append("\" width=\"320\"></p>");
                yield html(s(a.get("title")), "<div class=\"newsContent\"><p>" + esc(a.get("source") + " " + a.get("pubtime"))
                        + "</p><p>" + esc(s(a.get("summary"))) + "</p>" + imgs + "<p>阅读 " + reads.getOrDefault(id, 0)
                        + " · 评论 " + count(comments, id) + " · 点赞 " + count(praises, id) + "</p></div>");
            }
            case "/nweb/subject.html" -> {
                Map<String, Object> t = topic(r.i("id"));
                if (t == null) yield null;
                StringBuilder b = new StringBuilder("<p>" + esc(s(t.get("description"))) + "</p>");
                for (Map<String, Object> mod : list(t.get("modules"))) {
                    b.append("<h3>").append(esc(s(mod.get("chname")))).append("</h3>");
                    for (int id : ints(mod.get("arts"))) b.append(link(id));
                }
                yield html(s(t.get("title")), b.toString());
            }
            case "/nweb/wap/companylist.html" -> {
                int id = r.b.containsKey("company_id") ? r.i("company_id") : i(s(r.b.get("id")).split("\\?")[0]);
                Map<String, Object> c = companies.stream().filter(x -> i(x.get("recid")) == id).findFirst().orElse(null);
                if (c == null) yield null;
                StringBuilder b = new StringBuilder("<p>" + esc(s(c.get("realname"))) + "</p>");
                for (Map<String, Object> a : articlesWhere(a -> ints(a.get("companys")).contains(id))) b.append(link(i(a.get("recid"))));
                yield html(s(c.get("chname")), b.toString());
            }
            case "/nweb/res/app/invite.html" -> {
                User inviter = users.values().stream().filter(x -> x.invcode.equals(r.s("invcode"))).findFirst().orElse(null);
                yield inviter == null ? null : html("邀请", "<p>" + esc(inviter.nickname) + " 邀请你一起看财经资讯，邀请码："
                        + esc(inviter.invcode) + "</p>");
            }
            case "/nweb/report.html" -> {
                Map<String, Object> rep = reportById.get(r.i("id"));
                yield rep == null ? null : html(s(rep.get("sender_name")), "<p>" + esc(s(rep.get("summary"))) + "</p>");
            }
            case "/nweb/ad.html" -> {
                Map<String, Object> ad = list(seed.get("feedAds")).stream().filter(x -> i(x.get("recid")) == r.i("id")).findFirst().orElse(null);
                yield html(ad == null ? "推广" : s(ad.get("title")), "<p>推广页 " + r.i("id") + "</p>");
            }
            default -> {
                Object title = ((Map<String, Object>) seed.get("pages")).get(p);
                yield title == null ? null : html(s(title), "<p>" + esc(s(title)) + "（" + r.host + "）</p>");
            }
        };
        if (page == null) return r.path.startsWith("/nweb/") ? new Raw(404, "text/html; charset=utf-8",
                html("404", "<p>页面不存在</p>").getBytes(StandardCharsets.UTF_8)) : unknown(r);
        return new Raw(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    static String link(int artid) {
        Map<String, Object> a = articleById.get(artid);
        return a == null ? "" : "<p><a href=\"" + newsUrl(artid) + "\">" + esc(s(a.get("title"))) + "</a></p>";
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body><h2>" + esc(title) + "</h2>" + body + "</body></html>";
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A small image in one colour taken from its path, so each picture is told apart. */
    static byte[] png(String key) throws IOException {
        int h = key.hashCode();
        BufferedImage img = new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x30 + (h & 0x9f), 0x30 + (h >> 8 & 0x9f), 0x30 + (h >> 16 & 0x9f)));
        g.fillRect(0, 0, 120, 80);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** A one-page PDF showing one line of (ASCII) text. */
    static byte[] pdf(String line) {
        String stream = "BT /F1 14 Tf 24 100 Td (" + line.replaceAll("[^ -~]", "?").replace("(", "[").replace(")", "]") + ") Tj ET";
        String[] objs = {
            "<</Type/Catalog/Pages 2 0 R>>",
            "<</Type/Pages/Kids[3 0 R]/Count 1>>",
            "<</Type/Page/Parent 2 0 R/MediaBox[0 0 420 200]/Contents 4 0 R/Resources<</Font<</F1 5 0 R>>>>>>",
            "<</Length " + stream.length() + ">>stream\n" + stream + "\nendstream",
            "<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>",
        };
        StringBuilder b = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int k = 0; k < objs.length; k++) {
            offsets.add(b.length());
            b.append(k + 1).append(" 0 obj\n").append(objs[k]).append("\nendobj\n");
        }
        int xref = b.length();
        b.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int o : offsets) b.append(String.format("%010d 00000 n \n", o));
        b.append("trailer\n<</Size ").append(objs.length + 1).append("/Root 1 0 R>>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return b.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    // ---------------------------------------------------------------------------------------------
    // helpers

    static Map<String, Object> ok(Object data) { return m("code", 0, "info", "", "data", data); }
    static Map<String, Object> vipOk(Object data) { return m("code", 200, "info", "", "data", data); }
    static Map<String, Object> vipFail(String info) { return m("code", 200, "info", info, "data", m("success", false)); }
    static Map<String, Object> err(int code, String info, Object data) { return m("code", code, "info", info, "data", data); }
    static Map<String, Object> needLogin() { return err(401, "请先登录", null); }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int k = 0; k < kv.length; k += 2) m.put((String) kv[k], kv[k + 1]);
        return m;
    }

    static List<Map<String, Object>> list(Object o) {
        return o == null ? new ArrayList<>() : (List<Map<String, Object>>) o;
    }

    static List<Integer> ints(Object o) {
        return o == null ? List.of() : ((Collection<?>) o).stream().map(StandInServer::i).collect(Collectors.toList());
    }

    static int i(Object o) {
        if (o instanceof Number n) return n.intValue();
        try {
            return o == null ? 0 : (int) Double.parseDouble(o.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double d(Object o) { return ((Number) o).doubleValue(); }

    static String s(Object o) {
        if (o instanceof Double v && v == Math.rint(v) && Math.abs(v) < 1e15) return String.valueOf(v.longValue());
        return o == null ? "" : o.toString();
    }

    static String dec(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }

    static String now() { return LocalDateTime.now(ZONE).format(TIME); }

    static long millis(String time) { return LocalDateTime.parse(time, TIME).atZone(ZONE).toInstant().toEpochMilli(); }

    static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RND.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    static <T> List<T> page(List<T> all, int pno, int psize) {
        int from = (pno - 1) * psize;
        return from >= all.size() ? List.of() : all.subList(from, Math.min(all.size(), from + psize));
    }

    static List<Map<String, Object>> articlesWhere(Predicate<Map<String, Object>> p) {
        return articles.stream().filter(p).toList();
    }

    static List<Row> mine(List<Row> table, User u) {
        return newest(table.stream().filter(x -> x.user == u.recid).toList());
    }

    static List<Row> newest(List<Row> rows) {
        List<Row> out = new ArrayList<>(rows);
        out.sort(Comparator.comparingInt((Row x) -> x.recid).reversed());
        return out;
    }

    static int count(List<Row> table, int artid) {
        return (int) table.stream().filter(x -> x.artid == artid).count();
    }

    static int recordOf(List<Row> table, User u, int artid) {
        return u == null ? 0 : table.stream().filter(x -> x.user == u.recid && x.artid == artid).mapToInt(x -> x.recid).findFirst().orElse(0);
    }

    static synchronized void log(String s) {
        String line = now() + " " + s;
        System.out.println(line);
        logFile.println(line);
    }

    static String machineName() {
        try {
            return java.net.InetAddress.getLocalHost().getHostName();
        } catch (IOException e) {
            return System.getenv().getOrDefault("HOSTNAME", "localhost");
        }
    }

    static void keytool(String... args) throws IOException, InterruptedException {
        List<String> cmd = new ArrayList<>(List.of(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString()));
        cmd.addAll(List.of(args));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) throw new IOException("keytool failed: " + cmd + "\n" + out);
    }
}
