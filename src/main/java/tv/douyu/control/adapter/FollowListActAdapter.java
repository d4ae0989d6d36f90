/*
 * Lists followed rooms and, in edit mode, shows a selection checkbox on each row. getView reuses
 * or inflates a row, and bindView fills the room name, streamer, tag, fan count, portrait flag and
 * preview image. setEditMode switches the mode and rebinds every visible row. bindView slides the
 * checkbox and room info in or out only when the checkbox's current visibility differs from the
 * mode, so each row animates once per switch.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.model.bean.FollowBean;
import tv.douyu.view.helper.PersonalLetterAnim;
import tv.douyu.view.view.CustomImageView;

public class FollowListActAdapter extends BaseListAdapter<FollowBean> {

    /**
     * The slide offset in dp; it is converted to pixels with DisPlayUtil.dip2px before being
     * passed to the animations.
     */
    private static final int SLIDE_DISTANCE_DP = 50;

    private boolean editMode;

    private PersonalLetterAnim letterAnim;

    private Context context;

    public FollowListActAdapter(Context context, List<FollowBean> recoBeens, PersonalLetterAnim letterAnim) {
        super(recoBeens);
        editMode = false;
        this.context = context;
        this.letterAnim = letterAnim;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled row is reused as given, and its child views are looked up again through
        // ViewHolder.findView on each bind.
        if (view == null) {
            view = getInflater(viewGroup.getContext()).inflate(
                    R.layout.view_follow_list_item, viewGroup, false);
        }
        bindView(view, i);
        return view;
    }

    public void bindView(View view, int position) {
        FollowBean followBean = getItem(position);
        CheckBox checkBox = (CheckBox) ViewHolder.findView(view, R.id.checkBox_follow);
        RelativeLayout roomNameLayout = (RelativeLayout) ViewHolder.findView(view, R.id.view_context);
        CustomImageView previewIv = (CustomImageView) ViewHolder
                .findView(view, R.id.img_follow);
        TextView roomName = (TextView) ViewHolder.findView(view, R.id.room_name);
        TextView playerName = (TextView) ViewHolder.findView(view, R.id.room_player);
        TextView roomType = (TextView) ViewHolder.findView(view, R.id.room_type);
        TextView roomFollow = (TextView) ViewHolder.findView(view, R.id.room_follow);

        roomName.setText(followBean.getRoomName());
        playerName.setText(followBean.getNickName());
        roomType.setText(followBean.getGameTagName());
        roomFollow.setText(followBean.getFans());

        TextView mobileFlagView = (TextView) ViewHolder
                .findView(view, R.id.mobile_flag_txt);
        // Only the exact string "1" counts as portrait; null or any other value hides the flag.
        if ("1".equals(followBean.getIsVertical())) {//是竖屏
            mobileFlagView.setVisibility(View.VISIBLE);
        } else {
            mobileFlagView.setVisibility(View.GONE);
        }

        ImageLoader.getInstance().display(previewIv, followBean.getRoomSrc());

        if(editMode){
            // Animate only when the checkbox goes from hidden to shown. Rows already in edit mode
            // just update the checked state.
            if(checkBox.getVisibility() == View.GONE) {
                checkBox.setAnimation(letterAnim.slideInFrom(-DisPlayUtil
                        .dip2px(context, SLIDE_DISTANCE_DP)));
                roomNameLayout.setAnimation(letterAnim.slideInFromOffset(-DisPlayUtil
                        .dip2px(context, SLIDE_DISTANCE_DP)));
            }
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setChecked(followBean.isCheck());
        } else {
            if(checkBox.getVisibility() == View.VISIBLE) {
                checkBox.setAnimation(letterAnim.slideOutTo(-DisPlayUtil
                        .dip2px(context, SLIDE_DISTANCE_DP)));
                // When leaving edit mode the room info gets a positive offset, the opposite sign
                // from entering.
                roomNameLayout.setAnimation(letterAnim.slideInFromOffset(DisPlayUtil
                        .dip2px(context, SLIDE_DISTANCE_DP)));
            }
            // Only the view's checked state is reset here; the bean's isCheck value is left as it
            // is.
            checkBox.setChecked(false);
            checkBox.setVisibility(View.GONE);
        }

    }

    public void setEditMode(boolean editMode) {
        // notifyDataSetChanged makes every visible row rebind, and that rebind is what starts the
        // slide animations.
        this.editMode = editMode;
        notifyDataSetChanged();
    }


}
