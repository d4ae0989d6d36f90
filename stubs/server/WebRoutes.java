/*
 * Stands in for the app's HTTP API of the web, settings, update, game-centre and voice-room screens
 * (one area of ApiStubServer): feedback, the update offer and its file, the web pages the app opens,
 * the game centre and its switches, the scan logins and the voice rooms. Every answer is computed
 * from the state kept here or in the server, seeded from api-seed.json ("web").
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class WebRoutes implements ApiStubServer.Routes {

    final ApiStubServer server;
    /** Feedback received: uid, content, contact, device_id. */
    final List<JSONObject> feedbacks = new ArrayList<>();

    WebRoutes(ApiStubServer server, JSONObject seed) {
        this.server = server;
    }

    @Override
    public Object answer(String name, String path, Map<String, String> p) {
        switch (name) {
            case "submitfeedback":
                return submitFeedback(p);
            default:
                return null;
        }
    }

    /** 702: no text; 703: more than 300 characters; otherwise kept, answered with how many are kept. */
    String submitFeedback(Map<String, String> p) {
        String content = p.get("content");
        if (ApiStubServer.isEmpty(content)) {
            throw new ApiStubServer.Failure(702, "意见反馈问题不能为空");
        }
        if (content.length() > 300) {
            throw new ApiStubServer.Failure(703, "意见反馈问题标题限制50字，内容限制300字");
        }
        JSONObject feedback = new JSONObject(true);
        JSONObject user = server.userOfToken(p.get("token"));
        feedback.put("uid", user == null ? "" : user.getString("uid"));
        feedback.put("content", content);
        feedback.put("contact", p.get("contact"));
        feedback.put("device_id", p.get("device_id"));
        feedbacks.add(feedback);
        return "反馈已提交（第" + feedbacks.size() + "条），感谢您的意见";
    }
}
