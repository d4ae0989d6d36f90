/*
 * Stands in for the app's HTTP API (the APIHelper hosts, the nf Retrofit MobileAPIDouyu host and the
 * static config host), which cannot be reached: a small HTTP server on a loopback port that answers
 * the calls of the start path (splash, home, live categories, follow, strategy videos) and of the live
 * room (room info, stream) in the app's reply format {"error":0,"data":...}. What it answers is
 * computed from the state it keeps (rooms, categories, videos, the follow set), seeded from
 * api-seed.json beside this file.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

/**
 * Routes by the last segment of the request path (case-insensitive), so the same handler answers
 * whatever host prefix the client puts before it: for example .../getHomeBanners,
 * .../Livenc/User/getFollowRoomList, .../air.tv.douyu.king/android_start.json. Parameters are read
 * from the query and from a url-encoded form body alike; a category is taken from any of cid2,
 * tag_id, cate_id, cid, tagId.
 * <p>
 * Start from code with {@code ApiStubServer.start(0)} (any free port) and point the app's hosts at
 * {@link #getBaseUrl()}; or run {@code main} for a standalone server (port as first argument).
 */
public class ApiStubServer {

    static final Charset UTF8 = Charset.forName("UTF-8");
    /** Seed file: the system property apistub.seed, else the classpath resource, else this folder. */
    public static final String SEED_PROPERTY = "apistub.seed";
    public static final String SEED_RESOURCE = "/api-seed.json";
    public static final String SEED_FILE = "stubs/server/api-seed.json";

    final HttpServer http;
    final List<JSONObject> rooms = new ArrayList<>();
    final List<JSONObject> categories = new ArrayList<>();
    final List<JSONObject> videos = new ArrayList<>();
    /** Each account's followed rooms, by uid (the seed's "follows" names them per uid). */
    final Map<String, Set<String>> follows = new LinkedHashMap<>();
    final List<JSONObject> ads = new ArrayList<>();
    /** The home list's banners (actType "2" a room, "1" a web page), in the order shown. */
    final List<JSONObject> homeBanners = new ArrayList<>();
    JSONObject tagConfig;
    JSONObject release;
    /** Packages taken off /download/ (file names): asked for, they are not found. */
    final Set<String> withdrawnPackages = new java.util.HashSet<>();
    /** The pause after each 16 KB a package download sends. */
    volatile int packagePauseMillis = 20;
    JSONArray gifts;
    int hotSearchCount;
    final List<String> requestLog = new CopyOnWriteArrayList<>();
    final Map<String, Map<String, String>> lastParams = new java.util.concurrent.ConcurrentHashMap<>();
    /** The switch config the start config hands out; empty until set. */
    final JSONObject switches = new JSONObject(true);
    /** Analytics points received (APIHelper.postPointData's "multi"), oldest first. */
    final List<JSONObject> points = new ArrayList<>();
    /** Message-server accounts: token, uid, nickname. */
    final List<JSONObject> imUsers = new ArrayList<>();
    /** Accounts (uid, username, password, nickname, gold ...), the signed-in sessions and the orders. */
    final List<JSONObject> users = new ArrayList<>();
    final Map<String, String> sessions = new LinkedHashMap<>();
    final List<JSONObject> orders = new ArrayList<>();
    JSONObject recharge;
    /** Community posts (feed_id, uid of the author, content, created_at, likes, comments). */
    final List<JSONObject> feeds = new ArrayList<>();

    /** One area's routes, in a file beside this one: the answer to a call, or null when the route is not its own. */
    interface Routes {
        Object answer(String name, String path, Map<String, String> p);
    }

    /** Tried before the routes of this file, in order. */
    final List<Routes> routes = new ArrayList<>();

    private ApiStubServer(JSONObject seed, int port) throws IOException {
        for (Object o : seed.getJSONArray("rooms")) {
            rooms.add((JSONObject) o);
            if (!"1".equals(((JSONObject) o).getString("show_status")) && !((JSONObject) o).containsKey("show_end")) {
                // a room the seed has off the air without its end: off the air since the stand-in took it in
                ((JSONObject) o).put("show_end", String.valueOf(System.currentTimeMillis() / 1000));
            }
        }
        for (Object o : seed.getJSONArray("categories")) {
            categories.add((JSONObject) o);
        }
        for (Object o : seed.getJSONArray("videos")) {
            videos.add((JSONObject) o);
        }
        JSONObject seedFollows = seed.getJSONObject("follows");
        for (String uid : seedFollows.keySet()) {
            for (Object o : seedFollows.getJSONArray(uid)) {
                followsOf(uid).add(String.valueOf(o));
            }
        }
        JSONArray seedAds = seed.getJSONArray("ads");
        if (seedAds != null) {
            for (Object o : seedAds) {
                ads.add((JSONObject) o);
            }
        }
        for (Object o : seed.getJSONArray("homeBanners")) {
            homeBanners.add((JSONObject) o);
        }
        tagConfig = seed.getJSONObject("tagConfig");
        JSONArray seedUsers = seed.getJSONArray("users");
        if (seedUsers != null) {
            for (Object o : seedUsers) {
                users.add((JSONObject) o);
            }
        }
        recharge = seed.getJSONObject("recharge");
        release = seed.getJSONObject("release");
        gifts = seed.getJSONArray("gifts");
        JSONArray seedImUsers = seed.getJSONArray("imUsers");
        if (seedImUsers != null) {
            for (Object o : seedImUsers) {
                imUsers.add((JSONObject) o);
            }
        }
        JSONArray seedFeeds = seed.getJSONArray("feeds");
        if (seedFeeds != null) {
            for (Object o : seedFeeds) {
                feeds.add((JSONObject) o);
            }
        }
        hotSearchCount = seed.containsKey("hotSearchCount") ? seed.getIntValue("hotSearchCount") : 10;
        // each area's routes (the files beside this one), seeded from their own keys of the seed
        CategoryRoutes category = new CategoryRoutes(this, seed);
        routes.add(new GameRoutes(this, seed)); // before BrowseRoutes: the CPS API's own getRankList
        routes.add(new LiveRoutes(this, seed));
        routes.add(new VodRoutes(this, seed));
        routes.add(new SocialRoutes(this, seed));
        routes.add(new BrowseRoutes(this, seed, category));
        routes.add(new WebRoutes(this, seed));
        AccountRoutes account = new AccountRoutes(this, seed);
        routes.add(account);
        routes.add(new BroadcastRoutes(this, seed, category));
        routes.add(new ScanPushRoutes(this, seed));
        ShopRoutes shop = new ShopRoutes(this, seed);
        routes.add(shop);
        routes.add(category);
        LiveToolRoutes liveTools = new LiveToolRoutes(this, seed);
        routes.add(liveTools);

        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        shop.servePages();
        account.servePages();
        liveTools.servePasters();
    }

    /** Starts a server on the loopback address; port 0 takes any free port. */
    public static ApiStubServer start(int port) throws IOException {
        ApiStubServer server = new ApiStubServer(JSON.parseObject(readSeed()), port);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        ApiStubServer server = start(port);
        System.out.println("API stand-in listening on " + server.getBaseUrl());
    }

    public void stop() {
        http.stop(0);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** http://127.0.0.1:PORT, without a trailing slash. */
    public String getBaseUrl() {
        return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + getPort();
    }

    /** Every request served so far, as "METHOD /path?query". */
    public List<String> getRequestLog() {
        return requestLog;
    }

    /** Sets one switch of the start config; null removes it. */
    public synchronized void setSwitch(String name, Object value) {
        if (value == null) {
            switches.remove(name);
        } else {
            switches.put(name, value);
        }
    }

    /** Puts out a release (version, update_content, force_update "1"/"0"): the next update check offers it. */
    public synchronized void publishRelease(String version, String content, String force) {
        release = new JSONObject(true);
        release.put("version", version);
        release.put("update_content", content);
        release.put("force_update", force);
    }

    /** Takes a package off /download/ (withdrawn true) or puts it back. */
    public synchronized void withdrawPackage(String file, boolean withdrawn) {
        if (withdrawn) {
            withdrawnPackages.add(file);
        } else {
            withdrawnPackages.remove(file);
        }
    }

    /** Sets the pause after each 16 KB a package download sends: how long a download runs. */
    public void pacePackages(int millis) {
        packagePauseMillis = millis;
    }

    public synchronized List<JSONObject> getPoints() {
        return new ArrayList<>(points);
    }

    /** The reviewers' part, which no call of the app plays: each video waiting for review (video_status "1") passes. */
    public synchronized void passVideoReviews() {
        for (JSONObject video : videos) {
            if ("1".equals(video.getString("video_status"))) {
                video.put("video_status", "0");
            }
        }
    }

    /** The query and form parameters of the latest request to a route (its last path segment), or null. */
    public Map<String, String> getParams(String route) {
        return lastParams.get(route.toLowerCase(Locale.ROOT));
    }

    /** The orders made so far (order_id, uid, pt, product_id, quantity, amount, status), oldest first. */
    public synchronized List<JSONObject> getOrders() {
        return new ArrayList<>(orders);
    }

    /** Whether a token the app sends (uid_biz_short_client_longId, or the long token) is signed in. */
    public synchronized boolean isSignedIn(String token) {
        return userOfToken(token) != null;
    }

    /** The rooms an account follows. */
    public synchronized Set<String> getFollows(String uid) {
        return new LinkedHashSet<>(followsOf(uid));
    }

    Set<String> followsOf(String uid) {
        Set<String> set = follows.get(uid);
        if (set == null) {
            set = new LinkedHashSet<>();
            follows.put(uid, set);
        }
        return set;
    }

    /** The follow set of the signed-in user of a request; 903 when no one is signed in. */
    Set<String> followsOf(Map<String, String> p) {
        return followsOf(signedIn(p).getString("uid"));
    }

    /** How many accounts follow a room. */
    synchronized int followersOf(String roomId) {
        int n = 0;
        for (Set<String> set : follows.values()) {
            if (set.contains(roomId)) {
                n++;
            }
        }
        return n;
    }

    /** A room's show_status ("1" on the air, "2" off), or null for no such room. */
    public synchronized String roomState(String roomId) {
        JSONObject room = room(roomId);
        return room == null ? null : room.getString("show_status");
    }

    /** Moves the start of a room's broadcast (show_time, seconds), as if it had been on the air longer. */
    public synchronized void setOnAirSince(String roomId, long seconds) {
        room(roomId).put("show_time", String.valueOf(seconds));
    }

    static String readSeed() throws IOException {
        String path = System.getProperty(SEED_PROPERTY);
        if (path != null) {
            return new String(Files.readAllBytes(new File(path).toPath()), UTF8);
        }
        InputStream in = ApiStubServer.class.getResourceAsStream(SEED_RESOURCE);
        if (in != null) {
            try {
                return new String(readAll(in), UTF8);
            } finally {
                in.close();
            }
        }
        return new String(Files.readAllBytes(new File(SEED_FILE).toPath()), UTF8);
    }

    /** The raw body of the request being answered (the cloud upload's blocks are not a form). */
    volatile byte[] lastBody = new byte[0];

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- dispatch

    void serve(HttpExchange exchange) throws IOException {
        java.net.URI uri = exchange.getRequestURI();
        // a web server merges repeated slashes: the request line "//scan/loginConfirm" is the path
        // /scan/loginConfirm, where java.net.URI reads "scan" as an authority
        String raw = uri.getScheme() == null && uri.getRawAuthority() != null ? "/" + uri.getRawAuthority() + uri.getRawPath() : uri.getRawPath();
        String path = raw.replaceAll("/{2,}", "/");
        String query = uri.getRawQuery();
        requestLog.add(exchange.getRequestMethod() + " " + path + (query == null ? "" : "?" + query));
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(query, params);
        if (exchange.getRequestHeaders().containsKey("dy-token")) {
            // the message server takes the user's token from this header
            params.put("dy-token", exchange.getRequestHeaders().getFirst("dy-token"));
        }
        if (exchange.getRequestHeaders().containsKey("Token")) {
            // the community's API and the bridge's /user take it from this one
            params.put("Token", exchange.getRequestHeaders().getFirst("Token"));
        }
        byte[] body = readAll(exchange.getRequestBody());
        lastBody = body;
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            // an upload: a file part stands as its name, size and bytes (one char a byte), a text part as its value
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
            for (String part : new String(body, "ISO-8859-1").split(java.util.regex.Pattern.quote(boundary))) {
                int head = part.indexOf("\r\n\r\n");
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?")
                        .matcher(head < 0 ? "" : part.substring(0, head));
                if (m.find()) {
                    String value = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
                    params.put(m.group(1), m.group(3) != null ? m.group(3) : new String(value.getBytes("ISO-8859-1"), UTF8));
                    params.put(m.group(1) + "_size", String.valueOf(value.length()));
                    params.put(m.group(1) + "_bytes", value);
                }
            }
        } else if (body.length > 0) {
            parseForm(new String(body, UTF8), params);
        }
        String name = lastSegment(path);
        lastParams.put(name.toLowerCase(Locale.ROOT), params);

        try {
            if (path.startsWith("/img/")) {
                sendImage(exchange, name);
                return;
            }
            // the community's post detail names the post in its path: wb/v3/feed/{feed_id}
            Object reply = path.contains("/wb/v3/feed/") ? feedDetail(name)
                    : answer(name.toLowerCase(Locale.ROOT), path, params);
            if (reply == null) {
                send(exchange, 404, error(404, "no stand-in for " + path));
            } else if (reply instanceof BufferedImage) {
                sendPng(exchange, (BufferedImage) reply);
            } else if (reply instanceof Bare) {
                send(exchange, 200, JSON.toJSONString(((Bare) reply).value));
            } else {
                send(exchange, 200, ok(reply));
            }
        } catch (Failure e) {
            send(exchange, 200, error(e.code, e.getMessage()));
        } catch (RuntimeException e) {
            send(exchange, 500, error(500, String.valueOf(e)));
        }
    }

    /** A reply sent as it is, without the {"error","data"} envelope (the static config files). */
    static final class Bare {
        final Object value;

        Bare(Object value) {
            this.value = value;
        }
    }

    synchronized Object answer(String name, String path, Map<String, String> p) {
        for (Routes r : routes) {
            Object reply = r.answer(name, path, p);
            if (reply != null) {
                return reply;
            }
        }
        switch (name) {
            // ---- static config host (files, no envelope)
            case "android_start.json":
                return new Bare(startConfig());
            case "rank.json":
            case "giftrank.json":
            case "gift_rank.json":
            case "requestgiftrank.json":
                return new Bare(giftRank());
            case "requestgiftrankconfig.json":
                return new Bare(new JSONObject());

            // ---- start / splash
            case "fish":
                return receivePoints(p.get("multi"));
            case "timestamp":
                return String.valueOf(System.currentTimeMillis() / 1000);
            case "getsplashinfo":
                return new JSONObject();
            case "getads":
            case "requestads":
                return adsFor(p.get("posid"));
            case "getnewgamecenterswitch":
            case "getcpsswitch":
                return new JSONObject();
            // ---- application start (SoraApplication.onCreate / loadHomeData)
            case "deadlineconfig":
                return rankDeadlines();
            case "reward":
            case "getnobleallwelcomeeffectlist":
            case "getrankcateswitchinfo":
                // Nothing of these is configured here: empty lists.
                return new JSONArray();
            case "requestpromoteinfo":
            case "getaudioroominfo":
            case "checkin":
                return new JSONObject();
            case "reportaddisplay":
            case "reportadclick":
            case "getpromotionurl":
                return "";
            case "requestactivityinfo":
            case "getactivityinfo":
            case "get_phone_prepel":
                return new JSONObject();
            case "getfollowremindinfo":
            case "followremindinfo":
                return followRemindInfo(p);
            case "getfirstrecharge6rmbinfo":
                return firstRecharge();
            case "checkupdate":
                return latestRelease();
            case "gethotsearchlist":
                return hotSearch(intParam(p, hotSearchCount, "limit", "count"));

            // ---- home (nf Retrofit)
            case "gettagconfig":
                return tagConfig;
            case "gethomebanners":
                return homeBanners();
            case "getslider":
            case "getrecoslider":
                return slider(category(p));
            case "getenergytaskreleased":
                return new JSONArray();
            case "getcateinfo":
                return cateInfo(category(p));
            case "gethorizontalanchors":
                return page(liveRooms(category(p)), p);
            case "getsecondlevelcategories":
                return secondLevelCategories();
            case "getfirstlevelcategories":
                return firstLevelCategories();
            case "getcidrooms":
            case "gettagrooms":
            case "gettagroomlist":
            case "getcategoryrooms":
            case "getgameroomlist":
            case "gethotroomlist":
            case "getroompage":
            case "getcaterooms":
            case "getroomlist":
            case "getcate2roomlist":
            case "getthirdlevelrooms":
            case "getthirdlevelroomlist":
            case "live":
                return page(liveRooms(category(p)), p);
            case "requestroomlist": {
                // a room's recommended rooms (RoomBean2) read their viewers as online_num
                List<JSONObject> recommended = liveRooms(category(p));
                for (JSONObject room : recommended) {
                    room.put("online_num", room.getString("online"));
                }
                return page(recommended, p);
            }
            case "gettagvideos":
            case "getvideolist":
            case "getrecommendvideos":
            case "getrecovideos":
            case "getrecovideo":
            case "longvodrecominplaypage":
                return page(sortedVideos(category(p), p.get("sort")), p);
            case "getcatevideos":
            case "gettabvideos":
                return page(tabVideos(sortedVideos(category(p), p.get("sort"))), p);

            // ---- account, recharge, recorded video
            case "login":
                return login(p.get("username"), p.get("password"));
            case "my_info":
                return userView(signedIn(p));
            case "logout":
                return logout(p.get("token"));
            case "getrechargeinfo":
                return rechargeInfo(signedIn(p));
            case "unifiedorder":
                return unifiedOrder(signedIn(p), p);
            case "getvoddetail":
                return vodDetail(p.get("video_id"));

            // ---- follow
            case "getfollowroomlist":
            case "getfollowrooms":
                return followRooms(p);
            case "addfollow":
            case "follow":
            case "followroom":
                return setFollow(p, roomParam(p), true);
            case "removefollow":
            case "cancelfollow":
            case "unfollow":
            case "unfollowroom":
                return setFollow(p, roomParam(p), false);
            case "checkfollow":
            case "getfollowstatus":
                return followsOf(p).contains(roomParam(p)) ? "1" : "0";

            // ---- live room
            case "getroominfo":
                return roomInfo(p.get("room_id"));
            case "getroomrtmpinfo":
                return roomRtmpInfo(p.get("room_id"));
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- computed answers

    /**
     * The message server's sign-in: the account of the token (a message-server account, or the
     * signed-in app user the token belongs to) with a fresh IM sig, or status 401.
     */
    Bare imSignIn(String token) {
        JSONObject reply = new JSONObject(true);
        List<JSONObject> accounts = new ArrayList<>(imUsers);
        JSONObject appUser = userOfToken(token);
        if (appUser != null) {
            JSONObject account = new JSONObject(true);
            account.put("token", token);
            account.put("uid", appUser.getString("uid"));
            account.put("nickname", appUser.getString("nickname"));
            accounts.add(account);
        }
        for (JSONObject user : accounts) {
            if (!isEmpty(token) && token.equals(user.getString("token"))) {
                String sig = "sig-" + user.getString("uid") + "-" + System.nanoTime();
                JSONObject data = new JSONObject(true);
                data.put("uid", user.getString("uid"));
                data.put("nickname", user.getString("nickname"));
                data.put("sig", sig);
                reply.put("status_code", 200);
                reply.put("message", "");
                reply.put("data", data);
                return new Bare(reply);
            }
        }
        reply.put("status_code", 401);
        reply.put("message", "token invalid");
        return new Bare(reply);
    }

    /**
     * The community's post detail in its envelope {"status_code","message","data":{"feed":...}},
     * the author's nick_name joined from the accounts; an unknown post answers status 3001.
     */
    synchronized Bare feedDetail(String feedId) {
        JSONObject reply = new JSONObject(true);
        JSONObject view = feedView(feedId);
        if (view != null) {
            JSONObject data = new JSONObject(true);
            data.put("feed", view);
            data.put("likeUserList", new JSONArray());
            reply.put("status_code", 200);
            reply.put("message", "");
            reply.put("data", data);
            return new Bare(reply);
        }
        reply.put("status_code", 3001);
        reply.put("message", "feed " + feedId + " is deleted");
        return new Bare(reply);
    }

    /** A post with its author's nick_name; a forward with the post it forwards (source_feed); null when deleted. */
    JSONObject feedView(String feedId) {
        for (JSONObject feed : feeds) {
            if (feed.getString("feed_id").equals(feedId)) {
                JSONObject view = new JSONObject(true);
                view.putAll(feed);
                for (JSONObject user : users) {
                    if (user.getString("uid").equals(feed.getString("uid"))) {
                        view.put("nick_name", user.getString("nickname"));
                    }
                }
                if (feed.containsKey("source_feed_id")) {
                    view.put("source_feed", feedView(feed.getString("source_feed_id")));
                }
                return view;
            }
        }
        return null;
    }

    JSONObject startConfig() {
        // Keys as NewStartConfigInfoBean names them; the switches are those set by setSwitch.
        JSONObject config = new JSONObject(true);
        config.put("common/mobile-switch/config", switches);
        config.put("common/noble/setNobleHornMobile", new JSONObject());
        config.put("noble/opennotify/m", "");
        config.put("common/broadcast/broadcast", new JSONObject());
        config.put("common/privilege/mobileCustomEffect", "");
        return config;
    }

    /** Keeps the points of one batch; answers how many arrived. */
    int receivePoints(String multi) {
        JSONArray batch = JSON.parseArray(multi);
        for (Object o : batch) {
            // the player's dots (DotManager) are field arrays, kept under "dot"
            JSONObject point = o instanceof JSONObject ? (JSONObject) o : new JSONObject();
            if (point != o) {
                point.put("dot", o);
            }
            points.add(point);
        }
        return batch.size();
    }

    /** Gift rank config: the live categories, each with its rank by total online. */
    JSONArray giftRank() {
        JSONArray list = new JSONArray();
        int rank = 1;
        for (JSONObject cate : secondLevelCategories()) {
            JSONObject item = new JSONObject(true);
            item.put("cid2", cate.getString("tag2_id"));
            item.put("rank", rank++);
            list.add(item);
        }
        return list;
    }

    List<JSONObject> adsFor(String posids) {
        List<JSONObject> out = new ArrayList<>();
        List<String> wanted = new ArrayList<>();
        if (posids != null) {
            for (String s : posids.split(",")) {
                wanted.add(s.trim());
            }
        }
        for (JSONObject ad : ads) {
            if (wanted.isEmpty() || wanted.contains(ad.getString("posid"))) {
                out.add(ad);
            }
        }
        return out;
    }

    /** Update check: the newest release the server offers; the client compares it with its own. */
    JSONObject latestRelease() {
        JSONObject info = new JSONObject(true);
        if (release != null) {
            info.putAll(release);
        }
        // the goods switches of the update info (the My account's Taobao orders row, the room's goods)
        for (String key : new String[]{"wab_switch_tab", "wab_switch_order"}) {
            info.put(key, switches.containsKey(key) ? switches.get(key) : "0");
        }
        info.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        return info;
    }

    JSONObject followRemindInfo(Map<String, String> p) {
        // How many followed anchors are live now drives whether the reminder shows at all.
        int live = 0;
        JSONObject user = userOfToken(p.get("token"));
        for (String id : user == null ? new LinkedHashSet<String>() : followsOf(user.getString("uid"))) {
            JSONObject room = room(id);
            if (room != null && isLive(room)) {
                live++;
            }
        }
        JSONObject info = new JSONObject(true);
        info.put("disappearime", live > 0 ? 5 : 0);
        info.put("verticalScreen", live > 0 ? 1 : 0);
        info.put("fullScreen", live > 0 ? 1 : 0);
        info.put("liveCount", live);
        return info;
    }

    JSONObject firstRecharge() {
        // No purchase is ever made here, so the first-recharge offer state stays "not paid".
        JSONObject bean = new JSONObject(true);
        bean.put("fp6", "0");
        return bean;
    }

    /** Hot search words: names of the most watched live rooms' anchors. */
    List<String> hotSearch(int limit) {
        List<String> words = new ArrayList<>();
        for (JSONObject room : liveRooms(null)) {
            if (words.size() >= limit) {
                break;
            }
            words.add(room.getString("nickname"));
        }
        return words;
    }

    /** Banners: the three most watched live rooms. */
    /** Rank deadlines: the end of today, of this week (Sunday) and of this month, in seconds. */
    JSONObject rankDeadlines() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.set(java.util.Calendar.HOUR_OF_DAY, 23);
        c.set(java.util.Calendar.MINUTE, 59);
        c.set(java.util.Calendar.SECOND, 59);
        JSONObject out = new JSONObject(true);
        out.put("day", deadline(c.getTimeInMillis()));
        java.util.Calendar week = (java.util.Calendar) c.clone();
        while (week.get(java.util.Calendar.DAY_OF_WEEK) != java.util.Calendar.SUNDAY) {
            week.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        out.put("week", deadline(week.getTimeInMillis()));
        java.util.Calendar month = (java.util.Calendar) c.clone();
        month.set(java.util.Calendar.DAY_OF_MONTH, month.getActualMaximum(java.util.Calendar.DAY_OF_MONTH));
        out.put("month", deadline(month.getTimeInMillis()));
        return out;
    }

    static JSONObject deadline(long millis) {
        JSONObject d = new JSONObject(true);
        d.put("deadline", String.valueOf(millis / 1000));
        d.put("text", "");
        return d;
    }

    /** The slider of a category page (cid2, "all" for every one): its most watched live rooms, as RecoSlider's slide_list. */
    JSONObject slider(String cid2) {
        JSONArray list = new JSONArray();
        for (JSONObject room : liveRooms(cid2)) {
            if (list.size() >= 3) {
                break;
            }
            JSONObject slide = new JSONObject(true);
            slide.put("title", room.getString("room_name"));
            slide.put("link", room.getString("room_id"));
            slide.put("link_type", 0);
            slide.put("isVertical", room.getIntValue("isVertical"));
            slide.put("resource", getBaseUrl() + "/img/room/" + room.getString("room_id") + ".png");
            slide.put("vertical_src", getBaseUrl() + "/img/room/" + room.getString("room_id") + "v.png");
            list.add(slide);
        }
        JSONObject out = new JSONObject(true);
        out.put("slide_list", list);
        return out;
    }

    /** One second-level category with its live room count and total online. */
    JSONObject cateInfo(String cid2) {
        for (JSONObject cate : secondLevelCategories()) {
            if (cid2 == null || cid2.equals(cate.getString("tag2_id"))) {
                JSONObject copy = new JSONObject(true);
                copy.putAll(cate);
                copy.put("room_count", liveRooms(cate.getString("tag2_id")).size());
                return copy;
            }
        }
        return new JSONObject();
    }

    /**
     * The home banners as the seed keeps them: a room banner (actType "2") names its room and shows
     * the room's name and picture while the room is live; a web banner (actType "1") names its page,
     * a path on this server unless it is a whole address.
     */
    JSONObject homeBanners() {
        JSONArray list = new JSONArray();
        for (JSONObject kept : homeBanners) {
            JSONObject banner = new JSONObject(true);
            banner.putAll(kept);
            if ("2".equals(kept.getString("actType"))) {
                JSONObject room = room(kept.getString("actLink"));
                if (room == null || !isLive(room)) {
                    continue;
                }
                room = roomView(room);
                banner.put("actName", room.getString("room_name"));
                banner.put("actPic", room.getString("room_src"));
                banner.put("isVertical", String.valueOf(room.getIntValue("isVertical")));
                banner.put("verticalSrc", room.getString("vertical_src"));
            } else if (kept.getString("actLink").startsWith("/")) {
                banner.put("actLink", getBaseUrl() + kept.getString("actLink"));
                banner.put("actPic", getBaseUrl() + "/img/banner/" + lastSegment(kept.getString("actLink")) + ".png");
            }
            list.add(banner);
        }
        JSONObject banners = new JSONObject(true);
        banners.put("list", list);
        return banners;
    }

    /** Every second-level category, the most watched (total online of its live rooms) first. */
    List<JSONObject> secondLevelCategories() {
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject first : categories) {
            for (Object o : first.getJSONArray("tag2_list")) {
                all.add(withIcon((JSONObject) o));
            }
        }
        sortByOnline(all);
        return all;
    }

    List<JSONObject> firstLevelCategories() {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject first : categories) {
            JSONObject copy = new JSONObject(true);
            copy.putAll(first);
            List<JSONObject> tag2 = new ArrayList<>();
            for (Object o : first.getJSONArray("tag2_list")) {
                tag2.add(withIcon((JSONObject) o));
            }
            sortByOnline(tag2);
            copy.put("tag2_list", tag2);
            copy.put("online", onlineOf(tag2));
            out.add(copy);
        }
        return out;
    }

    void sortByOnline(List<JSONObject> tag2) {
        final Map<String, Integer> online = new LinkedHashMap<>();
        for (JSONObject c : tag2) {
            int sum = 0;
            for (JSONObject room : liveRooms(c.getString("tag2_id"))) {
                sum += room.getIntValue("online");
            }
            online.put(c.getString("tag2_id"), sum);
        }
        Collections.sort(tag2, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return online.get(b.getString("tag2_id")) - online.get(a.getString("tag2_id"));
            }
        });
    }

    int onlineOf(List<JSONObject> tag2) {
        int sum = 0;
        for (JSONObject c : tag2) {
            for (JSONObject room : liveRooms(c.getString("tag2_id"))) {
                sum += room.getIntValue("online");
            }
        }
        return sum;
    }

    JSONObject withIcon(JSONObject cate) {
        JSONObject copy = new JSONObject(true);
        copy.putAll(cate);
        if (isEmpty(copy.getString("tag2_icon"))) {
            copy.put("tag2_icon", getBaseUrl() + "/img/cate/" + copy.getString("tag2_id") + ".png");
        }
        return copy;
    }

    /** Live rooms of a category (all categories when null), the most watched first. */
    List<JSONObject> liveRooms(String cid2) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject room : rooms) {
            if (isLive(room) && (isAll(cid2) || cid2.equals(room.getString("cate_id")))) {
                out.add(roomView(room));
            }
        }
        Collections.sort(out, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return b.getIntValue("online") - a.getIntValue("online");
            }
        });
        return out;
    }

    /** A room as the Room bean reads it, with its category name and picture URLs filled in. */
    JSONObject roomView(JSONObject room) {
        JSONObject view = new JSONObject(true);
        view.putAll(room);
        String id = room.getString("room_id");
        if (isEmpty(view.getString("room_src"))) {
            view.put("room_src", getBaseUrl() + "/img/room/" + id + ".png");
        }
        if (isEmpty(view.getString("vertical_src"))) {
            view.put("vertical_src", getBaseUrl() + "/img/room/" + id + "v.png");
        }
        if (isEmpty(view.getString("avatar"))) {
            view.put("avatar", getBaseUrl() + "/img/avatar/" + room.getString("owner_uid") + ".png");
        }
        view.put("game_name", cateName(room.getString("cate_id")));
        view.put("show_type", "1");
        return view;
    }

    List<JSONObject> sortedVideos(String cid2, String sort) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject video : videos) {
            // a video waiting for review (video_status "1") is listed only to its author
            if ((isAll(cid2) || cid2.equals(video.getString("cid2"))) && !"1".equals(video.getString("video_status"))) {
                JSONObject view = new JSONObject(true);
                view.putAll(video);
                if (isEmpty(view.getString("video_cover"))) {
                    view.put("video_cover", getBaseUrl() + "/img/video/" + video.getString("hash_id") + ".png");
                }
                out.add(view);
            }
        }
        if (sort == null || "hot".equals(sort)) {
            Collections.sort(out, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    return b.getIntValue("view_num") - a.getIntValue("view_num");
                }
            });
        }
        return out;
    }

    /** Videos as SecondLevelTabVideoInfo reads them. */
    List<JSONObject> tabVideos(List<JSONObject> list) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject v : list) {
            JSONObject t = new JSONObject(true);
            // the video's own keys too (video_title, hash_id, nickname ...): SecondLevelTabVideoInfo reads those
            t.putAll(v);
            t.put("hasId", v.getString("hash_id"));
            t.put("id", v.getString("hash_id"));
            t.put("title", v.getString("video_title"));
            t.put("author", v.getString("nickname"));
            t.put("authorUid", v.getString("author_uid"));
            t.put("videoPic", v.getString("video_cover"));
            t.put("videoDuration", v.getString("video_duration"));
            t.put("viewNum", v.getString("view_num"));
            t.put("cid2", v.getString("cid2"));
            t.put("tagName", cateName(v.getString("cid2")));
            t.put("isVertical", "0");
            out.add(t);
        }
        return out;
    }

    /** The followed rooms as FollowCombineBean reads them: live rooms first, then by online. */
    JSONObject followRooms(Map<String, String> p) {
        List<JSONObject> list = new ArrayList<>();
        for (String id : followsOf(p)) {
            JSONObject room = room(id);
            if (room == null) {
                continue;
            }
            JSONObject r = roomView(room);
            JSONObject f = new JSONObject(true);
            f.put("room_id", id);
            f.put("room_name", r.getString("room_name"));
            f.put("nickname", r.getString("nickname"));
            f.put("up_id", r.getString("owner_uid"));
            f.put("owner_uid", r.getString("owner_uid"));
            f.put("author_avatar", r.getString("avatar"));
            f.put("author_city", r.getString("anchor_city"));
            f.put("cid2", r.getString("cate_id"));
            f.put("cate2_name", r.getString("game_name"));
            f.put("show_status", isLive(room) ? 1 : 2);
            f.put("has_video", 0);
            f.put("room_src", r.getString("room_src"));
            f.put("vertical_src", r.getString("vertical_src"));
            f.put("is_vertical", String.valueOf(r.getIntValue("isVertical")));
            f.put("online_num", String.valueOf(r.getIntValue("online")));
            list.add(f);
        }
        Collections.sort(list, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                if (a.getIntValue("show_status") != b.getIntValue("show_status")) {
                    return a.getIntValue("show_status") - b.getIntValue("show_status");
                }
                return b.getIntValue("online_num") - a.getIntValue("online_num");
            }
        });
        JSONObject combine = new JSONObject(true);
        combine.put("total", String.valueOf(list.size()));
        combine.put("room_list", page(list, p));
        return combine;
    }

    /** A room as RoomInfoBean reads it. */
    JSONObject roomInfo(String roomId) {
        JSONObject room = room(roomId);
        if (room == null) {
            throw new IllegalArgumentException("unknown room " + roomId);
        }
        JSONObject r = roomView(room);
        JSONObject info = new JSONObject(true);
        info.put("room_id", roomId);
        info.put("room_name", r.getString("room_name"));
        info.put("nickname", r.getString("nickname"));
        info.put("owner_uid", r.getString("owner_uid"));
        info.put("owner_avatar", r.getString("avatar"));
        info.put("room_src", r.getString("room_src"));
        info.put("vertical_src", r.getString("vertical_src"));
        info.put("is_vertical", String.valueOf(r.getIntValue("isVertical")));
        info.put("cid2", r.getString("cate_id"));
        info.put("cate2_name", r.getString("game_name"));
        info.put("show_status", r.getString("show_status"));
        // off the air: the time the room last went off the air (its last show), kept when its show ended
        info.put("show_time", isLive(room) || !room.containsKey("show_end") ? r.getString("show_time") : room.getString("show_end"));
        info.put("online", String.valueOf(r.getIntValue("online")));
        info.put("anchor_city", r.getString("anchor_city"));
        info.put("fans", r.getString("fans"));
        info.put("show_details", room.containsKey("show_details") ? room.getString("show_details") : "");
        info.put("gift", gifts);
        return info;
    }

    /** The stream of a live room as RoomRtmpInfo reads it; a room that is not live has none (error 114). */
    JSONObject roomRtmpInfo(String roomId) {
        JSONObject room = room(roomId);
        if (room == null) {
            throw new IllegalArgumentException("unknown room " + roomId);
        }
        if (!isLive(room)) {
            throw new Failure(114, "room " + roomId + " is not live");
        }
        JSONObject rtmp = new JSONObject(true);
        rtmp.put("room_id", roomId);
        rtmp.put("owner_uid", room.getString("owner_uid"));
        rtmp.put("rtmp_cdn", "ws");
        rtmp.put("rtmp_url", getBaseUrl() + "/live");
        rtmp.put("rtmp_live", roomId + ".flv");
        rtmp.put("is_pass_player", "0");
        rtmp.put("eticket", "");
        return rtmp;
    }

    /** An answer with the app's error envelope: the code and message the client shows. */
    Object setFollow(Map<String, String> p, String roomId, boolean follow) {
        Set<String> follows = followsOf(p);
        if (roomId == null || room(roomId) == null) {
            throw new IllegalArgumentException("unknown room " + roomId);
        }
        if (follow) {
            follows.add(roomId);
        } else {
            follows.remove(roomId);
        }
        return follow ? "1" : "0";
    }

    // ---------------------------------------------------------------- account, recharge, video

    /** A reply with an error code, sent in the app's envelope (ErrorCode reads "error" and "data"). */
    static final class Failure extends RuntimeException {
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** The password arrives as the app's MD5 hex of what was typed; 130009 is the wrong-password code. */
    JSONObject login(String username, String passwordMd5) {
        JSONObject user = null;
        for (JSONObject u : users) {
            if (u.getString("username").equals(username)) {
                user = u;
            }
        }
        if (user == null || passwordMd5 == null || !md5(user.getString("password")).equalsIgnoreCase(passwordMd5)) {
            throw new Failure(130009, "用户名或密码错误");
        }
        JSONObject tokens = new JSONObject(true);
        tokens.put("android", newSession(user, "1"));
        tokens.put("android_tool", newSession(user, "2"));
        return tokens;
    }

    /** A session as SsoTokenBean reads it; the app sends it back as uid_biz_short_client_longId. */
    JSONObject newSession(JSONObject user, String clientType) {
        String uid = user.getString("uid");
        String shortToken = java.util.UUID.randomUUID().toString().replace("-", "");
        String longTokenId = String.valueOf(sessions.size() + 1);
        String longToken = java.util.UUID.randomUUID().toString().replace("-", "");
        sessions.put(uid + "_1_" + shortToken + "_" + clientType + "_" + longTokenId, uid);
        sessions.put(longToken, uid);
        JSONObject st = new JSONObject(true);
        st.put("uid", uid);
        st.put("short_token", shortToken);
        st.put("biz_type", "1");
        st.put("long_token_id", longTokenId);
        st.put("client_type", clientType);
        // the moment (seconds) the session ends, a week on, which the app's TokenManager compares with the server's time
        st.put("expire_in", String.valueOf(System.currentTimeMillis() / 1000 + 604800));
        JSONObject session = new JSONObject(true);
        session.put("long_token", longToken);
        session.put("short_token", st);
        return session;
    }

    JSONObject userOfToken(String token) {
        String uid = token == null ? null : sessions.get(token);
        for (JSONObject u : users) {
            if (u.getString("uid").equals(uid)) {
                return u;
            }
        }
        return null;
    }

    /** The signed-in user of a request; 903 (token invalid) otherwise. */
    JSONObject signedIn(Map<String, String> p) {
        JSONObject user = userOfToken(p.get("token"));
        if (user == null) {
            throw new Failure(903, "token invalid");
        }
        return user;
    }

    String logout(String token) {
        String uid = token == null ? null : sessions.remove(token);
        if (uid == null) {
            return "0";
        }
        // a short token ends the long one of the same login, and the reverse
        java.util.Iterator<Map.Entry<String, String>> it = sessions.entrySet().iterator();
        while (it.hasNext()) {
            if (it.next().getValue().equals(uid)) {
                it.remove();
            }
        }
        return "1";
    }

    /** The profile as UserBean reads it (avatar as a JSON string of three sizes). */
    JSONObject userView(JSONObject user) {
        JSONObject view = new JSONObject(true);
        String uid = user.getString("uid");
        for (String key : new String[]{"uid", "username", "nickname", "email", "mobile_phone", "phone_status",
                "email_status", "has_room", "is_noble", "noble_lv", "sex", "ident_status"}) {
            if (user.containsKey(key)) {
                view.put(key, user.getString(key));
            }
        }
        JSONObject avatar = new JSONObject(true);
        for (String size : new String[]{"big", "middle", "small"}) {
            avatar.put(size, getBaseUrl() + "/img/avatar/" + uid + size + ".png");
        }
        view.put("avatar", avatar.toJSONString());
        view.put("gold1", user.getString("yuwan"));
        view.put("gold", user.getString("gold"));
        JSONObject level = new JSONObject(true);
        level.put("lv", user.getIntValue("level"));
        level.put("cur_score", user.getString("score"));
        level.put("next_level_score", user.getString("next_score"));
        level.put("is_full", "0");
        view.put("userlevel", level);
        view.put("follow", String.valueOf(followsOf(uid).size()));
        for (JSONObject room : rooms) {
            if (uid.equals(room.getString("owner_uid"))) {
                // an anchor's own room (UserCenterRoomBean), which the broadcast side reads as the live room id
                JSONObject own = new JSONObject(true);
                own.put("room_id", room.getString("room_id"));
                own.put("is_vertical", room.getIntValue("isVertical"));
                own.put("vertical_src", getBaseUrl() + "/img/room/" + room.getString("room_id") + ".png");
                view.put("room", own);
            }
        }
        return view;
    }

    /** The recharge page: the seed's products and pay ways, and the user's balance. */
    JSONObject rechargeInfo(JSONObject user) {
        JSONObject info = new JSONObject(true);
        info.putAll(recharge);
        info.remove("products");
        info.put("list", recharge.getJSONArray("products"));
        info.put("balance", user.getString("gold"));
        info.put("first_pay", hasPaidOrder(user.getString("uid")) ? "0" : "1");
        return info;
    }

    boolean hasPaidOrder(String uid) {
        for (JSONObject order : orders) {
            if (order.getString("uid").equals(uid) && "paid".equals(order.getString("status"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * An order for a product (or a custom quantity of the "other" product), kept unpaid: only a
     * payment provider's notice could mark it paid, and none reaches this server. The reply is
     * what NoblePayInfoBean reads; "ext" is what the chosen pay way's SDK is given.
     */
    JSONObject unifiedOrder(JSONObject user, Map<String, String> p) {
        String pid = p.get("product_id");
        JSONObject product = null;
        for (Object o : recharge.getJSONArray("products")) {
            if (((JSONObject) o).getString("pid").equals(pid)) {
                product = (JSONObject) o;
            }
        }
        String quantity;
        java.math.BigDecimal amount;
        if (product != null) {
            quantity = product.getString("quantity");
            amount = new java.math.BigDecimal(product.getString("amount"));
        } else if (pid != null && pid.equals(recharge.getString("other_product"))) {
            quantity = p.get("number");
            // priced as the screen shows it: the gold times the first product's discount
            amount = new java.math.BigDecimal(quantity).multiply(new java.math.BigDecimal(
                    recharge.getJSONArray("products").getJSONObject(0).getString("discount")));
        } else {
            throw new Failure(1, "商品不存在");
        }
        String pt = p.get("pt");
        String orderId = String.valueOf(100000 + orders.size() + 1);
        JSONObject order = new JSONObject(true);
        order.put("order_id", orderId);
        order.put("uid", user.getString("uid"));
        order.put("pt", pt);
        order.put("product_id", pid);
        order.put("quantity", quantity);
        order.put("amount", amount.toPlainString());
        order.put("toname", p.get("toname"));
        order.put("status", "unpaid");
        orders.add(order);

        JSONObject ext = new JSONObject(true);
        if ("8".equals(pt)) {
            ext.put("app_id", "wx-app");
            ext.put("partner_id", "partner");
            ext.put("prepay_id", "prepay" + orderId);
            ext.put("package_value", "Sign=WXPay");
            ext.put("nonce_str", md5(orderId).substring(0, 16));
            ext.put("time_stamp", String.valueOf(System.currentTimeMillis() / 1000));
            ext.put("sign", md5(orderId + amount.toPlainString()));
        } else if ("10".equals(pt)) {
            ext.put("tn", "tn" + orderId);
        }
        JSONObject reply = new JSONObject(true);
        reply.put("action", "pay");
        reply.put("ext", "9".equals(pt) ? "out_trade_no=\"" + orderId + "\"&total_fee=\"" + amount.toPlainString() + "\""
                : ext.toJSONString());
        reply.put("order_id", orderId);
        reply.put("time_format", String.valueOf(System.currentTimeMillis() / 1000));
        return reply;
    }

    /** A recorded video's details as VodDetailBean reads them. */
    JSONObject vodDetail(String hashId) {
        for (JSONObject video : videos) {
            if (video.getString("hash_id").equals(hashId)) {
                JSONObject view = new JSONObject(true);
                view.putAll(video);
                view.put("point_id", hashId);
                view.put("author_id", video.getString("author_uid"));
                view.put("up_id", video.getString("author_uid"));
                view.put("cate2_name", cateName(video.getString("cid2")));
                if (isEmpty(view.getString("is_short"))) {
                    view.put("is_short", "0");
                    view.put("is_vertical", "0");
                }
                if (isEmpty(view.getString("video_cover"))) {
                    view.put("video_cover", getBaseUrl() + "/img/video/" + hashId + ".png");
                }
                return view;
            }
        }
        throw new Failure(1, "视频不存在");
    }

    static String md5(String s) {
        return md5(s.getBytes(UTF8));
    }

    static String md5(byte[] bytes) {
        try {
            byte[] d = java.security.MessageDigest.getInstance("MD5").digest(bytes);
            StringBuilder hex = new StringBuilder();
            for (byte b : d) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- helpers

    /** The user's own room (owner_uid); none: error 120. */
    JSONObject ownRoom(JSONObject user) {
        for (JSONObject room : rooms) {
            if (user.getString("uid").equals(room.getString("owner_uid"))) {
                return room;
            }
        }
        throw new Failure(120, "您还没有直播间");
    }

    JSONObject room(String id) {
        for (JSONObject room : rooms) {
            if (room.getString("room_id").equals(id)) {
                return room;
            }
        }
        return null;
    }

    static boolean isLive(JSONObject room) {
        return "1".equals(room.getString("show_status"));
    }

    String cateName(String cid2) {
        for (JSONObject first : categories) {
            for (Object o : first.getJSONArray("tag2_list")) {
                JSONObject c = (JSONObject) o;
                if (c.getString("tag2_id").equals(cid2)) {
                    return c.getString("tag2_name");
                }
            }
        }
        return "";
    }

    static boolean isAll(String cid2) {
        return isEmpty(cid2) || "0".equals(cid2) || "-1".equals(cid2);
    }

    static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    static String category(Map<String, String> p) {
        for (String key : new String[]{"cid2", "cate2_id", "tag2_id", "tag_id", "cate_id", "cid", "tagId", "id"}) {
            if (!isEmpty(p.get(key))) {
                return p.get(key);
            }
        }
        return null;
    }

    static String roomParam(Map<String, String> p) {
        for (String key : new String[]{"room_id", "roomId", "rid", "id"}) {
            if (!isEmpty(p.get(key))) {
                return p.get(key);
            }
        }
        return null;
    }

    static int intParam(Map<String, String> p, int def, String... keys) {
        for (String key : keys) {
            if (!isEmpty(p.get(key))) {
                return Integer.parseInt(p.get(key));
            }
        }
        return def;
    }

    static <T> List<T> page(List<T> list, Map<String, String> p) {
        int offset = Math.max(0, intParam(p, 0, "offset"));
        int limit = intParam(p, list.size(), "limit", "count", "page_size");
        if (offset >= list.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(list.subList(offset, Math.min(list.size(), offset + limit)));
    }

    static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.put(key, value);
        }
    }

    static String lastSegment(String path) {
        String p = path;
        while (p.endsWith("/") && p.length() > 1) {
            p = p.substring(0, p.length() - 1);
        }
        return p.substring(p.lastIndexOf('/') + 1);
    }

    static String ok(Object data) {
        JSONObject reply = new JSONObject(true);
        reply.put("error", 0);
        reply.put("data", data);
        return reply.toJSONString();
    }

    static String error(int code, String message) {
        JSONObject reply = new JSONObject(true);
        reply.put("error", code);
        reply.put("data", message);
        return reply.toJSONString();
    }

    static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(UTF8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** A 160x90 picture in a colour taken from its name, so each room or video has its own cover. */
    static void sendImage(HttpExchange exchange, String name) throws IOException {
        sendPng(exchange, picture(name, 160, 90));
    }

    /** A picture of the given size in a colour taken from its name. */
    static BufferedImage picture(String name, int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.85f);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        return image;
    }

    /** A picture a route answers with (a BufferedImage), sent as PNG. */
    static void sendPng(HttpExchange exchange, BufferedImage image) throws IOException {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        sendPicture(exchange, png.toByteArray());
    }

    /** A picture's bytes as they are (a PNG's, or an upload's as sent). */
    static void sendPicture(HttpExchange exchange, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
