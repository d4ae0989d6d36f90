/*
 * Converts messages into IMMessage subclasses and builds or reads the small JSON status payload
 * attached to messages. getMessage picks a subclass from the type of a TIMMessage's first element,
 * and getLocalMessage picks one from the string type code of a stored LocalMessage. Both fall back
 * to TextMessage for unrecognised types. getPrompt writes a state code, content and type into
 * JSON, getStateCode reads the code back, and getFailDesc turns selected codes into user-facing
 * text. isNeedRequestSystem classifies conversation ids by their SYSTEM_ prefix.
 */
package com.evmeto.message.factory;

import android.text.TextUtils;

import com.evmeto.message.bean.CustomMessage;
import com.evmeto.message.bean.IMMessage;
import com.evmeto.message.bean.ImageMessage;
import com.evmeto.message.bean.LocalMessage;
import com.evmeto.message.bean.TextMessage;
import com.evmeto.message.bean.VoiceMessage;
import com.tencent.TIMElem;
import com.tencent.TIMMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Title:MessageFactory </p>
 * <p>Description 消息工厂 </p>
 *
 */
public class MessageFactory {

    /**
     * The private constructor leaves only the static methods in use, so no instances are created.
     */
    private MessageFactory() {
    }

    /**
     * 生成IMMessage
     */
    public static IMMessage getMessage(TIMMessage msg) {
        // 获取消息内的first element；
        TIMElem elem = msg.getElement(0);
        // 暂不支持的消息类型解析为TextMessage
        IMMessage message;
        // Only element 0 decides the subclass, so a message carrying several elements is
        // classified by its first element alone.
        switch (elem.getType()) {
            case Text:
            case Face:
                message = new TextMessage(msg);
                break;
            case Image:
                message = new ImageMessage(msg);
                break;
            case Sound:
                message = new VoiceMessage(msg);
                break;
            // Group tip and group system elements produce no message object, so callers must
            // handle a null return.
            case GroupTips:
            case GroupSystem:
                message = null;
                break;
            case Custom:
                message = new CustomMessage(msg);
                break;
            default:
                // 暂未处理的消息类型使用文本消息的样式来展示
                message = new TextMessage(msg);
                break;
        }
        return message;
    }

    /**
     * 生成IMMessage
     */
    public static IMMessage getLocalMessage(LocalMessage localMessage) {
        // 本地消息的类型
        String type = localMessage.message_type;
        // 暂不支持的消息类型解析为TextMessage
        IMMessage message;
        // The type is compared as a String, so a null message_type throws NullPointerException.
        // Codes "2", "5" and "6" all become CustomMessage, and an unlisted code such as "7"
        // becomes a TextMessage.
        switch (type) {
            case "1":
                message = new TextMessage(localMessage);
                break;
            case "3":
                message = new ImageMessage(localMessage);
                break;
            case "4":
                message = new VoiceMessage(localMessage);
                break;
            case "2":
                message = new CustomMessage(localMessage);
                break;
            case "5":
            case "6":
                message = new CustomMessage(localMessage);
                break;
            default:
                // 暂未处理的消息类型使用文本消息的样式来展示
                message = new TextMessage(localMessage);
                break;
        }
        return message;
    }

    /**
     * 创建附加字段
     *
     * @param stateCode 状态码
     * @param content   内容
     * @param type      消息类型
     */
    public static String getPrompt(int stateCode, String content, String type) {
        // The result is an object with keys stateCode, content and type, and the empty string is
        // returned if building it throws.
        String prompt = "";
        try {
            JSONObject json = new JSONObject();
            json.put("stateCode", stateCode);
            json.put("content", content);
            json.put("type", type);
            prompt = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return prompt;
    }

    /**
     * 获取状态码
     */
    public static int getStateCode(String prompt) {
        // A null or empty prompt, malformed JSON, and a missing or non-integer stateCode all
        // return 0, so that value cannot be told apart from a stored code of 0.
        int result = 0;
        if (!TextUtils.isEmpty(prompt)) {
            try {
                JSONObject json = new JSONObject(prompt);
                result = json.getInt("stateCode");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 根据状态码获取描述
     *
     * @param stateCode 状态码
     */
    public static String getFailDesc(int stateCode) {
        // Codes other than 120002, 120003 and 120005 map to the empty string, and this includes
        // the 0 fallback from getStateCode.
        String desc = "";
        switch (stateCode) {
            case 120002:
                desc = "陌生人无法发送语音";
                break;
            case 120003:
                desc = "陌生人无法发送图片";
                break;
            case 120005:
                desc = "等级未达到对方要求，无法发送";
                break;
        }
        return desc;
    }

    /**
     * 是否为需要请求的系统会话（SYSTEM_开头且不是SYSTEM_1000）
     */
    public static boolean isNeedRequestSystem(String uid) {
        // For example, "SYSTEM_2000" returns true, while "SYSTEM_1000", null, empty, and any id
        // without the prefix return false.
        if (!TextUtils.isEmpty(uid) && !"SYSTEM_1000".equals(uid)) {
            return uid.startsWith("SYSTEM_");
        } else {
            return false;
        }
    }
}
