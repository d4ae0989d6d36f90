/*
 * Stands in for the live-room part of the app's HTTP API (the room's info as the room screens read
 * it, with the danmu servers the room's chat connects to). Part of the API stand-in, see
 * ApiStubServer.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/** The live room's routes. */
final class LiveRoutes implements ApiStubServer.Routes {

    private final ApiStubServer server;

    LiveRoutes(ApiStubServer server, JSONObject seed) {
        this.server = server;
    }

    @Override
    public Object answer(String name, String path, Map<String, String> p) {
        switch (name) {
            case "getroominfo":
                return roomInfo(p.get("room_id"));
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
        return info;
    }
}
