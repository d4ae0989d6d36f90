/*
 * Stands in for the app's category API of the home side (one area of ApiStubServer): the custom
 * home config file (homecustomcate.json) and a top category's second categories (getColumnDetail),
 * computed from the categories and live rooms the server keeps; and the strategy tab's guide page
 * (GET /kingglory, HTML): the hottest videos of the configured video category and the most watched
 * rooms of the configured live category. Its seed key "categoryBrowse" names the second categories
 * that offer nearby anchors (push_nearby) and those of portrait rooms (push_vertical_screen), the third categories of a second one with their rooms
 * (getThreeCate, getThirdLevelRooms), and where the anchors of some rooms are (getNearbyAnchorNew:
 * the rooms on air of the asked category nearest to the sent place first, with their distance),
 * and a second category's page components (getLiveComponents) and game promotions (getMgamePromo
 * names the first, requestGamePromotions / getGamePromotions page them, their links made whole addresses
 * of this server), its description (getGameDesc) and its videos as a flow (getVideoFlow) or as its topic page's
 * list (getCateVideoList).
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class CategoryRoutes implements ApiStubServer.Routes {

    /** How many of the most watched second categories the config offers to top a pick up with. */
    static final int REPLENISH = 3;

    final ApiStubServer server;
    private boolean serving;
    /** The second categories with nearby anchors (push_nearby "1"). */
    final List<String> nearbyCategories = new ArrayList<>();
    /** The second categories shown as vertical (portrait) rooms (push_vertical_screen "1"). */
    final List<String> verticalCategories = new ArrayList<>();
    /** A second category's third categories: id, name and the ids of their rooms. */
    private final JSONObject thirds;
    /** Where a room's anchor is: latitude, longitude. */
    private final JSONObject places;
    /** A second category's components (component_id, title, is_tab) and promotions (LiveGamePromotionBean). */
    private final JSONObject components;
    private final JSONObject promotions;
    /** A second category's description. */
    private final JSONObject descriptions;

    CategoryRoutes(ApiStubServer server, JSONObject seed) {
        this.server = server;
        JSONObject browse = seed.containsKey("categoryBrowse") ? seed.getJSONObject("categoryBrowse") : new JSONObject();
        if (browse.containsKey("nearbyCategories")) {
            nearbyCategories.addAll(browse.getJSONArray("nearbyCategories").toJavaList(String.class));
        }
        if (browse.containsKey("verticalCategories")) {
            verticalCategories.addAll(browse.getJSONArray("verticalCategories").toJavaList(String.class));
        }
        thirds = browse.containsKey("thirdCategories") ? browse.getJSONObject("thirdCategories") : new JSONObject();
        places = browse.containsKey("roomPlaces") ? browse.getJSONObject("roomPlaces") : new JSONObject();
        components = browse.containsKey("components") ? browse.getJSONObject("components") : new JSONObject();
        promotions = browse.containsKey("promotions") ? browse.getJSONObject("promotions") : new JSONObject();
        descriptions = browse.containsKey("descriptions") ? browse.getJSONObject("descriptions") : new JSONObject();
    }

    /** Registers the guide page on the server's first call (the HTTP server is made after the routes). */
    void serveGuide() {
        if (serving) {
            return;
        }
        serving = true;
        server.http.createContext("/kingglory", exchange -> {
            try {
                sendGuide(exchange);
            } finally {
                exchange.close();
            }
        });
    }

    /** The strategy guide page: the configured category's hottest videos (each a link to its video) and its rooms on air. */
    void sendGuide(HttpExchange exchange) throws IOException {
        server.requestLog.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>");
        synchronized (server) {
            JSONObject tags = server.tagConfig;
            html.append(WebRoutes.escape(tags.getString("videoCate2Name"))).append("</title></head><body><h2>")
                    .append(WebRoutes.escape(tags.getString("videoCate2Name"))).append("</h2><ol>");
            for (JSONObject video : server.sortedVideos(tags.getString("videoCid2"), "hot")) {
                html.append("<li><a href=\"/video/").append(WebRoutes.escape(video.getString("hash_id"))).append("\">")
                        .append(WebRoutes.escape(video.getString("video_title"))).append("</a></li>");
            }
            html.append("</ol><h3>").append(WebRoutes.escape(tags.getString("liveCate2Name"))).append("</h3><ul>");
            for (JSONObject room : server.liveRooms(tags.getString("liveCid2"))) {
                html.append("<li>").append(WebRoutes.escape(room.getString("room_name"))).append("</li>");
            }
        }
        html.append("</ul></body></html>");
        byte[] bytes = html.toString().getBytes(ApiStubServer.UTF8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
    }

    @Override
    public Object answer(String name, String path, Map<String, String> p) {
        serveGuide();
        switch (name) {
            case "homecustomcate.json":
                return new ApiStubServer.Bare(customHomeConfig());
            case "getcolumndetail":
                return columnDetail(p.get("shortName"));
            case "getthreecate":
                return thirdCategories(p.get("tag_id"));
            case "getthirdlevelrooms":
                // a second category's id: the server's own answer (its rooms)
                return server.cateName(p.get("id")).isEmpty() ? ApiStubServer.page(thirdLevelRooms(p.get("id")), p) : null;
            case "getnearbyanchornew":
            case "getnearbyanchor":
                return ApiStubServer.page(nearbyRooms(p), p);
            case "getlivecomponents":
                return components(p.get("cate2_id"));
            case "getmgamepromo":
                // the category's first promotion names it; none: an empty promo, so the banner shows
                List<JSONObject> promos = promotionsOf(ApiStubServer.category(p));
                return promos.isEmpty() ? new JSONObject() : promos.get(0);
            case "requestgamepromotions":
            case "getgamepromotions":
                return ApiStubServer.page(promotionsOf(ApiStubServer.category(p)), p);
            case "getgamedesc":
                return gameDesc(p.get("game_id"));
            case "getvideoflow":
                return videoFlow(p);
            case "getcatevideolist":
                return cateVideoList(p);
            default:
                return null;
        }
    }

    /** The components of a second category, each with its cate2_id. */
    private JSONArray components(String cid2) {
        JSONArray out = new JSONArray();
        JSONArray list = cid2 == null ? null : components.getJSONArray(cid2);
        for (Object o : list == null ? new JSONArray() : list) {
            JSONObject component = new JSONObject(true);
            component.put("cate2_id", cid2);
            component.putAll((JSONObject) o);
            out.add(component);
        }
        return out;
    }

    /** A category's promotions, each link a path of this server made a whole address (as the home banners' are). */
    private List<JSONObject> promotionsOf(String cid2) {
        JSONArray list = cid2 == null ? null : promotions.getJSONArray(cid2);
        List<JSONObject> out = new ArrayList<>();
        for (Object o : list == null ? new JSONArray() : list) {
            JSONObject promo = new JSONObject(true);
            promo.putAll((JSONObject) o);
            for (String key : new String[]{"jump_url", "banner_jump_url", "icon_jump_url"}) {
                if (promo.getString(key) != null && promo.getString(key).startsWith("/")) {
                    promo.put(key, server.getBaseUrl() + promo.getString(key));
                }
            }
            out.add(promo);
        }
        return out;
    }

    /** getGameDesc: a second category's icon and the description the seed keeps for it (none: no intro); unknown: error 1. */
    JSONObject gameDesc(String cid2) {
        if (server.cateName(cid2).isEmpty()) {
            throw new ApiStubServer.Failure(1, "no category " + cid2);
        }
        JSONObject desc = new JSONObject(true);
        desc.put("square_icon", server.cateInfo(cid2).getString("tag2_icon"));
        desc.put("intro", descriptions.getString(cid2));
        return desc;
    }

    /**
     * getVideoFlow: a page of the category's videos (hottest first) as MZVideoFlowBean reads them; a
     * category with a description also names its topic (cate_info) and offers to shoot a video for it (type "1").
     */
    JSONObject videoFlow(Map<String, String> p) {
        String cid2 = ApiStubServer.category(p);
        JSONArray list = new JSONArray();
        for (JSONObject video : ApiStubServer.page(server.sortedVideos(cid2, p.get("sort")), p)) {
            JSONObject item = new JSONObject(true);
            item.put("hash_id", video.getString("hash_id"));
            item.put("point_id", video.getString("hash_id"));
            item.put("cid2", video.getString("cid2"));
            item.put("cate2_name", server.cateName(video.getString("cid2")));
            item.put("is_vertical", "1".equals(video.getString("is_vertical")));
            item.put("nickname", video.getString("nickname"));
            item.put("up_id", video.getString("author_uid"));
            item.put("uid_avatar", server.getBaseUrl() + "/img/avatar/" + video.getString("author_uid") + ".png");
            String content = video.getString("video_content");
            item.put("video_content", ApiStubServer.isEmpty(content) ? video.getString("video_title") : content);
            item.put("video_cover", video.getString("video_cover"));
            item.put("video_vertical_cover", video.getString("video_vertical_cover"));
            item.put("view_num", video.getString("view_num"));
            list.add(item);
        }
        JSONObject flow = new JSONObject(true);
        String desc = cid2 == null ? null : descriptions.getString(cid2);
        if (desc != null) {
            JSONObject topic = new JSONObject(true);
            topic.put("id", cid2);
            topic.put("title", server.cateName(cid2));
            topic.put("desc", desc);
            flow.put("cate_info", topic);
        }
        flow.put("list", list);
        flow.put("type", desc != null ? "1" : "0");
        return flow;
    }

    /** getCateVideoList: a page of the category (cid)'s videos, hottest first, as VideoListBean reads them. */
    JSONObject cateVideoList(Map<String, String> p) {
        JSONObject videos = new JSONObject(true);
        videos.put("list", videoFlow(p).getJSONArray("list"));
        for (Object o : videos.getJSONArray("list")) {
            // VideoDetailsBean keeps the flag as text: "1" vertical
            ((JSONObject) o).put("is_vertical", ((JSONObject) o).getBooleanValue("is_vertical") ? "1" : "0");
        }
        return videos;
    }

    /** A top category's short name: its name in lower case without spaces ("Mobile games" gives "mobilegames"). */
    static String shortName(JSONObject first) {
        return first.getString("tag1_name").toLowerCase(Locale.ROOT).replace(" ", "");
    }

    /** One second category as the custom home config names it (cate1_id, cate2_id, cate2_name, icon_url). */
    private JSONObject secondCategory(String cate1Id, JSONObject tag2) {
        JSONObject cate = new JSONObject(true);
        cate.put("cate1_id", cate1Id);
        cate.put("cate2_id", tag2.getString("tag2_id"));
        cate.put("cate2_name", tag2.getString("tag2_name"));
        cate.put("icon_url", tag2.getString("tag2_icon"));
        return cate;
    }

    /**
     * The config of the first-run pick: the top categories with their second ids, every second
     * category, all their ids, and the most watched ones to top a short pick up with.
     */
    JSONObject customHomeConfig() {
        JSONArray tops = new JSONArray();
        JSONArray seconds = new JSONArray();
        List<String> ids = new ArrayList<>();
        for (JSONObject first : server.categories) {
            JSONObject top = new JSONObject(true);
            top.put("id", first.getString("tag1_id"));
            top.put("name", first.getString("tag1_name"));
            top.put("short_name", shortName(first));
            List<String> childIds = new ArrayList<>();
            for (Object o : first.getJSONArray("tag2_list")) {
                JSONObject tag2 = server.withIcon((JSONObject) o);
                childIds.add(tag2.getString("tag2_id"));
                seconds.add(secondCategory(first.getString("tag1_id"), tag2));
            }
            ids.addAll(childIds);
            top.put("second_category_id_list", childIds);
            tops.add(top);
        }
        JSONArray replenish = new JSONArray();
        for (JSONObject tag2 : server.secondLevelCategories()) {
            if (replenish.size() == REPLENISH) {
                break;
            }
            for (Object o : seconds) {
                if (((JSONObject) o).getString("cate2_id").equals(tag2.getString("tag2_id"))) {
                    replenish.add(o);
                }
            }
        }
        JSONObject config = new JSONObject(true);
        config.put("cate1_list", tops);
        config.put("cate2_list", seconds);
        config.put("cate2_list_d", replenish);
        config.put("cate2_id_all", String.join(",", ids));
        return config;
    }

    /** getColumnDetail: the second categories of the top category of that short name, with their live room counts; unknown: error 1. */
    List<JSONObject> columnDetail(String shortName) {
        for (JSONObject first : server.categories) {
            if (shortName(first).equals(shortName)) {
                List<JSONObject> out = new ArrayList<>();
                for (Object o : first.getJSONArray("tag2_list")) {
                    JSONObject tag2 = server.withIcon((JSONObject) o);
                    JSONObject item = new JSONObject(true);
                    item.put("tag_id", tag2.getString("tag2_id"));
                    item.put("tag_name", tag2.getString("tag2_name"));
                    item.put("short_name", shortName);
                    item.put("icon_url", tag2.getString("tag2_icon"));
                    item.put("count", server.liveRooms(tag2.getString("tag2_id")).size());
                    out.add(item);
                }
                return out;
            }
        }
        throw new ApiStubServer.Failure(1, "no category " + shortName);
    }

    /** getThreeCate: the third categories the seed gives a second category (none: an empty list); unknown: error 1. */
    List<JSONObject> thirdCategories(String tagId) {
        if (server.cateName(tagId).isEmpty()) {
            throw new ApiStubServer.Failure(1, "no category " + tagId);
        }
        List<JSONObject> out = new ArrayList<>();
        JSONArray list = thirds.getJSONArray(tagId);
        for (Object o : list == null ? new JSONArray() : list) {
            JSONObject third = new JSONObject(true);
            third.put("id", ((JSONObject) o).getString("id"));
            third.put("name", ((JSONObject) o).getString("name"));
            out.add(third);
        }
        return out;
    }

    /** getThirdLevelRooms: the rooms on air of that third category, most watched first; unknown: error 1. */
    List<JSONObject> thirdLevelRooms(String thirdId) {
        for (String tagId : thirds.keySet()) {
            for (Object o : thirds.getJSONArray(tagId)) {
                JSONObject third = (JSONObject) o;
                if (third.getString("id").equals(thirdId)) {
                    List<String> ids = third.getJSONArray("rooms").toJavaList(String.class);
                    List<JSONObject> out = new ArrayList<>();
                    for (JSONObject room : server.liveRooms(tagId)) {
                        if (ids.contains(room.getString("room_id"))) {
                            out.add(server.roomView(room));
                        }
                    }
                    return out;
                }
            }
        }
        throw new ApiStubServer.Failure(1, "no category " + thirdId);
    }

    /**
     * getNearbyAnchorNew: the rooms on air of cate2_id ("0": all) whose anchor's place is known, nearest
     * to the sent longitude/latitude first, each with its distance in metres; no place sent: error 1.
     */
    List<JSONObject> nearbyRooms(Map<String, String> p) {
        double lat;
        double lon;
        try {
            lat = Double.parseDouble(p.get("latitude"));
            lon = Double.parseDouble(p.get("longitude"));
        } catch (NumberFormatException | NullPointerException e) {
            throw new ApiStubServer.Failure(1, "定位失败");
        }
        String cate2 = p.get("cate2_id");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject room : server.liveRooms(cate2 == null ? "0" : cate2)) {
            JSONObject place = places.getJSONObject(room.getString("room_id"));
            if (place != null) {
                JSONObject view = server.roomView(room);
                view.put("distance", String.valueOf(Math.round(metres(lat, lon, place.getDoubleValue("latitude"), place.getDoubleValue("longitude")))));
                out.add(view);
            }
        }
        out.sort((a, b) -> Long.compare(a.getLongValue("distance"), b.getLongValue("distance")));
        return out;
    }

    /** Great-circle distance in metres. */
    static double metres(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
