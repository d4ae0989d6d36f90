/*
 * Stands in for the app's follow-management and live-reminder API (capi followRoom, remind_list,
 * remind_room_switch, get_room_remind, remind_switch; livenc followAdd/followCancel/followMany/
 * followCancelMany; checkStatus, follow/check/{rid}), which cannot be reached: answers computed
 * from the signed-in user's follow set that ApiStubServer keeps and from the reminders kept here.
 * Also the search API (searchResults, search, video/search/getData, getSearchYubaHot,
 * getSearchPromote): the rooms, anchors, categories, videos and posts the server keeps, matched on
 * the word the app sends.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class BrowseRoutes implements ApiStubServer.Routes {

    private final ApiStubServer server;
    /** Each account's rooms whose live reminder is on, by uid (seed key "reminds"). */
    private final Map<String, Set<String>> reminds = new LinkedHashMap<>();
    /** Each account's watched rooms, the latest first: room_id and last_time (seed key "history"). */
    private final Map<String, List<JSONObject>> history = new LinkedHashMap<>();
    /** Each account's global reminder switch ("1" on, "0" off); on unless set. */
    private final Map<String, String> remindSwitch = new LinkedHashMap<>();
    /** The category browse routes: the second categories with nearby anchors, and those of portrait rooms. */
    private final CategoryRoutes category;

    BrowseRoutes(ApiStubServer server, JSONObject seed, CategoryRoutes category) {
        this.server = server;
        this.category = category;
        JSONObject seedHistory = seed.getJSONObject("history");
        if (seedHistory != null) {
            for (String uid : seedHistory.keySet()) {
                List<JSONObject> list = new ArrayList<>();
                for (Object o : seedHistory.getJSONArray(uid)) {
                    list.add((JSONObject) o);
                }
                history.put(uid, list);
            }
        }
        JSONObject seedReminds = seed.getJSONObject("reminds");
        if (seedReminds != null) {
            for (String uid : seedReminds.keySet()) {
                for (Object o : seedReminds.getJSONArray(uid)) {
                    remindsOf(uid).add(String.valueOf(o));
                }
            }
        }
    }

    private Set<String> remindsOf(String uid) {
        Set<String> set = reminds.get(uid);
        if (set == null) {
            set = new LinkedHashSet<>();
            reminds.put(uid, set);
        }
        return set;
    }

    @Override
    public Object answer(String name, String path, Map<String, String> p) {
        if (path.contains("/follow/check/")) {
            // checkFollowing names the room in its path: follow/check/{rid}
            return server.followsOf(p).contains(name) ? "1" : "0";
        }
        switch (name) {
            case "followroom":
                return followList(p);
            case "followadd":
                return server.setFollow(p, p.get("rid"), true);
            case "followcancel":
                return server.setFollow(p, p.get("rid"), false);
            case "followmany":
                return setFollows(p, true);
            case "followcancelmany":
                return setFollows(p, false);
            case "checkstatus":
                return followStatus(p);
            case "remind_list":
                return remindList(p);
            case "remind_room_switch":
                return roomRemind(p);
            case "get_room_remind":
                return singleRemind(p);
            case "remind_switch":
                return globalSwitch(p);
            case "getcategoryrooms":
                // a category's page (SecondLevelCategoryRoom): its live rooms, most watched first
                JSONObject page = new JSONObject(true);
                page.put("room_list", ApiStubServer.page(server.liveRooms(ApiStubServer.category(p)), p));
                return page;
            case "requestrankcategories":
                return rankCategories();
            case "getranklist":
                return hostRank(p);
            case "getmainranklist":
                return userRank(p);
            case "requesthostfansrank":
                return fansRank(p.get("cate_id"), false);
            case "requesthostfanstrend":
                return fansRank(p.get("cate_id"), true);
            case "history":
                return watched(p);
            case "room_batch":
                return roomBatch(p.get("ids"));
            case "clearviewhistory":
                return clearHistory(p, null);
            case "deleteviewhistory":
                return clearHistory(p, p.get("room_id"));
            case "searchresults":
                return searchResults(p);
            case "search":
                // lapi/app/search: the anchors' tab (type 4) pages through the same matches
                return path.startsWith("/lapi/") ? searchResults(p) : null;
            case "getdata":
                return path.contains("/video/search/") ? searchVideos(p) : null;
            case "getsearchyubahot":
                return yubaHot();
            case "getsearchpromote":
                // nothing is promoted in search: no icon, so the app hides its ad
                return new JSONObject();
            default:
                return null;
        }
    }

    private List<String> ids(String rids) {
        List<String> out = new ArrayList<>();
        if (rids != null) {
            for (String id : rids.split(",")) {
                if (!id.trim().isEmpty()) {
                    out.add(id.trim());
                }
            }
        }
        return out;
    }

    /** followMany / followCancelMany: every room of "rids" (comma separated); an unknown one fails them all. */
    private String setFollows(Map<String, String> p, boolean follow) {
        Set<String> follows = server.followsOf(p);
        List<String> ids = ids(p.get("rids"));
        if (ids.isEmpty()) {
            throw new ApiStubServer.Failure(1, "请选择直播间");
        }
        for (String id : ids) {
            if (server.room(id) == null) {
                throw new ApiStubServer.Failure(1, "房间不存在");
            }
        }
        for (String id : ids) {
            if (follow) {
                follows.add(id);
            } else {
                follows.remove(id);
                remindsOf(server.signedIn(p).getString("uid")).remove(id);
            }
        }
        return String.valueOf(ids.size());
    }

    /** The followed rooms of the signed-in user as FollowBean reads them, on air first, paged by offset/limit. */
    private List<JSONObject> followList(Map<String, String> p) {
        String uid = server.signedIn(p).getString("uid");
        List<JSONObject> list = new ArrayList<>();
        for (Object o : server.followRooms(new LinkedHashMap<>(java.util.Collections.singletonMap("token", p.get("token"))))
                .getJSONArray("room_list")) {
            JSONObject f = (JSONObject) o;
            String id = f.getString("room_id");
            JSONObject room = server.roomView(server.room(id));
            JSONObject bean = new JSONObject(true);
            bean.put("id", id);
            bean.put("room_id", id);
            bean.put("room_src", room.getString("room_src"));
            bean.put("cate_id", room.getString("cate_id"));
            bean.put("nickname", room.getString("nickname"));
            bean.put("show_status", room.getString("show_status"));
            bean.put("owner_uid", room.getString("owner_uid"));
            bean.put("name", room.getString("room_name"));
            bean.put("game_tag_id", room.getString("cate_id"));
            bean.put("game_tag_name", room.getString("game_name"));
            bean.put("owner", room.getString("nickname"));
            bean.put("owner_avatar_small", room.getString("avatar"));
            bean.put("owner_avatar_middle", room.getString("avatar"));
            bean.put("owner_avatar_big", room.getString("avatar"));
            bean.put("remind_status", remindsOf(uid).contains(id) ? "1" : "0");
            bean.put("live_status", ApiStubServer.isLive(room) ? "1" : "0");
            bean.put("online", String.valueOf(room.getIntValue("online")));
            bean.put("fans", room.getString("fans"));
            bean.put("isVertical", room.getString("isVertical"));
            list.add(bean);
        }
        return ApiStubServer.page(list, p);
    }

    /** checkStatus: for each room of "rids", whether the user follows it (fs "1"/"0"). */
    private JSONArray followStatus(Map<String, String> p) {
        Set<String> follows = server.followsOf(p);
        JSONArray out = new JSONArray();
        for (String id : ids(p.get("rids"))) {
            JSONObject s = new JSONObject(true);
            s.put("rid", id);
            s.put("fs", follows.contains(id) ? "1" : "0");
            out.add(s);
        }
        return out;
    }

    /** remind_list: the followed anchors with each one's reminder state, as RemindFollowListBeanCallback reads them. */
    private List<JSONObject> remindList(Map<String, String> p) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject bean : followList(p)) {
            JSONObject r = new JSONObject(true);
            r.put("id", bean.getString("room_id"));
            r.put("owner", bean.getString("owner"));
            r.put("game_tag_name", bean.getString("game_tag_name"));
            r.put("remind_status", bean.getString("remind_status"));
            r.put("owner_avatar_big", bean.getString("owner_avatar_big"));
            out.add(r);
        }
        return out;
    }

    /** remind_room_switch: switch "1" turns a followed room's reminder on, "2" off; answers the push tag of the room. */
    private JSONObject roomRemind(Map<String, String> p) {
        String uid = server.signedIn(p).getString("uid");
        String roomId = p.get("room_id");
        if (!server.followsOf(p).contains(roomId)) {
            throw new ApiStubServer.Failure(1, "未关注该主播");
        }
        String sw = p.get("switch");
        if ("1".equals(sw)) {
            remindsOf(uid).add(roomId);
        } else if ("2".equals(sw)) {
            remindsOf(uid).remove(roomId);
        } else {
            throw new ApiStubServer.Failure(1, "参数错误");
        }
        JSONObject reply = new JSONObject(true);
        reply.put("remind_tag", "room_" + roomId);
        return reply;
    }

    /** get_room_remind: the reminder of one followed room, as SingleRoomRemindCallback reads it. */
    private JSONObject singleRemind(Map<String, String> p) {
        String uid = server.signedIn(p).getString("uid");
        JSONObject reply = new JSONObject(true);
        reply.put("launch_remind", remindsOf(uid).contains(p.get("room_id")) ? "1" : "0");
        return reply;
    }

    /** remind_switch: sets the user's global reminder switch when "switch" is given; answers it. */
    private JSONObject globalSwitch(Map<String, String> p) {
        String uid = server.signedIn(p).getString("uid");
        String sw = p.get("switch");
        if ("0".equals(sw) || "1".equals(sw)) {
            remindSwitch.put(uid, sw);
        }
        JSONObject reply = new JSONObject(true);
        reply.put("switch", remindSwitch.containsKey(uid) ? remindSwitch.get(uid) : "1");
        return reply;
    }

    private List<JSONObject> historyOf(Map<String, String> p) {
        String uid = server.signedIn(p).getString("uid");
        List<JSONObject> list = history.get(uid);
        if (list == null) {
            list = new ArrayList<>();
            history.put(uid, list);
        }
        return list;
    }

    /** history: the signed-in user's watched rooms (room_id, last_time), the latest first. */
    private List<JSONObject> watched(Map<String, String> p) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject h : historyOf(p)) {
            JSONObject copy = new JSONObject(true);
            copy.put("room_id", h.getString("room_id"));
            copy.put("last_time", h.getString("last_time"));
            out.add(copy);
        }
        return out;
    }

    /** room_batch: the rooms of "ids" (comma separated, in that order) as LiveHistoryBean reads them; unknown ids are left out. */
    private List<JSONObject> roomBatch(String ids) {
        List<JSONObject> out = new ArrayList<>();
        for (String id : ids(ids)) {
            JSONObject room = server.room(id);
            if (room == null) {
                continue;
            }
            JSONObject r = server.roomView(room);
            JSONObject bean = new JSONObject(true);
            bean.put("room_id", id);
            bean.put("room_name", r.getString("room_name"));
            bean.put("nick_name", r.getString("nickname"));
            bean.put("cate_id", r.getString("cate_id"));
            bean.put("room_src", r.getString("room_src"));
            bean.put("vertical_src", r.getString("vertical_src"));
            bean.put("is_vertical", String.valueOf(r.getIntValue("isVertical")));
            bean.put("show_status", r.getString("show_status"));
            out.add(bean);
        }
        return out;
    }

    /** clearViewHistory (roomId null) / deleteViewHistory: empties the user's watched rooms, or drops one. */
    private String clearHistory(Map<String, String> p, String roomId) {
        List<JSONObject> list = historyOf(p);
        if (roomId == null) {
            list.clear();
        } else {
            java.util.Iterator<JSONObject> it = list.iterator();
            while (it.hasNext()) {
                if (roomId.equals(it.next().getString("room_id"))) {
                    it.remove();
                }
            }
        }
        return "1";
    }

    /** Rank categories as GamePartBean reads them: every category ("all") first, then the live categories, most watched first. */
    private List<JSONObject> rankCategories() {
        List<JSONObject> out = new ArrayList<>();
        JSONObject all = new JSONObject(true);
        all.put("tag_id", "0");
        all.put("cate_id", "0");
        all.put("cate_name", "全部");
        all.put("short_name", "all");
        out.add(all);
        for (JSONObject c : server.secondLevelCategories()) {
            JSONObject g = new JSONObject(true);
            g.put("tag_id", c.getString("tag2_id"));
            g.put("cate_id", c.getString("tag2_id"));
            g.put("cate_name", c.getString("tag2_name"));
            g.put("short_name", "c" + c.getString("tag2_id"));
            out.add(g);
        }
        return out;
    }

    /** The category a rank's short_name names ("all": null, every category). */
    private static String rankCategory(String shortName) {
        return shortName == null || "all".equals(shortName) || !shortName.startsWith("c") ? null : shortName.substring(1);
    }

    /**
     * getRankList (type 1, anchors): the rooms of the category by their score; rank_type 1 (day)
     * scores the online count, 2 (week) and 3 (month) the fans; each with whether the user follows it.
     */
    private List<JSONObject> hostRank(Map<String, String> p) {
        final String type = p.get("rank_type");
        String cid2 = rankCategory(p.get("short_name"));
        JSONObject user = server.userOfToken(p.get("token"));
        Set<String> follows = user == null ? new LinkedHashSet<String>() : server.followsOf(user.getString("uid"));
        List<JSONObject> rooms = new ArrayList<>();
        for (JSONObject room : server.rooms) {
            if (cid2 == null || cid2.equals(room.getString("cate_id"))) {
                JSONObject r = server.roomView(room);
                r.put("score", "1".equals(type) ? r.getLongValue("online") : r.getLongValue("fans"));
                rooms.add(r);
            }
        }
        java.util.Collections.sort(rooms, new java.util.Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(b.getLongValue("score"), a.getLongValue("score"));
            }
        });
        List<JSONObject> out = new ArrayList<>();
        long previous = -1;
        for (JSONObject r : rooms) {
            JSONObject bean = new JSONObject(true);
            bean.put("sort", String.valueOf(r.getLongValue("score")));
            bean.put("uid", r.getString("owner_uid"));
            bean.put("room_id", r.getString("room_id"));
            bean.put("name", r.getString("nickname"));
            bean.put("avatar", r.getString("avatar"));
            bean.put("gx", r.getLongValue("score"));
            bean.put("diff", previous < 0 ? "0" : String.valueOf(previous - r.getLongValue("score")));
            bean.put("is_live", String.valueOf(ApiStubServer.isLive(r)));
            bean.put("followed", follows.contains(r.getString("room_id")) ? "status_followed" : "status_unfollowed");
            bean.put("mobile", r.getString("isVertical"));
            bean.put("vertical_src", r.getString("vertical_src"));
            bean.put("level", "1");
            previous = r.getLongValue("score");
            out.add(bean);
        }
        return out;
    }

    /**
     * getMainRankList (type 2, viewers): the accounts by their contribution, the intimacy (fim) of their fans
     * badges with the anchors of the category (short_name; "all": every one); rank_type 1 (day) counts the
     * anchors on the air now, 2 (week) and 3 (month) all of them. An account that gave none is not listed.
     */
    private List<JSONObject> userRank(Map<String, String> p) {
        final String type = p.get("rank_type");
        String cid2 = rankCategory(p.get("short_name"));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject u : server.users) {
            long gx = 0;
            JSONArray badges = u.getJSONArray("fans_badges");
            for (Object o : badges == null ? new JSONArray() : badges) {
                JSONObject room = server.room(((JSONObject) o).getString("rid"));
                if (room != null && (cid2 == null || cid2.equals(room.getString("cate_id")))
                        && (!"1".equals(type) || ApiStubServer.isLive(room))) {
                    gx += ((JSONObject) o).getLongValue("fim");
                }
            }
            if (gx == 0) {
                continue;
            }
            JSONObject bean = new JSONObject(true);
            bean.put("sort", String.valueOf(gx));
            bean.put("uid", u.getString("uid"));
            bean.put("name", u.getString("nickname"));
            bean.put("avatar", server.getBaseUrl() + "/img/avatar/" + u.getString("uid") + "small.png");
            bean.put("gx", gx);
            bean.put("level", u.getString("level"));
            bean.put("noble_lvl", "0");
            bean.put("is_live", "false");
            out.add(bean);
        }
        java.util.Collections.sort(out, new java.util.Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(b.getLongValue("gx"), a.getLongValue("gx"));
            }
        });
        return out;
    }

    /** The fans rank (HostFansBean) of a category's anchors by their fans, with their badges' intimacy of the week; the trend lists them by online now. */
    private List<JSONObject> fansRank(String cid2, final boolean trend) {
        String cate = cid2 == null || "0".equals(cid2) ? null : cid2;
        List<JSONObject> rooms = new ArrayList<>();
        for (JSONObject room : server.rooms) {
            if (cate == null || cate.equals(room.getString("cate_id"))) {
                rooms.add(server.roomView(room));
            }
        }
        java.util.Collections.sort(rooms, new java.util.Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return trend ? b.getIntValue("online") - a.getIntValue("online") : b.getIntValue("fans") - a.getIntValue("fans");
            }
        });
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : rooms) {
            JSONObject bean = new JSONObject(true);
            bean.put("idx", String.valueOf(out.size() + 1));
            bean.put("rid", r.getString("room_id"));
            bean.put("owner_uid", r.getString("owner_uid"));
            bean.put("anickname", r.getString("nickname"));
            bean.put("avatar", r.getString("avatar"));
            bean.put("title", r.getString("room_name"));
            bean.put("is_live", ApiStubServer.isLive(r) ? "1" : "0");
            bean.put("statu", ApiStubServer.isLive(r) ? "1" : "0");
            bean.put("isVertical", r.getString("isVertical"));
            bean.put("vertical_src", r.getString("vertical_src"));
            bean.put("catagory", r.getString("game_name"));
            bean.put("totlo_fans_num", r.getString("fans"));
            bean.put("week_num", String.valueOf(trend ? r.getIntValue("online") : weekIntimacy(r.getString("room_id"))));
            bean.put("fans_text", r.getString("fans"));
            out.add(bean);
        }
        return out;
    }

    /** The intimacy the accounts' fans badges of a room gained this week (week_fim). */
    private long weekIntimacy(String rid) {
        long sum = 0;
        for (JSONObject u : server.users) {
            for (Object o : u.getJSONArray("fans_badges") == null ? new JSONArray() : u.getJSONArray("fans_badges")) {
                if (rid.equals(((JSONObject) o).getString("rid"))) {
                    sum += ((JSONObject) o).getLongValue("week_fim");
                }
            }
        }
        return sum;
    }

    /** How many rooms an account has watched by the server's record. */
    int historySize(String uid) {
        List<JSONObject> list = history.get(uid);
        return list == null ? 0 : list.size();
    }

    /** The rooms an account gets live reminders of. */
    Set<String> getReminds(String uid) {
        return new LinkedHashSet<>(remindsOf(uid));
    }

    /** The word searched: the app encodes it once more before the query string does. */
    private static String keyword(Map<String, String> p, String key) {
        String word = p.get(key);
        try {
            word = word == null ? "" : java.net.URLDecoder.decode(word, "UTF-8");
        } catch (Exception e) {
            // a bare '%' stays as typed
        }
        return word.trim().toLowerCase();
    }

    private static boolean matches(String text, String word) {
        return text != null && !word.isEmpty() && text.toLowerCase().contains(word);
    }

    /**
     * searchResults (type 1 all, 2 live rooms) and search (type 4 anchors): the rooms whose name,
     * anchor or id hold the word, most watched first; the anchors among them; the categories named
     * so; the room whose id is the word as the exact match. Nothing found gives empty lists.
     */
    private JSONObject searchResults(Map<String, String> p) {
        String word = keyword(p, p.containsKey("keyword") ? "keyword" : "encode");
        List<JSONObject> rooms = new ArrayList<>();
        for (JSONObject room : server.rooms) {
            if (matches(room.getString("room_name"), word) || matches(room.getString("nickname"), word)
                    || room.getString("room_id").equals(word)) {
                rooms.add(room);
            }
        }
        // on the air first, then the most watched
        rooms.sort((a, b) -> ApiStubServer.isLive(a) != ApiStubServer.isLive(b)
                ? (ApiStubServer.isLive(a) ? -1 : 1) : b.getIntValue("online") - a.getIntValue("online"));
        JSONArray roomList = new JSONArray();
        JSONArray anchors = new JSONArray();
        JSONObject match = null;
        for (JSONObject room : rooms) {
            JSONObject r = searchRoom(room);
            roomList.add(r);
            if (matches(room.getString("nickname"), word)) {
                JSONObject a = new JSONObject(true);
                a.putAll(r);
                a.put("avatar", server.roomView(room).getString("avatar"));
                a.put("follow", room.getString("fans"));
                a.put("no_red", room.getString("nickname")); // the name without the match's highlight
                anchors.add(a);
            }
            if (room.getString("room_id").equals(word)) {
                match = new JSONObject(true);
                match.putAll(r);
                match.put("nickname", room.getString("nickname"));
                match.put("avatar", server.roomView(room).getString("avatar"));
                match.put("cate_name", server.cateName(room.getString("cate_id")));
                match.put("follow", room.getString("fans"));
            }
        }
        JSONArray cates = new JSONArray();
        for (JSONObject first : server.categories) {
            for (Object o : first.getJSONArray("tag2_list")) {
                JSONObject tag2 = (JSONObject) o;
                if (matches(tag2.getString("tag2_name"), word)) {
                    JSONObject c = new JSONObject(true);
                    c.put("tag_id", tag2.getString("tag2_id"));
                    c.put("tag_name", tag2.getString("tag2_name"));
                    c.put("short_name", tag2.getString("tag2_name"));
                    c.put("noRed", tag2.getString("tag2_name"));
                    c.put("pic_url", server.getBaseUrl() + "/img/cate/" + tag2.getString("tag2_id") + ".png");
                    c.put("icon_url", c.getString("pic_url"));
                    c.put("shownum", String.valueOf(server.liveRooms(tag2.getString("tag2_id")).size()));
                    c.put("push_nearby", category.nearbyCategories.contains(tag2.getString("tag2_id")) ? "1" : "0");
                    c.put("push_vertical_screen", category.verticalCategories.contains(tag2.getString("tag2_id")) ? "1" : "0");
                    cates.add(c);
                }
            }
        }
        JSONObject out = new JSONObject(true);
        String type = p.get("type");
        out.put("room", "4".equals(type) ? new JSONArray() : new JSONArray(new ArrayList<Object>(ApiStubServer.page(roomList, p))));
        out.put("anchor", "2".equals(type) ? new JSONArray() : new JSONArray(new ArrayList<Object>(ApiStubServer.page(anchors, p))));
        if ("1".equals(type)) {
            out.put("cate", cates);
            out.put("idmatch", match);
        }
        return out;
    }

    /** A room as SearchRoomBean reads it. */
    private JSONObject searchRoom(JSONObject room) {
        JSONObject view = server.roomView(room);
        JSONObject r = new JSONObject(true);
        r.put("room_id", room.getString("room_id"));
        r.put("room_name", room.getString("room_name"));
        r.put("nick_name", room.getString("nickname"));
        r.put("room_src", view.getString("room_src"));
        r.put("vertical_src", view.getString("vertical_src"));
        r.put("is_live", ApiStubServer.isLive(room) ? 1 : 0);
        r.put("is_vertical", room.getIntValue("isVertical"));
        r.put("popularity", String.valueOf(room.getIntValue("online")));
        r.put("game_name", view.getString("game_name"));
        return r;
    }

    /** video/search/getData: the videos whose title or author hold the word "sk", most played first. */
    private JSONObject searchVideos(Map<String, String> p) {
        String word = keyword(p, "sk");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject v : server.sortedVideos(null, "hot")) {
            if (matches(v.getString("video_title"), word) || matches(v.getString("nickname"), word)) {
                found.add(v);
            }
        }
        JSONObject out = new JSONObject(true);
        out.put("video", new JSONArray(new ArrayList<Object>(ApiStubServer.page(found, p))));
        return out;
    }

    /** The community's posts kept by the server, most liked first, as SearchFishPubHotBean reads them. */
    private JSONArray yubaHot() {
        List<JSONObject> posts = new ArrayList<>(server.feeds);
        posts.sort((a, b) -> b.getIntValue("likes") - a.getIntValue("likes"));
        JSONArray out = new JSONArray();
        for (JSONObject feed : posts) {
            JSONObject hot = new JSONObject(true);
            hot.put("qid", feed.getString("feed_id"));
            hot.put("title", feed.getString("content"));
            hot.put("tag", 0);
            out.add(hot);
        }
        return out;
    }
}
