/*
 * Email field that rebuilds its dropdown suggestions after each edit. The typed name up to a
 * single "@" is joined to each entry of a fixed domain list. The full text then goes to the
 * listener. Touch-downs are reported before normal touch handling runs.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * E-mail input that offers the common mail domains once "@" is typed, and tells its listener of
 * every change and of the first touch.
 */
public class AutoCompleteEditText extends AutoCompleteTextView implements TextWatcher {

    public interface AutoCompleteEditTextListener {
        void onTouched();

        void onInputChanged(String val);
    }

    private static final String[] DOMAINS = {
            "qq.com", "163.com", "126.com", "sina.com", "sohu.com", "gmail.com", "hotmail.com", "outlook.com"
    };

    private AutoCompleteEditTextListener listener;

    public AutoCompleteEditText(Context context) {
        this(context, null);
    }

    public AutoCompleteEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.autoCompleteTextViewStyle);
    }

    public AutoCompleteEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setThreshold(1);
        // The view registers itself as its own TextWatcher, so afterTextChanged runs on every
        // edit, including edits made with setText.
        addTextChangedListener(this);
    }

    public void setListener(AutoCompleteEditTextListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN notifies, so a gesture reports once; the event still goes to super so
        // focus and the cursor keep working.
        if (event.getAction() == MotionEvent.ACTION_DOWN && listener != null) {
            listener.onTouched();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        int at = text.indexOf('@');
        // at > 0 needs at least one character before "@", and the equal indices need exactly one
        // "@". Input such as "@x" or "a@b@" builds no new adapter, so the previous suggestions
        // stay.
        if (at > 0 && at == text.lastIndexOf('@')) {
            // The "@" is kept and anything after it is dropped, so "tom@q" becomes "tom@" plus
            // each domain; the dropdown filter then matches what was typed after it.
            String name = text.substring(0, at + 1);
            List<String> items = new ArrayList<>();
            for (String domain : DOMAINS) {
                items.add(name + domain);
            }
            setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_dropdown_item_1line, items));
        }
        if (listener != null) {
            // Called on every change, whether or not the suggestions were rebuilt.
            listener.onInputChanged(text);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {
    }
}
