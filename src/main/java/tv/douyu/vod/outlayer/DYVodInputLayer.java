package tv.douyu.vod.outlayer;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import tv.douyu.player.core.layer.DYAbsLayerEvent;
import tv.douyu.player.vod.DYVodAbsLayer;
import tv.douyu.vod.event.VodActionSendDanmuEvent;
import tv.douyu.vod.event.VodDanmuLengthEvent;
import tv.douyu.vod.event.VodDanmuSendResultEvent;
import tv.douyu.vod.event.VodDelMuteEvent;
import tv.douyu.vod.event.VodMuteEvent;
import tv.douyu.vod.event.VodShowInputEvent;

/**
 * Danmu input bar of the video player: shown on VodShowInputEvent, hands the text to the player
 * (VodActionSendDanmuEvent) and hides again once the player reports the send succeeded. While
 * the user is muted (VodMuteEvent) the bar cannot send and shows the mute text instead.
 */
public class DYVodInputLayer extends DYVodAbsLayer {

    private final LinearLayout inputBar;
    private final EditText editText;
    private final Button sendButton;
    private boolean muted;

    public DYVodInputLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inputBar = new LinearLayout(context);
        inputBar.setOrientation(LinearLayout.HORIZONTAL);
        inputBar.setBackgroundColor(0xFFFFFFFF);
        editText = new EditText(context);
        editText.setSingleLine(true);
        inputBar.addView(editText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        sendButton = new Button(context);
        sendButton.setText("发送");
        inputBar.addView(sendButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(inputBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM));
        inputBar.setVisibility(View.GONE);
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    @Override
    public void onEvent(DYAbsLayerEvent event) {
        super.onEvent(event);
        if (event instanceof VodShowInputEvent) {
            showInput();
        } else if (event instanceof VodDanmuSendResultEvent) {
            if (((VodDanmuSendResultEvent) event).isSuccess()) {
                editText.setText("");
                hideInput();
            }
        } else if (event instanceof VodDanmuLengthEvent) {
            int length = ((VodDanmuLengthEvent) event).getLength();
            if (length > 0) {
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
            }
        } else if (event instanceof VodMuteEvent) {
            muted = true;
            editText.setText("");
            editText.setHint(((VodMuteEvent) event).getMt());
            editText.setEnabled(false);
            sendButton.setEnabled(false);
        } else if (event instanceof VodDelMuteEvent) {
            muted = false;
            editText.setHint(null);
            editText.setEnabled(true);
            sendButton.setEnabled(true);
        }
    }

    @Override
    public void onHide() {
        super.onHide();
        hideInput();
    }

    private void send() {
        String text = editText.getText().toString().trim();
        if (muted || TextUtils.isEmpty(text)) {
            return;
        }
        notifyPlayer(new VodActionSendDanmuEvent(text));
    }

    private void showInput() {
        inputBar.setVisibility(View.VISIBLE);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private void hideInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        inputBar.setVisibility(View.GONE);
    }
}
