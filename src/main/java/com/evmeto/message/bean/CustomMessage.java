/*
 * Wraps an IM custom message element whose payload is JSON, and classifies it into a Type with a
 * summary text. Received messages are decoded from the first element's bytes by parse. Messages
 * read from the database are classified from stored fields by parseLocal. Outgoing messages are
 * built as JSON by the Type and CustomBean constructors. showMessage then picks a rendering path
 * from the view holder class and the resolved type, falling back to an unknown-message
 * placeholder. The type, desc, isUnKnown and contentSpan values set during construction drive both
 * getSummary and rendering.
 */
package com.evmeto.message.bean;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.evmeto.content.ContentManager;
import com.evmeto.message.adapter.viewholder.BaseViewHolder;
import com.evmeto.message.adapter.viewholder.ChatMyselfViewHolder;
import com.evmeto.message.adapter.viewholder.ChatOtherViewHolder;
import com.evmeto.message.adapter.viewholder.SystemViewHolder;
import com.evmeto.message.adapter.viewholder.VideoNotificationViewHolder;
import com.evmeto.message.utils.GsonUtil;
import com.google.gson.TypeAdapter;
import com.tencent.TIMCustomElem;
import com.tencent.TIMMessage;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomMessage extends IMMessage {
    /**
     * Numeric codes matching the DyMsgType values in received payloads; TYPE_TYPING instead
     * matches the userAction value.
     */
    private final int TYPE_LIAN_MAI = 2;
    private final int TYPE_IMAGE = 3;
    private final int TYPE_AUDIO = 4;
    private final int TYPE_WIN = 5;
    private final int TYPE_VEDIO_NOTIFICATION = 6;
    private final int TYPE_TYPING = 14;
    private String TAG = getClass().getSimpleName();
    /**
     * Summary text. It starts empty and stays empty for typing and invalid payloads, because parse
     * sets it only for DyMsgType messages.
     */
    private String desc = "";
    /**
     * Raw JSON, kept only for video notifications.
     */
    private String mJsonStr;
    private Type type;
    /**
     * Whole parsed payload, set as soon as the bytes parse as a JSON object, even if
     * classification fails afterwards.
     */
    private JSONObject mDataJson;

    //接收到的消息
    public CustomMessage(TIMMessage message) {
        // Element 0 must be a TIMCustomElem, or the cast throws ClassCastException before parsing
        // starts.
        this.message = message;
        parse(((TIMCustomElem) message.getElement(0)).getData());
    }

    //从数据库读出来的消息
    public CustomMessage(LocalMessage message) {
        // Classification uses the stored message_type instead of a JSON payload.
        this.message = message;
        parseLocal();
    }

    //发出去的消息
    public CustomMessage(Type type) {
        // Builds the JSON payload. Types other than TYPING and LIANMAI leave typeStr empty, so the
        // element carries zero bytes.
        message = new TIMMessage();
        String typeStr = "";
        JSONObject jsonObj = new JSONObject();
        try {
            switch (type) {
                case TYPING:
                    // userAction 14 equals TYPE_TYPING, which parse maps back to Type.TYPING on
                    // the receiving side.
                    jsonObj.put("userAction", 14);
                    jsonObj.put("actionParam", "EIMAMSG_InputStatus_Ing");
                    typeStr = jsonObj.toString();
                    break;
                case LIANMAI:
                    // This LIANMAI payload uses fixed description, room and icon values; the
                    // CustomBean constructor fills them from the bean instead.
                    jsonObj.put("DyMsgType", TYPE_LIAN_MAI);
                    jsonObj.put("DyMsgDesc", "[连麦邀请]");
                    jsonObj.put("RoomId", "100001");
                    jsonObj.put("Icon", "hahah");
                    typeStr = jsonObj.toString();
                    break;
            }
        } catch (JSONException e) {
            // A failed put skips toString, so typeStr stays empty and an element with no data is
            // still added.
            Log.e(TAG, "generate json error");
        }
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(typeStr.getBytes());
        message.addElement(elem);
    }

    public CustomMessage(CustomBean bean) {
        message = new TIMMessage();
        JSONObject jsonObj = new JSONObject();
        String typeStr = "";
        try {
            // bean.type must be non-null, because switching on a null enum throws
            // NullPointerException.
            switch (bean.type) {
                case TYPING:
                    jsonObj.put("userAction", 14);
                    jsonObj.put("actionParam", "EIMAMSG_InputStatus_Ing");
                    typeStr = jsonObj.toString();
                    break;
                case LIANMAI:
                    jsonObj.put("DyMsgType", TYPE_LIAN_MAI);
                    jsonObj.put("DyMsgDesc", bean.content);
                    jsonObj.put("RoomId", bean.roomID);
                    jsonObj.put("Icon", bean.avatar);
                    typeStr = jsonObj.toString();
                    break;
            }
        } catch (JSONException e) {
            Log.e(TAG, "generate json error");
        }
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(typeStr.getBytes());
        // The element description is the same fixed text whatever the bean type.
        elem.setDesc("[连麦开黑]");
        message.addElement(elem);

    }


    @Override
    public String getSummary() {
        return desc;
    }

    @Override
    public void save() {
    }

    public JSONObject getData() {
        return mDataJson;
    }

    public String getString() {
        return mJsonStr;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    private void parse(byte[] data) {
        try {
            // Decoding as UTF-8 can throw UnsupportedEncodingException, an IOException that is
            // handled below like a JSON error.
            String json = new String(data, "UTF-8");
            JSONObject jsonObj = new JSONObject(json);
            mDataJson = jsonObj;
            // Payloads with userAction are input-status signals. Code 14 is TYPING unless
            // actionParam is the end marker, and any other code is INVALID; desc stays empty in
            // both cases.
            if (jsonObj.has("userAction")) {
                isUnKnown = false;
                if (jsonObj.getInt("userAction") == TYPE_TYPING) {
                    type = Type.TYPING;
                    if (jsonObj.has("actionParam")) {
                        if ("EIMAMSG_InputStatus_End".equals(jsonObj.getString("actionParam"))) {
                            type = Type.INVALID;
                        }
                    }
                } else {
                    type = Type.INVALID;
                }
            } else {
                // Without userAction, DyMsgType is required; if it is missing, getInt throws
                // JSONException and the message becomes UNKNOW.
                int roomType = jsonObj.getInt("DyMsgType");
                isUnKnown = false;
                switch (roomType) {
                    case TYPE_LIAN_MAI:
                        type = Type.LIANMAI;
                        // A missing DyMsgDesc also throws JSONException, so a LIANMAI or WIN
                        // message without a description ends up UNKNOW.
                        desc = jsonObj.getString("DyMsgDesc");
                        break;
                    case TYPE_WIN:
                        type = Type.WIN;
                        desc = jsonObj.getString("DyMsgDesc");
                        break;
                    case TYPE_VEDIO_NOTIFICATION:
                        type = Type.VIDEO_NOTIFICATION;
                        mJsonStr = json;
                        // Maps the same JSON onto CustomBean through the shared Gson instance, so
                        // the capitalized keys land in its SerializedName fields; an IOException
                        // from fromJson goes to the catch below.
                        TypeAdapter<CustomBean> adapter = GsonUtil.getINSTANCE().getGson().getAdapter(CustomBean.class);
                        CustomBean bean = adapter.fromJson(json);
                        // Decodes a few HTML entities and turns line breaks into spaces, e.g.
                        // "a&lt;b<br>c" becomes "a<b c".
                        desc = TextUtils.isEmpty(bean.videoContent) ? "" : bean.videoContent.replaceAll("&lt;", "<").replaceAll("&gt;", ">")
                                .replaceAll("&quot;", "\"").replaceAll("<br>", " ").replaceAll("<br/>", " ");
                        break;
                    default:
                        // Unrecognized codes get a parsed placeholder span for chat bubbles and
                        // the same placeholder as their summary.
                        isUnKnown = true;
                        contentSpan = ContentManager.getParser().parse("[未知消息类型]");
                        type = Type.UNKNOW;
                        desc = "[未知消息类型]";
                        break;
                }
            }
        } catch (JSONException e) {
            // Same fallback as the default branch, so any parse failure still leaves a renderable
            // unknown message.
            isUnKnown = true;
            contentSpan = ContentManager.getParser().parse("[未知消息类型]");
            type = Type.UNKNOW;
            desc = "[未知消息类型]";
        } catch (IOException e) {
            isUnKnown = true;
            contentSpan = ContentManager.getParser().parse("[未知消息类型]");
            type = Type.UNKNOW;
            desc = "[未知消息类型]";
        }
    }

    public void parseLocal() {
        final LocalMessage message = (LocalMessage) this.message;
        int type;
        isUnKnown = false;
        // message_type is matched as a string, and a null value makes the switch throw
        // NullPointerException. The codes "2", "5" and "6" equal TYPE_LIAN_MAI, TYPE_WIN and
        // TYPE_VEDIO_NOTIFICATION.
        switch (message.message_type) {
            case "2":
                type = 0;
                break;
            case "5":
                type = 1;
                break;
            case "6":
                type = 2;
                break;
            default:
                type = -1;
        }
        switch (type) {
            case 0:
                this.type = Type.LIANMAI;
                // Uses a fixed invite summary rather than the stored dyMsgDesc.
                desc = "[连麦邀请]";
                break;
            case 1:
                this.type = Type.WIN;
                desc = message.dyMsgDesc;
                break;
            case 2:
                this.type = Type.VIDEO_NOTIFICATION;
                desc = message.dyMsgDesc;
                break;
            default:
                // contentSpan is not set here, so chat views show the literal placeholder. The
                // summary uses the stored content with line breaks turned into spaces, e.g.
                // "hi<br>there" becomes "hi there".
                isUnKnown = true;
                this.type = Type.UNKNOW;
                desc = TextUtils.isEmpty(message.content)?"":message.content.replaceAll("<br>", " ").replaceAll("<br/>", " ");
                break;

        }
    }

    @Override
    public void showMessage(BaseViewHolder holder, Context context) {
        // Dispatch is by holder class; a holder of any other class is left untouched.
        if (holder instanceof ChatMyselfViewHolder) {
            handleChatMyMessage((ChatMyselfViewHolder) holder);
        } else if (holder instanceof ChatOtherViewHolder) {
            handleChatOtherMessage((ChatOtherViewHolder) holder);
        } else if (holder instanceof SystemViewHolder) {
            handleSystemMessage((SystemViewHolder) holder);
        } else if (holder instanceof VideoNotificationViewHolder) {
            handleVideoNotificationMessage((VideoNotificationViewHolder) holder);
        }
    }


    private void handleChatMyMessage(ChatMyselfViewHolder holder) {
        // Only LIANMAI and WIN get dedicated views, and these branches only switch views on
        // without hiding the others.
        if (type == Type.LIANMAI) {
            isUnKnown = false;
            holder.mLianMaiView.setVisibility(View.VISIBLE);
            holder.mLianMaiView.setContent(this);
        } else if (type == Type.WIN) {
            holder.mWinView.setVisibility(View.VISIBLE);
            holder.mWinView.setContent(this);
        } else {
            // Any other type, including TYPING and VIDEO_NOTIFICATION, is flagged unknown and
            // shown as text: the parsed span when present, else the literal placeholder.
            isUnKnown = true;
            holder.mContent.setVisibility(View.VISIBLE);
            com.evmeto.content.model.ContentElement element = new com.evmeto.content.model.ContentElement();
            element.type = "text";
            SpannableStringBuilder ssb;
            if (TextUtils.isEmpty(contentSpan)) {
                 ssb = new SpannableStringBuilder("[未知消息类型]");
            } else {
                ssb = contentSpan;
            }
            element.text = ssb;
            holder.mContent.setElement(element);
        }
        // Only outgoing messages show send status; the incoming handler below has no such call.
        showStatus(holder);
    }

    /**
     * Same type handling as handleChatMyMessage, without the send-status step.
     */
    private void handleChatOtherMessage(ChatOtherViewHolder holder) {
        if (type == Type.LIANMAI) {
            isUnKnown = false;
            holder.mLianMaiView.setVisibility(View.VISIBLE);
            holder.mLianMaiView.setContent(this);
        } else if (type == Type.WIN) {
            holder.mWinView.setVisibility(View.VISIBLE);
            holder.mWinView.setContent(this);
        } else {
            isUnKnown = true;
            holder.mContent.setVisibility(View.VISIBLE);

            com.evmeto.content.model.ContentElement element = new com.evmeto.content.model.ContentElement();
            element.type = "text";
            SpannableStringBuilder ssb;
            if (TextUtils.isEmpty(contentSpan)) {
                ssb = new SpannableStringBuilder("[未知消息类型]");
            } else {
                ssb = contentSpan;
            }
            element.text = ssb;
            holder.mContent.setElement(element);
        }
    }

    private void handleSystemMessage(SystemViewHolder holder) {
        // System rows render only WIN; anything else swaps in the placeholder text plus a prompt
        // to upgrade the app.
        if (type == Type.WIN) {
            holder.mContent.setVisibility(View.GONE);
            holder.mWinView.setVisibility(View.VISIBLE);
            holder.mWinView.setContent(this);
        } else {
            isUnKnown = true;
            holder.mWinView.setVisibility(View.GONE);
            holder.mContent.setVisibility(View.VISIBLE);
            holder.mPrompt.setVisibility(View.VISIBLE);
            holder.mContent.setText("[未知消息类型]");
            holder.mPrompt.setText("请升级最新版本查看消息");
        }
    }

    private void handleVideoNotificationMessage(VideoNotificationViewHolder holder) {
        // Other types leave this holder unchanged, so it shows nothing for them.
        if (type == Type.VIDEO_NOTIFICATION) {
            Log.d("shi pin", "" + getMessage().timestamp());
            holder.mVideoNotificationView.setVisibility(View.VISIBLE);
            holder.mVideoNotificationView.setContent(this);

        }
    }

    /**
     * TYPING and INVALID come from userAction payloads, and the rest come from DyMsgType codes or
     * stored message types; UNKNOW marks anything unrecognized.
     */
    public enum Type {
        LIANMAI,
        WIN,
        TYPING,
        INVALID,
        UNKNOW,
        VIDEO_NOTIFICATION

    }


}
