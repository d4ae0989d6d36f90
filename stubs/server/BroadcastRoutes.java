/*
 * Stands in for the broadcast side of the app's HTTP API (the live tool's host LiveTooParameters.HOST_URL
 * and the account status call the launchers make): a user's room, its category and title, going on and
 * off the air, the push address and the anchor's tools. Answers are computed from the accounts and rooms
 * that ApiStubServer keeps, changed by the calls before.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Map;

/** The broadcast routes, tried before ApiStubServer's own. */
class BroadcastRoutes implements ApiStubServer.Routes {

    private final ApiStubServer server;
    /** The vertical live columns: a top category (cid1) under the column short name (stn) the picker keeps. */
    private final JSONArray columns;
    /** The category browse routes, which keep the third categories. */
    private final CategoryRoutes category;

    BroadcastRoutes(ApiStubServer server, JSONObject seed, CategoryRoutes category) {
        this.server = server;
        this.category = category;
        columns = seed.containsKey("verticalLiveColumns") ? seed.getJSONArray("verticalLiveColumns") : new JSONArray();
        // accounts of would-be anchors (identity checked, no room yet), beside the seed's users
        if (seed.containsKey("liveApplicants")) {
            for (Object o : seed.getJSONArray("liveApplicants")) {
                server.users.add((JSONObject) o);
            }
        }
    }

    @Override
    public Object answer(String name, String path, Map<String, String> p) {
        synchronized (server) {
            switch (name) {
                case "getstatus":
                    return status(server.signedIn(p));
                case "my_room":
                    return myRoom(server.ownRoom(server.signedIn(p)));
                case "ydapplysubmit":
                case "applysubmit":
                    return applyRoom(server.signedIn(p), p.get("tag_id"));
                case "updatemobilegamelivecate":
                    return changeCategory(server.ownRoom(server.signedIn(p)), p.get("tag_id"));
                case "setnewroomname":
                    return rename(server.ownRoom(server.signedIn(p)), p.get("roomname"));
                case "requestsecondcategoryinfo":
                    return categoryInfo(p.get("tag_id"));
                case "get_rtmplist":
                    return goOnAir(server.ownRoom(server.signedIn(p)), p.get("is_vertical"));
                case "start_liveroom":
                    return startReported(server.ownRoom(server.signedIn(p)), p.get("fms_val"));
                case "zhubo_closeroom":
                case "oncloseroom":
                    return goOffAir(server.ownRoom(server.signedIn(p)));
                case "livefeedback":
                    return feedback(server.ownRoom(server.signedIn(p)));
                case "getinfo":
                    return path.contains("/anchor/") ? anchorInfo(server.signedIn(p)) : null;
                case "updateverticalcate":
                    return confirmCategory(server.ownRoom(server.signedIn(p)), p.get("cateId"), p.get("cid3"));
                case "getverticalcid1list":
                    return verticalColumns();
                case "getcolumnlist":
                    return path.contains("/applivecompanion/") ? columnList() : null;
                case "getcolumndetail":
                    return path.contains("/CateList/") ? columnCategories(p.get("column_id"), p.get("short_name")) : null;
                case "getchild":
                    return thirdCategories(p.get("tagId"));
                case "get_room_show_details":
                    return coverStatus(server.ownRoom(server.signedIn(p)));
                case "getautouploadrtmpvideostatus":
                    server.signedIn(p);
                    return autoUpload();
                default:
                    return null;
            }
        }
    }

    /**
     * A room opened for a user without one (the apply screen, the live home page's own application
     * with category "0", none chosen yet, bindRoomTriple), in the category chosen.
     */
    JSONObject applyRoom(JSONObject user, String cid2) {
        if (ApiStubServer.isEmpty(cid2) || !"0".equals(cid2) && firstLevelOf(cid2).isEmpty()) {
            throw new ApiStubServer.Failure(1, "分类不存在");
        }
        for (JSONObject room : server.rooms) {
            if (user.getString("uid").equals(room.getString("owner_uid"))) {
                throw new ApiStubServer.Failure(2, "您已经有直播间了");
            }
        }
        int id = 1001;
        for (JSONObject room : server.rooms) {
            id = Math.max(id, Integer.parseInt(room.getString("room_id")) + 1);
        }
        JSONObject room = new JSONObject(true);
        room.put("room_id", String.valueOf(id));
        room.put("room_name", user.getString("nickname") + "的直播间");
        room.put("nickname", user.getString("nickname"));
        room.put("owner_uid", user.getString("uid"));
        room.put("online", 0);
        room.put("cate_id", cid2);
        room.put("show_status", "2");
        room.put("isVertical", 0);
        room.put("anchor_city", "");
        room.put("fans", "0");
        server.rooms.add(room);
        user.put("has_room", "1");
        return myRoom(room);
    }

    JSONObject changeCategory(JSONObject room, String cid2) {
        if (ApiStubServer.isEmpty(cid2) || firstLevelOf(cid2).isEmpty()) {
            throw new ApiStubServer.Failure(1, "分类不存在");
        }
        room.put("cate_id", cid2);
        return myRoom(room);
    }

    JSONObject rename(JSONObject room, String title) {
        if (ApiStubServer.isEmpty(title)) {
            throw new ApiStubServer.Failure(1, "房间标题不能为空");
        }
        room.put("room_name", title);
        JSONObject status = new JSONObject(true);
        status.put("room_name", title);
        status.put("status", "1");
        return status;
    }

    /** A category's broadcast settings: mobile games (first level 1) go out landscape. */
    JSONObject categoryInfo(String cid2) {
        String first = firstLevelOf(cid2 == null ? "" : cid2);
        if (first.isEmpty()) {
            throw new ApiStubServer.Failure(1, "分类不存在");
        }
        JSONObject info = new JSONObject(true);
        info.put("tag_id", cid2);
        info.put("tag_name", server.cateName(cid2));
        info.put("pkg_name", "");
        info.put("screen_type", "1".equals(first) ? "1" : "0");
        return info;
    }

    /** The push addresses of the anchor's room, which goes on the air; fms_val is the stream code. */
    JSONObject goOnAir(JSONObject room, String vertical) {
        String id = room.getString("room_id");
        String code = ApiStubServer.md5(id + System.nanoTime()).substring(0, 12);
        room.put("show_status", "1");
        room.put("isVertical", "1".equals(vertical) ? 1 : 0);
        room.put("show_time", String.valueOf(System.currentTimeMillis() / 1000));
        room.put("stream_code", code);
        room.put("followers_at_start", server.followersOf(id));
        String host = server.http.getAddress().getAddress().getHostAddress();
        JSONObject list = new JSONObject(true);
        list.put("1", "rtmp://" + host + ":1935/live/" + id + "?code=" + code);
        JSONObject reply = new JSONObject(true);
        reply.put("fms_val", code);
        reply.put("list", list);
        return reply;
    }

    /** The push started: the code the push carries must be the one handed out for this broadcast. */
    JSONObject startReported(JSONObject room, String fmsCode) {
        if (!"1".equals(room.getString("show_status")) || !room.getString("stream_code").equals(fmsCode)) {
            throw new ApiStubServer.Failure(2, "推流校验失败，请重新开播");
        }
        room.put("push_started", room.getString("show_time"));
        JSONObject reply = new JSONObject(true);
        reply.put("room_id", room.getString("room_id"));
        reply.put("state", room.getString("show_status"));
        return reply;
    }

    JSONObject goOffAir(JSONObject room) {
        if ("1".equals(room.getString("show_status"))) {
            room.put("show_status", "2");
            room.put("show_end", String.valueOf(System.currentTimeMillis() / 1000));
        }
        JSONObject reply = new JSONObject(true);
        reply.put("state", room.getString("show_status"));
        return reply;
    }

    /** A broadcast shorter than this (seconds) makes no replay. */
    private static final int REPLAY_MIN_SECONDS = 300;

    /**
     * The summary of the room's last broadcast, from its start and end, the follows since and the gifts sent while
     * it was on the air: 鱼丸 gifts ("type" 1, "pc" in 鱼丸) to the 鱼丸 income, 鱼翅 gifts ("pc" in hundredths) to
     * the 鱼翅 income. A broadcast too short makes no replay, and says so.
     */
    JSONObject feedback(JSONObject room) {
        if (!room.containsKey("stream_code")) {
            throw new ApiStubServer.Failure(3, "暂无直播数据");
        }
        long start = room.getLongValue("show_time");
        long end = "1".equals(room.getString("show_status")) || !room.containsKey("show_end")
                ? System.currentTimeMillis() / 1000 : room.getLongValue("show_end");
        int follows = server.followersOf(room.getString("room_id"));
        JSONObject f = new JSONObject(true);
        long seconds = Math.max(0, end - start);
        // the length as the summary shows it (hh:mm:ss)
        f.put("livelong", String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
        f.put("viewers", String.valueOf(room.getIntValue("online")));
        f.put("newfollow", String.valueOf(Math.max(0, follows - room.getIntValue("followers_at_start"))));
        f.put("shares", "0");
        long fish = 0;
        java.math.BigDecimal shark = java.math.BigDecimal.ZERO;
        int gifts = 0;
        for (JSONObject sent : liveRoutes().sentGifts) {
            if (room.getString("room_id").equals(sent.getString("rid")) && room.getString("stream_code").equals(sent.getString("show"))) {
                gifts++;
                if ("1".equals(sent.getString("type"))) {
                    fish += sent.getLongValue("pc");
                } else {
                    shark = shark.add(new java.math.BigDecimal(sent.getString("pc")).movePointLeft(2));
                }
            }
        }
        f.put("newfish", String.valueOf(fish));
        f.put("newshark", shark.stripTrailingZeros().toPlainString());
        f.put("giftnum", String.valueOf(gifts));
        f.put("CreateReplay", seconds < REPLAY_MIN_SECONDS ? 0 : 1);
        f.put("CreateReplayMsg", seconds < REPLAY_MIN_SECONDS ? "直播不足" + REPLAY_MIN_SECONDS / 60 + "分钟，不能生成录播" : "");
        f.put("UploadVideo", 0);
        return f;
    }

    private LiveRoutes liveRoutes() {
        for (ApiStubServer.Routes r : server.routes) {
            if (r instanceof LiveRoutes) {
                return (LiveRoutes) r;
            }
        }
        throw new IllegalStateException("no live routes");
    }

    /** The anchor's own room and level (AnchorRelateInfoBean): the level grows by 500 fans. */
    JSONObject anchorInfo(JSONObject user) {
        JSONObject room = server.ownRoom(user);
        int fans = Integer.parseInt(room.getString("fans"));
        int level = fans / 500 + 1;
        JSONObject info = new JSONObject(true);
        info.put("nickname", user.getString("nickname"));
        info.put("avatar", server.getBaseUrl() + "/img/avatar/" + user.getString("uid") + ".png");
        info.put("weight", String.valueOf(room.getIntValue("online")));
        info.put("roomId", room.getString("room_id"));
        info.put("follow", room.getString("fans"));
        JSONObject levelInfo = new JSONObject(true);
        levelInfo.put("level", String.valueOf(level));
        levelInfo.put("exp", String.valueOf(fans));
        levelInfo.put("progress", String.valueOf(fans % 500 * 100 / 500));
        levelInfo.put("next_level", String.valueOf(level + 1));
        levelInfo.put("exp_distance", String.valueOf(500 - fans % 500));
        levelInfo.put("isFull", "0");
        JSONObject reply = new JSONObject(true);
        reply.put("userInfo", info);
        reply.put("levelInfo", levelInfo);
        return reply;
    }

    /** No automatic replay upload is offered here. */
    JSONObject autoUpload() {
        JSONObject s = new JSONObject(true);
        s.put("enable", "0");
        s.put("switch", "0");
        return s;
    }

    /**
     * The vertical category pair, saved by the picker and checked before going on air: a second category
     * under a vertical column becomes the room's, with its third level; any other: error 2.
     */
    JSONObject confirmCategory(JSONObject room, String cid2, String cid3) {
        if (ApiStubServer.isEmpty(cid2) || columnOf(firstLevelOf(cid2)) == null) {
            throw new ApiStubServer.Failure(2, "直播分类已变更，请重新选择分类");
        }
        room.put("cate_id", cid2);
        room.put("cid3", cid3 == null ? "" : cid3);
        return myRoom(room);
    }

    /** The room cover's review state (CoverStatusBean): the room's picture, passed unless the room says otherwise. */
    JSONObject coverStatus(JSONObject room) {
        JSONObject bean = new JSONObject(true);
        bean.put("status", room.containsKey("cover_status") ? room.getIntValue("cover_status") : 1);
        bean.put("url", server.getBaseUrl() + "/img/room/" + room.getString("room_id") + ".png");
        bean.put("msg", "");
        return bean;
    }

    /** The anchor's room as the live tool's RoomBean reads it. */
    JSONObject myRoom(JSONObject room) {
        JSONObject bean = new JSONObject(true);
        bean.put("id", room.getString("room_id"));
        bean.put("name", room.getString("room_name"));
        bean.put("nick", room.getString("nickname"));
        bean.put("owner_uid", room.getString("owner_uid"));
        bean.put("cate_iD", room.getString("cate_id"));
        bean.put("game_name", server.cateName(room.getString("cate_id")));
        bean.put("cate_one_iD", firstLevelOf(room.getString("cate_id")));
        bean.put("state", room.getString("show_status"));
        bean.put("fans", room.getString("fans"));
        bean.put("city", room.getString("anchor_city"));
        bean.put("show_time", room.containsKey("show_time") ? room.getString("show_time") : "0");
        bean.put("show_details", room.containsKey("show_details") ? room.getString("show_details") : "");
        // the room's danmu server: the stand-in's own address (the danmu protocol is the absent native library's)
        java.net.URI base = java.net.URI.create(server.getBaseUrl());
        JSONObject danmuServer = new JSONObject(true);
        danmuServer.put("ip", base.getHost());
        danmuServer.put("port", String.valueOf(base.getPort()));
        JSONArray servers = new JSONArray();
        servers.add(danmuServer);
        bean.put("server_array", servers);
        // the room's gifts, which the anchor's screens cache (GiftInfoManager)
        bean.put("gift_beans", LiveRoutes.pictured(server.gifts, server.getBaseUrl()));
        return bean;
    }

    /** The vertical column of a top category, or null. */
    JSONObject columnOf(String cid1) {
        for (Object o : columns) {
            if (((JSONObject) o).getString("cid1").equals(cid1)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** getVerticalCid1List: the vertical columns, named after their top categories (VerticalYZCateFirstBean). */
    JSONArray verticalColumns() {
        JSONArray out = new JSONArray();
        for (JSONObject first : server.categories) {
            JSONObject column = columnOf(first.getString("tag1_id"));
            if (column != null) {
                JSONObject bean = new JSONObject(true);
                bean.put("cid1", first.getString("tag1_id"));
                bean.put("cn1", first.getString("tag1_name"));
                bean.put("stn", column.getString("stn"));
                out.add(bean);
            }
        }
        return out;
    }

    /** applivecompanion/getColumnList: the same columns as the category picker's first level (FirstCategoryBean). */
    JSONArray columnList() {
        JSONArray out = new JSONArray();
        for (Object o : verticalColumns()) {
            JSONObject column = (JSONObject) o;
            JSONObject bean = new JSONObject(true);
            bean.put("cate_id", column.getString("cid1"));
            bean.put("cate_name", column.getString("cn1"));
            bean.put("short_name", column.getString("stn"));
            out.add(bean);
        }
        return out;
    }

    /** The live tool's getColumnDetail: a column's second categories (SecondCateGoryBean); a column id and short name that do not match: error 1. */
    JSONArray columnCategories(String cid1, String shortName) {
        JSONObject column = columnOf(cid1 == null ? "" : cid1);
        if (column == null || !column.getString("stn").equals(shortName)) {
            throw new ApiStubServer.Failure(1, "分类不存在");
        }
        JSONArray out = new JSONArray();
        for (JSONObject first : server.categories) {
            if (first.getString("tag1_id").equals(cid1)) {
                for (Object o : first.getJSONArray("tag2_list")) {
                    JSONObject bean = new JSONObject(true);
                    bean.put("tag_id", ((JSONObject) o).getString("tag2_id"));
                    bean.put("tag_name", ((JSONObject) o).getString("tag2_name"));
                    bean.put("shortName", shortName);
                    bean.put("screen_type", "1");
                    out.add(bean);
                }
            }
        }
        return out;
    }

    /** CateList/getchild: a second category's third ones (none: an empty list); unknown: error 1. */
    JSONArray thirdCategories(String cid2) {
        if (ApiStubServer.isEmpty(cid2) || firstLevelOf(cid2).isEmpty()) {
            throw new ApiStubServer.Failure(1, "分类不存在");
        }
        return new JSONArray(new ArrayList<Object>(category.thirdCategories(cid2)));
    }

    String firstLevelOf(String cid2) {
        for (JSONObject first : server.categories) {
            for (Object o : first.getJSONArray("tag2_list")) {
                if (((JSONObject) o).getString("tag2_id").equals(cid2)) {
                    return first.getString("tag1_id");
                }
            }
        }
        return "";
    }

    /** The launchers' account status: phone bound, identity checked, a room of one's own. */
    JSONObject status(JSONObject user) {
        JSONObject s = new JSONObject(true);
        s.put("phone_status", user.getString("phone_status"));
        s.put("ident_status", user.containsKey("ident_status") ? user.getString("ident_status") : "0");
        s.put("is_own_room", user.getString("has_room"));
        return s;
    }
}
