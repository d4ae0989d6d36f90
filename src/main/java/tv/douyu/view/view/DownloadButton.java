/*
 * Shows a download button for a game task: a ProgressBar behind a status TextView, whose look is
 * driven by integer status codes. Callbacks from GameDownloadTask.GameDownloadListener are
 * filtered by taskKey and turned into setStatus calls. setStatus picks the text, colors, bar
 * visibility and background for each code. While the status is 2, onDownloading fills the bar and
 * shows a percentage. setStatus with 0, 2 or 3 also reads the current progress from
 * DownloadManager for taskKey, so setTaskKey should be called before those statuses are set.
 */
package tv.douyu.view.view;

import air.tv.douyu.king.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lzy.okserver.download.DownloadInfo;
import com.lzy.okserver.download.DownloadManager;

import java.math.BigDecimal;

import tv.douyu.control.manager.task.GameDownloadTask;

public class DownloadButton extends FrameLayout implements GameDownloadTask.GameDownloadListener {

    public static final int PROGRESS_EMPTY = 0;

    public static final int PROGRESS_FULL = 100;

    private ProgressBar pbar;
    private TextView tvStatus;
    private String statusText;
    /**
     * Last value given to the bar, clamped to 0..100; a full bar means the idle text color is
     * used.
     */
    private int currentProgress = PROGRESS_FULL;

    /**
     * Code last passed to setStatus or setCurrentStatus; onDownloading only updates the view while
     * this is 2.
     */
    private int currentStatus;

    private Context mContext;

    /**
     * These three hold resource ids, not color or drawable values; initView and setProgress
     * resolve them through getResources each time.
     */
    private int pbarDrawable;
    private int textColor;
    private int downloadingTextColor;
    /**
     * Applied as a pixel size in initView.
     */
    private int textSize = 12;

    private String taskKey;


    public DownloadButton(Context context) {
        super(context);
        mContext = context;
        pbarDrawable = R.drawable.progress_bar_orange_4;
        textColor = com.evmeto.bridge.R.color.white;
        downloadingTextColor = R.color.text_color_black;
        initView();
    }

    public DownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // The 12 sp default is converted to pixels here, but only in the XML constructor. The
        // one-argument constructor keeps a raw 12 but sets the same default drawable and colors.
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, getResources()
                .getDisplayMetrics());
        // 获取自定义属性
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DownloadButton);
        // Attributes are read by index within R.styleable.DownloadButton, and each falls back to
        // the same default the one-argument constructor sets.
        pbarDrawable = ta.getResourceId(2,R.drawable.progress_bar_orange_4);
        textColor = ta.getResourceId(1, com.evmeto.bridge.R.color.white);
        downloadingTextColor = ta.getResourceId(3,R.color.text_color_black);
        textSize = ta.getDimensionPixelSize(0, textSize);
        statusText = ta.getString(4);

        // initView must run after the fields above are read, because it applies them; ta is
        // recycled only afterwards.
        initView();

        ta.recycle();
    }

    private void initView() {
        // Inflating with this as the root attaches the layout's views to the button.
        View v = LayoutInflater.from(mContext).inflate(R.layout.view_download_button, this);
        pbar = (ProgressBar) v.findViewById(R.id.download_progressbar);
        tvStatus = (TextView) v.findViewById(R.id.download_text);
        pbar.setProgressDrawable(mContext.getResources().getDrawable(pbarDrawable));
        tvStatus.setTextColor(mContext.getResources().getColor(textColor));
        tvStatus.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tvStatus.setText(TextUtils.isEmpty(statusText) ? "下载" : statusText);

        // Starts in status 1, with the download text and a full bar.
        setStatus(1);
    }


    public void setProgress(int progress) {
        if (pbar != null) {
            // Values outside 0..100 are clamped, so -5 shows as 0 and 150 shows as 100.
            if (progress < PROGRESS_EMPTY) {
                progress = PROGRESS_EMPTY;
            } else if (progress > PROGRESS_FULL) {
                progress = PROGRESS_FULL;
            }
            currentProgress = progress;
            pbar.setProgress(progress);
            // A full bar gets textColor and anything less gets downloadingTextColor; callers that
            // want another color call setStatusTextColor after this.
            if (currentProgress == PROGRESS_FULL) {
                tvStatus.setTextColor(mContext.getResources().getColor(textColor));
            } else {
                tvStatus.setTextColor(mContext.getResources().getColor(downloadingTextColor));
            }
        }
    }

    /**
     * Takes a fraction of 1. The value times 100 is truncated by intValue, so 0.456 gives 45, and
     * 1.2 gives 120, which is clamped to 100.
     */
    public void setProgress(float p) {
        if (pbar != null) {
            BigDecimal progress = new BigDecimal(p);
            BigDecimal r100 = new BigDecimal(100);
            int rightProgress = progress.multiply(r100).intValue();
            if (rightProgress < PROGRESS_EMPTY) {
                rightProgress = PROGRESS_EMPTY;
            } else if (rightProgress > PROGRESS_FULL) {
                rightProgress = PROGRESS_FULL;
            }
            currentProgress = rightProgress;

            pbar.setProgress(rightProgress);
            if (currentProgress == PROGRESS_FULL) {
                tvStatus.setTextColor(mContext.getResources().getColor(textColor));
            } else {
                tvStatus.setTextColor(mContext.getResources().getColor(downloadingTextColor));
            }
        }
    }

    public void setStatusText(String text) {
        if (tvStatus != null) {
            tvStatus.setText(text);
        }
    }

    /**
     * Expects a color resource id and resolves it here; tvStatus must already exist, since unlike
     * setStatusText this does not check it for null.
     */
    public void setStatusTextColor(int color) {
        tvStatus.setTextColor(mContext.getResources().getColor(color));
    }

    public void setStatus(int status) {
        this.currentStatus = status;

        // The bar is made visible for every code; cases 5, 6 and 7 hide it again below.
        pbar.setVisibility(VISIBLE);

        switch (status) {
            case 0:
            case 2:
                // Refreshes the bar from DownloadManager. onDownloading only draws while
                // currentStatus is 2, so for status 0 this call leaves the view unchanged.
                DownloadInfo downloadInfo = DownloadManager.getInstance().getDownloadInfo(taskKey);
                if (downloadInfo != null) {
                    onDownloading(taskKey, downloadInfo.getProgress());
                }
                break;

            case 3:
                DownloadInfo pendingDownloadInfo = DownloadManager.getInstance().getDownloadInfo(taskKey);
                if (pendingDownloadInfo != null) {
                    // The float overload scales the saved fraction to a percent; the black set
                    // right after overrides the text color that setProgress picks.
                    setProgress(pendingDownloadInfo.getProgress());
                    setStatusText(mContext.getString(R.string.download_btn_continue));
                    setStatusTextColor(R.color.text_color_black);
                }
                break;

            case 1:
                setStatusText(mContext.getString(R.string.download_btn_download));
                setStatusTextColor(com.evmeto.bridge.R.color.white);
                // setProgress runs last, so the text ends up in textColor rather than the white
                // set just before.
                setProgress(PROGRESS_FULL);
                break;

            case 4:
                setStatusText(mContext.getString(R.string.download_btn_install));
                setStatusTextColor(com.evmeto.bridge.R.color.white);
                setProgress(PROGRESS_FULL);
                break;

            // Cases 5 and 6 show the download or install text on a disabled background with no
            // bar; case 7 shows the open text in black on a transparent background.
            case 5:
                setStatusText(mContext.getString(R.string.download_btn_download));
                setStatusTextColor(com.evmeto.bridge.R.color.white);
                pbar.setVisibility(GONE);
                setBackgroundResource(R.drawable.bg_orangedisabled_4);
                break;

            case 6:
                setStatusText(mContext.getString(R.string.download_btn_install));
                setStatusTextColor(com.evmeto.bridge.R.color.white);
                pbar.setVisibility(GONE);
                setBackgroundResource(R.drawable.bg_orangedisabled_4);
                break;
            case 7:
                setStatusText(mContext.getString(R.string.download_btn_open));
                setStatusTextColor(R.color.text_color_black);
                pbar.setVisibility(GONE);
                setBackgroundResource(R.drawable.bg_transparent_4_black_1);
                break;
        }

    }

    public int getCurrentStatus() {
        return currentStatus;
    }

    public void setCurrentStatus(int currentStatus) {
        this.currentStatus = currentStatus;
    }


    public void setTaskKey(String taskKey) {
        this.taskKey = taskKey;
    }


    private boolean checkTaskKey(String key) {
        // A null or empty key never matches, and nothing matches until setTaskKey has set a key.
        if (TextUtils.isEmpty(key) || !key.equals(taskKey)) {
            return false;
        } else {
            return true;
        }
    }

    //游戏下载状态回调接口
    @Override
    public void onStartDownload(String key) {
        if (checkTaskKey(key)) {
            setStatus(2);
        }
    }


    @Override
    public void onConnecting(String key) {
        if (checkTaskKey(key)) {
            // No case in setStatus handles 10, so only currentStatus changes and the bar is made
            // visible. Progress updates are then ignored until a start or continue callback sets 2
            // again.
            setStatus(10);
        }
    }

    @Override
    public void onDownloading(String key, float progress) {
        if (checkTaskKey(key)) {
            if (currentStatus == 2) {
                BigDecimal bp = new BigDecimal(progress);
                BigDecimal r100 = new BigDecimal(100);
                // A progress of 0.25 gives a bar at 25 and the text "25.00%", rounded half up to
                // two places.
                int intProgress = bp.multiply(r100).intValue();
                setProgress(intProgress);
                setStatusTextColor(R.color.text_color_black);
                tvStatus.setText(bp.multiply(r100).setScale(2, BigDecimal.ROUND_HALF_UP) + "%");
            }
        }
    }

    @Override
    public void onPause(String key) {
        if (checkTaskKey(key)) {
            setStatus(3);
        }
    }

    @Override
    public void onContiue(String key) {
        if (checkTaskKey(key)) {
            setStatus(2);
        }
    }

    @Override
    public void onWait(String key) {
        if (checkTaskKey(key)) {
            setStatus(5);
        }
    }

    @Override
    public void onFinishedDownload(String key) {
        if (checkTaskKey(key)) {
            setStatus(6);
        }
    }


    @Override
    public void onFinishedDownUninstalled(String key) {
        if (checkTaskKey(key)) {
            setStatus(4);
        }
    }

    @Override
    public void onDownloadError(String key) {
        if (checkTaskKey(key)) {
            // An error shows the same paused state as onPause, with the continue text.
            setStatus(3);
        }
    }


    @Override
    public void onFinishedInstalled(String key) {
        if (checkTaskKey(key)) {
            setStatus(7);
        }
    }

    @Override
    public void onFinishedUninstalled(String key) {
        if (checkTaskKey(key)) {
            setStatus(1);
        }
    }
}
