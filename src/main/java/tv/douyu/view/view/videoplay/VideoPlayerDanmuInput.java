/*
 * What a tap does depends on two fields: errCode, set together with the hint, and inputShowing,
 * set when a tap opens the input. When a listener is set, a released tap reports onInputTouch
 * first. It then either asks to reconnect and consumes the event, or, if the input is not marked
 * as shown, marks it and reports onShowInput. inputShowing is cleared only in hideInput, which
 * runs when the back key is released before the keyboard handles it, or when called directly.
 */
package tv.douyu.view.view.videoplay;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import tv.douyu.misc.util.DeviceUtils;

/**
 * Danmu input of the video player's controls. A tap opens the keyboard (onShowInput), or, while
 * the danmu connection is down (a hint with an error code was set), asks to reconnect; the send
 * key sends the text (onSendDanmu); back closes the keyboard (onHideInput).
 */
public class VideoPlayerDanmuInput extends EditText {

    public interface VideoDanmuInputListener {
        void onSendDanmu(String danmu);

        void onReconnectDanmu();

        void onHideInput();

        void onShowInput();

        void onInputTouch();
    }

    private VideoDanmuInputListener listener;
    private String errCode;
    private boolean inputShowing;

    public VideoPlayerDanmuInput(Context context) {
        super(context);
        init();
    }

    public VideoPlayerDanmuInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Makes the keyboard's action key a send key, which matches the action the editor listener
        // checks for.
        setImeOptions(EditorInfo.IME_ACTION_SEND);
        setSingleLine(true);
        setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND && listener != null) {
                    // The trimmed text is passed on as it is, so an entry of only spaces arrives
                    // as an empty string. The field keeps its text.
                    listener.onSendDanmu(getText().toString().trim());
                    return true;
                }
                // Other actions, or send with no listener, fall through to the default handling.
                return false;
            }
        });
    }

    public void setListener(VideoDanmuInputListener listener) {
        this.listener = listener;
    }

    /** errCode is empty while danmu works; otherwise the input only offers to reconnect. */
    public void setDanmuHint(String hint, String errCode) {
        this.errCode = errCode;
        setHint(hint);
    }

    public void setMaxLength(int maxLength) {
        // Replaces every existing input filter with a single length limit.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public void hideInput() {
        // The guard makes repeated calls, such as back pressed twice, report onHideInput only
        // once.
        if (inputShowing) {
            inputShowing = false;
            DeviceUtils.hideSoftInput(getContext(), this);
            clearFocus();
            if (listener != null) {
                listener.onHideInput();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
            listener.onInputTouch();
            // TextUtils.isEmpty treats null and an empty string alike, so a field whose hint was
            // never set behaves as connected. Returning true consumes the tap, so the field gets
            // no focus or cursor from it.
            if (!TextUtils.isEmpty(errCode)) {
                listener.onReconnectDanmu();
                return true;
            }
            if (!inputShowing) {
                inputShowing = true;
                listener.onShowInput();
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            hideInput();
        }
        // Passing the event on keeps the default back handling of the keyboard.
        return super.onKeyPreIme(keyCode, event);
    }
}
