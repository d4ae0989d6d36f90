/*
 * Stands in for the app's HTTP API of the web, settings, update, game-centre and voice-room screens
 * (one area of ApiStubServer): feedback, log uploads, the update offer and its file, the web pages the app opens
 * and the hosts whose pages may use its web bridge, the game centre and its switches, the scan logins and the voice rooms. Every answer is computed
 * from the state kept here or in the server, seeded from api-seed.json ("web").
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class WebRoutes implements ApiStubServer.Routes {

    final ApiStubServer server;
    /** Feedback received: uid, content, contact, device_id. */
    final List<JSONObject> feedbacks = new ArrayList<>();

    /** Voice rooms (room_id, owner, owner_uid, room_name, status "1" open / "0" closed, seats). */
    final List<JSONObject> audioRooms = new ArrayList<>();

    /** Login codes shown by TVs and PCs (scan_code, device, state "waiting"/"confirmed"/"cancelled", uid). */
    final List<JSONObject> scanCodes = new ArrayList<>();

    /** The hosts whose pages may use the app's web bridge (the seed's "h5Domains"; the stand-in's own, 127.0.0.1, among them). */
    final List<String> h5Domains = new ArrayList<>();

    WebRoutes(ApiStubServer server, JSONObject seed) {
        this.server = server;
        JSONArray codes = seed.getJSONArray("scanCodes");
        if (codes != null) {
            for (Object o : codes) {
                scanCodes.add((JSONObject) o);
            }
        }
        JSONArray domains = seed.getJSONArray("h5Domains");
        if (domains != null) {
            h5Domains.addAll(domains.toJavaList(String.class));
        }
        JSONArray rooms = seed.getJSONArray("audioRooms");
        if (rooms != null) {
            for (Object o : rooms) {
                audioRooms.add((JSONObject) o);
            }
        }
    }

    private boolean serving;

    /**
     * Packages (the update, games) are files under /download/, served with Range, slowly enough to
     * pause them; the context is added with the first call (the server is made after its routes),
     * and every package address comes from an earlier call.
     */
    void serveDownloads() {
        if (serving) {
            return;
        }
        serving = true;
        // each on its own thread, so the other routes answer meanwhile
        server.http.createContext("/download/", exchange -> new Thread(() -> {
            try {
                sendPackage(exchange);
            } catch (IOException e) {
                // the client went away
            } finally {
                exchange.close();
            }
        }, "stand-in download").start());
        server.http.createContext("/h5mobile/", exchange -> {
            try {
                sendPage(exchange);
            } finally {
                exchange.close();
            }
        });
    }

    // ---------------------------------------------------------------- web pages

    /**
     * GET /h5mobile/...: the page the app opens in its WebView, made for the user of the token it
     * sends: the user's name and the live rooms, each opened through the page's JS object Command
     * (gotoPage 103, the room in its extra), a recharge, a share and a close button; with no valid token, a login button
     * (Command.relogin).
     */
    void sendPage(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        server.requestLog.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath()
                + (query == null ? "" : "?" + query));
        Map<String, String> p = new java.util.LinkedHashMap<>();
        ApiStubServer.parseForm(query, p);
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(escape(ApiStubServer.lastSegment(exchange.getRequestURI().getPath()))).append("</title></head><body>");
        synchronized (server) {
            JSONObject user = server.userOfToken(p.get("token"));
            if (user == null) {
                html.append("<p>请先登录</p><button onclick=\"Command.relogin()\">登录</button>");
            } else {
                html.append("<p>").append(escape(user.getString("nickname"))).append("</p><ul>");
                for (JSONObject room : server.liveRooms(null)) {
                    JSONObject extra = new JSONObject(true);
                    extra.put("roomId", room.getString("room_id"));
                    extra.put("isVertical", String.valueOf(room.getIntValue("isVertical")));
                    extra.put("vertical_src", room.getString("vertical_src"));
                    JSONObject page = new JSONObject(true);
                    page.put("id", "103");
                    page.put("extra", extra);
                    html.append("<li><a href=\"javascript:Command.gotoPage('").append(escape(page.toJSONString()))
                            .append("')\">").append(escape(room.getString("room_name"))).append("</a></li>");
                }
                JSONObject share = new JSONObject(true);
                share.put("title", ApiStubServer.lastSegment(exchange.getRequestURI().getPath()));
                share.put("content", user.getString("nickname"));
                html.append("</ul><button onclick=\"Command.recharge()\">充值</button><button onclick=\"Command.share('")
                        .append(escape(share.toJSONString())).append("')\">分享</button>");
            }
        }
        html.append("<button onclick=\"Command.finish()\">关闭</button></body></html>");
        byte[] bytes = html.toString().getBytes(ApiStubServer.UTF8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
    }

    static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    @Override
    public Object answer(String name, String path, Map<String, String> p) {
        serveDownloads();
        switch (name) {
            case "submitfeedback":
                return submitFeedback(p);
            case "upload.do":
                return logUpload(p);
            case "checkupdate":
                return latestRelease();
            case "checklogin":
            case "loginconfirm":
            case "logincancel":
                return path.contains("/scan/") ? scanLogin(name, p) : null;
            case "getgamecenterswitch":
            case "getnewgamecenterswitch":
            case "getcpsswitch":
                return gameCenterSwitch();
            case "getwhitedomainlist":
                // the hosts as a list, which the app keeps and looks a page's host up in
                JSONObject list = new JSONObject();
                list.put("domain_list", h5Domains);
                return list;
            case "getaudioroominfo":
                return audioRoomInfo(p);
            case "requestaudioroomstatus":
                return audioRoom(p.get("room_id")).getString("status");
            default:
                return null;
        }
    }

    /** 702: no text; 703: more than 300 characters; otherwise kept, answered with how many are kept. */
    String submitFeedback(Map<String, String> p) {
        String content = p.get("content");
        if (ApiStubServer.isEmpty(content)) {
            throw new ApiStubServer.Failure(702, "意见反馈问题不能为空");
        }
        if (content.length() > 300) {
            throw new ApiStubServer.Failure(703, "意见反馈问题标题限制50字，内容限制300字");
        }
        JSONObject feedback = new JSONObject(true);
        JSONObject user = server.userOfToken(p.get("token"));
        feedback.put("uid", user == null ? "" : user.getString("uid"));
        feedback.put("content", content);
        feedback.put("contact", p.get("contact"));
        feedback.put("device_id", p.get("device_id"));
        feedbacks.add(feedback);
        return "反馈已提交（第" + feedbacks.size() + "条），感谢您的意见";
    }

    /** Log archives received by upload.do: file (its name), size (of the request) and info (what the app says of itself). */
    final List<JSONObject> logUploads = new ArrayList<>();

    /** upload.do: a log archive (multipart part "filedata") with its "info" part; 1001 without a file; answered with how many are kept. */
    String logUpload(Map<String, String> p) {
        if (ApiStubServer.isEmpty(p.get("filedata"))) {
            throw new ApiStubServer.Failure(1001, "没有上传文件");
        }
        JSONObject upload = new JSONObject(true);
        upload.put("file", p.get("filedata"));
        upload.put("size", p.get("filedata_size"));
        java.util.regex.Matcher info = java.util.regex.Pattern.compile("name=\"info\"[^\n]*\n(?:[^\r\n]+\r?\n)*\r?\n([^\r\n]*)")
                .matcher(new String(server.lastBody, ApiStubServer.UTF8));
        upload.put("info", info.find() ? info.group(1) : "");
        logUploads.add(upload);
        return String.valueOf(logUploads.size());
    }

    // ---------------------------------------------------------------- scan login

    /**
     * A TV or PC login code scanned by the signed-in user (903 without a session): checkLogin
     * answers what the screen shows (logo, title), loginConfirm signs the device in as the user,
     * loginCancel drops the code. An unknown or used code: 200001 (expired); a code another user
     * confirmed: 200002.
     */
    Object scanLogin(String name, Map<String, String> p) {
        JSONObject user = server.signedIn(p);
        JSONObject code = null;
        for (JSONObject c : scanCodes) {
            if (c.getString("scan_code").equals(p.get("scan_code"))) {
                code = c;
            }
        }
        if (code == null || "cancelled".equals(code.getString("state"))) {
            throw new ApiStubServer.Failure(200001, "二维码已失效");
        }
        if ("confirmed".equals(code.getString("state"))) {
            throw new ApiStubServer.Failure(user.getString("uid").equals(code.getString("uid")) ? 200001 : 200002, "二维码已使用");
        }
        JSONObject reply = new JSONObject(true);
        switch (name) {
            case "loginconfirm":
                code.put("state", "confirmed");
                code.put("uid", user.getString("uid"));
                return "1";
            case "logincancel":
                code.put("state", "cancelled");
                return "1";
            default:
                reply.put("logo", "");
                reply.put("title", "登录" + code.getString("device"));
                return reply;
        }
    }

    // ---------------------------------------------------------------- game centre

    /**
     * The game centre's switch from the switches the server keeps (setSwitch): "game_center_open"
     * ("1" open, default closed) and "game_center_count".
     */
    JSONObject gameCenterSwitch() {
        JSONObject bean = new JSONObject(true);
        String open = server.switches.getString("game_center_open");
        String count = server.switches.getString("game_center_count");
        bean.put("isOpen", open == null ? "0" : open);
        bean.put("count", count == null ? "0" : count);
        return bean;
    }

    // ---------------------------------------------------------------- voice rooms

    /** The open voice room of an id; error 3 when there is no such room, 4 when it is closed. */
    JSONObject audioRoom(String id) {
        for (JSONObject room : audioRooms) {
            if (room.getString("room_id").equals(id)) {
                if (!"1".equals(room.getString("status"))) {
                    throw new ApiStubServer.Failure(4, "语音房已关闭");
                }
                return room;
            }
        }
        throw new ApiStubServer.Failure(3, "语音房不存在");
    }

    /**
     * getAudioRoomInfo: the room of the id (rid), or with no id the signed-in user's own room (kept
     * for them on their first visit), with its players (the owner, then the members, each a user
     * the server keeps), its chat lines and the voice server to join (this server's host).
     */
    JSONObject audioRoomInfo(Map<String, String> p) {
        String id = p.get("rid");
        if (ApiStubServer.isEmpty(id)) {
            JSONObject me = server.signedIn(p);
            for (JSONObject room : audioRooms) {
                if (me.getString("uid").equals(room.getString("owner_uid"))) {
                    id = room.getString("room_id");
                }
            }
            if (ApiStubServer.isEmpty(id)) {
                JSONObject room = new JSONObject(true);
                id = String.valueOf(5001 + audioRooms.size());
                room.put("room_id", id);
                room.put("owner", me.getString("nickname"));
                room.put("owner_uid", me.getString("uid"));
                room.put("room_name", me.getString("nickname") + "的语音房间");
                room.put("status", "1");
                room.put("seats", 4);
                audioRooms.add(room);
            }
        }
        JSONObject reply = new JSONObject(true);
        reply.putAll(audioRoom(id));
        JSONArray players = new JSONArray();
        java.util.List<Object> uids = new ArrayList<>();
        uids.add(reply.getString("owner_uid"));
        if (reply.getJSONArray("members") != null) {
            uids.addAll(reply.getJSONArray("members"));
        }
        for (Object uid : uids) {
            for (JSONObject u : server.users) {
                if (u.getString("uid").equals(String.valueOf(uid))) {
                    JSONObject player = new JSONObject(true);
                    player.put("uid", u.getString("uid"));
                    player.put("nickName", u.getString("nickname"));
                    player.put("icon", u.getString("avatar"));
                    player.put("roomOwner", players.isEmpty() ? "1" : "0");
                    player.put("isMute", "0");
                    players.add(player);
                }
            }
        }
        reply.put("players", players);
        reply.put("chat", reply.getJSONArray("chat") == null ? new JSONArray() : reply.getJSONArray("chat"));
        JSONObject voice = new JSONObject(true);
        java.net.URI base = java.net.URI.create(server.getBaseUrl());
        voice.put("ip", base.getHost());
        voice.put("port", String.valueOf(base.getPort()));
        JSONArray servers = new JSONArray();
        servers.add(voice);
        reply.put("servers", servers);
        return reply;
    }

    // ---------------------------------------------------------------- update and packages

    /** The release the server offers, with the address and size of its package on this server. */
    JSONObject latestRelease() {
        JSONObject info = server.latestRelease();
        String file = "king-" + info.getString("version") + ".apk";
        info.put("down_url", server.getBaseUrl() + "/download/" + file);
        info.put("filesize", String.valueOf(packageSize(file)));
        return info;
    }

    /** A package's size: 64 KB for each character of its name, so each file has its own. */
    static int packageSize(String file) {
        return file.length() * 64 * 1024;
    }

    /** The byte at an offset of a package: derived from its name, the same on each request. */
    static byte packageByte(String file, long offset) {
        return (byte) (file.charAt((int) (offset % file.length())) + offset / 1024);
    }

    /** GET /download/NAME, whole (200) or from the Range's start (206), 404 once withdrawn; logged with the Range. */
    void sendPackage(HttpExchange exchange) throws IOException {
        String file = ApiStubServer.lastSegment(exchange.getRequestURI().getPath());
        String range = exchange.getRequestHeaders().getFirst("Range");
        server.requestLog.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath()
                + (range == null ? "" : " Range: " + range));
        synchronized (server) {
            if (server.withdrawnPackages.contains(file)) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
        }
        int size = packageSize(file);
        long from = 0;
        if (range != null && range.startsWith("bytes=")) {
            from = Long.parseLong(range.substring(6, range.indexOf('-')));
        }
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        if (from > 0) {
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (size - 1) + "/" + size);
        }
        exchange.sendResponseHeaders(from > 0 ? 206 : 200, size - from);
        OutputStream out = exchange.getResponseBody();
        byte[] chunk = new byte[16 * 1024];
        try {
            for (long at = from; at < size; ) {
                int n = (int) Math.min(chunk.length, size - at);
                for (int i = 0; i < n; i++) {
                    chunk[i] = packageByte(file, at + i);
                }
                out.write(chunk, 0, n);
                out.flush();
                at += n;
                Thread.sleep(server.packagePauseMillis);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (IOException e) {
            // the client paused: it stopped reading
        }
    }
}
