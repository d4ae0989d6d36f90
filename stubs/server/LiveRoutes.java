/*
 * Stands in for the live-room part of the app's HTTP API: the room's info as the room screens read
 * it, with the danmu servers the room's chat connects to; the gift list and sending a gift, paid
 * from the signed-in user's balance and weighing on the room's anchor (seed key "liveGifts": gifts added
 * to the seed's "gifts"); rooms
 * locked with a password (seed key "roomPasswords": room id to password), whose stream says so and
 * whose password the room checks; ticket rooms (seed key "roomTickets": room id to its ticket_id,
 * price and payment_mode), whose paid time runs from ten minutes ago for an hour: their stream says
 * so, the paid stream is refused to a viewer without the ticket (110013, no trial, with the ticket
 * to buy), and buying answers as billing does here, unpaid; reporting a room: a verify-code picture whose code the stand-in
 * keeps, and the report (reason, QQ, code) kept when the code matches; the combo gifts' config
 * (seed key "comboGifts": gift id to its combo rewards), read from the config host; the hot words of a
 * category, the phrases the landscape room offers to send (seed key "hotWords": category id to its words);
 * what the end page of a room off the air recommends (rooms on the air, videos).
 * Part of the API stand-in, see ApiStubServer.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The live room's routes. */
final class LiveRoutes implements ApiStubServer.Routes {

    private final ApiStubServer server;
    /** The code of the last verify-code picture handed out. */
    String verifyCode;
    /** Reports received: room_id, uid, reason, qq. */
    final java.util.List<JSONObject> reports = new java.util.ArrayList<>();
    private final java.util.Random random = new java.util.Random();
    /** Locked rooms: room id to password. */
    final Map<String, String> passwords = new java.util.LinkedHashMap<>();
    /**
     * Gifts sent: room id, uid, gift id, its kind and price ("type", "pc") and the room's broadcast then ("show": its
     * stream code, "" off the air); the anchor's weight ("owerWeight") is the sum of their "gx".
     */
    final java.util.List<JSONObject> sentGifts = new java.util.ArrayList<>();

    /** Ticket rooms: room id to ticket_id, price, payment_mode. */
    final Map<String, JSONObject> tickets = new java.util.LinkedHashMap<>();
    /** The paid time of the ticket rooms (seconds), from the stand-in's start. */
    private final long ticketStart = System.currentTimeMillis() / 1000 - 600;

    /** Combo gifts: gift id to its combo rewards (ComboGiftBean's fields). */
    final JSONObject comboGifts = new JSONObject(true);

    /** Hot words: category id to its phrases. */
    final JSONObject hotWords = new JSONObject(true);

    LiveRoutes(ApiStubServer server, JSONObject seed) {
        this.server = server;
        if (seed.getJSONObject("comboGifts") != null) {
            comboGifts.putAll(seed.getJSONObject("comboGifts"));
        }
        if (seed.getJSONObject("hotWords") != null) {
            hotWords.putAll(seed.getJSONObject("hotWords"));
        }
        JSONObject roomTickets = seed.getJSONObject("roomTickets");
        if (roomTickets != null) {
            for (String roomId : roomTickets.keySet()) {
                tickets.put(roomId, roomTickets.getJSONObject(roomId));
            }
        }
        JSONArray liveGifts = seed.getJSONArray("liveGifts");
        if (liveGifts != null && server.gifts != null) {
            server.gifts.addAll(liveGifts);
        }
        JSONObject roomPasswords = seed.getJSONObject("roomPasswords");
        if (roomPasswords != null) {
            for (String roomId : roomPasswords.keySet()) {
                passwords.put(roomId, roomPasswords.getString(roomId));
            }
        }
    }

    @Override
    public Object answer(String name, String path, Map<String, String> p) {
        if (path.contains("/sendgift/")) {
            return sendGift(name, p);
        }
        switch (name) {
            case "getgiftlist":
                return pictured(server.gifts, server.getBaseUrl());
            case "requestcombogiftconfig.json":
                JSONObject config = new JSONObject(true);
                config.put("error", 0);
                config.put("data", comboGifts);
                return new ApiStubServer.Bare(config);
            case "gethotwords":
                return hotWords.containsKey(p.get("cid2")) ? hotWords.getJSONArray(p.get("cid2")) : new JSONArray();
            case "getroominfo":
                return roomInfo(p.get("room_id"));
            case "getroomrtmpinfo":
                return rtmpInfo(p.get("room_id"));
            case "getshowendrecommend":
                return showEndRecommend(p.get("cid2"), p.get("owner_uid"));
            case "getverifycodeimage":
                return verifyCodeImage();
            case "reportroom":
                return report(p);
            case "checkplayerpassword":
                return checkPassword(p.get("room_id"), p.get("password"));
            case "getencryptedticketstream":
            case "getticketstream":
                return ticketStream(p);
            case "buy_eticket":
                server.signedIn(p);
                throw new ApiStubServer.Failure(3, "支付未完成");
            default:
                return null;
        }
    }

    /**
     * The room as RoomInfoBean reads it, with its danmu servers ("servers": dylist of ip and port):
     * the stand-in's own loopback address, where no danmu server answers (the danmu wire protocol
     * lives in the native library the tree lacks).
     */
    private JSONObject roomInfo(String roomId) {
        JSONObject info = server.roomInfo(roomId);
        java.net.URI base = java.net.URI.create(server.getBaseUrl());
        JSONObject danmuServer = new JSONObject(true);
        danmuServer.put("ip", base.getHost());
        danmuServer.put("port", String.valueOf(base.getPort()));
        JSONArray list = new JSONArray();
        list.add(danmuServer);
        JSONObject servers = new JSONObject(true);
        servers.put("dylist", list);
        servers.put("dytime", "60");
        info.put("servers", servers);
        long weight = 0;
        for (JSONObject sent : sentGifts) {
            if (roomId.equals(sent.getString("rid"))) {
                weight += sent.getLongValue("gx");
            }
        }
        info.put("owerWeight", String.valueOf(weight));
        info.put("gift", pictured(server.gifts, server.getBaseUrl()));
        return info;
    }

    /**
     * What the end page of a room off the air recommends: two rooms on the air (not the anchor's),
     * of the room's category first, and two of the category's videos, then of any, most watched first.
     */
    private JSONObject showEndRecommend(String cid2, String ownerUid) {
        JSONArray live = new JSONArray();
        for (int pass = 0; pass < 2; pass++) {
            for (JSONObject room : server.rooms) {
                if (live.size() < 2 && (pass == 0) == String.valueOf(cid2).equals(room.getString("cate_id"))
                        && "1".equals(room.getString("show_status")) && !room.getString("owner_uid").equals(ownerUid)) {
                    JSONObject view = server.roomView(room);
                    JSONObject bean = new JSONObject(true);
                    bean.put("room_id", view.getString("room_id"));
                    bean.put("room_name", view.getString("room_name"));
                    bean.put("room_src", view.getString("room_src"));
                    bean.put("cid2", view.getString("cate_id"));
                    bean.put("is_vertical", String.valueOf(view.getIntValue("isVertical")));
                    bean.put("online_num", String.valueOf(view.getIntValue("online")));
                    bean.put("show_status", "1");
                    live.add(bean);
                }
            }
        }
        List<JSONObject> videos = new ArrayList<>(server.sortedVideos(cid2, "hot"));
        for (JSONObject video : server.sortedVideos("", "hot")) {
            if (!String.valueOf(cid2).equals(video.getString("cid2"))) {
                videos.add(video);
            }
        }
        JSONObject reply = new JSONObject(true);
        reply.put("room_list", live);
        reply.put("vlist", videos.subList(0, Math.min(2, videos.size())));
        return reply;
    }

    /** The gifts, each with its picture on the stand-in ("mobile_icon_v2") where it names none. */
    static JSONArray pictured(JSONArray gifts, String base) {
        JSONArray out = new JSONArray();
        for (Object o : gifts) {
            JSONObject gift = new JSONObject(true);
            gift.putAll((JSONObject) o);
            if (!gift.containsKey("mobile_icon_v2")) {
                gift.put("mobile_icon_v2", base + "/img/gift/" + gift.getString("id") + ".png");
            }
            out.add(gift);
        }
        return out;
    }

    /**
     * A gift paid in the user's balance ("gold", in whole units; a gift's "pc" is in hundredths):
     * the answer is the balance left, in hundredths, as GiftManager reads it. Not enough: 283.
     */
    private JSONObject sendGift(String giftId, Map<String, String> p) {
        JSONObject user = server.signedIn(p);
        JSONObject gift = null;
        for (Object o : server.gifts) {
            if (giftId.equals(((JSONObject) o).getString("id"))) {
                gift = (JSONObject) o;
            }
        }
        if (gift == null || server.room(p.get("rid")) == null) {
            throw new ApiStubServer.Failure(284, "gift " + giftId + " is not in room " + p.get("rid"));
        }
        java.math.BigDecimal balance = new java.math.BigDecimal(user.getString("gold")).movePointRight(2);
        java.math.BigDecimal price = new java.math.BigDecimal(gift.getString("pc"));
        if (balance.compareTo(price) < 0) {
            throw new ApiStubServer.Failure(283, "鱼翅不足");
        }
        java.math.BigDecimal left = balance.subtract(price);
        user.put("gold", left.movePointLeft(2).stripTrailingZeros().toPlainString());
        JSONObject sent = new JSONObject(true);
        sent.put("rid", p.get("rid"));
        sent.put("uid", user.getString("uid"));
        sent.put("gid", giftId);
        sent.put("gx", gift.getString("gx"));
        sent.put("type", gift.getString("type"));
        sent.put("pc", gift.getString("pc"));
        JSONObject room = server.room(p.get("rid"));
        sent.put("show", "1".equals(room.getString("show_status")) ? room.getString("stream_code") : "");
        sentGifts.add(sent);
        JSONObject reply = new JSONObject(true);
        reply.put("balance", left.toBigInteger().toString());
        reply.put("gid", giftId);
        return reply;
    }

    /** The stream of the room; a locked room's stream asks the player for the password. */
    private JSONObject rtmpInfo(String roomId) {
        JSONObject rtmp = server.roomRtmpInfo(roomId);
        rtmp.put("is_pass_player", passwords.containsKey(roomId) ? "1" : "0");
        if (tickets.containsKey(roomId)) {
            rtmp.put("eticket", ticket(roomId).toJSONString());
            rtmp.put("paymentMode", tickets.get(roomId).getIntValue("payment_mode"));
        }
        return rtmp;
    }

    /** The room's ticket as the stream's "eticket" and the ticket beans read it. */
    private JSONObject ticket(String roomId) {
        JSONObject ticket = new JSONObject(true);
        ticket.putAll(tickets.get(roomId));
        ticket.put("room_id", roomId);
        ticket.put("start", String.valueOf(ticketStart));
        ticket.put("end", String.valueOf(ticketStart + 3600));
        ticket.put("show_start", String.valueOf(ticketStart));
        ticket.put("show_end", String.valueOf(ticketStart + 3600));
        return ticket;
    }

    /**
     * The paid stream of a ticket room: no ticket was ever sold here (billing answers unpaid), so a
     * signed-in viewer is refused with 110013 (no trial) and the ticket to buy.
     */
    private Object ticketStream(Map<String, String> p) {
        server.signedIn(p);
        String roomId = p.get("room_id");
        if (!tickets.containsKey(roomId)) {
            throw new ApiStubServer.Failure(110007, "not a ticket room");
        }
        JSONObject ticket = ticket(roomId);
        ticket.put("trail_seconds", "0");
        ticket.put("expire_time", "0");
        ticket.put("is_forever", "0");
        throw new ApiStubServer.Failure(110013, ticket.toJSONString());
    }

    /** CheckPasswordBean: status "1" for the room's password, "0" for any other. */
    private JSONObject checkPassword(String roomId, String password) {
        if (server.room(roomId) == null) {
            throw new ApiStubServer.Failure(101, "unknown room " + roomId);
        }
        JSONObject reply = new JSONObject(true);
        reply.put("status", password != null && password.equals(passwords.get(roomId)) ? "1" : "0");
        return reply;
    }

    /** A new verify code, kept until the next one, drawn as a picture. */
    private java.awt.image.BufferedImage verifyCodeImage() {
        verifyCode = String.valueOf(1000 + random.nextInt(9000));
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(100, 40, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, 100, 40);
        g.setColor(java.awt.Color.DARK_GRAY);
        g.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.BOLD, 24));
        g.drawString(verifyCode, 18, 29);
        g.dispose();
        return image;
    }

    /** A report of the room by the signed-in user; a code other than the last one drawn: 1006. */
    private String report(Map<String, String> p) {
        JSONObject user = server.signedIn(p);
        if (server.room(p.get("room_id")) == null) {
            throw new ApiStubServer.Failure(101, "unknown room " + p.get("room_id"));
        }
        if (verifyCode == null || !verifyCode.equals(p.get("phonenum_captcha"))) {
            throw new ApiStubServer.Failure(1006, "校验码错误");
        }
        verifyCode = null;
        JSONObject report = new JSONObject(true);
        report.put("room_id", p.get("room_id"));
        report.put("uid", user.getString("uid"));
        report.put("reason", p.get("reason"));
        report.put("qq", p.get("qq"));
        reports.add(report);
        return "ok";
    }
}
