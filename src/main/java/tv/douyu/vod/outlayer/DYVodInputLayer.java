/*
 * A layer that holds an input bar with its text box and send button, plus a muted flag that
 * follows the mute and unmute events. Everything arrives through onEvent: the show event opens the
 * bar and keyboard, the send result closes it only on success, the length event caps the text, and
 * the mute events lock or unlock the bar. A tap on send passes the current text up as an event,
 * and the box is cleared only when a success result comes back.
 */
package tv.douyu.vod.outlayer;

import air.tv.douyu.king.R;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.View;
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
 * Danmu input bar of the video player (vod_input_layout): shown on VodShowInputEvent, hands the
 * text to the player (VodActionSendDanmuEvent) and hides again once the player reports the send succeeded. While
 * the user is muted (VodMuteEvent) the bar cannot send and shows the mute text instead.
 */
public class DYVodInputLayer extends DYVodAbsLayer {

    private final LinearLayout inputBar;
    private final EditText editText;
    private final Button sendButton;
    private boolean muted;

    public DYVodInputLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflates vod_input_layout into this layer itself, so the three views below are its
        // children and can be found before the constructor ends.
        inflate(context, R.layout.vod_input_layout, this);
        inputBar = (LinearLayout) findViewById(R.id.vod_input_bar);
        editText = (EditText) findViewById(R.id.vod_input_edit);
        sendButton = (Button) findViewById(R.id.vod_input_send);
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
            // On a failed send the text and the open bar stay, so the user can send again.
            if (((VodDanmuSendResultEvent) event).isSuccess()) {
                editText.setText("");
                hideInput();
            }
        } else if (event instanceof VodDanmuLengthEvent) {
            int length = ((VodDanmuLengthEvent) event).getLength();
            // A length of zero or less keeps the current filters; setFilters replaces every filter
            // the box had, so e.g. 50 makes a 50-character cap the only one.
            if (length > 0) {
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
            }
        } else if (event instanceof VodMuteEvent) {
            muted = true;
            editText.setText("");
            // The mute text (mt) takes the hint's place in the now empty box.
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
        // A second guard behind the disabled button: no event goes out while muted.
        if (muted) {
            return;
        }
        // the player's danmu manager refuses an empty text
        String text = editText.getText().toString();
        // The box is not cleared here; it empties only when a success result event arrives.
        notifyPlayer(new VodActionSendDanmuEvent(text));
    }

    private void showInput() {
        inputBar.setVisibility(View.VISIBLE);
        // The box takes focus before the keyboard is asked for, since showSoftInput acts on a
        // focused view.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private void hideInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The keyboard is closed with the box's window token before the bar goes, which also
            // covers the onHide path.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        inputBar.setVisibility(View.GONE);
    }
}
