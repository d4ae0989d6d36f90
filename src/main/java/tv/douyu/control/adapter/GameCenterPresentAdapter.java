/*
 * Lists game gift packs, each row showing the game icon, a "《game》gift" title, the gift text, a
 * bar and label for the share left, and a claim button. The button's label carries its state, and
 * the click handler decides what to do by reading that label back. Claiming calls
 * APIHelper.getGamePresent. On success it notifies the optional RefreshListListener, shows the
 * returned code in a GamePresentDialog and relabels the button as claimed.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evmeto.dot.PointManager;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.GameCenterPresentBena;
import tv.douyu.model.bean.GetPresentBean;
import tv.douyu.view.dialog.GamePresentDialog;
import tv.douyu.view.view.CustomImageView;

public class GameCenterPresentAdapter extends BaseListAdapter<GameCenterPresentBena> {

    /**
     * Optional callback told after a successful claim; it stays null unless setRefreshListener is
     * called.
     */
    RefreshListListener refreshListener;

    private Context context;

    public GameCenterPresentAdapter(Context context, List<GameCenterPresentBena> gameCenterPresents) {
        super(gameCenterPresents);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A layout is inflated only when no recycled view exists; bindPresent rebinds every
            // field each time.
            convertView = getInflater(parent.getContext()).inflate(R.layout.view_item_game_present,
                    parent, false);
        }

        bindPresent(convertView, position);

        return convertView;

    }

    public void bindPresent(View view, int position) {

        final GameCenterPresentBena present = getItem(position);
        if (present != null) {
            CustomImageView iconGame =
                    (CustomImageView) ViewHolder.findView(view, R.id.icon_game);
            TextView gameName = (TextView) ViewHolder.findView(view, R.id.game_name);
            TextView gameContent =
                    (TextView) ViewHolder.findView(view, R.id.game_content);
            ProgressBar progressBar = (ProgressBar) ViewHolder.findView(view, R.id.progress_bar);
            TextView progressText = (TextView) ViewHolder.findView(view, R.id.progress_text);
            final TextView button = (TextView) ViewHolder.findView(view, R.id.btn_down);
            final LinearLayout buttonView = (LinearLayout) ViewHolder.findView(view, R.id.btn_down_view);

            // An empty giftCode means not yet claimed: remainCount "0" shows "all claimed" with
            // the grey-out background, otherwise "claim". A non-empty giftCode shows "claimed".
            if (TextUtils.isEmpty(present.giftCode)) {
                if (TextUtils.equals(present.remainCount, "0")) {
                    button.setText("已领完");
                    button.setBackgroundResource(R.drawable.btn_get_present_over);
                } else {
                    button.setText("领取");
                    button.setBackgroundResource(R.drawable.btn_orange);
                }
            } else {
                button.setText("已领取");
                button.setBackgroundResource(R.drawable.btn_orange);
            }

            buttonView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The label set during binding, or changed after a successful claim, selects
                    // the action.
                    if (TextUtils.equals(button.getText(), "已领完")) {
                        ToastUtils.showToast("抱歉，礼包已领完");
                    } else if (TextUtils.equals(button.getText(), "已领取")) {
                        // An already claimed pack reopens the dialog with its stored code and type
                        // "1".
                        new GamePresentDialog(context, present.giftCode, "1").show();
                    } else {
                        PointManager.getInstance().sendDotWithRid("click_gamec_giftbag_get|page_my", DotUtil.
                                buildKeyValueJson("gfid", present.giftId, "g_id", present.gameId, "g_name", present.gameName));
                        // Clicks are disabled before the request so repeated taps do not start
                        // more claims. They are re-enabled in onStart, not after the result
                        // arrives.
                        buttonView.setClickable(false);
                        APIHelper.getInstance().getGamePresent(context, present.claimKey, present.claimToken, present.giftId, present.claimCategory, new DefaultCallback<GetPresentBean>() {
                            @Override
                            public void onSuccess2(GetPresentBean getPresentBean) {
                                if (refreshListener != null) {
                                    refreshListener.onRefresh();
                                }
                                new GamePresentDialog(context, getPresentBean.code, getPresentBean.type).show();
                                // Only the label changes here; the model's giftCode is not
                                // updated, so a rebind before a refresh shows the old state.
                                button.setText("已领取");
                            }

                            @Override
                            public void onFailure2(String type, String msg) {
                                ToastUtils.showToast(msg);
                            }

                            @Override
                            public void onStart() {
                                buttonView.setClickable(true);
                            }
                        });
                    }
                }
            });
            ImageLoader.getInstance().display(iconGame, present.iconUrl);
            gameName.setText("《" + present.gameName + "》" + present.giftName);
            gameContent.setText(present.giftContent);
            if (TextUtils.equals(present.remainCount, "0")) {
                progressText.setText("已领完");
            } else {
                // Example: remainCount "37" of totalCount "120" gives 37 / 120 * 100 = 30.83,
                // shown as "剩30%", meaning 30% remaining.
                progressText.setText("剩" + calcProgress(present.remainCount, present.totalCount) + "%");
            }
            progressBar.setProgress(calcProgress(present.remainCount, present.totalCount));

        }
    }

    /**
     * Returns the remaining share as a truncated percentage. Non-numeric strings throw
     * NumberFormatException, and a total of "0" makes the float division yield Infinity or NaN,
     * which the int cast turns into Integer.MAX_VALUE or 0.
     */
    private int calcProgress(String leftNum, String totalNum) {
        return (int) (Float.parseFloat(leftNum) / Float.parseFloat(totalNum) * 100f);
    }

    public void setRefreshListener(RefreshListListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public interface RefreshListListener {
        public void onRefresh();
    }
}
