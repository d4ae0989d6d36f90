/*
 * Base for certification screens. onCreate keeps the launch source from the intent. The layout-id
 * form of setContentView binds the subclass's views with Butter Knife and then appends a hidden
 * result panel, which showSuccess and showFailure fill and reveal. A subclass must call that form
 * before either show method, because the panel is created only there.
 */
package tv.douyu.view.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import tv.douyu.base.SoraActivity;

/**
 * Base of the real-name certification screens: reads where the flow was opened from
 * ("KEY_FROM_TYPE"), injects the subclass's views, and holds the result view the screens switch
 * to once a certification was submitted.
 */
public class BaseCertificationActivity extends SoraActivity {

    protected int fromType;
    protected LinearLayout mResultLayout;
    private TextView resultText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fromType = getIntent().getIntExtra("KEY_FROM_TYPE", 0);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Injection must follow super.setContentView, because the bound views exist only once the
        // layout is inflated; the result panel is added last for the same reason.
        ButterKnife.inject(this);
        addResultLayout();
    }

    private void addResultLayout() {
        // 16 dp in pixels, e.g. 48 px at density 3.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        mResultLayout = new LinearLayout(this);
        mResultLayout.setOrientation(LinearLayout.VERTICAL);
        mResultLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mResultLayout.setPadding(pad, pad, pad, pad);
        mResultLayout.setVisibility(View.GONE);
        resultText = new TextView(this);
        resultText.setTextSize(16f);
        resultText.setText("认证提交中…");
        mResultLayout.addView(resultText);
        ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        View root = content.getChildAt(0);
        // A LinearLayout root gets the panel as its last child, below the form; any other root
        // gets it as an extra child of the content frame.
        if (root instanceof LinearLayout) {
            ((LinearLayout) root).addView(mResultLayout);
        } else {
            content.addView(mResultLayout);
        }
    }

    protected void showSuccess() {
        mResultLayout.setVisibility(View.VISIBLE);
        resultText.setText("认证成功");
    }

    protected void showFailure(String msg) {
        mResultLayout.setVisibility(View.VISIBLE);
        // A null or empty message gives 认证失败, while msg 超时 gives 认证失败：超时.
        resultText.setText(msg == null || msg.length() == 0 ? "认证失败" : "认证失败：" + msg);
    }
}
