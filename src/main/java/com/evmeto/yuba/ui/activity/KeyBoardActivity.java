/*
 * Shows a reply-input screen around a CustomJokeEditText that is bound to an integer id from the
 * launch intent, and closes itself when the soft keyboard goes away. onCreate reads the id, opens
 * the system input, and wires a keyboard-visibility listener. That listener fades a background
 * view in on show and finishes the page on hide once the edit text's isExitImm flag is set.
 * Tapping the background only closes the input, while tapping the layout root finishes at once.
 */
package com.evmeto.yuba.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.evmeto.yuba.R;
import com.evmeto.yuba.ui.BaseFragmentActivity;
import com.evmeto.yuba.ui.FindView;
import com.evmeto.yuba.widget.CustomJokeEditText;
import com.evmeto.yuba.widget.FrameLayoutWithImmListener;

/**
 *  软键盘对话框activity
 */
public class KeyBoardActivity extends BaseFragmentActivity implements View.OnClickListener {

    @FindView(id = "custom_editText_bg")
    private View mCustomEditTextBg;
    @FindView(id = "custom_editText")
    private CustomJokeEditText mCustomJokeEditText;
    @FindView(id = "frament_listener")
    private FrameLayoutWithImmListener frameLayoutWithImmListener;
    /**
     * Id read from the JID extra, 0 when the extra is absent, and passed to the edit text before
     * input opens.
     */
    private int mJid;
    public static final String JID = "jid";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yb_activity_keyboard);
        // Fade-in for entering; the matching fade-out is applied in finish.
        overridePendingTransition(R.anim.yb_alpha_into_comment,0);
        mJid = getIntent().getIntExtra(JID,0);
        initView();
        initListener();
    }

    private void initView() {
        mCustomJokeEditText.setJid(mJid);
        mCustomJokeEditText.openSystemInput();
        frameLayoutWithImmListener.setOnImmListener(new  FrameLayoutWithImmListener.ImmChangeListener() {
            @Override
            public void onShow() {
                // The GONE check keeps repeated onShow calls from restarting the fade-in.
                if (mCustomEditTextBg.getVisibility() == View.GONE) {
                    mCustomEditTextBg.setVisibility(View.VISIBLE);
                    Animation alphaInto = AnimationUtils.loadAnimation(KeyBoardActivity.this, R.anim.yb_alpha_into_comment);
                    mCustomEditTextBg.startAnimation(alphaInto);
                }
                // Marks that the keyboard has been shown, so the next onHide closes the page.
                mCustomJokeEditText.isExitImm = true;
            }

            @Override
            public void onHide() {
                if (mCustomEditTextBg.getVisibility() == View.VISIBLE) {
                    Animation alphaOut = AnimationUtils.loadAnimation(KeyBoardActivity.this, R.anim.yb_alpha_out_comment);
                    mCustomEditTextBg.startAnimation(alphaOut);
                    mCustomEditTextBg.setVisibility(View.GONE);
                }
                // 软键盘收起时关闭页面
                if (mCustomJokeEditText.isExitImm) {
                    finish();
                }
            }
        });
    }

    private void initListener() {
        mCustomEditTextBg.setOnClickListener(this);
        initStatusBar();
    }

    private void initStatusBar() {
        // The first child of the content frame is the root of the inflated layout, so a click that
        // reaches it finishes the page.
        ViewGroup viewGroup = (ViewGroup) this.findViewById(android.R.id.content);
        View statusView = viewGroup.getChildAt(0);
        statusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Returns early when the base class reports a repeated click.
        if (isWindowRepeatClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.custom_editText_bg:
                // This only hides the keyboard; the page itself closes in onHide once isExitImm is
                // set.
                mCustomJokeEditText.closeSystemInput();
                break;
        }
    }

    @Override
    public void finish() {
        // The background is hidden before the exit so onHide's fade-out is not repeated during
        // teardown.
        mCustomEditTextBg.setVisibility(View.GONE);
        super.finish();
        // Called right after super.finish() so that this exit uses the fade-out.
        overridePendingTransition(R.anim.yb_alpha_out_comment,0);
    }
    public static void start(Context context,int jid) {
        Intent intent = new Intent(context,KeyBoardActivity.class);
        // NEW_TASK lets callers pass a non-Activity context, which Android requires for
        // startActivity from outside an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(JID,jid);
        context.startActivity(intent);
    }
}
