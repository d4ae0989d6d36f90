/*
 * Drives two danmaku surface views stacked in one FrameLayout. One view shows normal comments and
 * the other shows colorful ones, and most calls act on both views together so they stay in step. A
 * caller builds the views in the constructor, attaches them with addToLayout, wires callbacks in
 * init, gives each view a parser in prepare and starts them with start. Comments then arrive one
 * at a time through addDanmaku, which routes each by type.
 */
package tv.douyu.control.manager;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.orhanobut.logger.MasterLog;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.ui.widget.DanmakuSurfaceView;

public class DanmaDisplayManager {
    /**
     * Both views are created in the constructor and are never reassigned in this class.
     */
    private DanmakuSurfaceView normalView;
    private DanmakuSurfaceView colorfulView;
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_COLORFUL = 2;
    public final static String TAG = "DanmaDisplayManager";

    public DanmaDisplayManager(Context context) {
        normalView = new DanmakuSurfaceView(context);
        colorfulView = new DanmakuSurfaceView(context, true);
        MasterLog.g(TAG, "create DanmaDisplayManager");
    }

    public void setDanmaShown(boolean show) {
        if (show) {

            // Showing first empties each view of queued danmaku and then resumes drawing from time
            // 0, so the view restarts with nothing queued.
            normalView.removeAllDanmakus();
            normalView.showAndResumeDrawTask(0L);

            colorfulView.removeAllDanmakus();
            colorfulView.showAndResumeDrawTask(0L);
            MasterLog.g(TAG, "showDanma show:" + show);

        } else {

            // Hiding pauses drawing and then clears what is on screen; these are the same steps
            // hideAndClear runs.
            normalView.hideAndPauseDrawTask();
            normalView.clear();

            colorfulView.hideAndPauseDrawTask();
            colorfulView.clear();
            MasterLog.g(TAG, "showDanma show:" + show);
        }

    }

    public void addDanmaku(BaseDanmaku danma, int type) {
        // A null danmaku is ignored. Any type other than TYPE_COLORFUL, including unknown values,
        // goes to the normal view.
        if (danma == null) {
            return;
        }
        if (type == TYPE_COLORFUL) {
            // The colorful view is paused and resumed before each add; the normal view receives
            // its danmaku directly.
            colorfulView.pause();
            colorfulView.resume();
            colorfulView.addDanmaku(danma);
            MasterLog.g(TAG, "addDanma ; type : colorful");
        } else {
            normalView.addDanmaku(danma);
            MasterLog.g(TAG, "addDanma ; type : normal");
        }

    }

    public void release() {
        // For each view this empties both queued and live danmaku, frees its draw resources, and
        // sets it GONE so it takes no layout space.
        if (normalView != null) {
            normalView.removeAllDanmakus();
            normalView.removeAllLiveDanmakus();
            normalView.release();
            normalView.setVisibility(View.GONE);
        }
        if (colorfulView != null) {
            colorfulView.removeAllDanmakus();
            colorfulView.removeAllLiveDanmakus();
            colorfulView.release();
            colorfulView.setVisibility(View.GONE);
        }

        MasterLog.g(TAG, "release");

    }

    public void setTouchListener(View.OnTouchListener listener) {
        // Only the colorful view gets the listener. It is added to the container after the normal
        // view, so it sits on top and receives touches first.
        if (colorfulView != null) {
            colorfulView.setOnTouchListener(listener);
        }
    }

    public void start(int type) {
        // As in addDanmaku, any type but TYPE_COLORFUL starts the normal view, and only one view
        // starts per call.
        if (type == TYPE_COLORFUL) {
            colorfulView.start();
        } else
            normalView.start();

        MasterLog.g(TAG, "start");
    }

    public void setLayoutParam(FrameLayout.LayoutParams params) {
        // The same params object goes to both views, so they always cover the same area.
        normalView.setLayoutParams(params);
        colorfulView.setLayoutParams(params);
        normalView.requestLayout();
        colorfulView.requestLayout();
        MasterLog.g(TAG, "setLayoutParam");
    }

    public void init(DrawHandler.Callback normalCallback, DrawHandler.Callback colorfulCallback) {
        // Makes each view visible again (undoing release's GONE), enables the drawing cache,
        // attaches that view's own callback, and empties any queued danmaku.
        if (normalView != null) {
            normalView.setVisibility(View.VISIBLE);
            normalView.enableDanmakuDrawingCache(true);
            normalView.setCallback(normalCallback);
            normalView.removeAllDanmakus();
        }
        if (colorfulView != null) {
            colorfulView.setVisibility(View.VISIBLE);
            colorfulView.enableDanmakuDrawingCache(true);
            colorfulView.setCallback(colorfulCallback);
            colorfulView.removeAllDanmakus();
        }

        MasterLog.g(TAG, "init");

    }

    public void show() {
        colorfulView.show();
        normalView.show();
    }

    public void prepare() {
        // Each view gets its own parser from createParser rather than sharing one instance.
        colorfulView.prepare(createParser());
        normalView.prepare(createParser());
    }

    public static BaseDanmakuParser createParser() {
        return new LiveParser();
    }

    /**
     * Parses nothing: parse returns an empty collection, so live comments reach the views only
     * through addDanmaku.
     */
    private static class LiveParser extends BaseDanmakuParser {
        @Override
        protected IDanmakus parse() {
            return new Danmakus();
        }
    }


    public void addToLayout(FrameLayout fl_container) {
        // Every existing child is removed, not only these views, so a second call does not add a
        // view that still has a parent, which the framework rejects. The normal view is added
        // first and so lies under the colorful one.
        if (fl_container.getChildCount() > 0) {
            // 防止后续重新添加view
            fl_container.removeAllViews();
        }
        fl_container.addView(normalView);
        fl_container.addView(colorfulView);
        MasterLog.g(TAG, "addDanmuView");
    }

    public void setFrameTime(long timeMillis) {
        // The same frame time goes to both views so their timelines stay aligned.
        normalView.setFrameTime(timeMillis);
        colorfulView.setFrameTime(timeMillis);
    }

    public void hideAndClear() {
        // Same steps as setDanmaShown(false), with null checks and without logging.
        if (normalView != null) {
            normalView.hideAndPauseDrawTask();
            normalView.clear();
        }

        if (colorfulView != null) {
            colorfulView.hideAndPauseDrawTask();
            colorfulView.clear();
        }
    }

    public void showAndResume() {
        // Same steps as setDanmaShown(true), with null checks and without logging.
        if (normalView != null) {
            normalView.removeAllDanmakus();
            normalView.showAndResumeDrawTask(0L);
        }
        if (colorfulView != null) {
            colorfulView.removeAllDanmakus();
            colorfulView.showAndResumeDrawTask(0L);
        }
    }
}
