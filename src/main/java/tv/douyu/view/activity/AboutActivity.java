/*
 * An about screen that shows the app version and makes each contact row send an analytics click
 * dot tagged with its type. Its public View handlers open web pages or email composers through
 * implicit intents. Two hidden gestures exist: a long press on the mobile cooperation row offers
 * to upload logs, and ten taps on the channel button within five seconds show the channel name and
 * id. Page views are tracked between onResume and onPause. initViews uses the injected fields
 * directly, so they must already be bound when it runs.
 */
package tv.douyu.view.activity;

import air.tv.douyu.king.R;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.evmeto.dot.PointManager;
import com.zcw.togglebutton.ToggleButton;

import java.util.HashMap;
import java.util.Map;

import tv.douyu.base.BaseBackActivity;
import tv.douyu.control.manager.LogUploadManager;
import tv.douyu.misc.util.ManifestUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.UMengUtils;
import tv.douyu.view.dialog.MyAlertDialog;

public class AboutActivity extends BaseBackActivity implements View.OnClickListener {

    @InjectView(R.id.tv_mobile_coopr)
    TextView tvMobileCoopr;
    @InjectView(R.id.tv_bd_coopr)
    TextView tvBdCoopr;
    @InjectView(R.id.tv_website)
    TextView tvWebsite;
    @InjectView(R.id.tv_sina_weibo)
    TextView tvSinaWeibo;
    @InjectView(R.id.tv_tencent_weibo)
    TextView tvTencentWeibo;
    @InjectView(R.id.channel_button)
    TextView mBtnChannel;

    private TextView titleText;
    private TextView subtitleText;
    private TextView footerText;
    private EditText inputField;
    private ToggleButton debugToggle;

    private View debugLayout;

    /**
     * Display labels pairing each environment name with a Chinese description.
     */
    private static final String[] ENV_LABELS = new String[]{
            "RELEASE--发布",
            "DEBUG--联调dev站",
            "TEST--测试live站",
            "ONLINE_TEST--预发布",
            "PRESSURE_TEST--压力测试",
            "PHP_TEST--个人站"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initViews();
        // One page-show dot per creation.
        PointManager.getInstance().sendDot("show_setting_aboutus|page_my");
    }

    private void initViews() {
        setupChannelClickListener();
        tvMobileCoopr.setOnClickListener(this);
        tvBdCoopr.setOnClickListener(this);
        tvWebsite.setOnClickListener(this);
        tvSinaWeibo.setOnClickListener(this);
        tvTencentWeibo.setOnClickListener(this);

        tvMobileCoopr.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showUploadLogDialog();
                // Not consuming the long press lets the release also reach onClick, which sends
                // its click dot.
                return false;
            }
        });

        try {
            TextView versionText = (TextView) findViewById(R.id.about_version);
            // Version label followed by the installed package's versionName; a lookup failure
            // leaves the text unchanged.
            versionText.setText(getResources().getString(R.string.label_version) + this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        debugLayout = findViewById(R.id.debug_layout);
        // The debug section is always hidden on this path.
        debugLayout.setVisibility(View.GONE);
    }

    /**
     * Takes a View so it matches a layout onClick handler signature, as do the four handlers
     * below.
     */
    public void GoToSinaWB(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://weibo.com/u/0000000000"));
        startActivity(intent);
    }

    public void GoToTencentWB(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://t.qq.com/videosite"));
        startActivity(intent);
    }

    public void GoToIndex(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.videosite.example"));
        startActivity(intent);
    }

    public void SendEmail(View v) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:bd@videosite.example"));
        startActivity(intent);
    }

    public void SendEmailByMobile(View v) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:mobile@videosite.example"));
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        UMengUtils.startPageTracking(this, "关于我们");
        resumeCount = 0;
    }

    @Override
    protected void onPause() {
        super.onPause();

        UMengUtils.endPageTracking(this, "关于我们");
    }

    private int resumeCount = 0;

    private void setupChannelClickListener() {
        // Holds the times of the last ten taps, oldest first; the click listener captures it.
        final long[] mHits = new long[10];

        mBtnChannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 将mHits数组向左移位
                System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
                // 设置数组最后一位为当前的开机时间
                mHits[mHits.length - 1] = SystemClock.uptimeMillis();
                // 如果连续10次点击都在5s之内，则提示渠道信息
                if (mHits[0] >= SystemClock.uptimeMillis() - 5000) {
                    // Reached when the oldest of the last ten taps is within 5000 ms of now, e.g.
                    // taps every 500 ms from 0 to 4500 ms pass, since 0 ≥ 4500 − 5000; each
                    // further tap within the window shows the toast again.
                    ToastUtils.showToast(ManifestUtil.getChannel() + "," + ManifestUtil.getChannelId());
                }
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onClick(View v) {
        // Any other id leaves the type empty, and the dot is still sent.
        String type = "";
        switch (v.getId()) {
            case R.id.tv_mobile_coopr:
                type = "mcoop";
                break;
            case R.id.tv_bd_coopr:
                type = "bcoop";
                break;
            case R.id.tv_website:
                type = "Officialweb";
                break;
            case R.id.tv_sina_weibo:
                type = "sinawb";
                break;
            case R.id.tv_tencent_weibo:
                type = "tencentwb";
                break;
            default:
                break;
        }

        // Serialized to JSON such as {"type":"mcoop"} and sent with the click dot.
        Map map = new HashMap();
        map.put("type", String.valueOf(type));
        PointManager.getInstance().sendDotWithRid("click_setting_aboutus_tous|page_my", JSON.toJSONString(map));
    }

    private void showUploadLogDialog() {

        final MyAlertDialog dialog = new MyAlertDialog(getContext());
        dialog.setMessage("上传错误日志？");
        dialog.setNegativeButtonText("取消");
        dialog.showPositiveButton("确定");
        dialog.setEventCallBack(new MyAlertDialog.EventCallBack() {
            @Override
            public void onPositive() {
                // Only the positive button starts an upload; the negative callback does nothing
                // here.
                LogUploadManager.getInstance().locateAndUpload();
            }

            @Override
            public void onNegative() {

            }
        });
        dialog.show();
    }
}
