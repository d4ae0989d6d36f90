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
    /** The picture codes last drawn, by uid. */
    private final Map<String, String> picCodes = new LinkedHashMap<>();
    /** The grid pictures last drawn (by the key the app sends with them): the cells to tap, in order. */
    private final Map<String, String> gridCodes = new LinkedHashMap<>();
    /** Certifications begun (biz_no -> uid) and uploaded pictures (address -> bytes). */
    private final Map<String, String> certs = new LinkedHashMap<>();
    private final Map<String, byte[]> pictures = new LinkedHashMap<>();
    /** Codes sent to a phone or mailbox, by uid + "|" + where they went. */
    private final Map<String, String> codes = new LinkedHashMap<>();
    /** The days (yyyyMMdd) each uid checked in on, in order. */
    private final Map<String, List<String>> checkIns = new LinkedHashMap<>();
    /** Apps that may ask for a user's consent: app_id -> name, scope. */
    private final Map<String, JSONObject> authApps = new LinkedHashMap<>();
    /** Auth codes handed out: code -> uid|app_id. */
    private final Map<String, String> authCodes = new LinkedHashMap<>();
    /** The noble ranks on sale (as NobleConfigBean reads them), by level. */
    private final Map<String, JSONObject> nobles = new LinkedHashMap<>();
    /** The price of the first, second, third and every later nickname change, with its words (cost, msg). */
    private final JSONArray nicknameCosts;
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
        JSONArray ranks = accounts == null ? null : accounts.getJSONArray("nobles");
        if (ranks != null) {
            for (Object o : ranks) {
                nobles.put(((JSONObject) o).getString("level"), (JSONObject) o);
            }
        }
        nicknameCosts = accounts == null || accounts.getJSONArray("nicknameCosts") == null ? new JSONArray() : accounts.getJSONArray("nicknameCosts");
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

    private boolean servingPages;

    /** The account's web pages (the server is made after its routes, so they are added with the first call). */
    void servePages() {
        if (servingPages) {
            return;
        }
        servingPages = true;
        server.http.createContext("/upload/avatar/", exchange -> {
            try {
                byte[] picture;
                synchronized (server) {
                    picture = pictures.get(exchange.getRequestURI().getPath());
                }
                if (picture == null) {
                    exchange.sendResponseHeaders(404, -1);
                } else {
                    ApiStubServer.sendPicture(exchange, picture);
                }
            } finally {
                exchange.close();
            }
        });
        for (String context : new String[]{"/h5/", "/h5nc/", "/H5nc/", "/member/", "/api/v1/nc_page_usertask/"}) {
            server.http.createContext(context, exchange -> {
                try {
                    sendPage(exchange);
                } finally {
                    exchange.close();
                }
            });
        }
    }

    /**
     * The page the app opens in its WebView, made for the user of the token it sends: the noble
     * ranks to buy (Command.buyNobility), a rank's privileges, the VIP page (fins and Command.recharge),
     * the check-in page (id 8) and the level page (id 14), the tasks (Command.invokeCommand) and the
     * register form, whose posting keeps the new account and answers Command.registerSuccess.
     */
    void sendPage(com.sun.net.httpserver.HttpExchange exchange) throws java.io.IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        server.requestLog.add(exchange.getRequestMethod() + " " + path + (query == null ? "" : "?" + query));
        Map<String, String> p = new LinkedHashMap<>();
        ApiStubServer.parseForm(query, p);
        ApiStubServer.parseForm(new String(ApiStubServer.readAll(exchange.getRequestBody()), ApiStubServer.UTF8), p);
        String lower = path.toLowerCase(java.util.Locale.ROOT);
        // the page's title, which the web screen shows in its title bar
        String title = lower.endsWith("/getnoblepurchaseurl") ? "开通贵族" : lower.contains("/noble/") ? "贵族特权"
                : lower.startsWith("/member/register") ? "注册" : lower.endsWith("/getvipchargeurl") ? "鱼翅VIP"
                : lower.contains("/nc_page_usertask/") ? "任务" : "14".equals(p.get("id")) ? "我的等级" : "签到";
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(title).append("</title></head><body>");
        synchronized (server) {
            JSONObject user = server.userOfToken(p.get("token"));
            if (lower.endsWith("/getnoblepurchaseurl")) {
                for (JSONObject rank : nobles.values()) {
                    html.append("<p><button onclick=\"Command.buyNobility('").append(rank.getString("level")).append("')\">开通")
                            .append(WebRoutes.escape(rank.getString("noble_name"))).append(" ").append(rank.getString("first_open_price"))
                            .append("鱼翅</button></p>");
                }
            } else if (lower.contains("/noble/")) {
                html.append("<p>贵族特权 ").append(WebRoutes.escape(p.get("pid"))).append("</p>");
                for (JSONObject rank : nobles.values()) {
                    html.append("<p>").append(WebRoutes.escape(rank.getString("noble_name"))).append("</p>");
                }
            } else if (lower.startsWith("/member/register")) {
                register(html, p, "POST".equals(exchange.getRequestMethod()));
            } else if (user == null) {
                html.append("<p>请先登录</p><button onclick=\"Command.relogin()\">登录</button>");
            } else if (lower.endsWith("/getvipchargeurl")) {
                html.append("<p>").append(WebRoutes.escape(user.getString("nickname"))).append(" 鱼翅VIP</p><p>鱼翅 ")
                        .append(user.getString("gold")).append("</p><button onclick=\"Command.recharge()\">充值</button>");
            } else if (lower.contains("/nc_page_usertask/")) {
                html.append("<ul>");
                task(html, 10, "签到", checkedInToday(user));
                task(html, 14, "绑定手机", "1".equals(user.getString("phone_status")));
                task(html, 1, "验证邮箱", "1".equals(user.getString("email_status")));
                task(html, 2, "上传头像", user.containsKey("avatar_pending"));
                html.append("</ul>");
            } else if ("14".equals(p.get("id"))) {
                html.append("<p>").append(WebRoutes.escape(user.getString("nickname"))).append(" LV").append(user.getString("level"))
                        .append("</p><p>经验 ").append(user.getString("score")).append("/").append(user.getString("next_score")).append("</p>");
            } else {
                List<String> days = checkIns.get(user.getString("uid"));
                html.append("<p>").append(WebRoutes.escape(user.getString("nickname"))).append(" 已签到 ")
                        .append(days == null ? 0 : days.size()).append(" 天</p>");
                task(html, 10, "签到", checkedInToday(user));
            }
        }
        html.append("</body></html>");
        byte[] bytes = html.toString().getBytes(ApiStubServer.UTF8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
    }

    private boolean checkedInToday(JSONObject user) {
        List<String> days = checkIns.get(user.getString("uid"));
        return days != null && days.contains(new SimpleDateFormat("yyyyMMdd").format(new Date()));
    }

    /** A task as TaskBean reads it, done (times 1) or not, run by the page through Command.invokeCommand. */
    private static void task(StringBuilder html, int id, String text, boolean done) {
        JSONObject bean = new JSONObject(true);
        bean.put("tid", id);
        bean.put("text", text);
        bean.put("a", done ? 1 : 0);
        bean.put("ps", 0);
        html.append("<li><a href=\"javascript:Command.invokeCommand('").append(WebRoutes.escape(bean.toJSONString())).append("')\">")
                .append(WebRoutes.escape(text)).append(done ? " 已完成" : "").append("</a></li>");
    }

    /** The register form; posted, a new account (a free nickname, a password of 6 or more) that can log in at once. */
    private void register(StringBuilder html, Map<String, String> p, boolean posted) {
        String error = null;
        if (posted) {
            String nickname = p.get("nickname");
            String password = p.get("password");
            if (ApiStubServer.isEmpty(nickname) || password == null || password.length() < 6) {
                error = "请输入昵称和至少6位的密码";
            } else {
                for (JSONObject u : server.users) {
                    if (nickname.equals(u.getString("nickname")) || nickname.equals(u.getString("username"))) {
                        error = "昵称已被使用";
                    }
                }
            }
            if (error == null) {
                JSONObject user = new JSONObject(true);
                user.put("uid", String.valueOf(8000 + server.users.size()));
                user.put("username", nickname);
                user.put("password", password);
                user.put("nickname", nickname);
                user.put("gold", "0");
                user.put("yuwan", "0");
                user.put("level", 1);
                user.put("score", "0");
                user.put("next_score", "100");
                user.put("phone_status", "0");
                user.put("email_status", "0");
                user.put("has_room", "0");
                user.put("is_noble", "0");
                server.users.add(user);
                html.append("<p>注册成功</p><script>Command.registerSuccess('").append(WebRoutes.escape(nickname)).append("','")
                        .append(WebRoutes.escape(password)).append("')</script>");
                return;
            }
            html.append("<p>").append(error).append("</p>");
        }
        html.append("<form method=\"post\"><input name=\"nickname\" placeholder=\"昵称\"><input name=\"password\" type=\"password\" placeholder=\"密码\">")
                .append("<button type=\"submit\">注册</button></form>");
    }

    @Override
    public Object answer(String name, String path, Map<String, String> p) {
        servePages();
        switch (name) {
            case "loginbymobile":
                return loginByMobile(p.get("area_code"), p.get("phone_number"), p.get("pwd"));
            case "refreshtoken":
                return refresh(p.get("long_token"));
            // ---- codes and bindings
            case "sendphone":
            case "sendphonevoid":
                return sendCode(server.signedIn(p), p.get("bindphonenum"));
            case "captcha":
                return picCode(server.signedIn(p));
            case "sendvoicecode":
                return resultFormat(() -> {
                    checkPicCode(server.signedIn(p), p.get("pic_code"));
                    return sendCode(server.signedIn(p), p.get("mobile"));
                });
            case "bindphone":
                return resultFormat(() -> bindPhone(server.signedIn(p), p.get("yzphonenum"), p.get("phonenum_captcha")));
            case "getcertifyurl":
                return certifyUrl(server.signedIn(p));
            case "submitzmcertresult":
                return submitCert(server.signedIn(p), p.get("params"), p.get("sign"));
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
                if (!p.containsKey("token")) {
                    // the avatar's form is multipart: its fields are parts
                    p.putAll(multipartFields());
                }
                if (!"txpic".equals(p.get("key"))) {
                    // a field by key and val (the QQ number)
                    server.signedIn(p).put(p.get("key"), p.get("val"));
                    return "1";
                }
                return uploadAvatar(server.signedIn(p));
            case "getavataraudit":
                return avatarAudit(server.signedIn(p));
            case "getidentstatus":
                return identStatus(server.signedIn(p));
            // ---- check-in and rewards
            case "checkin":
                return checkIn(server.signedIn(p));
            case "getvipdata":
                return vipData(server.signedIn(p));
            case "receiveonlineyuwan":
                return receiveOnline(server.signedIn(p), p.get("device_id"), p.get("code"), p.get("online_name"));
            case "check_captcha":
                server.signedIn(p);
                return gridCaptcha(p.get("key"));
            case "getsigncaptcha":
                return gridCaptcha(p.get("session_key"));
            case "submitsigncode":
                return submitSignCode(server.signedIn(p), p.get("session_key"), p.get("selected_code"));
            // ---- noble, badges
            case "getusernoblebaseinfo":
                return nobleInfo(server.signedIn(p));
            case "getnobleaccount":
                return nobleAccount(server.signedIn(p));
            case "getnobleallconfiglist":
                return new ArrayList<>(nobles.values());
            case "getnobleallsymbollist":
                return nobleSymbols();
            case "getnoblerechargeinfo":
            case "requestnoblerechargeinfo":
                return nobleRecharge(server.signedIn(p), p.get("room_id"), p.get("nickname"));
            case "requestnoblepay":
                return noblePay(server.signedIn(p), p);
            case "getroomhidestatus":
                return roomHideStatus(server.signedIn(p));
            case "enableroomhide":
            case "disableroomhide":
                return roomHide(server.signedIn(p), name.startsWith("enable"));
            case "getinvisibilitylist":
                return invisibilityList(server.signedIn(p));
            case "cancelinvisibility":
                return cancelInvisibility(server.signedIn(p), p.get("room_ids"));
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

    /** The phone screen's calls read "result" where the others read "error": {"result":N,"data":...}. */
    static ApiStubServer.Bare resultFormat(java.util.function.Supplier<Object> call) {
        JSONObject reply = new JSONObject(true);
        try {
            reply.put("data", call.get());
            reply.put("result", 0);
        } catch (ApiStubServer.Failure e) {
            reply.put("result", e.code);
            reply.put("data", e.getMessage());
        }
        return new ApiStubServer.Bare(reply);
    }

    /** The text parts of the multipart request being answered, by name. */
    private Map<String, String> multipartFields() {
        Map<String, String> fields = new LinkedHashMap<>();
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"\r\n(?:[^\r\n]+\r\n)*\r\n([^\r\n]*)\r\n")
                .matcher(new String(server.lastBody, java.nio.charset.StandardCharsets.UTF_8));
        while (m.find()) {
            fields.put(m.group(1), m.group(2));
        }
        return fields;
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

    /** The picture code a user reads before a code goes to a phone: four letters drawn on an image. */
    java.awt.image.BufferedImage picCode(JSONObject user) {
        String code = Integer.toString(46656 + (Math.abs((user.getString("uid") + System.nanoTime()).hashCode()) % 1600000), 36)
                .substring(0, 4).toUpperCase(java.util.Locale.ROOT);
        picCodes.put(user.getString("uid"), code);
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(120, 40, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, 120, 40);
        g.setColor(java.awt.Color.DARK_GRAY);
        g.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.BOLD, 26));
        g.drawString(code, 20, 30);
        g.dispose();
        return image;
    }

    /** The picture code last drawn for a user (what the user reads on the image), or null. */
    public String picCodeOf(String uid) {
        synchronized (server) {
            return picCodes.get(uid);
        }
    }

    /** A picture code holds for the voice code and the binding; a wrong one answers 11 and the user must read a new picture. */
    private void checkPicCode(JSONObject user, String code) {
        String drawn = picCodes.get(user.getString("uid"));
        if (drawn == null || !drawn.equalsIgnoreCase(code)) {
            picCodes.remove(user.getString("uid"));
            throw new ApiStubServer.Failure(11, "图片验证码错误");
        }
    }

    /**
     * The phone screen sends the code the phone got (as yzphonenum) and the picture code (as
     * phonenum_captcha), not the number: the number is the one that code went to.
     */
    String bindPhone(JSONObject user, String code, String picCode) {
        String phone = null;
        for (Map.Entry<String, String> e : codes.entrySet()) {
            if (e.getKey().startsWith(user.getString("uid") + "|") && e.getValue().equals(code)) {
                phone = e.getKey().substring(e.getKey().indexOf('|') + 1);
            }
        }
        checkPicCode(user, picCode);
        if (phone == null) {
            throw new ApiStubServer.Failure(10, "验证码错误");
        }
        for (JSONObject u : server.users) {
            if (u != user && phone.equals(u.getString("mobile_phone"))) {
                throw new ApiStubServer.Failure(12, "该手机号已绑定其他账号");
            }
        }
        checkCode(user, phone, code);
        picCodes.remove(user.getString("uid"));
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
        int cost = nicknameCosts.getJSONObject(Math.min(changes, nicknameCosts.size() - 1)).getIntValue("cost");
        JSONObject bean = new JSONObject(true);
        String[] tiers = {"first", "second", "third", "next"};
        for (int i = 0; i < tiers.length && i < nicknameCosts.size(); i++) {
            bean.put(tiers[i], nicknameCosts.getJSONObject(i).getString("cost"));
            // the words carry the price, which the screen colours where it finds it
            bean.put(tiers[i] + "_msg", nicknameCosts.getJSONObject(i).getString("msg") + bean.getString(tiers[i]) + "鱼翅");
        }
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

    /**
     * A new avatar is kept (its picture served at its address) under review (audit status 0) until
     * a reviewer passes it; the reply is its address. A post without a picture answers 1.
     */
    String uploadAvatar(JSONObject user) {
        String body = new String(server.lastBody, java.nio.charset.StandardCharsets.ISO_8859_1);
        int name = body.indexOf("filename=\"");
        int start = name < 0 ? -1 : body.indexOf("\r\n\r\n", name);
        int end = body.lastIndexOf("\r\n--");
        if (start < 0 || end <= start + 4) {
            throw new ApiStubServer.Failure(1, "请选择图片");
        }
        uploads++;
        String url = server.getBaseUrl() + "/upload/avatar/" + user.getString("uid") + "_" + uploads + ".png";
        pictures.put(url.substring(server.getBaseUrl().length()), java.util.Arrays.copyOfRange(server.lastBody, start + 4, end));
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
        // what the profile screen reads of it
        status.put("status", status.getString("ident_status"));
        status.put("number", user.getString("ident"));
        return status;
    }

    /** The certification page a user is sent to (in the credit app), with a new biz_no kept for the user. */
    String certifyUrl(JSONObject user) {
        if (!"1".equals(user.getString("phone_status"))) {
            throw new ApiStubServer.Failure(1, "实名认证需要先验证手机号");
        }
        String bizNo = ApiStubServer.md5(user.getString("uid") + System.nanoTime()).substring(0, 16);
        certs.put(bizNo, user.getString("uid"));
        return server.getBaseUrl() + "/h5/zmcert?biz_no=" + bizNo;
    }

    /**
     * The credit app's answer (params=biz_no, sign=md5 of it and the user) for a certification
     * begun by this user: in review (status 1); anything else answers 1.
     */
    String submitCert(JSONObject user, String params, String sign) {
        if (params == null || !user.getString("uid").equals(certs.get(params))
                || !ApiStubServer.md5(params + user.getString("uid")).equals(sign)) {
            throw new ApiStubServer.Failure(1, "认证信息无效");
        }
        certs.remove(params);
        user.put("ident_status", "1");
        return "1";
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

    /** A VIP's service contacts (VipDataItem); a user who is no VIP answers 1. */
    JSONObject vipData(JSONObject user) {
        JSONObject vip = user.getJSONObject("vip");
        if (vip == null) {
            throw new ApiStubServer.Failure(1, "不是鱼翅VIP");
        }
        return vip;
    }

    /**
     * The online reward once a day, for the code of the grid picture drawn for the device; a second
     * claim that day answers the "already" code 2. The reply as OnlineYuwanRewardBean reads it:
     * none left today (ia 0).
     */
    JSONObject receiveOnline(JSONObject user, String deviceId, String code, String level) {
        checkGridCode(deviceId, code);
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        if (today.equals(user.getString("online_reward_day"))) {
            throw new ApiStubServer.Failure(2, "今日已领取");
        }
        user.put("online_reward_day", today);
        user.put("yuwan", String.valueOf(Long.parseLong(user.getString("yuwan")) + onlineReward));
        JSONObject reward = new JSONObject(true);
        reward.put("gift_count", String.valueOf(onlineReward));
        reward.put("exp", "0");
        reward.put("gift_level", level);
        reward.put("lack_time", "0");
        reward.put("ia", "0");
        return reward;
    }

    /** The sign task's check-in, for the code of the grid picture drawn for its session key; once a day. */
    JSONObject submitSignCode(JSONObject user, String sessionKey, String code) {
        checkGridCode(sessionKey, code);
        if (checkedInToday(user)) {
            throw new ApiStubServer.Failure(2, "今日已签到");
        }
        return checkIn(user);
    }

    /**
     * A grid picture (165x160, as the check dialogs cut it): nine 55x40 cells with a letter each and,
     * below them, the four letters to tap in order; the code is those cells' indexes (row * 3 + column).
     */
    java.awt.image.BufferedImage gridCaptcha(String key) {
        if (ApiStubServer.isEmpty(key)) {
            throw new ApiStubServer.Failure(1, "缺少验证码标识");
        }
        java.util.Random random = new java.util.Random(System.nanoTime() ^ key.hashCode());
        List<Character> letters = new ArrayList<>();
        for (char c = 'A'; c <= 'Z'; c++) {
            letters.add(c);
        }
        java.util.Collections.shuffle(letters, random);
        List<Integer> cells = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            cells.add(i);
        }
        java.util.Collections.shuffle(cells, random);
        StringBuilder code = new StringBuilder();
        StringBuilder prompt = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            code.append(cells.get(i));
            prompt.append(letters.get(cells.get(i))).append(' ');
        }
        gridCodes.put(key, code.toString());
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(165, 160, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, 165, 160);
        g.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.BOLD, 24));
        for (int i = 0; i < 9; i++) {
            g.setColor(java.awt.Color.LIGHT_GRAY);
            g.drawRect(i % 3 * 55, i / 3 * 40, 54, 39);
            g.setColor(java.awt.Color.DARK_GRAY);
            g.drawString(String.valueOf(letters.get(i)), i % 3 * 55 + 20, i / 3 * 40 + 29);
        }
        g.setColor(new java.awt.Color(255, 240, 208));
        g.fillRect(0, 120, 160, 40);
        g.setColor(java.awt.Color.BLACK);
        g.drawString(prompt.toString().trim(), 12, 149);
        g.dispose();
        return image;
    }

    /** The cells a reader of the grid picture drawn for this key taps, in order (its code), or null. */
    public String gridCodeOf(String key) {
        synchronized (server) {
            return gridCodes.get(key);
        }
    }

    /** A grid picture's code holds once: right or wrong, the next try needs a new picture; a wrong one answers 11. */
    private void checkGridCode(String key, String code) {
        String drawn = key == null ? null : gridCodes.remove(key);
        if (drawn == null || !drawn.equals(code)) {
            throw new ApiStubServer.Failure(11, "验证码错误");
        }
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

    /** Each rank's badge pictures by level, as NobleSymbolBean reads them. */
    JSONObject nobleSymbols() {
        JSONObject symbols = new JSONObject(true);
        for (JSONObject rank : nobles.values()) {
            JSONObject symbol = new JSONObject(true);
            symbol.put("level", rank.getString("level"));
            symbol.put("symbol_name", rank.getString("noble_name"));
            for (int i = 1; i <= 4; i++) {
                symbol.put("symbol_pic" + i, server.getBaseUrl() + "/img/noble/" + rank.getString("level") + "_" + i + ".png");
            }
            symbols.put(rank.getString("level"), symbol);
        }
        return symbols;
    }

    /** What NobleRechargeBean reads: the ranks with their price (a renewal of the rank held is buy_type 2), the balance, the pay ways. */
    JSONObject nobleRecharge(JSONObject buyer, String roomId, String nickname) {
        JSONObject target = buyer;
        // the purchase page asks for the buyer's own rank with the text "null" for the nickname
        if (!ApiStubServer.isEmpty(nickname) && !"null".equals(nickname)) {
            target = null;
            for (JSONObject u : server.users) {
                if (nickname.equals(u.getString("nickname"))) {
                    target = u;
                }
            }
            if (target == null) {
                throw new ApiStubServer.Failure(1, "用户不存在");
            }
        }
        JSONArray ranks = new JSONArray();
        for (JSONObject rank : nobles.values()) {
            boolean renew = renews(target, rank.getString("level"));
            JSONObject item = new JSONObject(true);
            item.put("level", rank.getString("level"));
            item.put("noble_name", rank.getString("noble_name"));
            item.put("symbol", server.getBaseUrl() + "/img/noble/" + rank.getString("level") + "_1.png");
            item.put("buy_type", renew ? "2" : "1");
            item.put("amount", rank.getString(renew ? "renew_price" : "first_open_price"));
            item.put("remand_gold", rank.getString(renew ? "renew_remand_gold" : "first_remand_gold"));
            item.put("remand_gold_time", "0");
            ranks.add(item);
        }
        JSONObject room = ApiStubServer.isEmpty(roomId) ? null : server.room(roomId);
        JSONObject identity = new JSONObject();
        identity.put("current_noble_icon", "");
        JSONObject ways = new JSONObject();
        for (String pt : new String[]{"8", "9", "10"}) {
            ways.put(pt, "1");
        }
        JSONObject bean = new JSONObject(true);
        bean.put("level", "1".equals(target.getString("is_noble")) ? target.getString("noble_lv") : "0");
        bean.put("nickname", target.getString("nickname"));
        bean.put("icon", server.getBaseUrl() + "/img/avatar/" + target.getString("uid") + "small.png");
        bean.put("yc_balance", buyer.getString("gold"));
        bean.put("rid", room == null ? "" : room.getString("room_id"));
        bean.put("anchor_nickname", room == null ? "" : room.getString("nickname"));
        bean.put("anchor_uid", room == null ? "" : room.getString("owner_uid"));
        bean.put("show_box_levels", new JSONArray());
        bean.put("identity", identity);
        bean.put("ptsw", ways);
        bean.put("all_nobles", ranks);
        if (target != buyer) {
            JSONObject sender = new JSONObject(true);
            sender.put("to_name", target.getString("nickname"));
            sender.put("icon", bean.getString("icon"));
            sender.put("identity", identity);
            bean.put("sender", sender);
        }
        return bean;
    }

    /**
     * A rank paid with fins (type 7) is the user's at once if the balance covers it; any other pay
     * way makes an order that stays unpaid (no payment provider reaches this server), answered as
     * NoblePayInfoBean reads it with the ext the pay way's SDK is given.
     */
    JSONObject noblePay(JSONObject buyer, Map<String, String> p) {
        JSONObject rank = nobles.get(p.get("level"));
        if (rank == null) {
            throw new ApiStubServer.Failure(1, "贵族等级不存在");
        }
        JSONObject target = buyer;
        if ("false".equals(p.get("pay_for_self"))) {
            target = null;
            for (JSONObject u : server.users) {
                if (u.getString("nickname").equals(p.get("nick_name"))) {
                    target = u;
                }
            }
            if (target == null) {
                throw new ApiStubServer.Failure(1, "用户不存在");
            }
        }
        boolean renew = renews(target, rank.getString("level"));
        java.math.BigDecimal price = new java.math.BigDecimal(rank.getString(renew ? "renew_price" : "first_open_price"));
        JSONObject reply = new JSONObject(true);
        if ("7".equals(p.get("type"))) {
            java.math.BigDecimal gold = new java.math.BigDecimal(buyer.getString("gold"));
            if (gold.compareTo(price) < 0) {
                throw new ApiStubServer.Failure(3, "鱼翅余额不足");
            }
            buyer.put("gold", gold.subtract(price).toPlainString());
            grantNoble(target, rank.getString("level"));
            reply.put("action", "success");
            return reply;
        }
        String orderId = String.valueOf(100000 + server.orders.size() + 1);
        JSONObject order = new JSONObject(true);
        order.put("order_id", orderId);
        order.put("uid", buyer.getString("uid"));
        order.put("pt", p.get("type"));
        order.put("noble_level", rank.getString("level"));
        order.put("noble_uid", target.getString("uid"));
        order.put("amount", price.toPlainString());
        order.put("status", "unpaid");
        server.orders.add(order);
        JSONObject ext = new JSONObject(true);
        ext.put("app_id", "wx-app");
        ext.put("partner_id", "partner");
        ext.put("prepay_id", "prepay" + orderId);
        ext.put("package_value", "Sign=WXPay");
        ext.put("nonce_str", ApiStubServer.md5(orderId).substring(0, 16));
        ext.put("time_stamp", String.valueOf(System.currentTimeMillis() / 1000));
        ext.put("sign", ApiStubServer.md5(orderId + price.toPlainString()));
        ext.put("tn", "tn" + orderId);
        reply.put("action", "pay");
        reply.put("ext", "9".equals(p.get("type")) ? "out_trade_no=\"" + orderId + "\"&total_fee=\"" + price.toPlainString() + "\""
                : ext.toJSONString());
        reply.put("order_id", orderId);
        reply.put("time_format", String.valueOf(System.currentTimeMillis() / 1000));
        return reply;
    }

    /** Whether buying this rank renews the one the user holds (a renewal's price and returned fins). */
    private static boolean renews(JSONObject user, String level) {
        return "1".equals(user.getString("is_noble")) && level.equals(user.getString("noble_lv"));
    }

    /** The user's noble fins (none kept: 0). */
    private static java.math.BigDecimal nobleGold(JSONObject user) {
        return new java.math.BigDecimal(user.containsKey("noble_gold") ? user.getString("noble_gold") : "0");
    }

    /** The rank for 30 days from now (a renewal adds 30 days to the time left), and the noble fins its offer returns. */
    private void grantNoble(JSONObject user, String level) {
        user.put("noble_gold", nobleGold(user).add(new java.math.BigDecimal(
                nobles.get(level).getString(renews(user, level) ? "renew_remand_gold" : "first_remand_gold"))).toPlainString());
        long now = System.currentTimeMillis() / 1000;
        JSONObject noble = user.getJSONObject("noble");
        long from = noble != null && level.equals(noble.getString("level")) ? Math.max(now, noble.getLongValue("etime")) : now;
        noble = new JSONObject(true);
        noble.put("level", level);
        noble.put("etime", String.valueOf(from + 30L * 24 * 3600));
        noble.put("cs_id", "cs" + user.getString("uid"));
        user.put("noble", noble);
        user.put("is_noble", "1");
        user.put("noble_lv", level);
    }

    /**
     * A payment provider's notice, which only a test may give: the order is paid, and a noble
     * order gives its rank (a recharge order its fins).
     */
    public void payOrder(String orderId) {
        synchronized (server) {
            for (JSONObject order : server.orders) {
                if (order.getString("order_id").equals(orderId) && "unpaid".equals(order.getString("status"))) {
                    order.put("status", "paid");
                    if (order.containsKey("noble_level")) {
                        grantNoble(user(order.getString("noble_uid")), order.getString("noble_level"));
                    } else {
                        JSONObject buyer = user(order.getString("uid"));
                        buyer.put("gold", new java.math.BigDecimal(buyer.getString("gold"))
                                .add(new java.math.BigDecimal(order.getString("quantity"))).toPlainString());
                    }
                }
            }
        }
    }

    /** The rank's privilege (a flag of its config), for a noble user only. */
    private void requirePrivilege(JSONObject user, String flag) {
        JSONObject rank = "1".equals(user.getString("is_noble")) ? nobles.get(user.getString("noble_lv")) : null;
        if (rank == null || !"1".equals(rank.getString(flag))) {
            throw new ApiStubServer.Failure(1, "开通贵族后才能使用");
        }
    }

    /** Whether a noble user enters rooms hidden, as RoomHideStatusBean reads it. */
    JSONObject roomHideStatus(JSONObject user) {
        requirePrivilege(user, "into_room_hide");
        JSONObject status = new JSONObject();
        status.put("status", "1".equals(user.getString("room_hide")) ? "1" : "0");
        return status;
    }

    String roomHide(JSONObject user, boolean on) {
        requirePrivilege(user, "into_room_hide");
        user.put("room_hide", on ? "1" : "0");
        return "1";
    }

    /** The rooms on whose contribution ranking a noble user is hidden: total and room_list as RoomBean2 reads it. */
    JSONObject invisibilityList(JSONObject user) {
        requirePrivilege(user, "top_list_hide");
        JSONArray list = new JSONArray();
        JSONArray hidden = user.getJSONArray("rank_hidden");
        for (Object id : hidden == null ? new JSONArray() : hidden) {
            JSONObject room = server.room(String.valueOf(id));
            if (room != null) {
                JSONObject view = server.roomView(room);
                JSONObject bean = new JSONObject(true);
                for (String key : new String[]{"room_id", "room_name", "nickname", "room_src", "vertical_src"}) {
                    bean.put(key, view.getString(key));
                }
                bean.put("owner_avatar", view.getString("avatar"));
                bean.put("is_vertical", "1".equals(room.getString("isVertical")) ? "1" : "0");
                list.add(bean);
            }
        }
        JSONObject reply = new JSONObject(true);
        reply.put("total", list.size());
        reply.put("room_list", list);
        return reply;
    }

    String cancelInvisibility(JSONObject user, String roomIds) {
        requirePrivilege(user, "top_list_hide");
        JSONArray hidden = user.getJSONArray("rank_hidden");
        for (String id : String.valueOf(roomIds).split(",")) {
            if (hidden != null) {
                hidden.remove(id);
            }
        }
        return "1";
    }

    /** The wallet as NobleAccountBean reads it: fish balls, all fins, the bought and the noble-given part, which the rank's end freezes. */
    JSONObject nobleAccount(JSONObject user) {
        java.math.BigDecimal noble = nobleGold(user);
        long end = user.getJSONObject("noble") == null ? 0 : user.getJSONObject("noble").getLongValue("etime");
        boolean frozen = end > 0 && end * 1000 < System.currentTimeMillis() && noble.signum() > 0;
        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(end * 1000));
        java.math.BigDecimal gold = new java.math.BigDecimal(user.getString("gold"));
        JSONObject account = new JSONObject(true);
        account.put("noble", "1".equals(user.getString("is_noble")) ? 1 : 0);
        account.put("silver", user.getString("yuwan"));
        account.put("gold", gold.add(noble).toPlainString());
        account.put("gold_cm", gold.toPlainString());
        account.put("gold_ngb", noble.toPlainString());
        account.put("gold_ngets", end);
        account.put("gold_ngb_st", frozen ? 1 : 0);
        account.put("gold_ngb_msg", end == 0 ? "" : frozen ? "贵族已于" + date + "到期，贵族鱼翅已冻结，续费贵族后解冻" : "贵族鱼翅有效期至" + date);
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
        reply.put("max_cnt", user.getString("fans_badge_max"));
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
