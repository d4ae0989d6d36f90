/*
 * Requests the anchor's profile and level once, when the screen is created. On success it fills
 * the info block; on any failure it hides that block and shows the error text instead. The five
 * entries below open other pages, each chosen by the clicked view's id.
 */
package tv.douyu.view.activity;

import air.tv.douyu.king.R;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.orhanobut.logger.MasterLog;

import tv.douyu.base.SoraActivity;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.WebPageType;
import tv.douyu.model.bean.AnchorRelateInfoBean;
import tv.douyu.view.activity.webview.H5WebActivity;
import tv.douyu.view.activity.webview.RecruitAnchorActivity;

/**
 * 主播相关: the anchor's own room and level (APIHelper.getAnchorInfo) above the anchor's pages of
 * the user center (recruiting, real-name certification, level, guide and rules).
 */
public class AnchorRelationDetailActivity extends SoraActivity {

    private static final String TAG = "AnchorRelationDetail";

    @InjectView(R.id.anchor_nickname)
    TextView mTxtNickname;
    @InjectView(R.id.anchor_room_id)
    TextView mTxtRoomId;
    @InjectView(R.id.anchor_follow)
    TextView mTxtFollow;
    @InjectView(R.id.anchor_weight)
    TextView mTxtWeight;
    @InjectView(R.id.anchor_level)
    TextView mTxtLevel;
    @InjectView(R.id.anchor_level_progress)
    ProgressBar mLevelProgress;
    @InjectView(R.id.anchor_level_exp)
    TextView mTxtLevelExp;
    @InjectView(R.id.anchor_info_layout)
    View mInfoLayout;
    @InjectView(R.id.anchor_info_error)
    TextView mTxtError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anchor_relation_detail);
        setTitle("主播相关");
        // The layout must be set before this binding, and binding must come before loadAnchorInfo,
        // because both callbacks write to the bound views.
        ButterKnife.inject(this);
        loadAnchorInfo();
    }

    private void loadAnchorInfo() {
        APIHelper.getInstance().getAnchorInfo(new DefaultCallback<AnchorRelateInfoBean>() {
            @Override
            public void onSuccess2(AnchorRelateInfoBean info) {
                super.onSuccess2(info);
                // A null body, or one without user info, is handled as a failure with an empty
                // code and message, so the error text and the toast are both empty in that case.
                if (info == null || info.getUserInfoBean() == null) {
                    onFailure2("", "");
                    return;
                }
                showAnchorInfo(info);
            }

            @Override
            public void onFailure2(String code, String msg) {
                super.onFailure2(code, msg);
                // After logging, the info block is swapped for the error text carrying the server
                // message, and the same message is shown as a toast.
                MasterLog.f(TAG, "getAnchorInfo failed: " + code + " " + msg);
                mInfoLayout.setVisibility(View.GONE);
                mTxtError.setText(msg);
                mTxtError.setVisibility(View.VISIBLE);
                ToastUtils.showToast(msg);
            }
        });
    }

    private void showAnchorInfo(AnchorRelateInfoBean info) {
        AnchorRelateInfoBean.UserInfoBean user = info.getUserInfoBean();
        mTxtNickname.setText(user.getNickName());
        // Room id, follow count and weight are filled into formatted string resources, so their
        // wording lives in the resources.
        mTxtRoomId.setText(getString(R.string.anchor_relation_room_id, user.getRoomId()));
        mTxtFollow.setText(getString(R.string.anchor_relation_follow, user.getFollow()));
        mTxtWeight.setText(getString(R.string.anchor_relation_weight, user.getWeight()));
        AnchorRelateInfoBean.LevelInfoBean level = info.getLevelInfoBean();
        // Without level info, the three level views keep their layout defaults, yet the info block
        // below is still made visible.
        if (level != null) {
            mTxtLevel.setText(getString(R.string.anchor_relation_level, level.getLevel()));
            // The progress arrives as a string and is parsed to an int before it reaches the bar.
            mLevelProgress.setProgress(NumberUtils.parseInt(level.getProgress()));
            // If isFullLevel is true, the full-level text replaces the line built from expDistance
            // and nextLevel.
            mTxtLevelExp.setText(info.isFullLevel() ? getString(R.string.anchor_relation_full_level)
                    : getString(R.string.anchor_relation_exp_distance, level.getExpDistance(), level.getNextLevel()));
        }
        mTxtError.setVisibility(View.GONE);
        mInfoLayout.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.anchor_recruit, R.id.anchor_ident, R.id.anchor_my_level, R.id.anchor_live_guide,
            R.id.anchor_live_rules})
    void onClick(View v) {
        // Recruiting opens RecruitAnchorActivity, certification opens StartZmCertActivity, and the
        // other three open H5WebActivity web pages chosen by WebPageType; any other id does
        // nothing.
        switch (v.getId()) {
            case R.id.anchor_recruit:
                RecruitAnchorActivity.start(this, WebPageType.RECRUIT_ANCHOR);
                break;
            case R.id.anchor_ident:
                StartZmCertActivity.start(this);
                break;
            case R.id.anchor_my_level:
                H5WebActivity.startWithType(this, WebPageType.MY_ANCHOR_LEVEL);
                break;
            case R.id.anchor_live_guide:
                H5WebActivity.startWithType(this, WebPageType.LIVE_GUIDE);
                break;
            case R.id.anchor_live_rules:
                H5WebActivity.startWithType(this, WebPageType.LIVE_RULES);
                break;
        }
    }
}
