/*
 * Shows and clears notice views in two LinearLayouts through a Handler. sendMessage or show posts
 * a message; dispatchMessage maps what 4–7 to createView types 1–4 and appends the result with
 * addToContainer, while what 8 empties both containers. createView inflates each layout once into
 * a field and reuses it, choosing the layout from mode and from DeviceUtils.isPortrait() at call
 * time. setMode only stores the value, so it affects views built afterwards, not views already
 * shown.
 */
package tv.douyu.view.helper;

import air.tv.douyu.king.R;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.Util;

/**
 * 违规提示视图的辅助类
 */
public class IrregularitiesViewHelper {

    /**
     * 异常状况类型
     */
    public static int MSG_ANCHOR_NOTICE = 4; //主播异常行为的提示
    /**
     * These fields and MSG_ANCHOR_NOTICE above are not final, and the handler switches on the
     * literals 4–8, so reassigning them changes no routing.
     */
    public static int MSG_PASS_BUTTON = 5; //主播异常处理的pass
    public static int MSG_VISITOR_NOTICE = 6; //游客异常行为的提示
    public static int MSG_SUPERTUBE_NOTICE = 7; //管理员封房等操作的提示
    public static int MSG_CLEAR = 8; //清除异常提示框
    /** No notice shown: the same as MSG_CLEAR. */
    public static int STATE_NORMAL = 8;

    // The names the portrait danmu listener posts in its IrregularitiesViewEvent, the same values
    // as the messages above.
    public static final int TYPE_ANCHOR_NOTICE = 4;
    /**
     * Value 5 reaches the handler's pass-button case, so sending TYPE_ANCHOR_OFFLINE shows the
     * pass view.
     */
    public static final int TYPE_ANCHOR_OFFLINE = 5;
    public static final int TYPE_VIEWER_CLOSED = 6;
    public static final int TYPE_SUPER_ADMIN = 7;
    public static final int TYPE_HIDE = 8;

    //异常行为对话框
    View anchorView, anchorTitleView, visitorView,
            supertubeView, passView, passPortraitView, visitorPortraitView, supertubePortraitView;

    private Context context;
    /**
     * container receives every notice except the pass view outside mode 1, which goes to
     * portraitContainer. Only the clear case null-checks portraitContainer, so it must be non-null
     * whenever that pass view is shown.
     */
    private LinearLayout container, portraitContainer;
    private View.OnClickListener passClickListener;

    /**
     * Only the value 1 is tested; 0 and any other value take the orientation-based layouts.
     */
    private int mode = 0;

    public IrregularitiesViewHelper(Context context, LinearLayout container, LinearLayout portraitContainer, View.OnClickListener passClickListener) {
        this.context = context;
        this.container = container;
        this.portraitContainer = portraitContainer;
        this.passClickListener = passClickListener;
    }

    //根据当前模式添加View
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * With a null msg, an empty message whose what is type is sent; otherwise type is ignored and
     * msg.what alone picks the case. Type 4 needs a Message with a non-null obj, because the
     * handler calls msg.obj.toString().
     */
    public void sendMessage(int type, Message msg) {
        if (null == msg) {
            handler.sendEmptyMessage(type);
            return;
        }
        handler.sendMessage(msg);
    }

    /** Same as sendMessage. */
    public void show(int type, Message msg) {
        sendMessage(type, msg);
    }

    /**
     *
     * @param type 代表哪种提示视图（1-4）
     * @param text 文本信息
     * @return 对应的提示视图
     */
    private View createView(int type, String text) {

        // Each view is inflated once and then reused; addToContainer takes it from its old parent
        // before adding it again.
        View retView = null;
        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        switch (type) {
            case 1: //主播异常显示

                // anchorTitleView is shared with the portrait branch below, so whichever of the
                // two layouts is inflated first is the one both branches reuse afterwards.
                if (mode == 1) {
                    if(anchorTitleView == null){
                        anchorTitleView = inflater.inflate(R.layout.layout_live_anchor_irregularities, null);
                    }
                    retView = anchorTitleView;

                    TextView textView = (TextView) anchorTitleView.findViewById(R.id.tv_title_irregularities);
                    // The first call stores the layout's own text in the tag, so later calls can
                    // rebuild the coloured spans from it after setText(text) has replaced the
                    // displayed text.
                    if (textView.getTag() == null) {
                        textView.setTag(textView.getText().toString());
                    }

                    if (TextUtils.isEmpty(text)) {
                        SpannableStringBuilder builder = new SpannableStringBuilder((String) textView.getTag());
                        // Colours characters 5–17 and 43–51 of the stored text; setSpan throws if
                        // that text is shorter than 52 characters. The text colour set in the else
                        // branch is not reset here, so it remains after an earlier call that
                        // passed text.
                        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff3600")), 5, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff3600")), 43, 52, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        textView.setText(builder);
                    } else {
                        textView.setText(text);
                        textView.setTextColor(Color.parseColor("#ff3600"));
                    }

                    retView.setLayoutParams(params);

                } else {
                    if (DeviceUtils.isPortrait()) {
                        if(anchorTitleView == null){
                            anchorTitleView = inflater.inflate(R.layout.layout_anchor_irregularities_portrait, null);
                        }
                        retView = anchorTitleView;
                        TextView textView = (TextView) retView.findViewById(R.id.tv_title_irregularities);
                        if (textView.getTag() == null) {
                            textView.setTag(textView.getText().toString());
                        }

                        if (TextUtils.isEmpty(text)) {
                            SpannableStringBuilder builder = new SpannableStringBuilder((String) textView.getTag());
                            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff3600")), 5, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff3600")), 43, 52, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            textView.setText(builder);
                        } else {
                            textView.setText(text);
                            textView.setTextColor(Color.parseColor("#ff3600"));
                        }
                    } else {
                        // This layout holds two alternatives: an empty text shows
                        // layout_emptycontent, and any other text shows layout_fullcontent with
                        // that text.
                        if (anchorView == null) {
                            anchorView = inflater.inflate(R.layout.layout_anchor_irregularities, null);
                        }

                        retView = anchorView;
                        RelativeLayout layoutEmpticontent = (RelativeLayout) retView.findViewById(R.id.layout_emptycontent);
                        RelativeLayout layoutFullcontent = (RelativeLayout) retView.findViewById(R.id.layout_fullcontent);

                        if (TextUtils.isEmpty(text)) {
                            layoutEmpticontent.setVisibility(View.VISIBLE);
                            layoutFullcontent.setVisibility(View.GONE);
                        } else {
                            layoutEmpticontent.setVisibility(View.GONE);
                            layoutFullcontent.setVisibility(View.VISIBLE);
                            TextView textView = (TextView) retView.findViewById(R.id.tv_title_irregularities);
                            textView.setTextColor(Color.parseColor("#ff3600"));
                            textView.setText(text);
                        }
                    }
                    // params is created anew on each call, so the margins set for the visitor view
                    // never carry over to another view.
                    retView.setLayoutParams(params);
                }

                break;
            case 2: //通用Pass处理

                // This case ignores mode and never sets layout params, so the view takes the
                // container's default params when added. Setting the same listener again on each
                // call replaces it with itself.
                if (DeviceUtils.isPortrait()) {
                    if(passPortraitView == null){
                        passPortraitView = inflater.inflate(R.layout.layout_anchor_irregularities_pass_portrait, null);
                    }
                    retView = passPortraitView;
                    ImageButton btnPass = (ImageButton) retView.findViewById(R.id.ib_anchor_irregularities_pass);
                    btnPass.setOnClickListener(passClickListener);
                } else {
                    if (passView == null) {
                        passView = inflater.inflate(R.layout.layout_anchor_irregularities_pass, null);
                    }
                    retView = passView;
                    ImageButton btnPass = (ImageButton) retView.findViewById(R.id.ib_anchor_irregularities_pass);
                    btnPass.setOnClickListener(passClickListener);
                }

                break;

            case 3: //游客违规提示

                if (mode == 1) {

                    if(visitorView == null){
                        visitorView = inflater.inflate(R.layout.layout_visitor_irregularities, null);
                    }

                    // visitorView is also the landscape view below, so the image set here stays on
                    // it after the mode changes.
                    ImageView imageView = (ImageView) visitorView.findViewById(R.id.iv_youke_bg);
                    imageView.setImageResource(R.drawable.live_guanzhong_weigui_icon);
                    retView = visitorView;

                    retView.setLayoutParams(params);
                } else {
                    if (DeviceUtils.isPortrait()) {
                        if(visitorPortraitView == null){
                            visitorPortraitView = inflater.inflate(R.layout.layout_visitor_irregularities_portrait, null);
                        }
                        retView = visitorPortraitView;
                    } else {

                        if(visitorView == null){
                            visitorView = inflater.inflate(R.layout.layout_visitor_irregularities, null);
                        }
                        retView = visitorView;

                        // Only the landscape visitor view gets a margin, Util.dp2px of 10 on every
                        // side.
                        int pad = (int) Util.dp2px(context, 10.0f);
                        params.setMargins(pad, pad, pad, pad);
                    }

                    retView.setLayoutParams(params);
                }

                break;
            case 4: //管理员踢人封人的通告

                if (mode == 1) {

                    if(supertubePortraitView == null){
                        supertubePortraitView = inflater.inflate(R.layout.layout_supertube_irregularities_portrait, null);
                    }
                    LinearLayout ll_supertube = (LinearLayout) supertubePortraitView.findViewById(R.id.layout_supertube_portrait);
                    // supertubePortraitView is also the portrait view below, which does not reset
                    // padding, so once set here the padding stays.
                    ll_supertube.setPadding(0, DisPlayUtil.dip2px(context,20f), 0, DisPlayUtil.dip2px(context,20f));
                    retView = supertubePortraitView;
                    retView.setLayoutParams(params);

                } else {
                    if (DeviceUtils.isPortrait()) {
                        if(supertubePortraitView == null){
                            supertubePortraitView = inflater.inflate(R.layout.layout_supertube_irregularities_portrait, null);
                        }
                        retView = supertubePortraitView;
                    } else {
                        if(supertubeView == null){
                            supertubeView = inflater.inflate(R.layout.layout_supertube_irregularities, null);
                        }
                        retView = supertubeView;
                    }

                    retView.setLayoutParams(params);
                }

                break;
            // Types outside 1–4 return null, which addToContainer cannot take; the handler passes
            // only 1–4.
            default:
                break;
        }

        return retView;
    }

    private void addToContainer(LinearLayout parent, View view) {
        // A reused view may still sit in a container from an earlier message. Detaching it first
        // avoids the exception addView throws for a view that already has a parent, and a view
        // already in this parent moves to its end.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        parent.addView(view);
    }

    /**
     * Created when the helper is constructed, on that thread's Looper, so the helper must be
     * constructed on a thread that has one; views are then built and added on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {

            // super.dispatchMessage runs any message callback first, and then the switch acts on
            // every message by its what value.
            super.dispatchMessage(msg);

            switch (msg.what) {
                case 4:

                    if (DeviceUtils.isHuaweiHighEnd()) {
                        addToContainer(container, createView(1, msg.obj.toString()));
                    } else {
                        addToContainer(container, createView(1, msg.obj.toString()));
                    }
                    break;

                case 5:

                    // In mode 1 the pass view goes to container; otherwise it goes to
                    // portraitContainer.
                    if (mode == 1) {
                        addToContainer(container, createView(2, ""));
                    } else {
                        if (DeviceUtils.isHuaweiHighEnd()) {
                            addToContainer(portraitContainer, createView(2, ""));
                        } else {
                            addToContainer(portraitContainer, createView(2, ""));
                        }
                    }

                    break;
                case 6:

                    if (DeviceUtils.isHuaweiHighEnd()) {
                        addToContainer(container, createView(3, ""));
                    } else {
                        addToContainer(container, createView(3, ""));
                    }

                    break;
                case 7:
                    if (DeviceUtils.isHuaweiHighEnd()) {
                        addToContainer(container, createView(4, ""));
                    } else {
                        addToContainer(container, createView(4, ""));
                    }
                    break;

                case 8:
                    // Removes every child of the containers, not only the notices added here.
                    container.removeAllViews();
                    if(portraitContainer != null){
                        portraitContainer.removeAllViews();
                    }
                    break;
                default:
                    break;
            }
        }

    };


}
