/*
 * Stands in for the app's category API of the home side (one area of ApiStubServer): the custom
 * home config file (homecustomcate.json) and a top category's second categories (getColumnDetail),
 * computed from the categories and live rooms the server keeps; and the strategy tab's guide page
 * (GET /kingglory, HTML): the hottest videos of the configured video category and the most watched
 * rooms of the configured live category.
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

    CategoryRoutes(ApiStubServer server, JSONObject seed) {
        this.server = server;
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
            default:
                return null;
        }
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

    /**
     * getThreeCate: the third categories of a second category, as many as its rooms on air are
     * sorted into (the rooms the server keeps name none, so a known category has none); unknown: error 1.
     */
    List<JSONObject> thirdCategories(String tagId) {
        for (JSONObject first : server.categories) {
            for (Object o : first.getJSONArray("tag2_list")) {
                if (((JSONObject) o).getString("tag2_id").equals(tagId)) {
                    List<JSONObject> out = new ArrayList<>();
                    for (JSONObject room : server.liveRooms(tagId)) {
                        String id = room.getString("tag3_id");
                        if (id != null && out.stream().noneMatch(t -> id.equals(t.getString("id")))) {
                            JSONObject third = new JSONObject(true);
                            third.put("id", id);
                            third.put("name", room.getString("tag3_name"));
                            out.add(third);
                        }
                    }
                    return out;
                }
            }
        }
        throw new ApiStubServer.Failure(1, "no category " + tagId);
    }
}
