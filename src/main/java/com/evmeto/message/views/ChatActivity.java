/*
 * Opens a chat with one peer. start puts uid, conversation type, name and theme into the intent
 * and launches nothing for an empty uid. BaseActivity's initView then calls addFragment, which
 * copies uid, type and theme into the arguments of a new ChatFragment and puts it into the
 * container.
 */
package com.evmeto.message.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmeto.message.R;
import com.evmeto.message.fragment.ChatFragment;
import com.tencent.TIMConversationType;

/**
 * 聊天界面: hosts ChatFragment for one peer (uid) and conversation type (C2C unless given).
 */
public class ChatActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.im_activity_container);
        if (!"im_theme_half_show".equals(mTheme) && !"im_theme_half_show_anchor".equals(mTheme)) {
            setStatusBarImmerse(this);
        }
    }

    @Override
    protected void addFragment() {
        ChatFragment fragment = new ChatFragment();
        Bundle bundle = new Bundle();
        bundle.putString("uid", getIntent().getStringExtra("uid"));
        TIMConversationType type = (TIMConversationType) getIntent().getSerializableExtra("type");
        // A missing type extra falls back to C2C, the same type the two-argument start passes.
        bundle.putSerializable("type", type == null ? TIMConversationType.C2C : type);
        bundle.putString("theme", mTheme);
        fragment.setArguments(bundle);
        // replace swaps out any fragment already in the container. commitAllowingStateLoss does
        // not throw if the activity state was already saved, but the transaction may then be lost
        // on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.im_fl_container, fragment).commitAllowingStateLoss();
    }

    /**
     * 与 uid 单聊
     */
    public static void start(Context context, String uid) {
        start(context, uid, TIMConversationType.C2C, null, null);
    }

    public static void start(Context context, String uid, TIMConversationType type, String name, String theme) {
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("type", type);
        intent.putExtra("name", name);
        intent.putExtra("theme", theme);
        // A non-activity context needs a new task to start an activity in.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
