/*
 * Lists followed authors with a name and an avatar, and can switch every row into or out of an
 * edit mode that shows a checkbox. setCheckMode stores the flag and refreshes the list.
 * bindItemView then shows or hides each row's checkbox. It plays the PersonalLetterAnim slide
 * animations only when a row's checkbox visibility actually changes.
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
import tv.douyu.model.bean.SubscribeAuthorBean;
import tv.douyu.view.helper.PersonalLetterAnim;
import tv.douyu.view.view.CustomImageView;

/**
 * 我的关注列表适配器
 */
public class MySubscribeAdapter extends BaseListAdapter<SubscribeAuthorBean> {
    /**
     * The slide distance in dp; it is converted with DisPlayUtil.dip2px before it is passed to the
     * animations.
     */
    private final static int animOffsetDp = 50;
    private Context context;
    private PersonalLetterAnim letterAnim;
    /**
     * 是否编辑模式
     */
    private boolean checkMode = false;

    public MySubscribeAdapter(Context context, List<SubscribeAuthorBean> guideArticleBeen, PersonalLetterAnim letterAnim) {
        super(guideArticleBeen);
        this.context = context;
        this.letterAnim = letterAnim;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated against the parent with attachToRoot false, so the item layout's parameters
            // apply while the list view adds the row itself.
            convertView = getInflater(parent.getContext()).inflate(R.layout.list_item_my_subscribe, parent, false);
        }
        bindItemView(convertView, position);
        return convertView;
    }

    public void bindItemView(View convertView, int position) {
        SubscribeAuthorBean item = getItem(position);
        CheckBox box = (CheckBox) ViewHolder.findView(convertView, R.id.checkBox_follow);
        RelativeLayout layout = (RelativeLayout) ViewHolder.findView(convertView, R.id.view_context);
        CustomImageView imgv_avatar = (CustomImageView) ViewHolder.findView(convertView, R.id.imgv_avatar);
        TextView tv_username = (TextView) ViewHolder.findView(convertView, R.id.tv_username);
        tv_username.setText(item.authorName);
        ImageLoader.getInstance().display(imgv_avatar, item.avatarUrl);
        // In edit mode the box shows the item's own isCheck value. Outside edit mode the box is
        // unchecked and hidden, and the item itself is not changed.
        if (checkMode) {
            // A box that is already visible, as on a recycled row, gets no new animation, so only
            // rows that change mode slide.
            if (box.getVisibility() == View.GONE) {
                box.setAnimation(letterAnim.slideInFrom(-DisPlayUtil.dip2px(context, animOffsetDp)));
                layout.setAnimation(letterAnim.slideInFromOffset(-DisPlayUtil.dip2px(context, animOffsetDp)));
            }
            box.setVisibility(View.VISIBLE);
            box.setChecked(item.isCheck());
        } else {
            if (box.getVisibility() == View.VISIBLE) {
                box.setAnimation(letterAnim.slideOutTo(-DisPlayUtil.dip2px(context, animOffsetDp)));
                // When edit mode ends, the box slides out to the negative offset and the content
                // slides in from the positive one.
                layout.setAnimation(letterAnim.slideInFromOffset(DisPlayUtil.dip2px(context, animOffsetDp)));
            }
            box.setChecked(false);
            box.setVisibility(View.GONE);
        }
    }

    public void setCheckMode(boolean checkMode) {
        this.checkMode = checkMode;
        notifyDataSetChanged();
    }
}
