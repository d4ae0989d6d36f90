/*
 * Binds the items of a category's nearby list. Each WrapperModel's type picks a layout and
 * bindItem casts the payload to match: type 2 is an ad banner, 6 a table of third-level tags, 7 a
 * game promotion handed to LiveLayoutUtils, and any other type a room card showing distance and
 * city. The tag table is rebuilt on each bind by fillTagTable, which lays tags out three per row
 * and caps them at six. Each tag button sends a click dot and then opens OldMZLiveActivity for the
 * adapter's Game with the tapped index and a near flag; an arrow collapses or expands the table.
 */
package tv.douyu.nf.adapter.adapter;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.evmeto.dot.PointManager;
import com.evmeto.dputils.NetUtils.NetUtil;
import com.evmeto.dputils.UIUtils.ViewUtil;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.SwitchUtil;
import tv.douyu.model.bean.AdvertiseBean;
import tv.douyu.model.bean.GameBean;
import tv.douyu.nf.activity.old.OldMZLiveActivity;
import tv.douyu.nf.adapter.holder.BaseViewHolder;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.Game;
import tv.douyu.nf.core.bean.Room;
import tv.douyu.nf.core.bean.ThirdLevelInfo;
import tv.douyu.nf.utils.LiveLayoutUtils;
import tv.douyu.view.view.CustomImageView;

public class LiveColumNearAdapter extends BaseAdapter<WrapperModel> {

    /**
     * Used as the launching context when a tag is tapped.
     */
    private Activity activity;
    /**
     * The category shared by all items. It feeds the analytics ids, the GameBean passed on tag
     * taps and the promotion binding; when it is null, tag taps do nothing.
     */
    private Game game;

    /*三级分类*/
    String moreLabel ;

    public LiveColumNearAdapter(Activity activity, Game game, List<WrapperModel> models) {
        super(models);
        // The localized "more" label is read once. fillTagTable writes it onto the sixth tag, and
        // setTagClickListener compares tag names against it to tell the more button from a real
        // tag.
        moreLabel = activity.getString(R.string.nf_more);
        this.activity = activity;
        this.game = game;
    }

    @Override
    protected int getItemLayout(int type) {
        // The nearby room card is the default, so any code other than 2, 6 or 7 is bound as a
        // Room.
        int layout = R.layout.nf_view_item_room_near;
        switch (type) {
            case 2: // banner
                layout = R.layout.nf_view_item_live_all_ad;
                break;
            case 6: // 三级分类标签列表
                layout = R.layout.nf_view_item_live_third_tag;
                break;
            case 7: // 三级分类推广
                layout = R.layout.nf_view_item_live_third_game;
                break;
        }
        return layout;
    }


    @Override
    protected void bindHeader(BaseViewHolder holder, int position) {
    }

    @Override
    protected void bindItem(int position, final BaseViewHolder holder, WrapperModel model) {
        switch (getItemLayout(model.getType())) {
            case R.layout.nf_view_item_live_third_tag: // 标签列表
                // The payload for this type must be a List of ThirdLevelInfo; the cast is
                // unchecked.
                final List<ThirdLevelInfo> third = (List<ThirdLevelInfo>) model.getObject();
                final TableLayout tagTable = (TableLayout) holder.findView(R.id.view_item_tag_table_layout);
                fillTagTable(tagTable, third);
                // The arrow toggles the table between VISIBLE and GONE and swaps the arrow icon to
                // match. The listener is replaced on each bind and captures this holder's table.
                holder.setOnClickListener(R.id.view_item_tag_arrow, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (tagTable.getVisibility() == View.VISIBLE) {
                            tagTable.setVisibility(View.GONE);
                            holder.setImageResource(R.id.view_item_tag_arrow, R.drawable.three_type_down_icon);
                        } else {
                            tagTable.setVisibility(View.VISIBLE);
                            holder.setImageResource(R.id.view_item_tag_arrow, R.drawable.three_type_up_icon);
                        }
                    }
                });
                break;
            case R.layout.nf_view_item_live_all_ad:
                AdvertiseBean bean = (AdvertiseBean) model.getObject();
                // Same sizing as the all-list banner, but the screen width is read on every bind:
                // width is screen width minus nf_dp_10 in pixels, and height is width * 200 / 1044
                // with integer division.
                holder.findView(R.id.preview_iv_ad).getLayoutParams().width = (int) (ViewUtil.getScreenWidth(context) - context.getResources().getDimension(R.dimen.nf_dp_10));
                holder.findView(R.id.preview_iv_ad).getLayoutParams().height = holder.findView(R.id.preview_iv_ad).getLayoutParams().width * 200 / 1044;
                ImageLoader.getInstance().display((ImageView) holder.findView(R.id.preview_iv_ad), NetUtil.formatUrl(bean.url));
                break;
            case R.layout.nf_view_item_room_near:
                Room room = (Room) model.getObject();
                // The online slot shows the room's formatted distance instead of a viewer count.
                holder.setText(R.id.online, NumberUtils.formatDistance(room.getDistance()));
                holder.setText(R.id.author, room.getNickname());
                holder.setText(R.id.room_name, room.getRoom_name());
                ImageLoader.getInstance().display((ImageView) holder.findView(R.id.preview),
                        NetUtil.formatUrl(room.getRoom_src()));
                //显示城市
                String city = room.getAnchor_city();
                // City is hidden when null or empty, so a recycled card does not show a previous
                // room's city.
                if (!TextUtils.isEmpty(city)) {
                    holder.setVisible(R.id.city, true);
                    holder.setText(R.id.city, city);
                } else {
                    holder.setVisible(R.id.city,false);
                }

                // 皇帝推荐
                if (TextUtils.equals(room.getIsNobleRec(), "1")) {
                    // A noble recommendation takes priority: only the emperor icon is shown and
                    // the other two badges are hidden.
                    holder.setVisible(R.id.mobile_flag, false);
                    holder.setVisible(R.id.iv_emperor_recommendation, true);
                    holder.setVisible(R.id.logo_iv, false);
                } else {
                    // Without a noble recommendation, a non-empty icon_url shows the logo and
                    // hides the mobile flag; otherwise the mobile flag follows isVertical == 1.
                    // Each path sets every badge view, so recycled cards never keep a stale badge.
                    holder.setVisible(R.id.iv_emperor_recommendation, false);
                    // load logoIv
                    if (!TextUtils.isEmpty(room.getIcon_url())) {
                        CustomImageView logoIv = (CustomImageView) holder.findView(R.id.logo_iv);
                        ImageLoader.getInstance().display(logoIv, NetUtil.formatUrl(room.getIcon_url()));
                        holder.setVisible(R.id.logo_iv, true);
                        holder.setVisible(R.id.mobile_flag, false);
                    } else {
                        holder.setVisible(R.id.logo_iv, false);

                        if (room.getIsVertical() == 1) { // 移动端
                            holder.setVisible(R.id.mobile_flag, true);
                        } else {
                            holder.setVisible(R.id.mobile_flag, false);
                        }
                    }
                }
                break;


            case R.layout.nf_view_item_live_third_game: // 分类游戏定制跳转
                // Binding is delegated to LiveLayoutUtils together with the adapter's Game and the
                // whole model.
                LiveLayoutUtils.bindGamePromotion(context,game,holder,model);
                break;

            default:
                break;
        }
    }
    /**
     * 填充三级分类表格
     * @param tagTable 标签表
     * @param labels 标签
     */
    private void fillTagTable(TableLayout tagTable, List<ThirdLevelInfo> labels) {
        // Rebuilds the table on each bind, and the tag count decides its shape. Up to 3 tags make
        // one row; 4 to 6 make a row of three plus a row with the rest; more than 6 show only the
        // first six, with the sixth relabelled as more.
        final String RIGHT_LABEL = moreLabel;
        int tagCount = labels.size();
        // Holders are recycled, so rows from the previous bind are removed before new ones are
        // added.
        if (tagTable.getChildCount() > 0) {
            tagTable.removeAllViews();
        }
        //无需特殊处理,递增排列
        if (tagCount <= 3) {
            // With zero tags, an empty row is still added to the table.
            TableRow rowTag1 = new TableRow(context);
            ThirdLevelInfo mTag;
            //三级标签内
            for (int i = 0; i < tagCount; i++) {
                //创建单个标签bean
                mTag = labels.get(i);
                // Inflating against a TableRow parent with attachToRoot false gives the button
                // TableRow.LayoutParams, which the cast below relies on. A weight of 1 shares the
                // row width evenly among its buttons.
                Button button = (Button) inflater.inflate(R.layout.nf_view_item_live_third_tag_item, rowTag1, false);
                button.setText(mTag.getName());
                TableRow.LayoutParams layoutParams = (TableRow.LayoutParams) button.getLayoutParams();
                layoutParams.weight = 1.0f;
                rowTag1.addView(button);
                setTagClickListener(button, i, mTag);
            }
            tagTable.addView(rowTag1);
            //需要特殊处理
        } else if (tagCount <= 6) {
            TableRow rowTag1 = new TableRow(context);
            TableRow rowTag2 = new TableRow(context);
            ThirdLevelInfo mTag;
            //规定排列三个标签为一行
            for (int i = 0; i < 3; i++) {
                mTag = labels.get(i);
                Button button = (Button) inflater.inflate(R.layout.nf_view_item_live_third_tag_item, rowTag1, false);
                button.setText(mTag.getName());
                TableRow.LayoutParams layoutParams = (TableRow.LayoutParams) button.getLayoutParams();
                layoutParams.weight = 1.0f;
                rowTag1.addView(button);
                setTagClickListener(button, i, mTag);
            }
            // Tags from index 3 up go to the second row; for example, 5 tags give rows of 3 and 2.
            // These buttons are still inflated against rowTag1, only to obtain TableRow layout
            // params.
            for (int i = 3; i < tagCount; i++) {
                mTag = labels.get(i);
                Button button = (Button) inflater.inflate(R.layout.nf_view_item_live_third_tag_item, rowTag1, false);
                button.setText(mTag.getName());
                TableRow.LayoutParams layoutParams = (TableRow.LayoutParams) button.getLayoutParams();
                layoutParams.weight = 1.0f;
                rowTag2.addView(button);
                setTagClickListener(button, i, mTag);
            }
            tagTable.addView(rowTag1);
            tagTable.addView(rowTag2);
        } else {
            // setName changes the sixth ThirdLevelInfo object itself, which is shared with the
            // model's list, so that entry keeps the more label on later binds. With 8 tags, the
            // rows show tags 0-2, then tags 3-4 plus the more button; tags 6 and 7 are not shown.
            List<ThirdLevelInfo> tagList = labels.subList(0,6);
            tagList.get(5).setName(RIGHT_LABEL);
            TableRow rowTag1 = new TableRow(context);
            TableRow rowTag2 = new TableRow(context);
            ThirdLevelInfo mTag;
            //三个一行
            for (int i = 0; i < 3; i++) {
                //创建单个标签bean
                mTag = tagList.get(i);
                Button button = (Button) inflater.inflate(R.layout.nf_view_item_live_third_tag_item, rowTag1, false);
                button.setText(mTag.getName());
                TableRow.LayoutParams layoutParams = (TableRow.LayoutParams) button.getLayoutParams();
                layoutParams.weight = 1.0f;
                rowTag1.addView(button);
                setTagClickListener(button, i, mTag);
            }
            for (int i = 3; i < 6; i++) {
                //创建单个标签bean
                mTag = tagList.get(i);
                Button button = (Button) inflater.inflate(R.layout.nf_view_item_live_third_tag_item, rowTag1, false);
                button.setText(mTag.getName());
                TableRow.LayoutParams layoutParams = (TableRow.LayoutParams) button.getLayoutParams();
                layoutParams.weight = 1.0f;
                rowTag2.addView(button);
                setTagClickListener(button, i, mTag);
            }
            tagTable.addView(rowTag1);
            tagTable.addView(rowTag2);
        }
    }

    /**
     * 设置标签点击事件监听
     */
    @Deprecated
    private void setTagClickListener(View view, final int index, final ThirdLevelInfo tag) {
        // The index is the button's 0-based position in the displayed table, so the more button is
        // always index 5.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a Game there is nothing to open, so the tap is ignored.
                if (game != null) {
                    // The more button is recognized only by its label, so a real tag whose name
                    // equals the more label is also reported as more.
                    if (tag.getName().equals(moreLabel)) {  // 更多
                        PointManager.getInstance().sendDotWithRid(
                                "click_cate_tag_more|page_live",
                                DotUtil.buildKeyValueJson(new String[]{"cid", game.getCate_id(), "tid", game.getTag_id()})
                        );
                    } else {
                        // The dot position is 1-based (index + 1), and child carries the tapped
                        // tag's id.
                        PointManager.getInstance().sendDotWithRid(
                                "click_cate_tag_child|page_live",
                                DotUtil.buildKeyValueJson("cid", game.getCate_id(), "tid", game.getTag_id(),
                                        "pos", String.valueOf(index + 1), "child", tag.getId())
                        );
                    }

                    // The GameBean copies only the category's tag id, name and push_nearby. The
                    // activity receives the 0-based index and near set to true, for the more
                    // button as well.
                    Bundle bundle = new Bundle();
                    GameBean gameBean = new GameBean();
                    gameBean.setTag_id(game.getTag_id());
                    gameBean.setTagName(game.getTag_name());
                    gameBean.setPush_nearby(game.getPush_nearby());
                    bundle.putSerializable("gameBean", gameBean);
                    bundle.putInt("index", index);
                    bundle.putBoolean("near",true);
                    SwitchUtil.openActivityWithBundle(activity, OldMZLiveActivity.class, bundle);
                }
            }
        });
    }
}
