/*
 * Stands in for the pages of the free-data carrier's order service (the proxy SDK's pms host:
 * /pms/is/app/order, /pms/is/cporder) and of the shop (h5/getYuMallUrl and the shop's member page
 * /mob/member/index), which cannot be reached. The plans and goods are seeded from api-seed.json
 * ("freeFlowPlans", "mallGoods"); the shop's address is the start switch "yumall" (isOpen, host)
 * that the server keeps. Pages are made from what the call sends.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ShopRoutes implements ApiStubServer.Routes {

    private final ApiStubServer server;
    /** The carrier's monthly plans: name, price. */
    private final List<JSONObject> plans = new ArrayList<>();
    /** The shop's goods: item_id, title, price. */
    private final List<JSONObject> goods = new ArrayList<>();

    ShopRoutes(ApiStubServer server, JSONObject seed) {
        this.server = server;
        for (String key : new String[]{"freeFlowPlans", "mallGoods"}) {
            JSONArray list = seed.getJSONArray(key);
            if (list != null) {
                for (Object o : list) {
                    ("freeFlowPlans".equals(key) ? plans : goods).add((JSONObject) o);
                }
            }
        }
    }

    /** The pages' paths, beside the API's (called once the server is made). */
    void servePages() {
        server.http.createContext("/pms/", this::page);
        server.http.createContext("/h5/getYuMallUrl", this::page);
        server.http.createContext("/mob/", this::page);
    }

    @Override
    public Object answer(String name, String path, Map<String, String> p) {
        return null;
    }

    private void page(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getRawQuery();
            server.requestLog.add(exchange.getRequestMethod() + " " + path + (query == null ? "" : "?" + query));
            Map<String, String> p = new LinkedHashMap<>();
            ApiStubServer.parseForm(query, p);
            StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>");
            synchronized (server) {
                if (path.startsWith("/pms/")) {
                    orderPage(p, html);
                } else if (path.startsWith("/h5/getYuMallUrl")) {
                    // the shop's address from the switch: the member page there
                    Object mall = server.switches.get("yumall");
                    JSONObject yumall = mall instanceof JSONObject ? (JSONObject) mall : null;
                    if (yumall == null || !"1".equals(yumall.getString("isOpen"))) {
                        html.append("<p>商城暂未开放</p>");
                    } else {
                        exchange.getResponseHeaders().set("Location", yumall.getString("host") + "/mob/member/index?" + (query == null ? "" : query));
                        exchange.sendResponseHeaders(302, -1);
                        return;
                    }
                } else {
                    memberPage(p, html);
                }
            }
            html.append("</body></html>");
            byte[] bytes = html.toString().getBytes(ApiStubServer.UTF8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
        } finally {
            exchange.close();
        }
    }

    /**
     * The carrier's order page. The order address carries the SDK's client info; without the
     * carrier's gateway it is empty, and the page says the network is not one it serves.
     */
    private void orderPage(Map<String, String> p, StringBuilder html) {
        String inner = p.containsKey("url") ? p.get("url") : "";
        Map<String, String> q = new LinkedHashMap<>(p);
        int at = inner.indexOf('?');
        if (at >= 0) {
            try {
                ApiStubServer.parseForm(inner.substring(at + 1), q);
            } catch (IOException e) {
                // an address the page cannot read: no client info
            }
        }
        html.append("<h3>流量包月套餐</h3>");
        if (ApiStubServer.isEmpty(q.get("clientInfo"))) {
            html.append("<p>当前网络未识别到运营商网关，暂不能开通</p>");
        }
        html.append("<ul>");
        for (JSONObject plan : plans) {
            html.append("<li>").append(WebRoutes.escape(plan.getString("name"))).append(" ")
                    .append(WebRoutes.escape(plan.getString("price"))).append("元/月</li>");
        }
        html.append("</ul>");
    }

    /** The shop's member page: the signed-in user's name (a login link without a session) and the goods. */
    private void memberPage(Map<String, String> p, StringBuilder html) {
        JSONObject user = server.userOfToken(p.get("token"));
        html.append("<h3>鱼购会员中心</h3>");
        html.append(user == null ? "<p>请先登录</p>" : "<p>" + WebRoutes.escape(user.getString("nickname")) + "</p>");
        html.append("<ul>");
        for (JSONObject item : goods) {
            html.append("<li>").append(WebRoutes.escape(item.getString("title"))).append(" ￥")
                    .append(WebRoutes.escape(item.getString("price"))).append("</li>");
        }
        html.append("</ul>");
    }
}
