/*
 * Shows chat messages in two stacked text rows that slide upward as new chats arrive. Chats come
 * in through EventBus events and go to showChat, which writes into the first empty row or queues
 * the chat when both rows hold text. Filling the second row starts a slide-up animation. When it
 * ends, shiftRows moves the second row's text and colour into the first, then either the next
 * queued chat is shown or a 3-second timer slides the last chat out.
 */
package tv.douyu.view.view;

import air.tv.douyu.king.R;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.dputils.UIUtils.ResUtil;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.model.bean.ChatBean;
import tv.douyu.view.eventbus.NobleDanmuFloatViewEvent;

public class NobleDanmuFloatView extends LinearLayout {
    private Context context;
    /**
     * Chats that arrived while both rows held text; they are shown oldest first as rows free up.
     */
    private LinkedList<ChatBean> pendingChats;
    private List<ValueAnimator> animators;
    /**
     * Shared by both animations: -2 to 1 over 1200 ms brings in a new row, and 0 to 1 over 300 ms
     * pushes out the last one. showChat and delayTimer reset its values each time.
     */
    ValueAnimator animator;
    private static final int ROW_COUNT = 2;

    public NobleDanmuFloatView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public NobleDanmuFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        EventBus.getDefault().register(this);
        animators = new ArrayList<>();
        pendingChats = new LinkedList<>();
        // Rows start at zero height, so an empty row takes no space until text is put in it.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        for (int i = 0; i < ROW_COUNT; i++) {
            TextView tv = new TextView(context);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tv.setTextColor(context.getResources().getColor(R.color.text_color_black));
            tv.setBackgroundResource(i == 0 ? R.drawable.bg_top_bottom_boarder_cccccc : R.drawable
                    .bg_bottom_boarder_cccccc);
            int leading = ResUtil.dp2px(context, 10);
            int v = ResUtil.dp2px(context, 4);
            tv.setPadding(leading, v, leading, v);
            tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            addView(tv, params);
        }
        // Values below 0 leave the rows still. With the decelerate curve the value reaches 0 at
        // about 42% of the duration, roughly 500 ms, before the rows begin to move.
        animator = ValueAnimator.ofFloat(-2, 1).setDuration(1200);
        animator.addUpdateListener(updateListener);
        animator.setInterpolator(new DecelerateInterpolator());
        setMinimumWidth(DisPlayUtil.getScreenWidth(context));
    }

    /**
     * Registration is repeated here because onDetachedFromWindow drops it, so a view attached
     * again receives events again.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread. Each chat in the event goes through showChat in list order, so
     * later ones queue behind earlier ones.
     */
    public void onEventMainThread(NobleDanmuFloatViewEvent evtDbBean) {
        if (evtDbBean != null && evtDbBean.getChats() != null) {
            for (ChatBean bean : evtDbBean.getChats()) {
                showChat(bean);
            }
        }
    }

    private ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float dimension = (float) animation.getAnimatedValue();
            if (dimension >= 0) {
                for (int i = 0; i < ROW_COUNT; i++) {
                    View childAt = getChildAt(i);
                    // An unspecified measure gives the row's natural text height, even for a row
                    // whose layout height is 0.
                    childAt.measure(0, 0);
                    // At value 1 each row has moved up by its own height, so the second row sits
                    // where the first was.
                    childAt.setTranslationY(-1 * dimension * childAt.getMeasuredHeight());
                }
            }
            // Value 1 is the animator's final value, reached when a run finishes.
            if (dimension == 1) {
                shiftRows();
                new Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Resets the animator from a post, after the current update has returned,
                        // then decides what follows. That is another slide if the second row has
                        // text, the next queued chat, or the 3-second timer if only the first row
                        // is filled.
                        animator.cancel();
                        if (!TextUtils.isEmpty(((TextView) getChildAt(1)).getText())) {
                            MasterLog.g("------", "开始第二次动画");
                            animator.start();
                        } else {
                            if (pendingChats.size() > 0) {
                                showChat(pendingChats.poll());
                            } else if (!TextUtils.isEmpty(((TextView) getChildAt(0)).getText())) {
                                delayTimer.start();
                            }
                        }
                    }
                });
            }
        }
    };

    /**
     * Waits 3 s after the latest chat settles, then reuses the animator for a short 0 to 1 slide
     * that moves the remaining chat out; the ticks do nothing.
     */
    CountDownTimer delayTimer = new CountDownTimer(3000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            new Handler(context.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    animator.setFloatValues(0, 1);
                    animator.setDuration(300);
                    animator.start();
                }
            });
        }
    };

    /**
     * Fills row 0 if it is empty, else row 1; if both hold text the chat is queued. Only filling
     * row 1 starts the slide-up, since a single chat already sits in the top row.
     */
    private void showChat(ChatBean bean) {
        if (bean == null)
            return;

        // Restores the entry animation, which delayTimer may have shortened to 0 to 1 over 300 ms.
        animator.setFloatValues(-2, 1);
        animator.setDuration(1200);

        boolean pending = false;
        boolean startAnimation = false;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < ROW_COUNT; i++) {
            TextView tv = (TextView) getChildAt(i);
            // A filled row marks the chat as pending; it stays pending only if no later row is
            // empty.
            if (!TextUtils.isEmpty(tv.getText())) {
                pending = true;
                continue;
            } else {
                CharSequence text = buildText(tv, bean);
                tv.setText(text);
                tv.setLayoutParams(params);
                // Starred chats get #f7d1bb, otherwise banned ones get #efddf7, otherwise fc_08.
                // The colour goes in the tag so shiftRows can carry it up with the text.
                int bgColor = context.getResources().getColor(R.color.fc_08);
                if (bean.isStarred()) {
                    bgColor = Color.parseColor("#f7d1bb");
                } else {
                    if (bean.isBanned()) {
                        bgColor = Color.parseColor("#efddf7");
                    }
                }
                tv.setBackgroundColor(bgColor);
                tv.setTag(bgColor);
                pending = false;
                if (i > 0) {
                    startAnimation = true;
                    delayTimer.cancel();
                } else {
                    startAnimation = false;
                }
                break;
            }
        }
        if (pending) {
            pendingChats.add(bean);
        }
        if (startAnimation && !animator.isRunning()) {
            animator.start();
        } else {
            // Reached when only row 0 was filled, when the animator is already running, or when
            // the chat was queued.
            delayTimer.start();
        }
    }

    /**
     * Adds a faded-in row, removes the first child, and removes the new row again after 3 s. The
     * sleep runs on its own thread and the removal is posted to the main looper.
     */
    private void addChatView(final ChatBean bean) {
        if (getChildCount() > 0) {
            removeViewDelayed(getChildAt(0));
        }
        final TextView textView = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        CharSequence text = buildText(textView, bean);
        textView.setText(text);
        textView.setAlpha(0f);
        textView.setBackgroundColor(getResources().getColor(com.evmeto.bridge.R.color.white));
        addView(textView, params);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                textView.setAlpha(value);
            }
        });
        valueAnimator.start();

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(3 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                removeViewDelayed(textView);
            }
        }).start();
    }

    /**
     * Strips any text colour spans from the chat content and colours the whole text fc_02, then
     * lets the bean add emoticons and pictures for this TextView. The builder returned by
     * getContent is changed in place and returned.
     */
    private SpannableStringBuilder buildText(TextView textView, ChatBean bean) {
        SpannableStringBuilder content = bean.getContent();
        ForegroundColorSpan[] spans = content.getSpans(0, content.length(), ForegroundColorSpan.class);
        for (ForegroundColorSpan span : spans) {
            content.removeSpan(span);
        }
        content.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.fc_02)), 0, content
                .length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        bean.parseEmoticonsWithAdapter(context, 1f, content, textView, null);
        bean.loadPicturesWithAdapter(context, textView, null);
        return content;
    }

    /**
     * Posts a white empty row to the main looper so it is added on the UI thread.
     */
    private void addBlankView() {
        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                TextView textView = new TextView(context);
                textView.setBackgroundColor(context.getResources().getColor(com.evmeto.bridge.R.color.white));
                addView(textView, params);
            }
        });

    }

    /**
     * Moves each row's text, background colour and tag up one place and clears the last row. Empty
     * rows drop to zero height, and every row's translation returns to 0, undoing the animation
     * offset.
     */
    private void shiftRows() {
        for (int i = 0; i < ROW_COUNT; i++) {
            TextView textView = (TextView) getChildAt(i);
            if (i == ROW_COUNT - 1) {
                textView.setText("");
                textView.setTag(context.getResources().getColor(R.color.fc_02));
            } else {
                textView.setText(((TextView) getChildAt(i + 1)).getText());
                // A row that was never given a colour tag falls back to fc_02.
                textView.setBackgroundColor(getChildAt(i + 1).getTag() == null ? context.getResources().getColor(R.color.fc_02) : (int) getChildAt(i + 1).getTag());
                textView.setTag(getChildAt(i + 1).getTag());
                MasterLog.g("abc", i + "内容：" + ((TextView) getChildAt(i + 1)).getText());
            }
            LinearLayout.LayoutParams layoutParams = TextUtils.isEmpty(textView.getText()) ?
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0) :
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(layoutParams);
            textView.setTranslationY(0);
        }
    }

    /**
     * Removal runs on the main looper and is skipped when the view is no longer a child, so
     * removing the same view twice does nothing.
     */
    private void removeViewDelayed(final View v) {
        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                int index = indexOfChild(v);
                if (index >= 0) {
                    v.clearAnimation();
                    removeView(v);
                }
            }
        });
    }

    /**
     * Drops queued chats only; rows already showing text and any running animation or timer are
     * left as they are.
     */
    public void clearPending() {
        if (pendingChats != null) {
            pendingChats.clear();
        }
    }

}
