/*
 * Opens a keyboard input for replying either to a given comment or to a post and answer, chosen by
 * whether a CommentInfo arrived in the launch intent. start packs the extras, and onCreate passes
 * them to the CustomCommentEditText and opens the keyboard. initListener then wires three paths: a
 * background tap closes the keyboard, the send callback broadcasts the result and finishes, and
 * the keyboard listener fades the background and finishes on hide once isExitImm is set. mFrom is
 * read from the intent and echoed back in every broadcast.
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
import com.evmeto.yuba.bean.ExperienceLv;
import com.evmeto.yuba.log.DYLog;
import com.evmeto.yuba.ui.BaseFragmentActivity;
import com.evmeto.yuba.ui.FindView;
import com.evmeto.yuba.util.GsonUtil;
import com.evmeto.yuba.widget.CustomCommentEditText;
import com.evmeto.yuba.widget.FrameLayoutWithImmListener;
import com.evtaria.content.model.CommentInfo;

/**
 * 软键盘帖子回复activity
 */
public class KeyBoardComment extends BaseFragmentActivity {

    @FindView(id = "view_edit_bg")
    private View mCustomEditBg;

    @FindView(id = "edit_comment")
    private CustomCommentEditText mCustomEdit;

    @FindView(id = "frame_imm")
    private FrameLayoutWithImmListener immLayout;

    /**
     * Read from is_manager, false by default; nothing else in this class reads it.
     */
    public boolean isManager;

    private DYLog logger = new DYLog(getClass().getSimpleName());

    /**
     * Caller tag from invoke_from, returned unchanged in the send broadcast so receivers can tell
     * callers apart.
     */
    private String mFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yb_activity_key_board_comment);
        overridePendingTransition(R.anim.yb_alpha_into_comment, 0);

        initLocalData();

        initListener();
    }

    private void initLocalData() {
        Intent intent = getIntent();
        String topicId = intent.getStringExtra("topic_id");
        String aid = intent.getStringExtra("post_id");
        mFrom = intent.getStringExtra("invoke_from");
        // Defaults to -1 when answer_id is missing; start always writes it.
        int qid = intent.getIntExtra("answer_id", -1);
        isManager = intent.getBooleanExtra("is_manager", false);

        // start always stores comment_info, so a null CommentInfo comes back null here and selects
        // the post branch; for example, start(ctx, "t", "a", 5, null, "x") leads to
        // setAidAndQid("a", 5).
        CommentInfo comment = (CommentInfo) intent.getSerializableExtra("comment_info");
        if (comment != null) {
            logger.d("setComment");
            mCustomEdit.setComment(comment, topicId);
        } else {
            logger.d("setAidAndQid");
            mCustomEdit.setAidAndQid(aid, qid);
        }

        mCustomEdit.setHint(getString(R.string.yb_dynamic_reply_ellipsis));
        mCustomEdit.openSystemInput();
    }

    private void initListener() {
        initStatusBar();

        // The tap only closes the keyboard; the page closes later in onHide.
        mCustomEditBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCustomEdit.closeSystemInput();
            }
        });

        mCustomEdit.setSendListener(new CustomCommentEditText.OnCallbackListener() {
            @Override
            public void onCallback(ExperienceLv comment) {
                // The result goes out as a broadcast with this action, so any receiver registered
                // for it gets the reply.
                Intent intent = new Intent("com.douyusdk.commentAnswer");

                // A null result still sends the broadcast, carrying only invoke_from.
                if (comment != null) {
                    logger.d("CommentInfo:" + comment.toString());
                    // Serialised to JSON with the shared Gson instance, with aid also sent as its
                    // own extra.
                    intent.putExtra("comment", GsonUtil.getINSTANCE().getGson().toJson(comment));
                    intent.putExtra("aid", comment.aid);
                }

                intent.putExtra("invoke_from", mFrom);

                sendBroadcast(intent);
                // Finishes right after broadcasting, without waiting for the keyboard to hide.
                finish();
            }
        });

        immLayout.setOnImmListener(new FrameLayoutWithImmListener.ImmChangeListener() {
            @Override
            public void onShow() {
                logger.d("ImmChangeListener: onShow");

                // The GONE check stops repeated onShow calls from restarting the fade-in.
                if (mCustomEditBg.getVisibility() == View.GONE) {
                    mCustomEditBg.setVisibility(View.VISIBLE);
                    Animation alphaInto = AnimationUtils.loadAnimation(KeyBoardComment.this, R.anim.yb_alpha_into_comment);
                    mCustomEditBg.startAnimation(alphaInto);
                }
                // Set on show so the next keyboard hide closes the page.
                mCustomEdit.isExitImm = true;
            }

            @Override
            public void onHide() {
                logger.d("ImmChangeListener: onHide");

                if (mCustomEditBg.getVisibility() == View.VISIBLE) {
                    Animation alphaOut = AnimationUtils.loadAnimation(KeyBoardComment.this, R.anim.yb_alpha_out_comment);
                    mCustomEditBg.startAnimation(alphaOut);
                    mCustomEditBg.setVisibility(View.GONE);
                }
                // 软键盘收起时关闭页面
                if (mCustomEdit.isExitImm) {
                    finish();
                }
            }
        });
    }

    private void initStatusBar() {
        ViewGroup viewGroup = (ViewGroup) this.findViewById(android.R.id.content);
        // The root of the inflated layout; a click that reaches it finishes the page directly.
        View statusView = viewGroup.getChildAt(0);
        statusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logger.d("getDecorView getChildAt(0) onClick, finish activity");
                finish();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after super.finish() so that every exit path fades out.
        overridePendingTransition(R.anim.yb_alpha_out_comment, 0);
    }

    public static void start(Context context, String topicId, String aid, int qid, CommentInfo comment, String from) {
        Intent intent = new Intent(context, KeyBoardComment.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("topic_id", topicId);
        intent.putExtra("post_id", aid);
        intent.putExtra("answer_id", qid);
        intent.putExtra("invoke_from", from);
        // A separate Bundle carries the Serializable CommentInfo, and putExtras merges it into the
        // intent's extras.
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("comment_info", comment);
        intent.putExtras(mBundle);
        context.startActivity(intent);
    }
}
