/*
 * Stands in for the app's recorded-video API (video stream, comments, history danmu, praise,
 * collect, the video author's page, my videos and the video upload), which cannot be reached:
 * the routes of that area for ApiStubServer. Answers are computed from the server's videos and
 * users and what earlier calls changed (praises, collections, comments, uploads), seeded from the
 * keys "vodComments", "vodDanmu" and "vodVertical" (the videos shot upright) of api-seed.json.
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

class VodRoutes implements ApiStubServer.Routes {

    private final ApiStubServer server;
    /** Comments of each video (hash_id -> newest first). */
    private final Map<String, List<JSONObject>> comments = new LinkedHashMap<>();
    /** History danmu of each video (hash_id -> time_line order). */
    private final Map<String, JSONArray> danmu = new LinkedHashMap<>();
    /** "uid:point_id" of each praise and each collection. */
    private final Set<String> praises = new LinkedHashSet<>();
    private final List<String> collections = new ArrayList<>();
    /** When each collection was made (seconds), by its key. */
    private final Map<String, Long> collectTimes = new LinkedHashMap<>();
    /** "uid:author uid" of each follow of a video author. */
    private final Set<String> authorFollows = new LinkedHashSet<>();

    VodRoutes(ApiStubServer server, JSONObject seed) {
        this.server = server;
        JSONObject seedComments = seed.getJSONObject("vodComments");
        if (seedComments != null) {
            for (String vid : seedComments.keySet()) {
                List<JSONObject> list = new ArrayList<>();
                for (Object o : seedComments.getJSONArray(vid)) {
                    list.add((JSONObject) o);
                }
                comments.put(vid, list);
            }
        }
        JSONArray upright = seed.getJSONArray("vodVertical");
        for (JSONObject video : server.videos) {
            if (upright != null && upright.contains(video.getString("hash_id"))) {
                video.put("is_vertical", "1");
                video.put("is_short", "0");
            }
        }
        JSONObject seedDanmu = seed.getJSONObject("vodDanmu");
        if (seedDanmu != null) {
            for (String vid : seedDanmu.keySet()) {
                danmu.put(vid, seedDanmu.getJSONArray(vid));
            }
        }
    }

    @Override
    public Object answer(String name, String path, Map<String, String> p) {
        if (path.startsWith("/wcs/")) {
            // the cloud storage's block upload (mkblk, bput, mkfile) to the upload_url given below
            return cloudUpload(path);
        }
        if (path.contains("/Myfollow/")) {
            // the video authors' follow calls (Videonc/Myfollow/...), up_id the author
            return authorFollow(name, p);
        }
        if (path.contains("/video/auth/") && "getinfo".equals(name)) {
            return author(p.get("up_id"));
        }
        switch (name) {
            case "getmyvideoinfo":
                return myVideoInfo(server.signedIn(p));
            case "gettokenandurl":
                return uploadTicket(server.signedIn(p), p);
            case "uploadshortvideo":
                return publish(server.signedIn(p), p);
            case "getreleasedvideolist":
                return myVideos(server.signedIn(p), true, p);
            case "getnoreleasevideolist":
            case "getcontributedvideolist":
                return myVideos(server.signedIn(p), false, p);
            case "getauthorvidlist":
                return ApiStubServer.page(videosOf(p.get("up_id")), p);
            case "getvoddetail":
                return detail(p.get("video_id"));
            case "getvideostream":
                return stream(p.get("video_id"));
            case "getcomment":
                return comments(p.get("vid"), p);
            case "getdanmu":
                return historyDanmu(p.get("vid"));
            case "praisevideo":
                return praise(p, true);
            case "cancelpraisevideo":
                return praise(p, false);
            case "addvideocollect":
                return collect(p, true);
            case "removevideocollect":
                return collect(p, false);
            case "collectvideo":
                return collect(p, "1".equals(p.get("option")));
            case "getvideocollections":
            case "getcollectedvideolist":
                return collected(p);
            default:
                return null;
        }
    }

    JSONObject video(String hashId) {
        for (JSONObject video : server.videos) {
            if (video.getString("hash_id").equals(hashId)) {
                return video;
            }
        }
        throw new ApiStubServer.Failure(20029, "视频不存在");
    }

    /** The server's details of a video with its status and the counts this area keeps. */
    private JSONObject detail(String hashId) {
        JSONObject view = server.vodDetail(hashId);
        JSONObject video = video(hashId);
        if (ApiStubServer.isEmpty(view.getString("video_status"))) {
            view.put("video_status", "0");
        }
        view.put("praise_num", String.valueOf(video.getIntValue("praise_num")));
        view.put("collect_num", String.valueOf(video.getIntValue("collect_num")));
        return view;
    }

    /** The addresses of a video's stream, renewed after `timestamp` seconds. */
    private JSONObject stream(String hashId) {
        video(hashId);
        JSONObject thumb = new JSONObject(true);
        String url = server.getBaseUrl() + "/vod/" + hashId + ".mp4";
        thumb.put("normal", url);
        thumb.put("high", url);
        thumb.put("super", "");
        JSONObject data = new JSONObject(true);
        data.put("thumb_video", thumb);
        data.put("timestamp", "600");
        return data;
    }

    private JSONObject comments(String hashId, Map<String, String> p) {
        video(hashId);
        List<JSONObject> all = comments.containsKey(hashId) ? comments.get(hashId) : new ArrayList<JSONObject>();
        int offset = ApiStubServer.intParam(p, 0, "offset");
        int limit = ApiStubServer.intParam(p, 20, "limit");
        List<JSONObject> page = all.subList(Math.min(offset, all.size()), Math.min(offset + limit, all.size()));
        JSONObject data = new JSONObject(true);
        data.put("comment_list", new ArrayList<>(page));
        data.put("next", offset + limit < all.size() ? "1" : "0");
        data.put("total", String.valueOf(all.size()));
        return data;
    }

    private JSONObject historyDanmu(String hashId) {
        video(hashId);
        JSONObject data = new JSONObject(true);
        data.put("result", danmu.containsKey(hashId) ? danmu.get(hashId) : new JSONArray());
        data.put("barrage_density", new JSONArray());
        return data;
    }

    private Object praise(Map<String, String> p, boolean add) {
        JSONObject user = server.signedIn(p);
        String pointId = p.get("point_id");
        JSONObject video = video(pointId);
        String key = user.getString("uid") + ":" + pointId;
        if (add == praises.contains(key)) {
            throw new ApiStubServer.Failure(1, add ? "已经赞过了" : "还没有赞过");
        }
        if (add) {
            praises.add(key);
        } else {
            praises.remove(key);
        }
        video.put("praise_num", video.getIntValue("praise_num") + (add ? 1 : -1));
        return new JSONObject();
    }

    private Object collect(Map<String, String> p, boolean add) {
        JSONObject user = server.signedIn(p);
        String pointId = p.get("point_id");
        JSONObject video = video(pointId);
        String key = user.getString("uid") + ":" + pointId;
        if (add && collections.contains(key)) {
            throw new ApiStubServer.Failure(20030, "视频已经收藏");
        }
        if (!add && !collections.contains(key)) {
            throw new ApiStubServer.Failure(20031, "视频还未收藏");
        }
        if (add) {
            collections.add(0, key);
            collectTimes.put(key, System.currentTimeMillis() / 1000);
        } else {
            collections.remove(key);
            collectTimes.remove(key);
        }
        video.put("collect_num", video.getIntValue("collect_num") + (add ? 1 : -1));
        return "";
    }

    /** The signed-in user's collected videos, the latest first. */
    private JSONObject collected(Map<String, String> p) {
        String prefix = server.signedIn(p).getString("uid") + ":";
        List<JSONObject> list = new ArrayList<>();
        for (String key : collections) {
            if (key.startsWith(prefix)) {
                JSONObject item = detail(key.substring(prefix.length()));
                item.put("collect_time", String.valueOf(collectTimes.get(key)));
                list.add(item);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("count", String.valueOf(list.size()));
        data.put("list", ApiStubServer.page(list, p));
        return data;
    }

    /** An author's videos (as VideoDetailsBean reads them), the latest first. */
    private List<JSONObject> videosOf(String authorUid) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject video : server.videos) {
            if (video.getString("author_uid").equals(authorUid)) {
                list.add(0, detail(video.getString("hash_id")));
            }
        }
        return list;
    }

    private int followersOf(String authorUid) {
        int n = 0;
        for (String key : authorFollows) {
            if (key.endsWith(":" + authorUid)) {
                n++;
            }
        }
        return n;
    }

    /** A video author as VideoAuthor reads it: name from the author's videos, counts from state. */
    private JSONObject author(String authorUid) {
        List<JSONObject> list = videosOf(authorUid);
        if (list.isEmpty()) {
            throw new ApiStubServer.Failure(1, "作者不存在");
        }
        JSONObject a = new JSONObject(true);
        a.put("id", authorUid);
        a.put("nickname", list.get(0).getString("nickname"));
        a.put("author_avatar", server.getBaseUrl() + "/img/avatar/" + authorUid + ".png");
        a.put("submit_num", String.valueOf(list.size()));
        a.put("follow_num", String.valueOf(followersOf(authorUid)));
        a.put("is_anchor", "0");
        a.put("is_living", "0");
        return a;
    }

    private Object authorFollow(String name, Map<String, String> p) {
        JSONObject user = server.signedIn(p);
        String authorUid = p.get("up_id");
        String key = user.getString("uid") + ":" + authorUid;
        switch (name) {
            case "addfollow":
                author(authorUid);
                if (authorUid.equals(user.getString("uid"))) {
                    throw new ApiStubServer.Failure(1, "不能关注自己哦");
                }
                if (!authorFollows.add(key)) {
                    throw new ApiStubServer.Failure(20023, "已经关注");
                }
                return "";
            case "cancelfollow":
                if (!authorFollows.remove(key)) {
                    throw new ApiStubServer.Failure(1, "还未关注");
                }
                return "";
            case "isfollow":
                // the author page reads an object's status
                JSONObject status = new JSONObject(true);
                status.put("status", authorFollows.contains(key) ? "1" : "0");
                return status;
            default:
                return null;
        }
    }

    /** A video is released once it has passed review (video_status other than "1"). */
    private static boolean released(JSONObject video) {
        return !"1".equals(video.getString("video_status"));
    }

    /** The signed-in user's released (or not yet released) videos, the latest first. */
    private JSONObject myVideos(JSONObject user, boolean isReleased, Map<String, String> p) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject video : server.videos) {
            if (video.getString("author_uid").equals(user.getString("uid")) && released(video) == isReleased) {
                JSONObject item = detail(video.getString("hash_id"));
                item.put("user_id", user.getString("uid"));
                list.add(0, item);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("count", String.valueOf(list.size()));
        data.put("list", ApiStubServer.page(list, p));
        return data;
    }

    /** Totals of the signed-in user's videos: plays, followers, shares, released and contributed. */
    private JSONObject myVideoInfo(JSONObject user) {
        long plays = 0;
        int shares = 0;
        int releasedCount = 0;
        int contributed = 0;
        for (JSONObject video : server.videos) {
            if (video.getString("author_uid").equals(user.getString("uid"))) {
                plays += video.getLongValue("view_num");
                shares += video.getIntValue("share_num");
                contributed++;
                if (released(video)) {
                    releasedCount++;
                }
            }
        }
        JSONObject info = new JSONObject(true);
        info.put("view_num", String.valueOf(plays));
        info.put("follow_num", String.valueOf(followersOf(user.getString("uid"))));
        info.put("share_num", String.valueOf(shares));
        info.put("release_num", String.valueOf(releasedCount));
        info.put("contribute_num", String.valueOf(contributed));
        return info;
    }

    /** Blocks being uploaded, by their ctx; files put together by mkfile, by their hash. */
    private final Map<String, java.io.ByteArrayOutputStream> blocks = new LinkedHashMap<>();
    final Map<String, byte[]> uploadedFiles = new LinkedHashMap<>();
    /** upload_token -> "uid:file name" of each ticket given out. */
    private final Map<String, String> uploadTickets = new LinkedHashMap<>();

    /** videonc/MyUpload/getTokenAndUrl: a token for one file and the address to upload it to. */
    private JSONObject uploadTicket(JSONObject user, Map<String, String> p) {
        if (ApiStubServer.isEmpty(p.get("fname")) || ApiStubServer.intParam(p, 0, "fsize") <= 0) {
            throw new ApiStubServer.Failure(20030, "视频文件无效");
        }
        String token = "wcs-" + user.getString("uid") + "-" + (uploadTickets.size() + 1);
        uploadTickets.put(token, user.getString("uid") + ":" + p.get("fname"));
        JSONObject data = new JSONObject(true);
        data.put("upload_token", token);
        data.put("upload_url", server.getBaseUrl() + "/wcs");
        return data;
    }

    /** mkblk/{size}/{index} and bput/{ctx}/{offset} keep the bytes sent; mkfile/{total} joins the blocks. */
    private Object cloudUpload(String path) {
        String[] parts = path.split("/");
        byte[] body = server.lastBody;
        JSONObject reply = new JSONObject(true);
        if ("mkblk".equals(parts[2]) || "bput".equals(parts[2])) {
            String ctx = "mkblk".equals(parts[2]) ? "ctx" + (blocks.size() + 1) : parts[3];
            java.io.ByteArrayOutputStream block = blocks.get(ctx);
            if (block == null) {
                block = new java.io.ByteArrayOutputStream();
                blocks.put(ctx, block);
            }
            block.write(body, 0, body.length);
            reply.put("ctx", ctx);
            reply.put("offset", block.size());
            return new ApiStubServer.Bare(reply);
        }
        java.io.ByteArrayOutputStream file = new java.io.ByteArrayOutputStream();
        for (String ctx : new String(body, java.nio.charset.StandardCharsets.UTF_8).split(",")) {
            java.io.ByteArrayOutputStream block = blocks.remove(ctx.trim());
            if (block != null) {
                file.write(block.toByteArray(), 0, block.size());
            }
        }
        String hash = "h" + Integer.toHexString(java.util.Arrays.hashCode(file.toByteArray())) + "-" + (uploadedFiles.size() + 1);
        uploadedFiles.put(hash, file.toByteArray());
        reply.put("hash", hash);
        reply.put("key", hash);
        return new ApiStubServer.Bare(reply);
    }

    /**
     * Videonc/MyVideo/uploadShortVideo: the uploaded file (return_body, the cloud's reply in
     * Base64) under the user's ticket becomes the user's video, waiting for review (video_status
     * "1"); the answer is its id.
     */
    private String publish(JSONObject user, Map<String, String> p) {
        String ticket = uploadTickets.get(p.get("upload_token"));
        if (ticket == null || !ticket.startsWith(user.getString("uid") + ":")) {
            throw new ApiStubServer.Failure(20033, "上传凭证无效");
        }
        String hash = null;
        String body = ApiStubServer.isEmpty(p.get("return_body")) ? ""
                : new String(java.util.Base64.getDecoder().decode(p.get("return_body")), java.nio.charset.StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            if (pair.startsWith("hash=")) {
                hash = pair.substring(5);
            }
        }
        if (hash == null || !uploadedFiles.containsKey(hash)) {
            throw new ApiStubServer.Failure(20034, "视频文件未上传");
        }
        if (ApiStubServer.isEmpty(p.get("content"))) {
            throw new ApiStubServer.Failure(20035, "请填写视频描述");
        }
        String id = String.valueOf(100000 + server.videos.size() + 1);
        JSONObject video = new JSONObject(true);
        video.put("hash_id", id);
        video.put("video_title", p.get("content"));
        video.put("video_content", p.get("content"));
        video.put("nickname", user.getString("nickname"));
        video.put("author_uid", user.getString("uid"));
        video.put("cid2", "");
        video.put("video_duration", "0");
        video.put("view_num", "0");
        video.put("utime", String.valueOf(System.currentTimeMillis() / 1000));
        video.put("video_status", "1");
        video.put("is_short", "1");
        video.put("is_vertical", "1".equals(p.get("is_vertical")) ? "1" : "0");
        server.videos.add(video);
        uploadTickets.remove(p.get("upload_token"));
        return id;
    }
}
