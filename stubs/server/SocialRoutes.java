/*
 * Stands in for the message server (UrlConstant.BASE_URL_MSG, envelope {"status_code","message","data"},
 * the user's token in the dy-token header) and its IM signature service: the sign-in of the user of
 * a session that the API's login made, the IM identifiers, profiles, search, the user's settings and
 * reports; and for the community's calls on UrlConstant.BASE_URL (same envelope, token in the Token
 * header): the bridge's /user, comments and their replies (floors), forwards, reports, a user's space,
 * an anchor's posts and the followed posts. Answered from the
 * accounts, the posts and the seed's "social" key (friends, official accounts, more posts) and
 * changed by the calls.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

class SocialRoutes implements ApiStubServer.Routes {

    /**
     * The key the message server signs IM signatures with; the IM stand-in (com.tencent.TIMManager)
     * checks them with the same key, as the IM cloud checks the app server's signatures.
     */
    static final String IM_SIG_KEY = "im-sig-key-of-the-stand-in";
    static final long IM_SIG_LIFETIME_MS = 7L * 24 * 3600 * 1000;

    private final ApiStubServer server;
    /** official (system) accounts: uid (their IM identifier), nickname, description, and their mail to users */
    private final List<JSONObject> officials = new ArrayList<>();
    /** uid -> settings (msg_accept_level, anti_harassment) and notify settings */
    private final Map<String, JSONObject> settings = new LinkedHashMap<>();
    private final Map<String, JSONObject> notifySettings = new LinkedHashMap<>();
    /** uid -> (friend uid -> remark name) */
    private final Map<String, Map<String, String>> remarks = new LinkedHashMap<>();
    /** Reports received: uid of the reporter, the reported and the reason. */
    final List<JSONObject> reports = new ArrayList<>();

    SocialRoutes(ApiStubServer server, JSONObject seed) {
        this.server = server;
        // the IM cloud holds the friends, friend requests and the officials' mail that this server gives it
        com.tencent.TIMCloud.reset();
        JSONObject social = seed.getJSONObject("social");
        if (social == null) {
            return;
        }
        JSONObject f = social.getJSONObject("friends");
        if (f != null) {
            for (String uid : f.keySet()) {
                for (Object o : f.getJSONArray(uid)) {
                    com.tencent.TIMCloud.importFriend(imId(uid), imId(String.valueOf(o)));
                }
            }
        }
        JSONArray posts = social.getJSONArray("feeds");
        if (posts != null) {
            for (Object x : posts) {
                server.feeds.add((JSONObject) x);
            }
        }
        seedComments = social.getJSONObject("comments");
        JSONArray o = social.getJSONArray("officials");
        if (o != null) {
            for (Object x : o) {
                officials.add((JSONObject) x);
                for (Object m : ((JSONObject) x).getJSONArray("mail") == null ? new JSONArray() : ((JSONObject) x).getJSONArray("mail")) {
                    JSONObject mail = (JSONObject) m;
                    com.tencent.TIMCloud.sendText(((JSONObject) x).getString("uid"), imId(mail.getString("to")), mail.getString("content"),
                            mail.getLongValue("time"));
                }
            }
        }
    }

    @Override
    public Object answer(String name, String path, Map<String, String> p) {
        if (path.equals("/user/card") || path.equals("/user/getlive") || path.startsWith("/useralbum/")
                || path.equals("/usercenter/setUserMemo")) {
            try {
                return zone(name, path, p);
            } catch (Unauthorized e) {
                return failure(4001, "请先登录");
            }
        }
        if (path.equals("/follow/user")) {
            try {
                return followUser(signedIn(p), p);
            } catch (Unauthorized e) {
                return failure(4001, "请先登录");
            }
        }
        if (path.equals("/upload/image")) {
            try {
                return upload(signedIn(p), p);
            } catch (Unauthorized e) {
                return failure(4001, "请先登录");
            }
        }
        if (path.equals("/post/vote") || path.equals("/post/prize")) {
            try {
                return name.equals("vote") ? votePost(signedIn(p), p) : lotteryPost(signedIn(p), p);
            } catch (Unauthorized e) {
                return failure(4001, "请先登录");
            } catch (com.alibaba.fastjson.JSONException e) {
                return failure(3007, "参数错误");
            }
        }
        if (path.startsWith("/wb/v3/")) {
            try {
                return community(name, path, p);
            } catch (Unauthorized e) {
                return failure(4001, "请先登录");
            }
        }
        // the message module calls its host's root (/login/getUserSig, /user/batchInfo ...), the
        // bridge /user and BASE_URL_MSG (/v3/getcode)
        boolean msg = false;
        for (String prefix : new String[]{"/v3/", "/login/", "/message/", "/user/", "/accused/", "/friend/", "/new/"}) {
            msg |= path.startsWith(prefix);
        }
        msg |= path.equals("/config") || path.equals("/mobileConfig") || path.equals("/user");
        if (!msg) {
            return null;
        }
        try {
            return messageServer(name, p);
        } catch (Unauthorized e) {
            return failure(401, "token invalid");
        }
    }

    Object messageServer(String name, Map<String, String> p) {
        switch (name) {
            case "getusersig":
                return userSig(p);
            case "user":
                return loginUser(signedIn(p));
            case "getcode":
                return codes(p.get("type"), JSON.parseArray(p.get("uid"), String.class));
            case "batchinfo":
                return profiles(signedIn(p), JSON.parseArray(p.get("uids"), String.class));
            case "search":
                return search(p.get("keyword"));
            case "official":
                return official(p.get("id"));
            case "check":
                return envelope(fin());
            case "config":
                return config(signedIn(p), p);
            case "settings":
                return notifySetting(signedIn(p), p);
            case "attr":
                return remark(signedIn(p), p);
            case "index":
                return report(signedIn(p), p);
            case "friendsadd":
                return friendRequest(signedIn(p), p);
            case "message":
                return polling(signedIn(p));
            case "history":
                return "1".equals(p.get("official")) ? mailHistory(signedIn(p), p) : chatHistory(signedIn(p), p);
            case "mobileconfig":
                return envelope(new JSONObject());
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- community ({"status_code","message","data"})

    /** Comments of the posts, by feed_id, oldest first. */
    private final Map<String, List<JSONObject>> comments = new LinkedHashMap<>();

    /** The seed's comments and their replies, written once the server has its address (their avatars). */
    private JSONObject seedComments;

    Object community(String name, String path, Map<String, String> p) {
        for (String feedId : seedComments == null ? new java.util.HashSet<String>() : seedComments.keySet()) {
            for (Object x : seedComments.getJSONArray(feedId)) {
                JSONObject seeded = (JSONObject) x;
                JSONObject comment = newComment(account(seeded.getString("uid")), feedId, seeded.getString("content"));
                for (Object r : seeded.getJSONArray("replies")) {
                    newReply(account(((JSONObject) r).getString("uid")), comment, ((JSONObject) r).getString("content"), null);
                }
            }
        }
        seedComments = null;
        String[] seg = path.split("/");
        String op = seg.length > 3 ? seg[3] : name;
        switch (op) {
            case "report":
                report(signedIn(p), p);
                return envelope("");
            case "comment":
                // POST wb/v3/comment writes one; GET wb/v3/comment/{comment_id} is a floor's header
                return seg.length > 4 ? floorHeader(seg[4]) : comment(signedIn(p), p);
            case "commentlist":
                return commentList(name, p);
            case "commentreply":
                return reply(signedIn(p), p);
            case "commentreplylist":
                return replyList(seg[4], p.get("page"));
            case "repost":
                return repost(signedIn(p), p);
            case "feedlist":
                return feedList(p.get("uid"));
            case "anchorfeed":
                return anchorFeed(p.get("uid"), p.get("page"), p.get("type"));
            case "followfeed":
                return followFeed(signedIn(p), p.get("last_id"));
            case "feed":
                return newFeed(signedIn(p), p);
            default:
                return null;
        }
    }

    /** A user's space: the card (memo as the user set it), the user's live room, the album (the pictures of the posts). */
    Object zone(String name, String path, Map<String, String> p) {
        if (path.equals("/usercenter/setUserMemo")) {
            signedIn(p).put("memo", p.get("memo"));
            return envelope(null); // the client reads HttpResult<Void>
        }
        if (path.startsWith("/useralbum/")) {
            return album(name, p.get("id"));
        }
        if (name.equals("getlive")) {
            return envelope(live(p.get("user_id")));
        }
        JSONObject u = account(p.get("user_id"));
        if (u == null) {
            return failure(4004, "用户不存在");
        }
        JSONObject card = new JSONObject(true);
        card.put("uid", u.getIntValue("uid"));
        card.put("nickname", u.getString("nickname"));
        card.put("uid_hash_code", u.getString("uid")); // the id that the video routes know the author by
        card.put("avatar", server.getBaseUrl() + "/img/avatar/" + u.getString("uid") + "middle.png");
        card.put("level", u.containsKey("level") ? u.getIntValue("level") : 1);
        card.put("memo", u.containsKey("memo") ? u.getString("memo") : "");
        card.put("gender", 1);
        // a user with a room is an anchor, whose community topic is named by the room (as loginUser has it)
        JSONObject room = roomOf(u.getString("uid"));
        card.put("is_anchor", room == null ? 0 : 1);
        if (room != null) {
            card.put("topic_id", room.getIntValue("room_id"));
            card.put("anchor_topic_id", room.getIntValue("room_id"));
            card.put("topic_name", room.getString("nickname"));
        }
        // a friend of the signed-in user (1) has no add-friend button
        JSONObject me;
        try {
            me = signedIn(p);
        } catch (Unauthorized e) {
            me = null;
        }
        // 100: the asker's own space; 1: followed (the user or the user's room); -1: not followed
        card.put("followed", me == null ? -1 : me.getString("uid").equals(u.getString("uid")) ? 100 : follows(me, u.getString("uid")) ? 1 : -1);
        card.put("friend_status", me != null && com.tencent.TIMCloud.areFriends(imId(me.getString("uid")), imId(u.getString("uid"))) ? 1 : 0);
        return envelope(card);
    }

    /** The room a user owns, or null. */
    private JSONObject roomOf(String uid) {
        for (JSONObject room : server.rooms) {
            if (room.getString("owner_uid").equals(uid)) {
                return room;
            }
        }
        return null;
    }

    /** A user's live room as the space reads it: on the air (1) with its title, off (2) with the day of its last show; no room: 0. */
    private JSONObject live(String uid) {
        JSONObject room = roomOf(uid);
        JSONObject live = new JSONObject(true);
        live.put("show_status", room == null ? 0 : ApiStubServer.isLive(room) ? 1 : 2);
        live.put("show_date", "");
        if (room != null) {
            live.put("room_id", room.getString("room_id"));
            live.put("room_is_vertical", String.valueOf(room.getIntValue("isVertical")));
            live.put("show_name", room.getString("room_name"));
            if (!ApiStubServer.isLive(room) && room.containsKey("show_end")) {
                live.put("show_date", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(room.getLongValue("show_end") * 1000)));
            }
        }
        return live;
    }

    /** Users followed from their spaces, by follower uid; a followed room counts as a follow of its owner. */
    private final Map<String, java.util.Set<String>> followedUsers = new java.util.HashMap<>();

    boolean follows(JSONObject me, String uid) {
        for (String roomId : server.getFollows(me.getString("uid"))) {
            JSONObject room = server.room(roomId);
            if (room != null && uid.equals(room.getString("owner_uid"))) {
                return true;
            }
        }
        return followedUsers.getOrDefault(me.getString("uid"), new java.util.HashSet<String>()).contains(uid);
    }

    /** follow/user: type 1 follows toUid, any other type cancels the follow (of the user and of the user's rooms). */
    Object followUser(JSONObject me, Map<String, String> p) {
        String uid = p.get("toUid");
        if (account(uid) == null) {
            return failure(4004, "用户不存在");
        }
        boolean follow = "1".equals(p.get("type"));
        java.util.Set<String> rooms = server.followsOf(me.getString("uid"));
        for (String roomId : server.getFollows(me.getString("uid"))) {
            JSONObject room = server.room(roomId);
            if (!follow && room != null && uid.equals(room.getString("owner_uid"))) {
                rooms.remove(roomId);
            }
        }
        java.util.Set<String> users = followedUsers.computeIfAbsent(me.getString("uid"), k -> new java.util.HashSet<String>());
        if (follow) {
            users.add(uid);
        } else {
            users.remove(uid);
        }
        return envelope(null);
    }

    /** A user's album: the pictures of the user's posts, newest first, in sections by month; "id" pages on after that picture. */
    Object album(String uid, String after) {
        JSONArray months = new JSONArray();
        boolean past = ApiStubServer.isEmpty(after);
        for (int i = server.feeds.size() - 1; i >= 0; i--) {
            JSONObject f = server.feeds.get(i);
            JSONArray imgs = f.getJSONArray("imglist");
            if (!f.getString("uid").equals(uid) || imgs == null) {
                continue;
            }
            for (int k = 0; k < imgs.size(); k++) {
                String id = f.getString("feed_id") + "_" + k;
                if (!past) {
                    past = id.equals(after);
                    continue;
                }
                String month = f.getString("created_at").substring(0, 2) + "月";
                JSONObject section = months.isEmpty() ? null : months.getJSONObject(months.size() - 1);
                if (section == null || !section.getString("month").equals(month)) {
                    section = new JSONObject(true);
                    section.put("month", month);
                    section.put("list", new JSONArray());
                    months.add(section);
                }
                JSONObject img = new JSONObject(true);
                img.put("id", id);
                img.put("thumb", absolute(imgs.getJSONObject(k).getString("thumb_url")));
                img.put("src", absolute(imgs.getJSONObject(k).getString("url")));
                img.put("title", f.getString("content"));
                img.put("qid", f.getString("feed_id"));
                img.put("create_time", 0);
                section.getJSONArray("list").add(img);
            }
        }
        return envelope(months);
    }

    /** A seed's picture names a path of this server. */
    String absolute(String url) {
        return url.startsWith("/") ? server.getBaseUrl() + url : url;
    }

    /** The posts of a user, newest first, as BasePostNews reads them. */
    Object feedList(String uid) {
        JSONArray list = new JSONArray();
        for (int i = server.feeds.size() - 1; i >= 0; i--) {
            JSONObject f = server.feeds.get(i);
            if (f.getString("uid").equals(uid)) {
                list.add(listItem(f));
            }
        }
        return envelope(feedPage(list, false));
    }

    /**
     * An anchor's posts in the room's feed, newest first, twenty a page ("page" from 1), each with
     * its first comments; "type" 1 keeps those with a video, 2 those without, 0 all.
     */
    Object anchorFeed(String uid, String page, String type) {
        JSONArray all = new JSONArray();
        for (int i = server.feeds.size() - 1; i >= 0; i--) {
            JSONObject f = server.feeds.get(i);
            boolean video = f.getJSONArray("video") != null && !f.getJSONArray("video").isEmpty();
            if (f.getString("uid").equals(uid) && ("1".equals(type) ? video : !"2".equals(type) || !video)) {
                // each shows its first three comments below it
                JSONObject item = listItem(f);
                List<JSONObject> said = comments.getOrDefault(f.getString("feed_id"), new ArrayList<>());
                item.put("sub_comments", new JSONArray(new ArrayList<>(said.subList(0, Math.min(3, said.size())))));
                all.add(item);
            }
        }
        int from = (Math.max(1, ApiStubServer.isEmpty(page) ? 1 : Integer.parseInt(page)) - 1) * 20;
        JSONObject result = feedPage(new JSONArray(new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + 20, all.size())))),
                from + 20 < all.size());
        result.put("totalPage", Math.max(1, (all.size() + 19) / 20));
        return envelope(result);
    }

    /**
     * The followed posts: the posts of the anchors whose rooms the user follows (the follow set),
     * newest first, twenty a page after the post "last_id" ("0": from the newest).
     */
    Object followFeed(JSONObject me, String lastId) {
        java.util.Set<String> authors = new java.util.HashSet<>();
        for (String roomId : server.getFollows(me.getString("uid"))) {
            JSONObject room = server.room(roomId);
            if (room != null) {
                authors.add(room.getString("owner_uid"));
            }
        }
        JSONArray list = new JSONArray();
        boolean past = ApiStubServer.isEmpty(lastId) || lastId.equals("0");
        boolean more = false;
        for (int i = server.feeds.size() - 1; i >= 0; i--) {
            JSONObject f = server.feeds.get(i);
            if (!authors.contains(f.getString("uid"))) {
                continue;
            }
            if (!past) {
                past = f.getString("feed_id").equals(lastId);
            } else if (list.size() == 20) {
                more = true;
            } else {
                list.add(listItem(f));
            }
        }
        return envelope(feedPage(list, more));
    }

    /**
     * A post as BasePostNews reads it: the author's nickname and avatar, the pictures' addresses (a thumb's
     * opens a query: the "t=vertical" that a list adds to a portrait picture's stays out of its path), and what it holds
     * (sub_type: a video's type, 1 pictures, 0 text alone).
     */
    JSONObject listItem(JSONObject f) {
        String uid = f.getString("uid");
        JSONObject item = new JSONObject(true);
        item.putAll(f);
        JSONObject author = account(uid);
        item.put("nick_name", author == null ? f.getString("nick_name") : author.getString("nickname"));
        item.put("avatar", server.getBaseUrl() + "/img/avatar/" + uid + "middle.png");
        JSONArray imgs = new JSONArray();
        for (Object o : f.containsKey("imglist") ? f.getJSONArray("imglist") : new JSONArray()) {
            JSONObject img = new JSONObject(true);
            img.putAll((JSONObject) o);
            img.put("url", absolute(img.getString("url")));
            img.put("thumb_url", absolute(img.getString("thumb_url")) + "?");
            imgs.add(img);
        }
        item.put("imglist", imgs);
        JSONArray video = f.getJSONArray("video");
        item.put("sub_type", video != null && !video.isEmpty() ? video.getJSONObject(0).getIntValue("type") : imgs.isEmpty() ? 0 : 1);
        // a forward carries the post it forwards, as it is now
        JSONObject source = f.containsKey("source_feed_id") ? feed(f.getString("source_feed_id")) : null;
        if (source != null) {
            item.put("source_feed", listItem(source));
        }
        return item;
    }

    JSONObject feedPage(JSONArray list, boolean more) {
        JSONObject page = new JSONObject(true);
        page.put("unreadnum", 0);
        page.put("totalPage", 1);
        page.put("hasMore", more);
        page.put("list", list);
        return page;
    }

    JSONObject feed(String feedId) {
        for (JSONObject f : server.feeds) {
            if (f.getString("feed_id").equals(feedId)) {
                return f;
            }
        }
        return null;
    }

    Object comment(JSONObject me, Map<String, String> p) {
        JSONObject feed = feed(p.get("feed_id"));
        if (feed == null) {
            return failure(3001, "动态已删除");
        }
        if (ApiStubServer.isEmpty(p.get("content")) && ApiStubServer.isEmpty(p.get("imglist"))) {
            return failure(3002, "内容不能为空");
        }
        // the comment keeps the pictures uploaded before it, as a post does
        JSONArray imglist = uploadedPictures(p.get("imglist") == null ? "" : p.get("imglist"));
        if (imglist == null) {
            return failure(3004, "图片不存在");
        }
        JSONObject c = newComment(me, feed.getString("feed_id"), p.get("content"));
        c.put("imglist", imglist);
        feed.put("comments", feed.getIntValue("comments") + 1);
        return envelope(c);
    }

    Object commentList(String feedId, Map<String, String> p) {
        if (feed(feedId) == null) {
            return failure(3001, "动态已删除");
        }
        JSONArray list = new JSONArray();
        for (JSONObject c : comments.getOrDefault(feedId, new ArrayList<>())) {
            // a comment shows its first ten replies; the floor page (commentreplylist) has them all
            JSONObject shown = new JSONObject(true);
            shown.putAll(c);
            List<Object> replies = c.getJSONArray("sub_replies");
            shown.put("sub_replies", new JSONArray(new ArrayList<>(replies.subList(0, Math.min(10, replies.size())))));
            list.add(shown);
        }
        JSONObject page = new JSONObject(true);
        page.put("hasMore", false);
        page.put("totalPage", 1);
        page.put("list", list);
        return envelope(page);
    }

    JSONObject newComment(JSONObject me, String feedId, String content) {
        List<JSONObject> list = comments.computeIfAbsent(feedId, k -> new ArrayList<>());
        JSONObject c = new JSONObject(true);
        c.put("comment_id", 500000 + comments.values().stream().mapToInt(List::size).sum() + 1);
        c.put("feed_id", feedId);
        c.put("uid", me.getIntValue("uid"));
        c.put("nick_name", me.getString("nickname"));
        c.put("avatar", server.getBaseUrl() + "/img/avatar/" + me.getString("uid") + "middle.png");
        c.put("sex", 1);
        c.put("content", content);
        c.put("comment_replies", 0);
        c.put("likes", 0);
        c.put("created_at", new java.text.SimpleDateFormat("MM-dd HH:mm").format(new java.util.Date()));
        c.put("is_liked", false);
        c.put("imglist", new JSONArray());
        c.put("sub_replies", new JSONArray());
        list.add(c);
        return c;
    }

    JSONObject commentOf(String commentId) {
        for (List<JSONObject> list : comments.values()) {
            for (JSONObject c : list) {
                if (c.getString("comment_id").equals(commentId)) {
                    return c;
                }
            }
        }
        return null;
    }

    private int replies;

    /** A reply to a comment, or to one of its replies (dst), as DynamicSubRepliesBean reads it. */
    JSONObject newReply(JSONObject me, JSONObject comment, String content, JSONObject dst) {
        JSONObject r = new JSONObject(true);
        r.put("comment_reply_id", 600000 + (++replies));
        r.put("comment_id", comment.getLongValue("comment_id"));
        r.put("uid", me.getIntValue("uid"));
        r.put("nickname", me.getString("nickname"));
        r.put("avatar", server.getBaseUrl() + "/img/avatar/" + me.getString("uid") + "middle.png");
        r.put("sex", 1);
        if (dst != null) {
            r.put("dst_rid", dst.getLongValue("comment_reply_id"));
            r.put("dst_uid", dst.getIntValue("uid"));
            r.put("dst_nickname", dst.getString("nickname"));
            r.put("dst_avatar", dst.getString("avatar"));
        }
        r.put("content", content);
        r.put("likes", 0);
        r.put("is_liked", false);
        r.put("created_at", new java.text.SimpleDateFormat("MM-dd HH:mm").format(new java.util.Date()));
        comment.getJSONArray("sub_replies").add(r);
        comment.put("comment_replies", comment.getJSONArray("sub_replies").size());
        return r;
    }

    Object reply(JSONObject me, Map<String, String> p) {
        JSONObject comment = commentOf(String.valueOf(p.get("comment_id")));
        if (comment == null || feed(p.get("feed_id")) == null) {
            return failure(3005, "评论已删除");
        }
        if (ApiStubServer.isEmpty(p.get("content")) || p.get("content").trim().isEmpty()) {
            return failure(3002, "内容不能为空");
        }
        JSONObject dst = null;
        if (p.containsKey("dst_rid")) {
            for (Object o : comment.getJSONArray("sub_replies")) {
                if (((JSONObject) o).getString("comment_reply_id").equals(p.get("dst_rid"))) {
                    dst = (JSONObject) o;
                }
            }
            if (dst == null) {
                return failure(3006, "回复已删除");
            }
        }
        return envelope(newReply(me, comment, p.get("content"), dst));
    }

    /** The head of a floor: the comment and the text of its post. */
    Object floorHeader(String commentId) {
        JSONObject comment = commentOf(commentId);
        if (comment == null) {
            return failure(3005, "评论已删除");
        }
        JSONObject head = new JSONObject(true);
        JSONObject post = new JSONObject(true);
        post.put("content", feed(comment.getString("feed_id")).getString("content"));
        head.put("feed", post);
        JSONObject c = new JSONObject(true);
        c.putAll(comment);
        c.remove("sub_replies");
        head.put("comment", c);
        return envelope(head);
    }

    /** A floor's replies, twenty a page, oldest first. */
    Object replyList(String commentId, String pageNo) {
        JSONObject comment = commentOf(commentId);
        if (comment == null) {
            return failure(3005, "评论已删除");
        }
        List<Object> all = comment.getJSONArray("sub_replies");
        int page = ApiStubServer.isEmpty(pageNo) ? 1 : Integer.parseInt(pageNo);
        JSONObject out = new JSONObject(true);
        out.put("totalPage", Math.max(1, (all.size() + 19) / 20));
        out.put("list", new JSONArray(new ArrayList<>(all.subList(Math.min(all.size(), (page - 1) * 20), Math.min(all.size(), page * 20)))));
        return envelope(out);
    }

    /** Pictures uploaded so far (as sent), by their address. */
    private final Map<String, byte[]> uploads = new LinkedHashMap<>();

    /** A picture of a post: kept as sent under a new address that serves it (other /img/post/ addresses, as the seed's, get the generated one). */
    Object upload(JSONObject me, Map<String, String> p) {
        byte[] picture = p.getOrDefault("file_bytes", "").getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
        if (ApiStubServer.isEmpty(p.get("file")) || size(picture) == null) {
            return failure(3003, "请选择图片");
        }
        if (uploads.isEmpty()) {
            server.http.createContext("/img/post/", exchange -> {
                try {
                    byte[] kept;
                    synchronized (server) {
                        kept = uploads.get(server.getBaseUrl() + exchange.getRequestURI().getPath());
                    }
                    if (kept == null) {
                        ApiStubServer.sendImage(exchange, ApiStubServer.lastSegment(exchange.getRequestURI().getPath()));
                    } else {
                        ApiStubServer.sendPicture(exchange, kept);
                    }
                } finally {
                    exchange.close();
                }
            });
        }
        String url = server.getBaseUrl() + "/img/post/" + me.getString("uid") + "_" + (uploads.size() + 1) + "_" + p.get("file");
        uploads.put(url, picture);
        return envelope(url);
    }

    /** A picture's own width and height (w, h), or null when the bytes are no picture. */
    private static JSONObject size(byte[] picture) {
        try {
            java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(picture));
            if (image == null) {
                return null;
            }
            JSONObject size = new JSONObject(true);
            size.put("w", image.getWidth());
            size.put("h", image.getHeight());
            return size;
        } catch (java.io.IOException e) {
            return null;
        }
    }

    /** A new post of the user: its text and the pictures uploaded before it (imglist, comma-separated). */
    Object newFeed(JSONObject me, Map<String, String> p) {
        String content = p.get("content") == null ? "" : p.get("content");
        String imgs = p.get("imglist") == null ? "" : p.get("imglist");
        if (content.trim().isEmpty() && imgs.isEmpty()) {
            return failure(3002, "内容不能为空");
        }
        JSONArray imglist = uploadedPictures(imgs);
        if (imglist == null) {
            return failure(3004, "图片不存在");
        }
        JSONObject f = newPostOf(me, content);
        f.put("imglist", imglist);
        return envelope(f.getString("feed_id"));
    }

    /** The pictures of imglist (comma-separated addresses), or null when one was not uploaded first. */
    private JSONArray uploadedPictures(String imgs) {
        JSONArray imglist = new JSONArray();
        for (String url : imgs.isEmpty() ? new String[0] : imgs.split(",")) {
            if (!uploads.containsKey(url)) {
                return null;
            }
            JSONObject img = new JSONObject(true);
            img.put("url", url);
            img.put("thumb_url", url);
            img.put("size", size(uploads.get(url)));
            imglist.add(img);
        }
        return imglist;
    }

    JSONObject newPostOf(JSONObject me, String content) {
        int next = 90001;
        for (JSONObject f : server.feeds) {
            next = Math.max(next, f.getIntValue("feed_id") + 1);
        }
        JSONObject f = new JSONObject(true);
        f.put("feed_id", next);
        f.put("uid", me.getString("uid"));
        f.put("type", 0);
        f.put("content", content);
        f.put("created_at", new java.text.SimpleDateFormat("MM-dd HH:mm").format(new java.util.Date()));
        f.put("likes", 0);
        f.put("comments", 0);
        f.put("reposts", 0);
        f.put("views", 0);
        server.feeds.add(f);
        return f;
    }

    /** A vote post: a post (type 1) with its title, text and the vote of "votes" (subject, options, expiry type). */
    Object votePost(JSONObject me, Map<String, String> p) {
        JSONObject vote = JSON.parseArray(p.get("votes")).getJSONObject(0);
        if (ApiStubServer.isEmpty(p.get("title")) || vote.getJSONArray("vote_options").size() < 2) {
            return failure(3008, "投票至少两个选项");
        }
        JSONObject f = newPostOf(me, p.get("content"));
        f.put("type", 1);
        JSONObject post = new JSONObject(true);
        post.put("post_id", f.getIntValue("feed_id"));
        post.put("title", p.get("title"));
        post.put("content", p.get("content"));
        post.put("group_id", p.get("tid"));
        post.put("imglist", new JSONArray());
        post.put("is_vote", true);
        post.put("vote", vote);
        f.put("post", post);
        return envelope(experience(me));
    }

    /** A lottery post (type 3): its text and the prize (options, entry rules, draw time in seconds). */
    Object lotteryPost(JSONObject me, Map<String, String> p) {
        JSONArray options = JSON.parseArray(p.get("prize_options"));
        if (ApiStubServer.isEmpty(p.get("title")) || options.isEmpty()) {
            return failure(3009, "请设置奖品");
        }
        if (Long.parseLong(p.get("end_time")) * 1000 <= System.currentTimeMillis()) {
            return failure(3010, "开奖时间须晚于现在");
        }
        JSONObject f = newPostOf(me, p.get("title"));
        f.put("type", 3);
        f.put("imglist", new JSONArray());
        JSONObject prize = new JSONObject(true);
        prize.put("prize_id", f.getIntValue("feed_id"));
        prize.put("title", p.get("title"));
        prize.put("create_user_id", me.getIntValue("uid"));
        prize.put("level_limit", Integer.parseInt(p.get("level_limit")));
        prize.put("follow_limit", Integer.parseInt(p.get("is_follow")));
        prize.put("fans_group", Integer.parseInt(p.get("fans_group")));
        prize.put("action", Integer.parseInt(p.get("action")));
        prize.put("is_open", 0);
        prize.put("end_time", new java.text.SimpleDateFormat("MM-dd HH:mm").format(new java.util.Date(Long.parseLong(p.get("end_time")) * 1000)));
        JSONArray list = new JSONArray();
        for (int i = 0; i < options.size(); i++) {
            JSONObject o = new JSONObject(true);
            o.put("option_id", i + 1);
            o.put("prize_id", f.getIntValue("feed_id"));
            o.put("title", options.getJSONObject(i).getString("name"));
            o.put("num", options.getJSONObject(i).getIntValue("num"));
            list.add(o);
        }
        prize.put("options", list);
        f.put("prize", prize);
        return envelope(experience(me));
    }

    /** Three points a post: the level and points of the user after it. */
    JSONObject experience(JSONObject me) {
        int posts = 0;
        for (JSONObject f : server.feeds) {
            posts += f.getString("uid").equals(me.getString("uid")) ? 1 : 0;
        }
        JSONObject lv = new JSONObject(true);
        lv.put("uid", me.getIntValue("uid"));
        lv.put("hasExp", true);
        lv.put("level", 1 + posts * 3 / 100);
        lv.put("currentExp", posts * 3 % 100);
        lv.put("nextExp", 100);
        lv.put("levelUp", posts * 3 % 100 < 3 ? "1" : "0");
        return lv;
    }

    /** A forward: a new post of the user that carries the forwarded one as its source. */
    Object repost(JSONObject me, Map<String, String> p) {
        JSONObject source = feed(p.get("feed_id"));
        if (source == null) {
            return failure(3001, "动态已删除");
        }
        int next = 90001;
        for (JSONObject f : server.feeds) {
            next = Math.max(next, f.getIntValue("feed_id") + 1);
        }
        JSONObject f = new JSONObject(true);
        f.put("feed_id", next);
        f.put("uid", me.getString("uid"));
        f.put("type", 0);
        f.put("content", p.get("content"));
        f.put("created_at", new java.text.SimpleDateFormat("MM-dd HH:mm").format(new java.util.Date()));
        f.put("likes", 0);
        f.put("comments", 0);
        f.put("reposts", 0);
        f.put("views", 0);
        f.put("source_feed_id", source.getString("feed_id"));
        server.feeds.add(f);
        source.put("reposts", source.getIntValue("reposts") + 1);
        return envelope("");
    }

    /** The message server's own envelope. */
    static ApiStubServer.Bare envelope(Object data) {
        JSONObject reply = new JSONObject(true);
        reply.put("status_code", 200);
        reply.put("message", "");
        reply.put("data", data);
        return new ApiStubServer.Bare(reply);
    }

    static ApiStubServer.Bare failure(int code, String message) {
        JSONObject reply = new JSONObject(true);
        reply.put("status_code", code);
        reply.put("message", message);
        return new ApiStubServer.Bare(reply);
    }

    /** The IM identifier of an account: its uid in the client's base62 (Base62Util of the message module). */
    static String imId(String uid) {
        String base = "vwxEs4erMqW8nhHZDJFIi1R7fVXTB5uo29CzYPc0OAQNS6btlgmdGapU3LKykj";
        int i = Integer.parseInt(uid) + 1000000000;
        StringBuilder id = new StringBuilder().append(base.charAt(i % 62));
        for (int n = i / 62; n > 0; n /= 62) {
            id.insert(0, base.charAt(n % 62));
        }
        return id.toString();
    }

    /** The uid of an IM identifier (or of a uid given as it is). */
    String uidOf(String id) {
        for (JSONObject u : allAccounts()) {
            if (u.getString("uid").equals(id) || imId(u.getString("uid")).equals(id)) {
                return u.getString("uid");
            }
        }
        return null;
    }

    List<JSONObject> allAccounts() {
        List<JSONObject> all = new ArrayList<>(server.users);
        for (JSONObject u : server.imUsers) {
            if (account(u.getString("uid")) == u) {
                all.add(u);
            }
        }
        for (JSONObject room : server.rooms) {
            JSONObject anchor = account(room.getString("owner_uid"));
            if (!all.contains(anchor)) {
                all.add(anchor);
            }
        }
        return all;
    }

    /** type 0: uids to IM identifiers; type 1: IM identifiers to uids; unknown ids are left out. */
    Object codes(String type, List<String> ids) {
        JSONArray out = new JSONArray();
        for (String id : ids == null ? new ArrayList<String>() : ids) {
            String uid = uidOf(id);
            if (uid != null) {
                out.add("1".equals(type) ? uid : imId(uid));
            }
        }
        return envelope(out);
    }

    /** The signed-in user as the bridge's LoginUser reads it. */
    Object loginUser(JSONObject user) {
        String uid = user.getString("uid");
        JSONObject u = new JSONObject(true);
        u.put("uid", uid);
        u.put("uid_encode", imId(uid));
        u.put("nickname", user.getString("nickname"));
        u.put("avatar_middle", server.getBaseUrl() + "/img/avatar/" + uid + "middle.png");
        u.put("level", user.containsKey("level") ? user.getIntValue("level") : 1);
        u.put("sex", user.containsKey("sex") ? user.getString("sex") : "1");
        // an account with a room is an anchor; its community topic is named by its room
        u.put("identity", "1".equals(user.getString("has_room")) ? 1 : 0);
        for (JSONObject room : server.rooms) {
            if (uid.equals(room.getString("owner_uid"))) {
                u.put("anchor_topic_id", room.getIntValue("room_id"));
            }
        }
        u.put("is_official", 0);
        u.put("phone_status", user.containsKey("phone_status") ? user.getIntValue("phone_status") : 0);
        return envelope(u);
    }

    /** The account of the request's dy-token: a session that login made, or a message-only account of the seed. */
    JSONObject signedIn(Map<String, String> p) {
        String token = p.get("dy-token") != null ? p.get("dy-token") : p.get("Token");
        JSONObject user = server.userOfToken(token);
        if (user != null) {
            return user;
        }
        for (JSONObject u : server.imUsers) {
            if (!ApiStubServer.isEmpty(token) && token.equals(u.getString("token"))) {
                return u;
            }
        }
        throw new Unauthorized();
    }

    /** A request without a known token: the envelope's 401, as the client's ErrorHelper reads it. */
    static final class Unauthorized extends RuntimeException {
    }

    Object userSig(Map<String, String> p) {
        JSONObject user = signedIn(p);
        String uid = imId(user.getString("uid"));
        JSONObject data = new JSONObject(true);
        data.put("uid", uid);
        data.put("nickname", user.getString("nickname"));
        data.put("sig", sign(uid, System.currentTimeMillis() + IM_SIG_LIFETIME_MS));
        return envelope(data);
    }

    /** uid:expiry:HMAC-SHA256(uid:expiry) in hex. */
    static String sign(String uid, long expiry) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(IM_SIG_KEY.getBytes(ApiStubServer.UTF8), "HmacSHA256"));
            byte[] d = mac.doFinal((uid + ":" + expiry).getBytes(ApiStubServer.UTF8));
            StringBuilder hex = new StringBuilder();
            for (byte b : d) {
                hex.append(String.format("%02x", b));
            }
            return uid + ":" + expiry + ":" + hex;
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Any known account: the API's users, then the message-only ones, then the rooms' anchors (named as their rooms name them). */
    JSONObject account(String uid) {
        for (JSONObject u : server.users) {
            if (u.getString("uid").equals(uid)) {
                return u;
            }
        }
        for (JSONObject u : server.imUsers) {
            if (u.getString("uid").equals(uid)) {
                return u;
            }
        }
        JSONObject room = roomOf(uid);
        return room == null ? null : anchors.computeIfAbsent(uid, k -> {
            JSONObject anchor = new JSONObject(true);
            anchor.put("uid", k);
            anchor.put("nickname", room.getString("nickname"));
            anchor.put("has_room", "1");
            return anchor;
        });
    }

    /** The accounts of the anchors who are not users of the API, by uid, made when first asked for. */
    private final Map<String, JSONObject> anchors = new java.util.concurrent.ConcurrentHashMap<>();

    Object profiles(JSONObject me, List<String> uids) {
        JSONArray list = new JSONArray();
        Map<String, String> myRemarks = remarks.get(imId(me.getString("uid")));
        for (String id : uids == null ? new ArrayList<String>() : uids) {
            JSONObject u = account(uidOf(id));
            if (u == null) {
                continue;
            }
            String uid = u.getString("uid");
            JSONObject info = new JSONObject(true);
            info.put("uid", id);
            info.put("nickName", u.getString("nickname"));
            info.put("avatar", server.getBaseUrl() + "/img/avatar/" + uid + "middle.png");
            info.put("level", u.containsKey("level") ? u.getIntValue("level") : 1);
            info.put("sex", u.containsKey("sex") ? u.getString("sex") : "1");
            info.put("isFriend", com.tencent.TIMCloud.areFriends(imId(me.getString("uid")), imId(uid)) ? 1 : 0);
            info.put("remarkName", myRemarks == null ? "" : myRemarks.getOrDefault(id, ""));
            info.put("identity", "0");
            info.put("regTime", "");
            info.put("source", "");
            info.put("approve", false);
            list.add(info);
        }
        return envelope(list);
    }

    Object search(String keyword) {
        JSONArray list = new JSONArray();
        List<String> seen = new ArrayList<>();
        for (JSONObject u : allAccounts()) {
            String uid = u.getString("uid");
            boolean hit = !ApiStubServer.isEmpty(keyword) && (u.getString("nickname").toLowerCase().contains(keyword.toLowerCase())
                    || uid.equals(keyword));
            if (hit && !seen.contains(uid)) {
                seen.add(uid);
                JSONObject s = new JSONObject(true);
                s.put("uid", imId(uid));
                s.put("name", u.getString("nickname"));
                s.put("img", server.getBaseUrl() + "/img/avatar/" + uid + "middle.png");
                s.put("level", u.containsKey("level") ? u.getIntValue("level") : 1);
                s.put("state", 0);
                list.add(s);
            }
        }
        return envelope(list);
    }

    /** A friend request to a known user (dst_uid, an IM identifier), handed to the IM cloud for the other to answer. */
    Object friendRequest(JSONObject me, Map<String, String> p) {
        String to = uidOf(String.valueOf(p.get("dst_uid")));
        if (to == null || to.equals(me.getString("uid"))) {
            return failure(404, "no such user");
        }
        com.tencent.TIMCloud.addFriendRequest(imId(me.getString("uid")), imId(to), p.get("message"));
        return envelope(new JSONArray());
    }

    /** An official account's mail to the user (official=1, dst_uid the account): the latest num before msg_time when given, oldest first. */
    Object mailHistory(JSONObject me, Map<String, String> p) {
        JSONArray list = new JSONArray();
        long before = ApiStubServer.isEmpty(p.get("msg_time")) ? 0 : Long.parseLong(p.get("msg_time"));
        for (JSONObject o : officials) {
            if (!"1".equals(p.get("official")) || !o.getString("uid").equals(p.get("dst_uid")) || o.getJSONArray("mail") == null) {
                continue;
            }
            for (int i = 0; i < o.getJSONArray("mail").size(); i++) {
                JSONObject mail = o.getJSONArray("mail").getJSONObject(i);
                if (mail.getString("to").equals(me.getString("uid")) && (before <= 0 || mail.getLongValue("time") < before)) {
                    JSONObject m = new JSONObject(true);
                    m.put("msg_id", o.getString("uid") + "-" + i);
                    m.put("message_type", "1");
                    m.put("content", mail.getString("content"));
                    m.put("timestamp", mail.getLongValue("time"));
                    m.put("from_uid", o.getString("uid"));
                    m.put("to_uid", imId(me.getString("uid")));
                    list.add(m);
                }
            }
        }
        int num = ApiStubServer.isEmpty(p.get("num")) ? list.size() : Integer.parseInt(p.get("num"));
        return envelope(new JSONArray(list.subList(Math.max(0, list.size() - num), list.size())));
    }

    /** A chat's letters (official 0, dst_uid the other user): the texts the IM cloud carried between the two, the latest num before msg_time when given, oldest first. */
    Object chatHistory(JSONObject me, Map<String, String> p) {
        String other = uidOf(String.valueOf(p.get("dst_uid")));
        JSONArray list = new JSONArray();
        long before = ApiStubServer.isEmpty(p.get("msg_time")) ? 0 : Long.parseLong(p.get("msg_time"));
        for (String[] letter : other == null ? new ArrayList<String[]>() : com.tencent.TIMCloud.carried(imId(me.getString("uid")), imId(other))) {
            if (before <= 0 || Long.parseLong(letter[3]) < before) {
                JSONObject m = new JSONObject(true);
                m.put("msg_id", "c2c-" + letter[4]);
                m.put("message_type", "1");
                m.put("content", letter[2]);
                m.put("timestamp", Long.parseLong(letter[3]));
                m.put("from_uid", letter[0]);
                m.put("to_uid", letter[1]);
                list.add(m);
            }
        }
        int num = ApiStubServer.isEmpty(p.get("num")) ? list.size() : Integer.parseInt(p.get("num"));
        return envelope(new JSONArray(list.subList(Math.max(0, list.size() - num), list.size())));
    }

    Object official(String id) {
        for (JSONObject o : officials) {
            if (o.getString("uid").equals(id)) {
                JSONObject info = new JSONObject(true);
                info.putAll(o);
                info.remove("mail");
                return envelope(info);
            }
        }
        return failure(404, "no such account");
    }

    static JSONObject fin() {
        JSONObject f = new JSONObject(true);
        f.put("needFin", 0);
        f.put("enough", 1);
        f.put("fin", "0");
        return f;
    }

    Object config(JSONObject me, Map<String, String> p) {
        // a read names whose settings it wants (dst_uid, an IM identifier); a write is the user's own
        String owner = p.get("dst_uid") != null && uidOf(p.get("dst_uid")) != null ? uidOf(p.get("dst_uid")) : me.getString("uid");
        if (!owner.equals(me.getString("uid"))) {
            JSONObject theirs = settings.get(owner);
            return envelope(theirs != null ? theirs : JSON.parseObject("{\"msg_accept_level\":0,\"anti_harassment\":0}"));
        }
        JSONObject c = settings.get(me.getString("uid"));
        if (c == null) {
            c = new JSONObject(true);
            c.put("msg_accept_level", 0);
            c.put("anti_harassment", 0);
            settings.put(me.getString("uid"), c);
        }
        boolean set = false;
        for (String key : new String[]{"msg_accept_level", "anti_harassment"}) {
            if (!ApiStubServer.isEmpty(p.get(key))) {
                c.put(key, Integer.parseInt(p.get(key)));
                set = true;
            }
        }
        return envelope(set ? "" : c);
    }

    Object notifySetting(JSONObject me, Map<String, String> p) {
        JSONObject n = notifySettings.get(me.getString("uid"));
        if (n == null) {
            n = new JSONObject(true);
            for (String key : new String[]{"notice_push", "notice_msg_push", "notice_friend_apply_push", "notice_strange_msg_push"}) {
                n.put(key, "1");
            }
            notifySettings.put(me.getString("uid"), n);
        }
        boolean set = false;
        for (String key : new ArrayList<>(n.keySet())) {
            if (p.containsKey(key)) {
                n.put(key, p.get(key));
                set = true;
            }
        }
        return envelope(set ? new JSONArray() : n);
    }

    Object remark(JSONObject me, Map<String, String> p) {
        String fid = p.get("fid") != null ? p.get("fid") : p.get("uid");
        remarks.computeIfAbsent(imId(me.getString("uid")), k -> new LinkedHashMap<>()).put(fid, p.get("remark_name") != null
                ? p.get("remark_name") : p.get("remark"));
        return envelope("");
    }

    Object report(JSONObject me, Map<String, String> p) {
        JSONObject r = new JSONObject(true);
        r.put("from", me.getString("uid"));
        r.putAll(p);
        r.remove("dy-token");
        reports.add(r);
        return envelope(new JSONArray());
    }

    Object polling(JSONObject me) {
        JSONObject data = new JSONObject(true);
        JSONObject zero = new JSONObject(true);
        zero.put("count", 0);
        data.put("systems", zero);
        data.put("message", zero);
        data.put("friends", zero);
        data.put("yubaAnchorNum", 0);
        data.put("yubaNoti", 0);
        return envelope(data);
    }
}
