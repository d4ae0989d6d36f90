/*
 * A popup with three radio buttons that map definition levels 0, 1 and 2 to normal, high and
 * super. The main constructor checks the button for the current level and hides buttons whose
 * stream is missing from the VideoStreamBean. Choosing a different button closes the popup, saves
 * the new level to Config, persists it and notifies the listener. checkedId remembers the current
 * choice so that re-selecting it causes no save.
 */
package tv.douyu.view.dialog;

import air.tv.douyu.king.R;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.orhanobut.logger.MasterLog;

import tv.douyu.control.api.Config;
import tv.douyu.model.bean.VideoStreamBean;

/**
 * 选择视频清晰度
 */
public class SelectVideoDefinitionWindow extends PopupWindow implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup definitionGroup;

    private RadioButton normalDefButton;

    private RadioButton highDefButton;

    private RadioButton superDefButton;
    private View bottomLine;
    private View topLine;

    private Context context;

    /**
     * Only 0, 1 and 2 select a button. Any other value leaves the group unchecked.
     */
    private int definition;
    private OnChangeDefinition changeListener;
    /**
     * Holds the resource id of the selected button, compared against each change. It stays 0 when
     * the level matched no button.
     */
    private int checkedId;

    public void setOnChangeDefinition(OnChangeDefinition changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * @param definition 清晰度值
     */
    public SelectVideoDefinitionWindow(Context context, int definition, VideoStreamBean mVideoStreamBean) {
        // The context is stored before initView, because initView inflates the layout with it.
        this.context = context;
        this.definition = definition;
        initView();
        // updateDefinitions dereferences the bean, so it must not be null.
        updateDefinitions(mVideoStreamBean);
    }

    public SelectVideoDefinitionWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // These constructors leave definition at 0, so the normal button is checked. Button
        // visibility is not updated from any stream data.
        initView();
    }

    public SelectVideoDefinitionWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.select_video_definition, null);
        setContentView(view);
        definitionGroup = (RadioGroup) view.findViewById(R.id.radio_group);
        superDefButton = (RadioButton) view.findViewById(R.id.super_def);
        highDefButton = (RadioButton) view.findViewById(R.id.high_def);
        normalDefButton = (RadioButton) view.findViewById(R.id.normal_def);
        topLine = view.findViewById(R.id.line_top);
        bottomLine = view.findViewById(R.id.line_bottom);
        // The level is checked before the change listener is registered, so the initial selection
        // does not save or notify.
        checkDefinition();

        // 设置空背景，使点击外部可关闭弹窗
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        // Both dimensions wrap the inflated content.
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        definitionGroup.setOnCheckedChangeListener(this);
    }

    private void checkDefinition() {
        // For example, a definition of 1 checks high_def and stores R.id.high_def in checkedId.
        switch (definition) {
            case 0:
                definitionGroup.check(R.id.normal_def);
                checkedId = R.id.normal_def;
                break;
            case 1:
                definitionGroup.check(R.id.high_def);
                checkedId = R.id.high_def;
                break;
            case 2:
                definitionGroup.check(R.id.super_def);
                checkedId = R.id.super_def;
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The popup closes first, before any check of whether the level actually changed.
        dismiss();
        // Comparing against the stored id skips saving and notifying when the selection is
        // unchanged.
        if (this.checkedId != checkedId) {
            this.checkedId = checkedId;
            Config config = Config.getInstance(context);
            switch (checkedId) {
                case R.id.normal_def:
                    // These numbers mirror the mapping in checkDefinition: normal is 0, high is 1
                    // and super is 2.
                    config.setVideosResolution(0);
                    MasterLog.g("peng", "video resolutionstate : ld");
                    break;
                case R.id.high_def:
                    config.setVideosResolution(1);
                    MasterLog.g("peng", "video resolutionstate : hd");
                    break;
                case R.id.super_def:
                    config.setVideosResolution(2);
                    MasterLog.g("peng", "video resolutionstate : sd");
                    break;
            }
            // The level is written to Config first, and only then persisted and reported to the
            // listener.
            config.saveToPreferences();
            if (changeListener != null) {
                changeListener.onDefinitionChanged();
            }
        }
    }

    public void updateDefinitions(VideoStreamBean mVideoStreamBean) {
        // The super button and the bottom divider are hidden together when the bean has no
        // super-definition stream.
        if (TextUtils.isEmpty(mVideoStreamBean.getSuperDefinition())) {
            superDefButton.setVisibility(View.GONE);
            bottomLine.setVisibility(View.GONE);
        } else {
            superDefButton.setVisibility(View.VISIBLE);
            bottomLine.setVisibility(View.VISIBLE);
        }

        // The high button and the top divider follow the high-definition stream in the same way.
        if (TextUtils.isEmpty(mVideoStreamBean.getHighDefinition())) {
            highDefButton.setVisibility(View.GONE);
            topLine.setVisibility(View.GONE);
        } else {
            highDefButton.setVisibility(View.VISIBLE);
            topLine.setVisibility(View.VISIBLE);
        }

        // The normal button has no divider, so only its own visibility changes.
        normalDefButton.setVisibility(TextUtils.isEmpty(mVideoStreamBean.getNormalDefinition()) ? View.GONE : View.VISIBLE);
    }

    public interface OnChangeDefinition {
        void onDefinitionChanged();
    }
}
