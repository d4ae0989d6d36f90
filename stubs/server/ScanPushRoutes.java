/*
 * Stands in for the app's HTTP API of push messages (one area of ApiStubServer): the reminder switch
 * and the push tags of the signed-in user (from the room reminders the follow routes keep), the
 * notices the app polls for (seed "pushNotices", each handed to a user once) and the room a notice
 * names.
 */
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.ArrayList;

class ScanPushRoutes implements ApiStubServer.Routes {

    final ApiStubServer server;
    /** The notices to hand out (bid, con_id, ruleset_id, title, description, jump_type, jump_to). */
    final List<JSONObject> notices = new ArrayList<>();
    /** The bids of the notices each user (by uid) has been handed. */
    final Map<String, Set<String>> delivered = new HashMap<>();

    ScanPushRoutes(ApiStubServer server, JSONObject seed) {
        this.server = server;
        if (seed.getJSONArray("pushNotices") != null) {
            for (Object o : seed.getJSONArray("pushNotices")) {
                notices.add((JSONObject) o);
            }
        }
    }

    @Override
    public Object answer(String name, String path, Map<String, String> p) {
        switch (name) {
            case "getremindswitch":
                return remindSwitch(p);
            case "gettagreminds":
                return tagReminds(p);
            case "getnotification":
                return notice(p);
            case "getpushroominfo":
                return pushRoom(p);
            default:
                return null;
        }
    }

    private BrowseRoutes follows() {
        for (ApiStubServer.Routes r : server.routes) {
            if (r instanceof BrowseRoutes) {
                return (BrowseRoutes) r;
            }
        }
        throw new IllegalStateException("no follow routes");
    }

    /** getRemindSwitch: the user's global reminder switch as the follow routes keep it. */
    private JSONObject remindSwitch(Map<String, String> p) {
        server.signedIn(p);
        Map<String, String> read = new HashMap<>(p);
        read.remove("switch");
        JSONObject kept = (JSONObject) follows().answer("remind_switch", "", read);
        JSONObject reply = new JSONObject(true);
        reply.put("launch_remind", kept.getString("switch"));
        return reply;
    }

    /** getTagReminds: the push tags (room_{id}) of the rooms whose reminder the user has on; none while the switch is off. */
    private JSONObject tagReminds(Map<String, String> p) {
        String uid = server.signedIn(p).getString("uid");
        StringBuilder tags = new StringBuilder();
        if ("1".equals(remindSwitch(p).getString("launch_remind"))) {
            for (String rid : follows().getReminds(uid)) {
                tags.append(tags.length() == 0 ? "" : ",").append("room_").append(rid);
            }
        }
        JSONObject reply = new JSONObject(true);
        reply.put("remind_tags", tags.toString());
        return reply;
    }

    /** getNotification: the next notice the user has not been handed yet (then it counts as handed); empty when none. */
    private JSONObject notice(Map<String, String> p) {
        String uid = server.signedIn(p).getString("uid");
        Set<String> seen = delivered.get(uid);
        if (seen == null) {
            seen = new HashSet<>();
            delivered.put(uid, seen);
        }
        for (JSONObject n : notices) {
            if (seen.add(n.getString("bid"))) {
                return n;
            }
        }
        return new JSONObject();
    }

    /** getPushRoomInfo: whether the room a notice names is vertical, and its cover; 1 when there is no such room. */
    private JSONObject pushRoom(Map<String, String> p) {
        JSONObject room = server.room(p.get("jump_to"));
        if (room == null) {
            throw new ApiStubServer.Failure(1, "房间不存在");
        }
        JSONObject reply = new JSONObject(true);
        reply.put("room_id", room.getString("room_id"));
        reply.put("is_vertical", "1".equals(room.getString("isVertical")) ? "1" : "0");
        reply.put("vertical_src", server.getBaseUrl() + "/img/room/" + room.getString("room_id") + "v.png");
        return reply;
    }
}
