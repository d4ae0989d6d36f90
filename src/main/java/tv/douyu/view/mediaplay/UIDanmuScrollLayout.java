/*
 * Shows one broadcast message inside a slot row, moves it across the screen, then hands the slot
 * back. The owning widget constructs it, calls bind to fill the text, avatar and icons and compute
 * layoutWidth, attaches it to the slot, then calls startScroll. bind must come first, because the
 * animations use layoutWidth and the end callbacks use parentItem and parentWidget. Noble messages
 * use a rounded colored pill and an ObjectAnimator whose direction can be reversed; others use a
 * header-plus-message layout and a right-to-left TranslateAnimation. Both paths end by detaching
 * from the slot and, unless useAltStart is set, recycling it and starting the next queued message.
 */
package tv.douyu.view.mediaplay;

import air.tv.douyu.king.R;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.yuba.util.DisplayUtil;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import douyu.domain.extension.ImageLoader;

import tv.douyu.control.api.Config;
import tv.douyu.control.manager.NobleManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.model.bean.DanmuBroadcastInfo;
import tv.douyu.model.bean.NobleSymbolBean;
import tv.douyu.model.bean.UserInfoBean;
import tv.douyu.view.eventbus.AllUserInfoEvent;
import tv.douyu.view.view.CustomImageView;

public class UIDanmuScrollLayout extends RelativeLayout {

    protected static final String NOBLE_CODE_3 = "3";
    protected static final String NOBLE_CODE_4 = "4";
    protected static final String NOBLE_CODE_5 = "5";        //超管
    protected static final String NOBLE_CODE_6 = "6";

    /**
     * Set in bind and used only from the animation end callbacks.
     */
    private UIDanmuBroadcastWidget parentWidget;
    private UIDanmuBroadcastItem parentItem;
    private RelativeLayout mainLayout;
    private TextView contentView;
    private TextView userInfoView;
    private DanmuBroadcastInfo info;
    private CustomImageView avatarImg;
    private CustomImageView avatarTagImg;
    /**
     * Pixel width of mainLayout, computed in bind including a 34dp margin; both animations also
     * use it as the off-screen travel distance.
     */
    private int layoutWidth;
    /**
     * Raised to 330 by the four-argument constructor when useAlt is true; animation durations
     * divide by it.
     */
    private int scrollSpeed = 150;          //px/s
    private boolean isNoble = false;
    /**
     * When true, it selects the faster speed, the window width instead of the screen width, and a
     * capped text size for noble layouts, and the end callbacks skip recycling the slot.
     */
    private boolean useAltStart = false;
    /**
     * True scrolls right to left. Only the noble ObjectAnimator path reads it, and the shorter
     * constructors leave it true.
     */
    private boolean reverseDirection = true;

    private Context context;

    public UIDanmuScrollLayout(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public UIDanmuScrollLayout(Context context, boolean noble) {
        super(context);
        this.context = context;
        isNoble = noble;
        initViews();
    }

    /**
     * The widget passes its noble-mode flag as useAlt and the message's shown flag as reverse.
     */
    public UIDanmuScrollLayout(Context context, boolean noble, boolean useAlt, boolean reverse) {
        super(context);
        this.reverseDirection = reverse;
        this.context = context;
        isNoble = noble;
        useAltStart = useAlt;
        if (useAlt) {
            scrollSpeed = 330;
        }
        initViews();
    }

    /**
     * Upper bound for the noble text size; TextView.setTextSize with one argument reads it in
     * scaled pixels.
     */
    public static final int MAX_TEXT_SIZE = 22;

    private void initViews() {
        View view;
        if (isNoble) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.view_noble_danmu_scroll_layout, this);
            contentView = (TextView) view.findViewById(R.id.content_txt);
            if (useAltStart) {
                int danmakuSize = Config.getInstance(context).getDanmakuSize();
                // Takes the smaller of the configured danmaku size and 22. Example: a configured
                // 26 gives 22, and a configured 18 stays 18.
                int p = (MAX_TEXT_SIZE < danmakuSize) ? MAX_TEXT_SIZE : danmakuSize;
                contentView.setTextSize(p);
            }
        } else {
            view = LayoutInflater.from(getContext()).inflate(R.layout.view_danmu_scroll_layout, this);
            contentView = (TextView) view.findViewById(R.id.content_txt);
        }
        mainLayout = (RelativeLayout) view.findViewById(R.id.main_layout);
        userInfoView = (TextView) view.findViewById(R.id.user_info_txt);
        avatarImg = (CustomImageView) view.findViewById(R.id.avatar_img);
        avatarTagImg = (CustomImageView) view.findViewById(R.id.avatar_img_tag);
        setBackgroundColor(getResources().getColor(com.evmeto.yuba.R.color.transparent));
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Clicks post AllUserInfoEvent only when a uid is present. Non-noble messages skip the
        // current user's own nickname, while noble messages always post.
        mainLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                MasterLog.g("click UIDanmuScrollLayout...");
                if (info != null) {
                    UserInfoBean bean = info.getUserInfo();
                    if (bean != null && !TextUtils.isEmpty(bean.getUid())) {
                        if (isNoble || !UserInfoManger.getInstance().isNicknameEqual(bean.getName())) {
                            EventBus.getDefault().post(new AllUserInfoEvent(bean, null));
                        }
                    }
                }
            }
        });
    }

    public void bind(DanmuBroadcastInfo info, UIDanmuBroadcastItem parent, UIDanmuBroadcastWidget layout) {
        this.parentItem = parent;
        this.parentWidget = layout;
        this.info = info;
        final SpannableStringBuilder builder;
        int textContent;
        // Non-noble: both lines are measured with 15dp and 46dp paddings, and the wider one sets
        // layoutWidth. Example at density 2: a 200px message gives 230 and a 120px header gives
        // 212, so layoutWidth is 230, then 298 after the 34dp (68px) margin.
        if (!isNoble) {
            builder = info.getMessage();
            contentView.setText(builder);
            int contentW = (int) contentView.getPaint().measureText(builder.toString()) + DisPlayUtil.dip2px(getContext(), 15);
            SpannableStringBuilder topBuilder = info.getHeaderText();
            userInfoView.setText(topBuilder);
            int topW = (int) userInfoView.getPaint().measureText(topBuilder.toString()) + DisPlayUtil.dip2px(getContext(), 46);
            layoutWidth = (contentW < topW) ? topW : contentW;
            // The message line is stretched to at least the header width plus 60dp; this minimum
            // does not feed into layoutWidth.
            textContent = topW + DisPlayUtil.dip2px(getContext(), 60);
            contentView.setMinWidth(textContent);
        } else {
            // Noble: only the header text is shown, on a 100dp-radius pill colored by noble level
            // 3 to 6, or transparent for any other level.
            builder = info.getHeaderText();
            contentView.setText(builder);
            layoutWidth = (int) contentView.getPaint().measureText(builder.toString()) + DisPlayUtil.dip2px(getContext(), 15);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(DisplayUtil.dip2px(getContext(), 100));
            switch (info.getNobleLevel()) {
                case NOBLE_CODE_3:
                    drawable.setColor(getResources().getColor(R.color.back_noble_blue));
                    break;
                case NOBLE_CODE_4:
                    drawable.setColor(getResources().getColor(R.color.back_noble_perper));
                    break;
                case NOBLE_CODE_5:
                    drawable.setColor(getResources().getColor(R.color.back_noble_red));
                    break;
                case NOBLE_CODE_6:
                    drawable.setColor(getResources().getColor(R.color.back_noble_yellow));
                    break;
                default:
                    drawable.setColor(getResources().getColor(com.evmeto.yuba.R.color.transparent));
                    break;
            }
            setBackground(drawable);
        }
        layoutWidth += DisPlayUtil.dip2px(getContext(), 34);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(layoutWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mainLayout.setLayoutParams(params);
        // The widget sets a user info bean on every message it builds, so the avatar URL lookup
        // has a bean to read.
        loadAvatar(info.getUserInfo().getUserUrl());
        // Non-noble messages get header and message icons from the info object. Noble messages
        // instead show the level symbol from NobleManager, or no symbol if none is known for that
        // level.
        if (!isNoble) {
            info.applyHeaderIcons(context, userInfoView);
            info.applyMessageIcons(context, 0.6f, builder, contentView);
        } else {
            NobleSymbolBean noble = NobleManager.getInstance().getSymbolBean(info.getNobleLevel());
            if (noble != null) {
                ImageLoader.getInstance().display(avatarTagImg, noble.getSymbolPic2());
                MasterLog.g("noble_danmu", "贵族等级图标地址：" + noble.getSymbolPic2());
            } else {
                MasterLog.g("noble_danmu", "贵族等级图标为空...");
            }
        }
    }

    private void loadAvatar(String url) {
        ImageLoader.getInstance().display(avatarImg, url);
    }

    /**
     * Detaching from the slot leaves the item empty, ready for the next layout.
     */
    private void removeFromParent() {
        parentItem.removeView(this);
    }

    /**
     * Noble layouts take the ObjectAnimator path; the rest slide from the right edge until fully
     * past the left edge.
     */
    public void startScroll() {
        if (isNoble) {
            startObjectAnimation();
        } else {
            int logW;
            if (useAltStart) {
                logW = DisPlayUtil.getWindowWidth(context);
            } else {
                logW = DisPlayUtil.getScreenWidth(context);
            }
            Animation animation = new TranslateAnimation(logW, -layoutWidth, 0, 0);
            // Milliseconds to cover the full travel at constant speed, using integer division.
            // Example: width 1080, layoutWidth 298 and speed 150 give 1378*1000/150 = 9186 ms.
            animation.setDuration((logW + layoutWidth) * 1000 / scrollSpeed);
            animation.setInterpolator(new LinearInterpolator());
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Cleanup is posted to the main looper, so it runs after this animation
                    // callback returns rather than inside it.
                    final Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            removeFromParent();
                            // The slot is returned and the next queued message started only when
                            // useAltStart is false. Recycling first lowers the count that
                            // showNextDanmu checks, so the next message can get a slot.
                            if (!useAltStart) {
                                parentWidget.recycleItem(parentItem);
                                parentWidget.showNextIfPending();
                            }
                        }
                    });
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            this.startAnimation(animation);
        }
    }

    private void startObjectAnimation() {
        int dir;
        if (useAltStart) {
            dir = DisPlayUtil.getWindowWidth(context);
        } else {
            dir = DisPlayUtil.getScreenWidth(context);
        }
        // With reverse true, the view moves from the right edge (dir) to -layoutWidth; with false,
        // it moves from -layoutWidth to dir, left to right. Both cover dir + layoutWidth pixels.
        float start = reverseDirection ? dir : -layoutWidth;
        float end = reverseDirection ? -layoutWidth : dir;
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationX", start, end);
        // Same formula as startScroll. Example with useAltStart (speed 330), dir 1080 and
        // layoutWidth 298: 1378000/330 = 4175 ms.
        animator.setDuration((dir + layoutWidth) * 1000 / scrollSpeed);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                final Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        removeFromParent();
                        if (!useAltStart) {
                            parentWidget.recycleItem(parentItem);
                            parentWidget.showNextIfPending();
                        }
                    }
                });
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }
}
