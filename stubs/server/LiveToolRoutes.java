/*
 * Stands in for the anchor's live tools on the live tool's host: the room billboard that the live
 * settings screen saves (its read, get_room_show_details, is the cover's review state of
 * BroadcastRoutes), and the "going live" reminder the screen recorder sends. Both are
 * kept on the signed-in user's room.
 */
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/** The live tools' routes. */
class LiveToolRoutes implements ApiStubServer.Routes {

    /** The longest billboard the server keeps (characters). */
    static final int BILLBOARD_MAX = 100;

    private final ApiStubServer server;

    LiveToolRoutes(ApiStubServer server, JSONObject seed) {
        this.server = server;
    }

    @Override
    public Object answer(String name, String path, Map<String, String> p) {
        synchronized (server) {
            switch (name) {
                case "update_room_show_details":
                    return saveBillboard(ownRoom(server.signedIn(p)), p.get("show_detail"));
                case "getappcoverimagestatus":
                    return remind(ownRoom(server.signedIn(p)));
                default:
                    return null;
            }
        }
    }

    JSONObject ownRoom(JSONObject user) {
        for (JSONObject room : server.rooms) {
            if (user.getString("uid").equals(room.getString("owner_uid"))) {
                return room;
            }
        }
        throw new ApiStubServer.Failure(120, "您还没有直播间");
    }

    String saveBillboard(JSONObject room, String text) {
        String content = text == null ? "" : text;
        if (content.length() > BILLBOARD_MAX) {
            throw new ApiStubServer.Failure(1, "公告不能超过" + BILLBOARD_MAX + "个字");
        }
        room.put("show_details", content);
        return content.isEmpty() ? "公告已清空" : "公告修改成功";
    }

    /** The reminder goes to the room's fans once a day, while the room is on the air. */
    String remind(JSONObject room) {
        if (!"1".equals(room.getString("show_status"))) {
            throw new ApiStubServer.Failure(2, "直播间未开播");
        }
        String today = java.time.LocalDate.now().toString();
        if (today.equals(room.getString("reminded_on"))) {
            throw new ApiStubServer.Failure(3, "今天已发送过开播提醒");
        }
        room.put("reminded_on", today);
        return "已提醒" + room.getString("fans") + "位关注者";
    }
}
