/*
 * Inflates the line-picker layout and fills its list from a RoomRtmpInfo. updateLines builds a
 * LineListAdapter from the line beans, the payment mode, the mode flag and the current listener,
 * then sizes the list width. In list mode the width comes from a measured first row, and otherwise
 * it comes from the info text. The listener is passed to the adapter only when updateLines builds
 * it, so setOnLineChangeListener has to be called first for the listener to be used.
 */
package tv.douyu.view.mediaplay;

import air.tv.douyu.king.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import tv.douyu.control.adapter.LineListAdapter;
import tv.douyu.model.bean.LineBean;
import tv.douyu.model.bean.RoomRtmpInfo;

public class UILineChangeWidget extends FrameLayout {
    private Context context;
    private View rootView;
    private ListView lineList;
    private TextView infoText;
    private UIEventListener lineListener;
    private boolean isListMode;

    public UILineChangeWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public UILineChangeWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    public UILineChangeWidget(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        LayoutInflater.from(context).inflate(R.layout.view_line_widget, this);
        rootView = this;
        lineList = (ListView) rootView.findViewById(R.id.line_list);
        infoText = (TextView) rootView.findViewById(R.id.text_info);
    }

    public void updateLines(boolean isListMode, RoomRtmpInfo rtmpInfo) {
        this.isListMode = isListMode;
        List<LineBean> lineBeans = rtmpInfo.getLineBeans();
        int psType = rtmpInfo.getPaymentMode();

        LineListAdapter adapter = new LineListAdapter(lineBeans, this.isListMode, psType, lineListener);
        lineList.setAdapter(adapter);
        ViewGroup.LayoutParams params = lineList.getLayoutParams();
        if (this.isListMode) {
            // A first row is inflated just to measure it; measure(0, 0) passes UNSPECIFIED specs,
            // so the row reports its natural width.
            View itemView = adapter.getView(0, null, lineList);
            if (itemView == null) {
                // The width falls back to a fixed 700px when the adapter returns no row.
                params.width = 700;
            } else {
                itemView.measure(0, 0);
                params.width = itemView.getMeasuredWidth();
            }

        } else {
            // Outside list mode the list is sized to the info text's natural width.
            infoText.measure(0, 0);
            params.width = infoText.getMeasuredWidth();
        }
        lineList.setLayoutParams(params);
    }

    /**
     * Takes effect only for adapters created by later updateLines calls.
     */
    public void setOnLineChangeListener(UIEventListener listener) {
        lineListener = listener;
    }
}
