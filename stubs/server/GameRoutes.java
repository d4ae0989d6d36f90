/*
 * Stands in for the app's game-centre API (the android CPS API: getRankList, getCpsList, get_gift;
 * lapi getH5GameList, getGameCenterPresents), which cannot be reached: the games, H5 games and gift
 * packs are seeded from api-seed.json ("gameCentre"); the download counts and the gift codes change
 * with the calls. A game's package is a file of the stand-in's /download/ route (WebRoutes).
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class GameRoutes implements ApiStubServer.Routes {

    private final ApiStubServer server;
    /** Games: game_id, name, description, size, download_count, package_name, file, rank (0: not recommended). */
    private final List<JSONObject> games = new ArrayList<>();
    /** H5 games: id, title, score, promotion. */
    private final List<JSONObject> h5Games = new ArrayList<>();
    /** Gift packs by game: game_id, gift_info (id, name, gid, sid, des_content, total, remain, ...). */
    private final List<JSONObject> presents = new ArrayList<>();
    /** The codes handed out: "uid/gift id" to code. */
    private final Map<String, String> codes = new LinkedHashMap<>();

    GameRoutes(ApiStubServer server, JSONObject seed) {
        this.server = server;
        JSONObject centre = seed.getJSONObject("gameCentre");
        if (centre != null) {
            add(centre.getJSONArray("games"), games);
            add(centre.getJSONArray("h5Games"), h5Games);
            add(centre.getJSONArray("presents"), presents);
        }
    }

    private static void add(JSONArray from, List<JSONObject> to) {
        if (from != null) {
            for (Object o : from) {
                to.add((JSONObject) o);
            }
        }
    }

    @Override
    public Object answer(String name, String path, Map<String, String> p) {
        switch (name) {
            case "getranklist":
                return path.contains("/api/android/") ? recommended() : null;
            case "getcpslist":
                return hot(ApiStubServer.intParam(p, 0, "offset"), ApiStubServer.intParam(p, 20, "limit"));
            case "geth5gamelist":
                return h5List(ApiStubServer.intParam(p, 0, "page_offset"), ApiStubServer.intParam(p, 20, "limit"));
            case "getgamecenterpresents":
                return presentList(p, ApiStubServer.intParam(p, 0, "page_offset"), ApiStubServer.intParam(p, 20, "page_size"));
            case "get_gift":
                return claim(p);
            case "getgamepromote":
                return promote(p.get("position"));
            default:
                return null;
        }
    }

    /** A game as the app reads it (HotMobileGameBean), its package on this server. */
    private JSONObject view(JSONObject game) {
        JSONObject v = new JSONObject(true);
        v.put("game_id", game.getString("game_id"));
        v.put("name", game.getString("name"));
        v.put("description", game.getString("description"));
        v.put("size", game.getString("size"));
        v.put("download_count", game.getString("download_count"));
        v.put("package_name", game.getString("package_name"));
        v.put("icon", server.getBaseUrl() + "/img/" + game.getString("game_id") + ".png");
        v.put("download_url", server.getBaseUrl() + "/download/" + game.getString("file"));
        v.put("detail_url", server.getBaseUrl() + "/h5mobile/game/" + game.getString("game_id"));
        return v;
    }

    /** The recommended games by their rank; the first one is the large card. */
    private JSONArray recommended() {
        List<JSONObject> ranked = new ArrayList<>();
        for (JSONObject g : games) {
            if (g.getIntValue("rank") > 0) {
                ranked.add(g);
            }
        }
        ranked.sort((a, b) -> a.getIntValue("rank") - b.getIntValue("rank"));
        JSONArray list = new JSONArray();
        for (JSONObject g : ranked) {
            list.add(view(g));
        }
        return list;
    }

    /**
     * The My page's promotion: the card (position 2) is the first recommended game, downloaded
     * from the card (type 11); the text link (position 4) is the first H5 game (type 12, a web
     * page). Nothing to promote: error 1.
     */
    private JSONObject promote(String position) {
        JSONObject v = new JSONObject(true);
        if ("2".equals(position) && !recommended().isEmpty()) {
            JSONObject game = recommended().getJSONObject(0);
            v.put("id", "promote-" + game.getString("game_id"));
            v.put("app_id", game.getString("game_id"));
            v.put("type", "11");
            v.put("game_name", game.getString("name"));
            v.put("reco_lang", game.getString("description"));
            v.put("cate_name", "推荐");
            v.put("size", Integer.parseInt(game.getString("size").replace("MB", "")));
            v.put("btn_text", "下载");
            v.put("icon", game.getString("icon"));
            v.put("pkg_name", game.getString("package_name"));
            v.put("url", game.getString("download_url"));
            return v;
        }
        if ("4".equals(position) && !h5Games.isEmpty()) {
            JSONObject game = h5List(0, 1).getJSONArray("list").getJSONObject(0);
            v.put("id", "promote-" + game.getString("id"));
            v.put("app_id", game.getString("id"));
            v.put("type", "12");
            v.put("game_name", game.getString("title"));
            v.put("text", "免下载试玩：" + game.getString("title"));
            v.put("url", game.getString("game_url"));
            return v;
        }
        throw new ApiStubServer.Failure(1, "暂无推广");
    }

    /** All games, the most downloaded first, one page. */
    private JSONArray hot(int offset, int limit) {
        List<JSONObject> all = new ArrayList<>(games);
        all.sort((a, b) -> b.getIntValue("download_count") - a.getIntValue("download_count"));
        JSONArray list = new JSONArray();
        for (int i = offset; i < all.size() && i < offset + limit; i++) {
            list.add(view(all.get(i)));
        }
        return list;
    }

    /** One page of the H5 games, each played at its page on this server. */
    private JSONObject h5List(int offset, int limit) {
        JSONArray list = new JSONArray();
        for (int i = offset; i < h5Games.size() && i < offset + limit; i++) {
            JSONObject g = h5Games.get(i);
            JSONObject v = new JSONObject(true);
            v.putAll(g);
            v.put("icon_small", server.getBaseUrl() + "/img/" + g.getString("id") + ".png");
            v.put("game_url", server.getBaseUrl() + "/h5mobile/play/" + g.getString("id"));
            v.put("detail_url", v.getString("game_url"));
            list.add(v);
        }
        JSONObject reply = new JSONObject(true);
        reply.put("list_title", "全部游戏");
        reply.put("list", list);
        return reply;
    }

    private JSONObject game(String id) {
        for (JSONObject g : games) {
            if (g.getString("game_id").equals(id)) {
                return g;
            }
        }
        return null;
    }

    /** One page of the gift packs, each with what is left and the code the caller already has. */
    private JSONObject presentList(Map<String, String> p, int offset, int size) {
        JSONObject user = server.userOfToken(p.get("token"));
        JSONArray root = new JSONArray();
        for (int i = offset; i < presents.size() && i < offset + size; i++) {
            JSONObject pack = presents.get(i);
            JSONObject game = game(pack.getString("game_id"));
            JSONObject v = new JSONObject(true);
            v.put("game_id", pack.getString("game_id"));
            v.put("game_title", game == null ? "" : game.getString("name"));
            v.put("icon", server.getBaseUrl() + "/img/" + pack.getString("game_id") + ".png");
            v.put("icon_small", v.getString("icon"));
            v.put("detail_url", server.getBaseUrl() + "/h5mobile/game/" + pack.getString("game_id"));
            JSONArray gifts = new JSONArray();
            for (Object o : pack.getJSONArray("gift_info")) {
                JSONObject gift = (JSONObject) ((JSONObject) o).clone();
                String code = user == null ? null : codes.get(user.getString("uid") + "/" + gift.getString("id"));
                gift.put("keyVal", code == null ? "" : code);
                gifts.add(gift);
            }
            v.put("gift_info", gifts);
            root.add(v);
        }
        JSONObject reply = new JSONObject(true);
        reply.put("root", root);
        return reply;
    }

    /**
     * A gift code for the signed-in user (903 without a session): the code already handed out
     * (result "1"), or a new one taken from what is left (result "0"); none left: error 1.
     */
    private JSONObject claim(Map<String, String> p) {
        JSONObject user = server.signedIn(p);
        for (JSONObject pack : presents) {
            for (Object o : pack.getJSONArray("gift_info")) {
                JSONObject gift = (JSONObject) o;
                if (!gift.getString("id").equals(p.get("pid"))) {
                    continue;
                }
                String key = user.getString("uid") + "/" + gift.getString("id");
                JSONObject reply = new JSONObject(true);
                reply.put("id", gift.getString("id"));
                if (codes.containsKey(key)) {
                    reply.put("result", "1");
                } else {
                    int remain = gift.getIntValue("remain");
                    if (remain <= 0) {
                        throw new ApiStubServer.Failure(1, "礼包已领完");
                    }
                    gift.put("remain", String.valueOf(remain - 1));
                    codes.put(key, (gift.getString("gid") + "-" + user.getString("uid") + "-" + remain).toUpperCase());
                    reply.put("result", "0");
                }
                reply.put("key_val", codes.get(key));
                return reply;
            }
        }
        throw new ApiStubServer.Failure(2, "礼包不存在");
    }
}
