/*
 * Stands in for the anchor's live tools on the live tool's host: the room billboard that the live
 * settings screen saves (read back with the anchor's room, my_room of BroadcastRoutes, and shown
 * to viewers with the room's info), the "going live" reminder the screen recorder sends, and the
 * anchor's panels on the camera recorder: energy tasks, the lottery's open state and activity,
 * which of them runs (mutex), the link-PK permission. All are kept on the signed-in user's room;
 * the seed's "anchorTools" names each room's task templates and link-PK permission. Also the
 * sticker list of the camera's and the recorder's 贴纸 pages (the seed's "pasters"), each sticker's
 * zip (a face-effect package) made here and served under /paster/, its md5 the zip's own.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/** The live tools' routes. */
class LiveToolRoutes implements ApiStubServer.Routes {

    /** The longest billboard the server keeps (characters). */
    static final int BILLBOARD_MAX = 100;

    private final ApiStubServer server;
    /** Per room id: link_pk ("1" permitted) and energy_tasks (the anchor's task templates). */
    private final JSONObject tools;
    /** The stickers (id, ident) in the list's order, and each one's zip by its file name. */
    private final JSONArray pasters;
    private final Map<String, byte[]> pasterZips = new LinkedHashMap<>();

    LiveToolRoutes(ApiStubServer server, JSONObject seed) throws IOException {
        this.server = server;
        this.tools = seed.containsKey("anchorTools") ? seed.getJSONObject("anchorTools") : new JSONObject();
        this.pasters = seed.containsKey("pasters") ? seed.getJSONArray("pasters") : new JSONArray();
        for (int i = 0; i < pasters.size(); i++) {
            String ident = pasters.getJSONObject(i).getString("ident");
            pasterZips.put(ident + ".zip", pasterZip(ident));
        }
    }

    /** Serves each sticker's zip under /paster/ (once the server is made), each request logged. */
    void servePasters() {
        server.http.createContext("/paster/", exchange -> {
            server.requestLog.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
            byte[] zip = pasterZips.get(ApiStubServer.lastSegment(exchange.getRequestURI().getPath()));
            if (zip == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.getResponseHeaders().set("Content-Type", "application/zip");
                exchange.sendResponseHeaders(200, zip.length);
                OutputStream out = exchange.getResponseBody();
                out.write(zip);
            }
            exchange.close();
        });
    }

    /**
     * A sticker's zip, a face-effect package: the folder named by its ident holding params.json (one
     * face-aligned frame sequence, type "d", of one frame) and that frame, a picture in the
     * sticker's own colour at <ident>/<ident>/<ident>_000.png.
     */
    static byte[] pasterZip(String ident) throws IOException {
        JSONObject sequence = new JSONObject(true);
        sequence.put("type", "d");
        sequence.put("folder_name", ident);
        sequence.put("frames", 1);
        sequence.put("frame_duration", 100);
        sequence.put("left_index", 0);
        sequence.put("right_index", 1);
        sequence.put("width", 64);
        sequence.put("height", 64);
        sequence.put("scale_width", 64);
        sequence.put("align_x", 32);
        sequence.put("align_y", 32);
        JSONArray align = new JSONArray();
        align.add(0);
        align.add(1);
        sequence.put("align_index_lst", align);
        JSONArray filters = new JSONArray();
        filters.add(sequence);
        JSONObject params = new JSONObject(true);
        params.put("filter_list", filters);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(ApiStubServer.picture(ident, 64, 64), "png", png);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            putEntry(zip, ident + "/params.json", params.toJSONString().getBytes(ApiStubServer.UTF8));
            putEntry(zip, ident + "/" + ident + "/" + ident + "_000.png", png.toByteArray());
        }
        return bytes.toByteArray();
    }

    private static void putEntry(ZipOutputStream zip, String name, byte[] content) throws IOException {
        ZipEntry entry = new ZipEntry(name);
        entry.setTime(0);
        zip.putNextEntry(entry);
        zip.write(content);
        zip.closeEntry();
    }

    /** The sticker list from offset, at most limit of them, each with its picture, zip and the zip's md5. */
    JSONObject pasterList(String offset, String limit) {
        int from = offset == null ? 0 : Integer.parseInt(offset);
        int to = limit == null ? pasters.size() : Math.min(pasters.size(), from + Integer.parseInt(limit));
        JSONArray list = new JSONArray();
        for (int i = from; i < to; i++) {
            JSONObject seeded = pasters.getJSONObject(i);
            JSONObject bean = new JSONObject(true);
            bean.put("id", seeded.getString("id"));
            bean.put("ident", seeded.getString("ident"));
            bean.put("md5", ApiStubServer.md5(pasterZips.get(seeded.getString("ident") + ".zip")));
            bean.put("image_url", server.getBaseUrl() + "/img/paster/" + seeded.getString("id") + ".png");
            bean.put("down_url", server.getBaseUrl() + "/paster/" + seeded.getString("ident") + ".zip");
            list.add(bean);
        }
        JSONObject reply = new JSONObject(true);
        reply.put("list", list);
        return reply;
    }

    @Override
    public Object answer(String name, String path, Map<String, String> p) {
        synchronized (server) {
            switch (name) {
                case "update_room_show_details":
                    return saveBillboard(server.ownRoom(server.signedIn(p)), p.get("show_detail"));
                case "getappcoverimagestatus":
                    return remind(server.ownRoom(server.signedIn(p)));
                case "getopenstatus":
                    return path.contains("/anchorTask/") ? energyOpen(server.ownRoom(server.signedIn(p)))
                            : path.contains("/Lottery/") ? lotteryOpen(server.ownRoom(server.signedIn(p))) : null;
                case "getmutexstatus":
                    return mutex(server.ownRoom(server.signedIn(p)));
                case "getanchortaskreleasedlist":
                    return tasks(server.ownRoom(server.signedIn(p)), true);
                case "getroomtaskprereleasedlist":
                    return tasks(server.ownRoom(server.signedIn(p)), false);
                case "getroomtaskreleasedlist":
                    return tasks(server.room(p.get("room_id")), true);
                case "starttaskinst":
                    return startTasks(server.ownRoom(server.signedIn(p)), p.get("inst_ids"));
                case "endtaskinst":
                case "repealtaskinst":
                    return endTask(server.ownRoom(server.signedIn(p)), p.get("inst_id"));
                case "getactivityinfo":
                    return path.contains("/Lottery/") ? lotteryActivity(server.ownRoom(server.signedIn(p))) : null;
                case "checkprizename":
                    server.signedIn(p);
                    return checkLength(p.get("name"), "奖品名称");
                case "checkjoincommand":
                    server.signedIn(p);
                    return checkLength(p.get("command"), "口令");
                case "saveactivityinfo":
                    return saveLottery(server.ownRoom(server.signedIn(p)), p);
                case "startactivity":
                    return path.contains("/Lottery/") ? startLottery(server.ownRoom(server.signedIn(p))) : null;
                case "endactivity":
                    return path.contains("/Lottery/") ? endLottery(server.ownRoom(server.signedIn(p))) : null;
                case "checklinkpkpermission":
                    return linkPk(server.ownRoom(server.signedIn(p)), server.room(p.get("room_id")));
                case "getpaste":
                    return pasterList(p.get("offset"), p.get("limit"));
                case "getlinkedhistory":
                    server.signedIn(p);
                    return linkHistory(server.room(p.get("room_id")));
                default:
                    return null;
            }
        }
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

    JSONObject toolsOf(JSONObject room) {
        JSONObject t = tools.getJSONObject(room.getString("room_id"));
        return t == null ? new JSONObject() : t;
    }

    /** The energy tasks are open to an anchor who has task templates. */
    JSONObject energyOpen(JSONObject room) {
        JSONArray templates = toolsOf(room).getJSONArray("energy_tasks");
        JSONObject s = new JSONObject(true);
        s.put("is_open", templates != null && !templates.isEmpty() ? "1" : "0");
        return s;
    }

    /** The lottery is open while the room is on the air (general lotteries; no official prize here). */
    JSONObject lotteryOpen(JSONObject room) {
        JSONObject s = new JSONObject(true);
        s.put("is_open", "1".equals(room.getString("show_status")) ? "1" : "0");
        s.put("is_open_general", "1");
        s.put("is_open_official", "0");
        return s;
    }

    /** Which interaction runs in the room: 0 none, 2 a lottery, 3 energy tasks; start_info stops the others. */
    JSONObject mutex(JSONObject room) {
        JSONArray released = room.getJSONArray("energy_released");
        JSONObject lottery = room.getJSONObject("lottery");
        JSONObject s = new JSONObject(true);
        if (lottery != null && lottery.getBooleanValue("running")) {
            s.put("status", "2");
            s.put("start_info", "当前正在进行抽奖，请结束后再开启");
        } else if (released != null && !released.isEmpty()) {
            s.put("status", "3");
            s.put("start_info", "当前正在进行充能任务，请结束后再开启");
        } else {
            s.put("status", "0");
            s.put("start_info", "");
        }
        s.put("close_info", "");
        return s;
    }

    /** The room's released tasks, or its templates still to publish (task_status 2 marks those). */
    JSONArray tasks(JSONObject room, boolean released) {
        if (room == null) {
            throw new ApiStubServer.Failure(1, "房间不存在");
        }
        JSONArray out = new JSONArray();
        JSONArray on = room.getJSONArray("energy_released");
        JSONArray templates = toolsOf(room).getJSONArray("energy_tasks");
        for (Object o : templates == null ? new JSONArray() : templates) {
            JSONObject task = (JSONObject) ((JSONObject) o).clone();
            boolean isOn = on != null && on.contains(task.getString("inst_id"));
            if (isOn == released) {
                task.put("task_status", released ? "1" : "2");
                task.put("gift_num_get", "0");
                task.put("gift_name", giftName(task.getString("gift_id")));
                task.put("gift_icon", server.getBaseUrl() + "/img/gift/" + task.getString("gift_id") + ".png");
                out.add(task);
            }
        }
        return out;
    }

    String giftName(String id) {
        for (Object o : server.gifts) {
            if (((JSONObject) o).getString("id").equals(id)) {
                return ((JSONObject) o).getString("name");
            }
        }
        return "";
    }

    /** Publishes the named templates (ids joined with commas, as the publish screen sends them) while the room is on the air. */
    String startTasks(JSONObject room, String ids) {
        if (!"1".equals(room.getString("show_status"))) {
            throw new ApiStubServer.Failure(2, "直播间未开播");
        }
        JSONArray on = room.getJSONArray("energy_released");
        if (on == null) {
            on = new JSONArray();
            room.put("energy_released", on);
        }
        int published = 0;
        for (Object o : tasks(room, false)) {
            String id = ((JSONObject) o).getString("inst_id");
            if (ids != null && Arrays.asList(ids.split(",")).contains(id)) {
                on.add(id);
                published++;
            }
        }
        if (published == 0) {
            throw new ApiStubServer.Failure(1, "请选择要发布的任务");
        }
        return "发布成功";
    }

    String endTask(JSONObject room, String id) {
        JSONArray on = room.getJSONArray("energy_released");
        if (on == null || !on.remove(id)) {
            throw new ApiStubServer.Failure(1, "任务不存在");
        }
        return "操作成功";
    }

    /** The room's lottery activity; none yet is error 1, after which the anchor fills a new one. */
    JSONObject lotteryActivity(JSONObject room) {
        JSONObject lottery = room.getJSONObject("lottery");
        if (lottery == null) {
            throw new ApiStubServer.Failure(1, "暂无抽奖活动");
        }
        return lottery;
    }

    /** A prize name or joining words: 2 to 20 characters. */
    String checkLength(String text, String what) {
        if (text == null || text.trim().length() < 2 || text.length() > 20) {
            throw new ApiStubServer.Failure(1, what + "需为2到20个字");
        }
        return "1";
    }

    /** A new lottery activity, under review (activity_status 1) until the review passes it. */
    String saveLottery(JSONObject room, Map<String, String> p) {
        if (ApiStubServer.isEmpty(p.get("prize_name"))) {
            throw new ApiStubServer.Failure(1, "请填写奖品名称");
        }
        JSONObject lottery = new JSONObject(true);
        lottery.put("activity_id", room.getString("room_id") + System.currentTimeMillis() / 1000);
        for (String key : new String[]{"prize_name", "prize_num", "activity_type", "join_type"}) {
            lottery.put(key, p.get(key));
        }
        JSONObject condition = new JSONObject(true);
        condition.put("command_content", p.get("command"));
        condition.put("gift_id", p.get("gift_id"));
        condition.put("gift_num", p.get("gift_num"));
        lottery.put("join_condition", condition);
        // the review passes what the prize and word checks took (activity_status 2); its notice goes out
        // through the room's chat (libdanmu)
        lottery.put("activity_status", "2");
        room.put("lottery", lottery);
        return "提交成功，等待审核";
    }

    /** Starts the reviewed lottery of a room on the air, for ten minutes, unless an energy task runs. */
    String startLottery(JSONObject room) {
        JSONObject lottery = lotteryActivity(room);
        if (!"2".equals(lottery.getString("activity_status"))) {
            throw new ApiStubServer.Failure(2, "抽奖未通过审核");
        }
        if (lottery.getBooleanValue("running")) {
            throw new ApiStubServer.Failure(3, "抽奖已开始");
        }
        if (!"1".equals(room.getString("show_status"))) {
            throw new ApiStubServer.Failure(4, "直播间未开播");
        }
        if ("3".equals(mutex(room).getString("status"))) {
            throw new ApiStubServer.Failure(5, mutex(room).getString("start_info"));
        }
        long now = System.currentTimeMillis() / 1000;
        lottery.put("running", true);
        lottery.put("start_time", now);
        lottery.put("expire_time", now + 600);
        return "抽奖已开始";
    }

    /** Ends the running lottery: the activity is done, so the next one starts from a new form. */
    String endLottery(JSONObject room) {
        JSONObject lottery = room.getJSONObject("lottery");
        if (lottery == null || !lottery.getBooleanValue("running")) {
            throw new ApiStubServer.Failure(1, "没有进行中的抽奖");
        }
        room.remove("lottery");
        return "抽奖已结束";
    }

    /** The anchors the room has had link PKs with, latest first (none until a PK is held). */
    JSONArray linkHistory(JSONObject room) {
        if (room == null) {
            throw new ApiStubServer.Failure(1, "房间不存在");
        }
        JSONArray history = room.getJSONArray("link_history");
        return history == null ? new JSONArray() : history;
    }

    /** The anchor's own link-PK permission, or (another room named) whether that anchor can be invited: on the air, with the permission. */
    String linkPk(JSONObject own, JSONObject room) {
        if (room != null && room != own) {
            if (!"1".equals(room.getString("show_status"))) {
                throw new ApiStubServer.Failure(3, "对方主播未开播");
            }
            if (!"1".equals(toolsOf(room).getString("link_pk"))) {
                throw new ApiStubServer.Failure(2, "对方主播暂无连麦PK权限");
            }
            return "1";
        }
        if (!"1".equals(toolsOf(own).getString("link_pk"))) {
            throw new ApiStubServer.Failure(1, "暂无连麦PK权限");
        }
        return "1";
    }
}
