/*
 * Stands in for the account part of the app's HTTP API, which cannot be reached: log in by phone,
 * token refresh, verification codes and bindings (phone, e-mail), nickname and avatar changes,
 * the daily check-in and online reward, noble info, fans badges and the log-in-for-other-apps
 * calls. Answers come from the accounts the server keeps (ApiStubServer.users), their extra fields
 * from the seed's "accounts" key, and what earlier calls changed.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AccountRoutes implements ApiStubServer.Routes {

    private final ApiStubServer server;
    /** Codes sent to a phone or mailbox, by uid + "|" + where they went. */
    private final Map<String, String> codes = new LinkedHashMap<>();
    /** The days (yyyyMMdd) each uid checked in on, in order. */
    private final Map<String, List<String>> checkIns = new LinkedHashMap<>();
    /** Apps that may ask for a user's consent: app_id -> name, scope. */
    private final Map<String, JSONObject> authApps = new LinkedHashMap<>();
    /** Auth codes handed out: code -> uid|app_id. */
    private final Map<String, String> authCodes = new LinkedHashMap<>();
    private final int checkInReward;
    private final int onlineReward;
    private int uploads;

    AccountRoutes(ApiStubServer server, JSONObject seed) {
        this.server = server;
        JSONObject accounts = seed.getJSONObject("accounts");
        JSONObject extras = accounts == null ? null : accounts.getJSONObject("users");
        if (extras != null) {
            for (JSONObject user : server.users) {
                JSONObject extra = extras.getJSONObject(user.getString("uid"));
                if (extra != null) {
                    user.putAll(extra);
                }
            }
        }
        JSONArray apps = accounts == null ? null : accounts.getJSONArray("authApps");
        if (apps != null) {
            for (Object o : apps) {
                authApps.put(((JSONObject) o).getString("app_id"), (JSONObject) o);
            }
        }
        checkInReward = accounts == null ? 0 : accounts.getIntValue("checkInReward");
        onlineReward = accounts == null ? 0 : accounts.getIntValue("onlineReward");
    }

    /** The account routes of a running server. */
    public static AccountRoutes of(ApiStubServer server) {
        for (ApiStubServer.Routes r : server.routes) {
            if (r instanceof AccountRoutes) {
                return (AccountRoutes) r;
            }
        }
        return null;
    }

    /** The latest code sent to a phone number or mail address (what the user reads there), or null. */
    public String codeSentTo(String where) {
        synchronized (server) {
            return latestCode(where);
        }
    }

    private String latestCode(String where) {
        String code = null;
        for (Map.Entry<String, String> e : codes.entrySet()) {
            if (e.getKey().endsWith("|" + where)) {
                code = e.getValue();
            }
        }
        return code;
    }

    /** Ends a short token (as the app sends it) as its expiry would; the long token of that login stays good. */
    public void expire(String shortToken) {
        synchronized (server) {
            server.sessions.remove(shortToken);
        }
    }

    /** A field of a kept account, by uid. */
    public String field(String uid, String key) {
        synchronized (server) {
            JSONObject user = user(uid);
            return user == null ? null : user.getString(key);
        }
    }

    @Override
    public Object answer(String name, String path, Map<String, String> p) {
        switch (name) {
            case "loginbymobile":
                return loginByMobile(p.get("area_code"), p.get("phone_number"), p.get("pwd"));
            case "refreshtoken":
                return refresh(p.get("long_token"));
            // ---- codes and bindings
            case "sendphone":
            case "sendphonevoid":
                return sendCode(server.signedIn(p), p.get("bindphonenum"));
            case "bindphone":
                return bindPhone(server.signedIn(p), p.get("yzphonenum"), p.get("phonenum_captcha"));
            case "send_verify_email":
                return sendCode(server.signedIn(p), p.get("email"));
            case "bind_verify_email":
                return bindEmail(server.signedIn(p), p.get("email"), p.get("captcha"));
            // ---- profile
            case "getmodifynicknamecost":
                return nicknameCost(server.signedIn(p));
            case "getmodifynicknamevoicecaptcha":
                return sendCode(server.signedIn(p), server.signedIn(p).getString("mobile_phone"));
            case "modifynickname":
                return modifyNickname(server.signedIn(p), p.get("new"), p.get("captcha"));
            case "set_userinfo_custom":
                return setCustom(server.signedIn(p), p);
            case "set_userinfo":
                return uploadAvatar(server.signedIn(p));
            case "getavataraudit":
                return avatarAudit(server.signedIn(p));
            case "getidentstatus":
                return identStatus(server.signedIn(p));
            // ---- check-in and rewards
            case "checkin":
                return checkIn(server.signedIn(p));
            case "receiveonlineyuwan":
                return receiveOnline(server.signedIn(p));
            // ---- noble, badges
            case "getusernoblebaseinfo":
                return nobleInfo(server.signedIn(p));
            case "getnobleaccount":
                return nobleAccount(server.signedIn(p));
            case "getfansbadgelist":
                return badges(server.signedIn(p));
            case "operbadge":
                return operBadge(server.signedIn(p), p.get("rid"), p.get("type"));
            // ---- log in for other apps
            case "getauthstate":
                return authState(p);
            case "getauthcode":
                return authCode(p);
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- log in

    /** The phone number and the password's MD5; a wrong pair answers the wrong-password code 130009. */
    JSONObject loginByMobile(String areaCode, String phone, String pwdMd5) {
        for (JSONObject u : server.users) {
            if (phone != null && phone.equals(u.getString("mobile_phone"))
                    && (areaCode == null || areaCode.equals(u.getString("area_code")))
                    && pwdMd5 != null && ApiStubServer.md5(u.getString("password")).equalsIgnoreCase(pwdMd5)) {
                JSONObject tokens = new JSONObject(true);
                tokens.put("android", server.newSession(u, "1"));
                tokens.put("android_tool", server.newSession(u, "2"));
                return tokens;
            }
        }
        throw new ApiStubServer.Failure(130009, "手机号或密码错误");
    }

    /** A fresh session for a long token that is still good (it stays good: calls refresh side by side); 120012 otherwise. */
    JSONObject refresh(String longToken) {
        JSONObject user = server.userOfToken(longToken);
        if (user == null) {
            throw new ApiStubServer.Failure(120012, "登录已过期,请重新登录");
        }
        return server.newSession(user, "1");
    }

    // ---------------------------------------------------------------- codes and bindings

    String sendCode(JSONObject user, String to) {
        if (ApiStubServer.isEmpty(to)) {
            throw new ApiStubServer.Failure(1, "请输入手机号或邮箱");
        }
        String code = String.valueOf(100000 + (Math.abs((to + System.nanoTime()).hashCode()) % 900000));
        codes.put(user.getString("uid") + "|" + to, code);
        return "1";
    }

    private void checkCode(JSONObject user, String to, String code) {
        String sent = codes.get(user.getString("uid") + "|" + to);
        if (sent == null || !sent.equals(code)) {
            throw new ApiStubServer.Failure(10, "验证码错误");
        }
        codes.remove(user.getString("uid") + "|" + to);
    }

    String bindPhone(JSONObject user, String phone, String code) {
        checkCode(user, phone, code);
        user.put("mobile_phone", phone);
        user.put("phone_status", "1");
        return "1";
    }

    String bindEmail(JSONObject user, String email, String code) {
        checkCode(user, email, code);
        user.put("email", email);
        user.put("email_status", "1");
        return "1";
    }

    // ---------------------------------------------------------------- profile

    /** The price of each nickname change, rising with the changes made; whether the balance covers the next. */
    JSONObject nicknameCost(JSONObject user) {
        int changes = user.getIntValue("nickname_changes");
        int[] tiers = {0, 6, 30, 100};
        int cost = tiers[Math.min(changes, tiers.length - 1)];
        JSONObject bean = new JSONObject(true);
        bean.put("first", String.valueOf(tiers[0]));
        bean.put("firstMsg", "第一次修改: ");
        bean.put("second", String.valueOf(tiers[1]));
        bean.put("secondMsg", "第二次修改: ");
        bean.put("third", String.valueOf(tiers[2]));
        bean.put("thirdMsg", "第三次修改: ");
        bean.put("next", String.valueOf(tiers[3]));
        bean.put("nextMsg", "之后每次修改: ");
        bean.put("costGold", String.valueOf(cost));
        bean.put("isEnoughPay", Double.parseDouble(user.getString("gold")) >= cost ? 1 : 0);
        return bean;
    }

    String modifyNickname(JSONObject user, String nickname, String code) {
        if (ApiStubServer.isEmpty(nickname)) {
            throw new ApiStubServer.Failure(1, "昵称不能为空");
        }
        checkCode(user, user.getString("mobile_phone"), code);
        for (JSONObject u : server.users) {
            if (u != user && nickname.equals(u.getString("nickname"))) {
                throw new ApiStubServer.Failure(2, "昵称已被使用");
            }
        }
        JSONObject cost = nicknameCost(user);
        if (cost.getIntValue("isEnoughPay") != 1) {
            throw new ApiStubServer.Failure(3, "鱼翅余额不足");
        }
        user.put("gold", new java.math.BigDecimal(user.getString("gold"))
                .subtract(new java.math.BigDecimal(cost.getString("costGold"))).toPlainString());
        user.put("nickname", nickname);
        user.put("nickname_changes", user.getIntValue("nickname_changes") + 1);
        return "1";
    }

    String setCustom(JSONObject user, Map<String, String> p) {
        for (String key : new String[]{"sex", "birthday", "location"}) {
            if (!ApiStubServer.isEmpty(p.get(key))) {
                user.put(key, p.get(key));
            }
        }
        return "1";
    }

    /** A new avatar is kept under review (audit status 0) until a reviewer passes it; the reply is its address. */
    String uploadAvatar(JSONObject user) {
        uploads++;
        String url = server.getBaseUrl() + "/img/avatar/" + user.getString("uid") + "_" + uploads + ".png";
        user.put("avatar_audit", "0");
        user.put("avatar_pending", url);
        return url;
    }

    /** As AvatarAuditBean reads it: 0 under review with the new picture, 1 when nothing waits. */
    JSONObject avatarAudit(JSONObject user) {
        JSONObject audit = new JSONObject(true);
        audit.put("status", user.containsKey("avatar_audit") ? user.getString("avatar_audit") : "1");
        audit.put("avatar_url", user.getString("avatar_pending"));
        return audit;
    }

    /** Real-name status as UserCheckStatuBean reads it: 0 none, 1 in review, 2 passed (with the masked number). */
    JSONObject identStatus(JSONObject user) {
        JSONObject status = new JSONObject(true);
        status.put("ident_status", user.containsKey("ident_status") ? user.getString("ident_status") : "0");
        status.put("ident", user.getString("ident"));
        return status;
    }

    // ---------------------------------------------------------------- check-in and rewards

    /**
     * The first check-in of a day adds the reward and answers sign_cnt "0" (none before today) with
     * the days in a row; a second one that day answers sign_cnt "1" and adds nothing.
     */
    JSONObject checkIn(JSONObject user) {
        String uid = user.getString("uid");
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        List<String> days = checkIns.get(uid);
        if (days == null) {
            days = new ArrayList<>();
            checkIns.put(uid, days);
        }
        boolean already = days.contains(today);
        if (!already) {
            days.add(today);
            user.put("yuwan", String.valueOf(Long.parseLong(user.getString("yuwan")) + checkInReward));
        }
        int run = 0;
        long day = System.currentTimeMillis();
        while (days.contains(new SimpleDateFormat("yyyyMMdd").format(new Date(day)))) {
            run++;
            day -= 24L * 3600 * 1000;
        }
        JSONObject bean = new JSONObject(true);
        bean.put("sign_today", "1");
        bean.put("sign_cnt", already ? "1" : "0");
        bean.put("sign_sum", String.valueOf(days.size()));
        bean.put("sign_rd", String.valueOf(run));
        bean.put("sign_md", String.valueOf(days.size()));
        bean.put("sign_exp", already ? "0" : String.valueOf(checkInReward));
        bean.put("sign_exps", String.valueOf(checkInReward * days.size()));
        return bean;
    }

    /** The online reward once a day; a second claim that day answers the "already" code 2. */
    String receiveOnline(JSONObject user) {
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        if (today.equals(user.getString("online_reward_day"))) {
            throw new ApiStubServer.Failure(2, "今日已领取");
        }
        user.put("online_reward_day", today);
        user.put("yuwan", String.valueOf(Long.parseLong(user.getString("yuwan")) + onlineReward));
        return String.valueOf(onlineReward);
    }

    // ---------------------------------------------------------------- noble, badges

    JSONObject nobleInfo(JSONObject user) {
        JSONObject noble = user.getJSONObject("noble");
        JSONObject info = new JSONObject(true);
        if (noble != null) {
            info.putAll(noble);
        }
        info.put("is_noble", user.getString("is_noble"));
        return info;
    }

    /** The wallet as NobleAccountBean reads it: fish balls, all fins, the bought and the noble-given part. */
    JSONObject nobleAccount(JSONObject user) {
        java.math.BigDecimal noble = new java.math.BigDecimal(user.containsKey("noble_gold") ? user.getString("noble_gold") : "0");
        java.math.BigDecimal gold = new java.math.BigDecimal(user.getString("gold"));
        JSONObject account = new JSONObject(true);
        account.put("noble", "1".equals(user.getString("is_noble")) ? 1 : 0);
        account.put("silver", user.getString("yuwan"));
        account.put("gold", gold.add(noble).toPlainString());
        account.put("gold_cm", gold.toPlainString());
        account.put("gold_ngb", noble.toPlainString());
        account.put("gold_ngets", 0);
        account.put("gold_ngb_st", 0);
        account.put("gold_ngb_msg", "");
        return account;
    }

    JSONArray badgeList(JSONObject user) {
        JSONArray list = user.getJSONArray("fans_badges");
        return list == null ? new JSONArray() : list;
    }

    /** The user's badges as MyFansBadgeBean reads them: the worn one first with wear_flag "2". */
    JSONObject badges(JSONObject user) {
        JSONArray list = new JSONArray();
        String wearFlag = "1";
        for (Object o : badgeList(user)) {
            JSONObject badge = (JSONObject) o;
            if ("1".equals(badge.getString("worn"))) {
                list.add(0, badge);
                wearFlag = "2";
            } else {
                list.add(badge);
            }
        }
        JSONObject reply = new JSONObject(true);
        reply.put("wear_flag", wearFlag);
        reply.put("max_cnt", "20");
        reply.put("min_gold_cnt", "100");
        reply.put("badge_list", list);
        return reply;
    }

    /** Type 1 wears the badge of a room (taking off the one worn before), 2 takes it off, 3 deletes it. */
    String operBadge(JSONObject user, String rid, String type) {
        JSONObject badge = null;
        for (Object o : badgeList(user)) {
            if (((JSONObject) o).getString("rid").equals(rid)) {
                badge = (JSONObject) o;
            }
        }
        if (badge == null) {
            throw new ApiStubServer.Failure(1, "没有该房间的粉丝徽章");
        }
        if ("3".equals(type)) {
            badgeList(user).remove(badge);
            return "1";
        }
        if ("1".equals(type)) {
            for (Object o : badgeList(user)) {
                ((JSONObject) o).put("worn", "0");
            }
        }
        badge.put("worn", "1".equals(type) ? "1" : "0");
        return "1";
    }

    // ---------------------------------------------------------------- log in for other apps

    /** The open platform's envelope: {"code":0,"data":...}, or the code and message of a failure. */
    static ApiStubServer.Bare oauth(int code, Object data) {
        JSONObject reply = new JSONObject(true);
        reply.put("code", code);
        reply.put("data", data);
        return new ApiStubServer.Bare(reply);
    }

    /** What the app asks of the user, as AuthStateBean reads it; an unknown app answers 4001. */
    ApiStubServer.Bare authState(Map<String, String> p) {
        JSONObject user = server.userOfToken(p.get("token"));
        if (user == null) {
            return oauth(903, "token invalid");
        }
        JSONObject app = authApps.get(p.get("app_id"));
        if (app == null) {
            return oauth(4001, "应用不存在");
        }
        JSONObject appView = new JSONObject(true);
        appView.put("logo", server.getBaseUrl() + "/img/app/" + app.getString("app_id") + ".png");
        appView.put("title", app.getString("app_name"));
        JSONObject item = new JSONObject(true);
        item.put("title", app.getString("scope_desc"));
        item.put("is_show", "1");
        JSONArray items = new JSONArray();
        items.add(item);
        JSONObject scope = new JSONObject(true);
        scope.put("list", items);
        scope.put("is_authorized", authCodes.containsValue(user.getString("uid") + "|" + app.getString("app_id")) ? "1" : "0");
        JSONObject userInfo = new JSONObject(true);
        userInfo.put("icon", server.getBaseUrl() + "/img/avatar/" + user.getString("uid") + "small.png");
        userInfo.put("nickname", user.getString("nickname"));
        JSONObject state = new JSONObject(true);
        state.put("app", appView);
        state.put("scope", scope);
        state.put("user_info", userInfo);
        return oauth(0, state);
    }

    /** A one-time code for the app, kept with the user who consented; an unknown app answers 4001. */
    ApiStubServer.Bare authCode(Map<String, String> p) {
        JSONObject user = server.userOfToken(p.get("token"));
        if (user == null) {
            return oauth(903, "token invalid");
        }
        String appId = p.get("app_id");
        if (!authApps.containsKey(appId)) {
            return oauth(4001, "应用不存在");
        }
        String code = ApiStubServer.md5(user.getString("uid") + appId + System.nanoTime());
        authCodes.put(code, user.getString("uid") + "|" + appId);
        JSONObject reply = new JSONObject(true);
        reply.put("code", code);
        return oauth(0, reply);
    }

    /** Whom an auth code was given for: "uid|app_id", or null. */
    public String codeOwner(String code) {
        synchronized (server) {
            return authCodes.get(code);
        }
    }

    private JSONObject user(String uid) {
        for (JSONObject u : server.users) {
            if (u.getString("uid").equals(uid)) {
                return u;
            }
        }
        return null;
    }
}
