/*
 * Turns one channel's second-level categories into a paged icon gallery plus advert rows, reusing
 * the row structure of ChannelRecoAdapter. The constructor stores classId and then calls
 * loadSubCategories, which reads the unselected categories for that classId from
 * CustomHomeInfoManager into subCategories. createCateIconView passes that list through
 * limitCategories and toGameBeans to the gallery. A tap opens either the full category screen or a
 * single game page, and each tap sends a tracking dot. The recommended-room row becomes an empty
 * view, and bindViewHolder shows adverts at rows 2, 4 and 6 only after setTabNames has supplied
 * names.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.evmeto.dot.PointManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.control.manager.CustomHomeInfoManager;
import tv.douyu.misc.util.CommonUtils;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.SwitchUtil;
import tv.douyu.model.bean.AdvertiseBean;
import tv.douyu.model.bean.GameBean;
import tv.douyu.model.bean.SecondCategory;
import tv.douyu.view.activity.GameCateActivity;
import tv.douyu.view.view.GameGridViewGallery;

public class ChannelSubTabAdapter extends ChannelRecoAdapter {
    /**
     * Threshold used by limitCategories: a list longer than 16 is cut to its first 15 entries and
     * followed by one "all" entry.
     */
    private static final int MAX_VISIBLE_ITEMS = 15;

    /**
     * Entries 0, 1 and 2 choose the adverts for rows 2, 4 and 6; while this is null,
     * bindViewHolder hides every advert.
     */
    protected String[] tabNames;

    public void setTabNames(String[] tabNames) {
        this.tabNames = tabNames;
    }

    public ChannelSubTabAdapter(Context context, List<SecondCategory> subCategories,
                                List<AdvertiseBean> slides, String classId) {
        super(context, subCategories, null, slides);
        // classId must be assigned before loadSubCategories, because that call looks up categories
        // by classId.
        this.classId = classId;
        loadSubCategories();
    }

    @Override
    protected View createCateIconView(View view, ViewGroup parent) {
        if (view == null) {
            view = View.inflate(parent.getContext(), R.layout.item_channel_sub_cate_icon, null);
        }

        // For example, 20 categories become 15 kept entries plus the synthetic "all" entry, so 16
        // beans go to the gallery.
        final List<GameBean> gameBeans = toGameBeans(limitCategories(subCategories));
        GameGridViewGallery gridViewGallery = (GameGridViewGallery) tv.douyu.control.adapter.ViewHolder.get(view,
                R.id.game_gallery);
        gridViewGallery.setGalleryPadding(DisPlayUtil.dip2px(context, 12.0F), DisPlayUtil
                .dip2px(context, 7.0F), DisPlayUtil.dip2px(context, 12.0F), DisPlayUtil
                .dip2px(context, 12.0F));
        gridViewGallery.setData(context, gameBeans);
        gridViewGallery.setOnItemClick(new GameGridViewGallery.OnItemClick() {
            @Override
            public void onItemClick5(int row, int column, int position) {
                if (CommonUtils.isFastDoubleClick()) {
                    return;
                }

                // The flat index is row * column + position, and the "pos" dot below sends that
                // value plus one; with row 1, column 8 and position 3 the bean index is 11 and pos
                // is "12".
                GameBean gameBean = gameBeans.get(row * column + position);

                // Only the synthetic entry built by limitCategories has the total flag. It opens
                // GameCateActivity with classId as the title and every category for classId as
                // "gameList", not the trimmed list.
                if (gameBean.isTotal()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", classId);
                    bundle.putSerializable("gameList",
                            (java.io.Serializable) toGameBeans(CustomHomeInfoManager
                                    .getInstance().getCategoriesByTitle(classId)));
                    if (context instanceof Activity) {
                        SwitchUtil.openActivityWithBundle((Activity) context,
                                GameCateActivity.class, bundle);
                    }
                    PointManager
                            .getInstance()
                            .sendDotWithExt(
                                    "click_class_more|page_home",
                                    "", DotUtil.buildKeyValueJson(new String[]{"class", classId}));
                } else {
                    // A game page can start only from an Activity context, but the tag dot below
                    // is sent in either case.
                    if (gameBean != null && context instanceof Activity) {
                        gameBean.startActivityForGameBean((Activity) context);
                    }
                    Map<String, String> keyValues = new HashMap<>();
                    keyValues.put("class", classId);
                    keyValues.put("pos", String.valueOf(row * column + position + 1));
                    keyValues.put("tid", gameBean.getTag_id());
                    PointManager
                            .getInstance()
                            .sendDotWithRid("click_class_tag|page_home", DotUtil.mapToJson(keyValues));

                }
            }
        });
        return view;
    }

    /**
     * Copies each category into a new GameBean; the category icon fills both icon and url. The
     * total flag carries over so the click handler can recognise the "all" entry. An empty list
     * gives an empty list.
     */
    public List<GameBean> toGameBeans(List<SecondCategory> subCategories) {
        List<GameBean> beans = new ArrayList<>();
        for (SecondCategory category : subCategories) {
            GameBean bean = new GameBean();
            bean.setCate_id(category.getCate1Id());
            bean.setIcon(category.getCateIcon());
            bean.setTag_id(category.getId());
            bean.setTotal(category.isTotal());
            bean.setTagName(category.getName());
            bean.setUrl(category.getCateIcon());
            bean.setPush_vertical_screen(category.getIsVertical());
            beans.add(bean);
        }
        return beans;
    }

    // Keeps the first categories and appends an "all categories" entry when the list is too long
    private List<SecondCategory> limitCategories(List<SecondCategory> subCategories) {
        List<SecondCategory> result = new ArrayList<>();
        // Works on a copy, so trimming with subList().clear() never changes the caller's list.
        result.addAll(subCategories);
        // A list of exactly 16 is kept whole, while 17 becomes 15 plus the "all" entry. At most 16
        // entries are ever shown.
        if (result.size() > (MAX_VISIBLE_ITEMS + 1)) {
            result.subList(MAX_VISIBLE_ITEMS, result.size()).clear();
            SecondCategory category = new SecondCategory();
            category.setName(context.getResources().getString(R.string.all_category));
            category.setTotal(true);
            result.add(category);
        }
        return result;
    }

    @Override
    protected View createRecoRoomView(View view, ViewGroup parent) {
        // empty view
        return View.inflate(parent.getContext(), R.layout.empty_no_height, null);
    }

    @Override
    protected void loadSubCategories() {
        // Overrides the base loader so this adapter shows only the categories the user has not
        // selected for this classId.
        subCategories = CustomHomeInfoManager
                .getInstance().getUnselectedCategories(classId);
    }

    @Override
    protected void bindViewHolder(int position, final ChannelRecoAdapter.ViewHolder holder) {
        // Adverts need both advertises and tabNames, and each row also needs enough names. With
        // two names, row 6 falls through and is hidden. Any other row hides its advert slot.
        if (advertises != null && tabNames != null) {
            if (position == 2 && tabNames.length >= 1) {
                holder.bindAdvertise(findAdvertise(tabNames[0]));
                return;
            } else if (position == 4 && tabNames.length >= 2) {
                holder.bindAdvertise(findAdvertise(tabNames[1]));
                return;
            } else if (position == 6 && tabNames.length >= 3) {
                holder.bindAdvertise(findAdvertise(tabNames[2]));
                return;
            }
        }
        holder.hideAdvertise();
    }
}
