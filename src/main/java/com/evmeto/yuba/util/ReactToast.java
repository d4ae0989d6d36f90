/*
 * Builds a centred toast for level-up, welcome-back and experience messages, choosing its content
 * from the toastType string of a LvInfo. setCustomView inflates one layout the first time and
 * keeps its child views in fields for reuse. It then fills either the level row or the experience
 * row, and for type 1 it also sends an asynchronous PUT report that carries the tid. The toast is
 * only configured here and appears when show() is called on it afterwards.
 */
package com.evmeto.yuba.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evmeto.yuba.R;
import com.evmeto.yuba.bean.HttpResult;
import com.evmeto.yuba.bean.LvInfo;
import com.evmeto.yuba.network.APIHelper;
import com.evmeto.yuba.network.retrofit.BaseCallback;
import com.evmeto.yuba.network.retrofit.HeaderHelper;
import com.evmeto.yuba.network.retrofit.RetrofitHelper;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

class ReactToast extends Toast {
    private Context mContext;

    private RelativeLayout mRlLvUp;
    private ImageView mLvUpImg;
    private TextView mLvUpText;

    private RelativeLayout mRlAddExperience;
    private TextView mReleaseSuccess;
    private LinearLayout mLlExperience;
    private TextView mTvAddExperience;
    private TextView mTvExperience;
    private TextView mTvAllExperience;
    private ProgressBar mPbExperience;
    /**
     * Root of the inflated layout. It stays null until the first setCustomView, which also sets
     * every view field above, so those fields are usable only after that call.
     */
    private View mToastView;


    ReactToast(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * 根据 info 的 toastType 设置 toast 内容
     * 1 升级：左边显示升级图标，中间显示升级文本：“恭喜你升到XX级”，并上报升级提示状态
     * 2、3：左边显示欢迎回来图标，中间显示toastTitle内容
     * 4 显示toastTitle（为空时隐藏）和增加的经验
     * 5 显示增加的经验和当前/总经验
     */
    void setCustomView(final LvInfo info) {
        String toastType = info.getToastType();
        // The layout is inflated once per toast and then reused, so each branch sets every
        // visibility it relies on; anything an earlier type set and this branch leaves alone stays
        // as it was.
        if (mToastView == null) {
            mToastView = LayoutInflater.from(mContext).inflate(R.layout.yb_view_lv_up, null);

            mRlLvUp = mToastView.findViewById(R.id.rl_lv_up);
            mLvUpImg = mToastView.findViewById(R.id.iv_lv_up);
            mLvUpText = mToastView.findViewById(R.id.tv_lv_up);

            mRlAddExperience = mToastView.findViewById(R.id.rl_add_experience);
            mReleaseSuccess = mToastView.findViewById(R.id.tv_release_success);
            mLlExperience = mToastView.findViewById(R.id.ll_experience);
            mTvAddExperience = mToastView.findViewById(R.id.tv_add_experience);
            mTvExperience = mToastView.findViewById(R.id.tv_experience);
            mTvAllExperience = mToastView.findViewById(R.id.tv_all_experience);
            mPbExperience = mToastView.findViewById(R.id.pb_add_experience);
        }

        if ("1".equals(toastType)) {
            mRlLvUp.setVisibility(View.VISIBLE);
            mRlAddExperience.setVisibility(View.GONE);
            mLvUpImg.setBackground(mContext.getResources().getDrawable(R.drawable.yb_sdk_lv_up));
            // For a currentLevel of 5 the text reads 恭喜你升到5级.
            mLvUpText.setText(String.format("恭喜你升到%s级", info.getCurrentLevel()));
            // The params map is filled before the headers are built, so the headers are computed
            // over the same tid that is sent.
            final Map<String, String> params = new HashMap<>();
            params.put("tid", info.getTid());

            HeaderHelper headerHelper = new HeaderHelper();
            Map<String, String> headerMap = headerHelper.getHeaderMap(mContext, StringConstant.USER_LEVEL_SET_LV_STATUS, params, StringConstant.TYPE_PUT);
            // The report is enqueued and completes asynchronously; both callbacks ignore the
            // outcome, so the toast is set up the same way whether or not the report succeeds.
            RetrofitHelper.getRetrofit().create(APIHelper.class)
                    .setLvStatus(headerMap, params)
                    .enqueue(new BaseCallback<HttpResult>() {
                        @Override
                        public void onResponses(HttpResult result) {

                        }

                        @Override
                        public void onFailure() {

                        }
                    });

        } else if ("2".equals(toastType)) {
            // Types 2 and 3 take the same path: the welcome-back icon with the unmodified
            // toastTitle as text.
            mRlLvUp.setVisibility(View.VISIBLE);
            mRlAddExperience.setVisibility(View.GONE);
            mLvUpImg.setBackground(mContext.getResources().getDrawable(R.drawable.yb_sdk_welcome_back));
            mLvUpText.setText(info.getToastTitle());
        } else if ("3".equals(toastType)) {
            mRlLvUp.setVisibility(View.VISIBLE);
            mRlAddExperience.setVisibility(View.GONE);
            mLvUpImg.setBackground(mContext.getResources().getDrawable(R.drawable.yb_sdk_welcome_back));
            mLvUpText.setText(info.getToastTitle());
        } else if ("4".equals(toastType)) {
            mRlLvUp.setVisibility(View.GONE);
            mRlAddExperience.setVisibility(View.VISIBLE);
            // The title line is hidden only for a null title, so an empty string leaves it visible
            // but blank; the current/total figures stay hidden for this type.
            mReleaseSuccess.setVisibility(info.getToastTitle() == null ? View.GONE : View.VISIBLE);
            mLlExperience.setVisibility(View.GONE);
            mReleaseSuccess.setText(info.getToastTitle());
            // The bar is filled even without the figures; for example, currentEx 30 and totalEx
            // 100 fill 30 percent of it, and an addEx of 5 shows +5.
            mPbExperience.setMax(info.getTotalEx());
            mPbExperience.setProgress(info.getCurrentEx());
            mTvAddExperience.setText("+" + info.getAddEx());
        } else if ("5".equals(toastType)) {
            mRlLvUp.setVisibility(View.GONE);
            mRlAddExperience.setVisibility(View.VISIBLE);
            mReleaseSuccess.setVisibility(View.GONE);
            mLlExperience.setVisibility(View.VISIBLE);
            mPbExperience.setMax(info.getTotalEx());
            mPbExperience.setProgress(info.getCurrentEx());
            mTvAddExperience.setText("+" + info.getAddEx());
            // With the same numbers, type 5 also writes 30 and /100 into the two figure views.
            mTvExperience.setText(info.getCurrentEx() + "");
            mTvAllExperience.setText(String.format("/%d", info.getTotalEx()));
        }
        // Runs for every type, including one that matches no branch, so the toast always gets the
        // cached view, centred with no offset and with the short duration.
        setGravity(Gravity.CENTER, 0, 0);
        setDuration(LENGTH_SHORT);
        setView(mToastView);
    }

    /**
     * Writes a window animation style into the toast's WindowManager.LayoutParams by reading
     * Toast's private field mTN and then its mParams field through reflection. If either field is
     * missing or not accessible on the running platform, the exception is printed and the
     * animation stays unchanged.
     */
    private void setAnim(int res) {
        try {
            Field mTNFiled = Toast.class.getDeclaredField("mTN");
            mTNFiled.setAccessible(true);
            Object mTNObject = mTNFiled.get(this);

            Field mparamsField = mTNObject.getClass().getDeclaredField("mParams");
            mparamsField.setAccessible(true);
            Object params = mparamsField.get(mTNObject);
            ((WindowManager.LayoutParams) params).windowAnimations = res;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
