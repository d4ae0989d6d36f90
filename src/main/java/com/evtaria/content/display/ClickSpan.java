/*
 * Clickable span that colours and handles taps on user names, on links and on the remaining plain
 * text. The type fixed at construction decides both the colour in updateDrawState and the action
 * in onClick. User taps open the user home screen, link taps branch on the element's link style,
 * and other taps go to the supplied listener. Target screens are looked up by ContentManager id,
 * so each must be registered first.
 */
package com.evtaria.content.display;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.evmeto.yuba.R;
import com.evtaria.content.ContentConstants;
import com.evtaria.content.ContentManager;
import com.evtaria.content.model.CommentInfo;
import com.evtaria.content.model.ContentElement;
import com.evtaria.content.utils.DialogUtil;

import java.lang.reflect.Method;

public class ClickSpan extends ClickableSpan {

    /**
     * One of ContentConstants.TYPE_USER, TYPE_LINK or TYPE_MORE; any other value gets no colour
     * and no click action.
     */
    private int type;
    private Context context;
    /**
     * A CommentInfo for user spans and a ContentElement for link spans; onClick casts it according
     * to the type.
     */
    private Object data;
    private ContentText.OnClickListener listener;
    private int position;

    /**
     * For user and link spans; the listener stays null, so this constructor must not be used for
     * TYPE_MORE.
     */
    public ClickSpan(Context context, int type, Object data) {
        this.type = type;
        this.context = context;
        this.data = data;
    }

    /**
     * For TYPE_MORE spans; data stays null, so only the listener path works.
     */
    public ClickSpan(Context context, int type, ContentText.OnClickListener listener) {
        this.context = context;
        this.type = type;
        this.listener = listener;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        if (type == ContentConstants.TYPE_USER) {
            ds.setColor(context.getResources().getColor(R.color.btn_follow));
        } else if (type == ContentConstants.TYPE_LINK) {
            ds.setColor(context.getResources().getColor(R.color.orange_video_link));
        } else if (type == ContentConstants.TYPE_MORE) {
            ds.setColor(context.getResources().getColor(R.color.dark_4b));
        }
        // Undoes the underline that ClickableSpan.updateDrawState sets, and a zero bgColor removes
        // any background fill.
        ds.setUnderlineText(false);
        ds.bgColor = 0;
    }

    @Override
    public void onClick(View widget) {
        if (type == ContentConstants.TYPE_USER) {
            Intent intent = new Intent();
            intent.setClass(context, ContentManager.getInstance().getClassById(ContentConstants.ACTIVITY_USER_HOME));
            // The uid is turned into a string by concatenation, so the target screen reads it as a
            // String extra.
            intent.putExtra(ContentConstants.EXTRA_UID, ((CommentInfo)data).uid + "");
            intent.putExtra(ContentConstants.EXTRA_AVATAR_URL, ((CommentInfo)data).avatar);
            intent.putExtra(ContentConstants.EXTRA_NICKNAME, ((CommentInfo)data).nickname);
            context.startActivity(intent);
        } else if (type == ContentConstants.TYPE_LINK) {
            handleElementClick(((ContentElement)data));
        } else if (type == ContentConstants.TYPE_MORE) {
            listener.onClick();
        }
    }

    private void handleElementClick(ContentElement element) {
        switch (element.linkStyle) {
            case ContentConstants.LINK_STYLE_LINK:
                handleLinkClick(element.safe);
                break;
            case ContentConstants.LINK_STYLE_TOPIC:
                Intent intent2 = new Intent();
                intent2.setClass(context, ContentManager.getInstance().getClassById(ContentConstants.ACTIVITY_TOPIC_DETAIL));
                intent2.putExtra(ContentConstants.EXTRA_TOPIC_ID, element.typeId);
                context.startActivity(intent2);
                break;
            case ContentConstants.LINK_STYLE_QUESTION:
                // typeId holds two ids joined by an underscore: "12_34" gives qid "12" and aid 34
                // as an int.
                String[] ids = element.typeId.split("_");
                Intent intent3 = new Intent();
                intent3.setClass(context, ContentManager.getInstance().getClassById(ContentConstants.ACTIVITY_QUESTION_DETAIL));
                intent3.putExtra(ContentConstants.EXTRA_QID, ids[0]);
                intent3.putExtra(ContentConstants.EXTRA_AID, Integer.parseInt(ids[1]));
                context.startActivity(intent3);
                break;
            case ContentConstants.LINK_STYLE_POST:
                Intent intent4 = new Intent();
                intent4.setClass(context, ContentManager.getInstance().getClassById(ContentConstants.ACTIVITY_POST_DETAIL));
                intent4.putExtra(ContentConstants.EXTRA_POST_ID, element.typeId);
                context.startActivity(intent4);
                break;
        }
    }

    private void handleLinkClick(String safe) {
        // Only a safe flag of "2" asks for confirmation first; the positive button opens the page,
        // and either button closes the dialog. Any other flag, including null, opens the page
        // directly.
        if ("2".equals(safe)) {
            DialogInterface.OnClickListener oclListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        openUrl();
                    }
                    dialog.dismiss();
                }
            };
            DialogUtil.showDialog(context, context.getString(R.string.yuba_display_hint),
                    context.getString(R.string.yuba_display_web_for_inbound_link),
                    context.getString(R.string.yuba_display_continue_to_visit),
                    context.getString(R.string.yuba_display_cancel),
                    oclListener, true);
        } else {
            openUrl();
        }
    }

    /**
     * Reads the URL from data, so it works only for link spans built with a ContentElement.
     */
    private void openUrl() {
        Intent intent3 = new Intent();
        intent3.setClass(context, ContentManager.getInstance().getClassById(ContentConstants.ACTIVITY_WEB));
        intent3.putExtra(ContentConstants.EXTRA_URL, ((ContentElement)data).url);
        context.startActivity(intent3);
    }

    /**
     * 是否登录
     */
    private boolean checkLogin() {
        boolean isLog = false;
        try {
            Class classType = ContentManager.getInstance().getClassById(ContentConstants.ACTIVITY_VIDEO_PLAYER);
            Method method = classType.getDeclaredMethod(ContentConstants.EXTRA_CHECK_LOGIN, Context.class);
            isLog = (boolean)method.invoke(classType.newInstance(), context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isLog;
    }

}
