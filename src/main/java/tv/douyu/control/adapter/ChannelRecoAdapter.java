/*
 * Feeds a channel recommendation list with three kinds of rows. Row 0 is a grid of second-level
 * category icons. Row 1 is a block of recommended live rooms with an optional advertisement. Every
 * later row is a category block with its own rooms. getView picks the row kind from
 * getItemViewType, and the create/bind helpers fill the views and attach click handlers. These
 * handlers open a web page, a portrait or landscape player, or a category screen, and report each
 * click to PointManager. The category, room and advertisement lists are held by reference from the
 * caller. The icon grid's subcategories are read from CustomHomeInfoManager in the constructor and
 * again on every notifyDataSetChanged. Refresh requests for rooms go out through the
 * IChangeListener set with setChangeListener.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import douyu.domain.extension.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.manager.AdvertiseManager;
import tv.douyu.control.manager.CustomHomeInfoManager;
import tv.douyu.misc.util.CommonUtils;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.AdvertiseBean;
import tv.douyu.model.bean.GameBean;
import tv.douyu.model.bean.HomeRoomBean;
import tv.douyu.model.bean.SecondCategory;
import tv.douyu.model.bean.ShareRoomInfo;
import tv.douyu.nf.utils.LaunchUtils;
import tv.douyu.view.activity.CustomCategoryActivity;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.activity.webview.SportRoomWebActivity;
import tv.douyu.view.eventbus.GoToAllLiveEvent;
import tv.douyu.view.view.CustomHomeRoomView;
import tv.douyu.view.view.CustomImageView;
import tv.douyu.view.view.NoScrollGridView;

/**
 * 频道的推荐页
 */
@SuppressWarnings("unchecked")
public class ChannelRecoAdapter extends BaseAdapter {

    protected Context context;
    /**
     * Category blocks shown from adapter position 2 onward. Position p maps to index p - 2.
     */
    protected List<SecondCategory> categories;
    /**
     * Subcategories for the icon grid in row 0. They are replaced by loadSubCategories, so changes
     * made to this list are lost on the next refresh.
     */
    protected List<SecondCategory> subCategories;
    /**
     * Rooms for the recommended row. Null or empty makes that row a zero-height placeholder.
     */
    private List<HomeRoomBean> roomList;

    /**
     * Advertisements looked up by position id through findAdvertise. Null means no category row
     * shows an ad.
     */
    protected List<AdvertiseBean> advertises;

    /**
     * Null or empty means the general recommendation page. Otherwise the category-row click events
     * switch to the "click_class_public_room" family and carry this value as "class".
     */
    protected String classId; //分类ID


    /**
     * Each constant's value is both its view type and, for the first two, the fixed adapter
     * position of that row.
     */
    enum ViewTypeEnum {
        TYPE_CATE_ICON(0),
        TYPE_REC_ROOM(1),
        TYPE_CUSTOM_CATE(2);

        private int value;

        ViewTypeEnum(int value) {
            this.value = value;
        }

        public int getViewType() {
            return value;
        }
    }

    /**
     * The lists are kept as given, not copied, so the caller's later edits show up after
     * notifyDataSetChanged.
     */
    public ChannelRecoAdapter(Context context, List<SecondCategory> categories, List<HomeRoomBean> roomList,
                              List<AdvertiseBean> advertises) {
        this.context = context;
        this.categories = categories;
        this.roomList = roomList;
        this.advertises = advertises;
        // Fills subCategories right away so row 0 can bind on the first layout.
        loadSubCategories();
    }

    @Override
    public int getCount() {
        // Two fixed rows come before the categories. With 3 categories the count is 5, and with
        // null categories only the icon and recommended rows exist.
        return categories == null ? 2 : categories.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 gives type 0 and position 1 gives type 1. Any other position gives type 2, so
        // position 4 shows categories.get(2).
        if (ViewTypeEnum.TYPE_CATE_ICON.getViewType() == position
                || ViewTypeEnum.TYPE_REC_ROOM.getViewType() == position) {
            return position;
        } else {
            return ViewTypeEnum.TYPE_CUSTOM_CATE.getViewType();
        }
    }

    @Override
    public int getViewTypeCount() {
        // Must match the number of enum constants. The list recycles views per type, so a recycled
        // type-2 view always carries the ViewHolder tag that getView reads.
        return 3;
    }

    @Override
    public Object getItem(int position) {
        // Indexes categories directly with the adapter position, without the offset of 2 that
        // getView uses.
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    public void setChangeListener(IChangeListener changeListener) {
        this.changeListener = changeListener;
    }


    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        // Category rows reuse the ViewHolder stored as the view's tag. Only a fresh inflate builds
        // a new holder, which also wires its click listeners once.
        if (getItemViewType(position) == ViewTypeEnum.TYPE_CUSTOM_CATE.getViewType()) {  // 自定义分类
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.item_channel_reco, null);
                holder = new ViewHolder(convertView);
                MasterLog.g("pengleigang-", "TYPE_CUSTOM_CATE inflate");
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Subtracts the two fixed rows. The value of TYPE_CUSTOM_CATE happens to be 2, so
            // position 2 binds categories.get(0).
            holder.bind(position, categories.get(position - ViewTypeEnum.TYPE_CUSTOM_CATE.getViewType()));
            view = convertView;

        } else if (getItemViewType(position) == ViewTypeEnum.TYPE_CATE_ICON.getViewType()) {
            //type 有icon 的二级分类
            view = createCateIconView(convertView, parent);

        } else if (getItemViewType(position) == ViewTypeEnum.TYPE_REC_ROOM.getViewType()) {
            //type 推荐房间
            view = createRecoRoomView(convertView, parent);

        }
        return view;
    }

    protected View createRecoRoomView(View convertView, ViewGroup parent) {
        View view = null;

        // 房间为空时的占位
        if (roomList == null || roomList.size() == 0) {
            view = View.inflate(parent.getContext(), R.layout.empty_no_height, null);

        } else {
            // A recycled view with the id empty_no_height is the old placeholder, not a room
            // layout, so it is replaced with a real item_channel_reco view.
            if (convertView == null || convertView.getId() == R.id.empty_no_height) {
                convertView = View.inflate(parent.getContext(), R.layout.item_channel_reco, null);
                MasterLog.g("pengleigang-", "TYPE_REC inflate");
            }
            view = convertView;
            // Binding happens on every call, whether the view was recycled or just inflated.
            bindRecoView(convertView);
        }
        return view;

    }

    protected View createCateIconView(View convertView, ViewGroup parent) {
        // The icon row is rebuilt on each call. Only the inflated layout is reused, and
        // bindCateGrid installs a new grid adapter every time.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_channel_cate_icon, null);
        }
        NoScrollGridView gridView = (NoScrollGridView) tv.douyu.control.adapter.ViewHolder.findView(convertView, R.id.secondcate_gridview);
        bindCateGrid(gridView);
        return convertView;
    }


    /**
     * 推荐房间和广告
     */
    private void bindRecoView(View convertView) {
        CustomImageView titleIconIv = (CustomImageView) tv.douyu.control.adapter.ViewHolder.findView(convertView, R.id.title_icon_civ);
        TextView titleTv = (TextView) tv.douyu.control.adapter.ViewHolder.findView(convertView, com.evmeto.bridge.R.id.title_tv);
        View changeLayout = tv.douyu.control.adapter.ViewHolder.findView(convertView, R.id.change_layout);
        changeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (changeListener != null) {
                    // Lets the owner swap in a new batch of recommended rooms. Nothing happens
                    // here if no listener has been set.
                    changeListener.onChangeRequested();
                }
                PointManager.getInstance().report("click_recommend_recom_liveroom_change|page_home");
            }
        });
        View moreLayout = tv.douyu.control.adapter.ViewHolder.findView(convertView, R.id.get_more_live);
        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts a GoToAllLiveEvent on the default EventBus for whoever shows the full live
                // list.
                EventBus.getDefault().post(new GoToAllLiveEvent());
                PointManager.getInstance().report("click_recommend_recom_liveroom_more|page_home");
            }
        });

        CustomHomeRoomView homeRoomView = (CustomHomeRoomView) tv.douyu.control.adapter.ViewHolder.findView(convertView, R.id.live_room_gv);
        final LinearLayout adLayout = (LinearLayout) tv.douyu.control.adapter.ViewHolder.findView(convertView, R.id.ad_layout);
        CustomImageView adImg = (CustomImageView) tv.douyu.control.adapter.ViewHolder.findView(convertView, R.id.advertise_img);
        // Only the Home_Mobile slot is used in this row. It resolves to null when no advertisement
        // has that posid.
        final AdvertiseBean advertise = findAdvertise(AdvertiseBean.Position.Home_Mobile.getValue());
        adImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Also checks that the list is non-empty and that context is an Activity, because
                // onAdvertiseClick needs an Activity.
                if (advertises != null && advertises.size() > 0 && context instanceof Activity) {
                    AdvertiseManager.getInstance(context).onAdvertiseClick((Activity) context, advertise);
                }
            }
        });
        // With no matching advertisement the whole ad block is collapsed, so the recycled view
        // shows no old image.
        if (advertise == null) {
            adLayout.setVisibility(View.GONE);
        } else {
            adLayout.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().display(adImg, advertise.url);
        }

        titleIconIv.setImageResource(R.drawable.icon_channel_reco_hot);
        titleTv.setText(R.string.live_recommend);

        homeRoomView.setOnItemClickListener(createRoomClickListener());
        // Shows roomList in the custom room view. Item clicks are resolved against roomList by
        // index in createRoomClickListener.
        homeRoomView.setRooms(roomList, true);

    }

    /**
     * 二级分类
     */
    private void bindCateGrid(NoScrollGridView gridView) {
        // With no subcategories the grid is hidden, so row 0 still exists but takes no space.
        if (subCategories == null || subCategories.size() == 0) {
            MasterLog.g("pengleigang-", "recoFragment 二级分类icon 为空");
            gridView.setVisibility(View.GONE);
            return;
        }
        gridView.setVisibility(View.VISIBLE);
        final HomeRecomCateGridAdapter adapter = new HomeRecomCateGridAdapter(subCategories);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A null category means the tapped cell is not a real subcategory. It opens
                // CustomCategoryActivity instead, where the user edits their categories.
                final SecondCategory category = adapter.getCategory(position);
                if (category == null) {
                    context.startActivity(new Intent(context, CustomCategoryActivity.class));
                    PointManager.getInstance().report("click_recom_dzh|page_home");
                } else {
                    // Copies the category into a GameBean, which launches the category's live
                    // list. The cast below assumes context is an Activity.
                    GameBean gameBean = new GameBean();
                    gameBean.setTag_id(category.getId());
                    gameBean.setTagName(category.getName());
                    gameBean.setCate_id(category.getCate1Id());
                    gameBean.setPush_nearby(category.getPushNearby());
                    gameBean.setUrl(category.getCateIcon());
                    gameBean.setPush_vertical_screen(category.getIsVertical());
                    gameBean.setIcon(category.getCateSmallIcon());
                    gameBean.startActivityForGameBean((Activity) context);
                    // The position is reported 1-based, so the first cell is sent as "1".
                    PointManager.getInstance().reportWithParams("click_recom_tag|page_home", DotUtil.pairsToParams(new String[]{"pos", String.valueOf(position + 1), "tid", category.getId()}));
                }
            }
        });
    }


    public void updateCategory(SecondCategory category) {
        // Every category with a matching id gets the new room list, and each match triggers its
        // own refresh.
        for (int i = 0; i < categories.size(); i++) {
            SecondCategory item = categories.get(i);
            if (TextUtils.equals(item.getId(), category.getId())) {
                item.setHomeRoomBeanList(category.getHomeRoomBeanList());
                notifyDataSetChanged();

            }
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Reloads the icon-grid subcategories from CustomHomeInfoManager before the list rebinds,
        // so row 0 reflects the manager's current list.
        loadSubCategories();
        super.notifyDataSetChanged();
    }

    protected void loadSubCategories() {
        subCategories = CustomHomeInfoManager.getInstance().getSecondCategories();
    }

    /**
     * Empty here. A subclass can override it to react to new recommended rooms.
     */
    public void onHomeRoomsChanged(List<HomeRoomBean> list) {
    }

    /**
     * Set through setChangeListener. Null until then, and each caller checks for null.
     */
    private IChangeListener changeListener;

    /**
     * Receives the adapter position, not the category index. Position 3 (category 1) shows the
     * CHANNEL_HOME_RECO_2 slot and position 5 (category 3) shows CHANNEL_HOME_RECO_3. Every other
     * row, and every row when advertises is null, has its ad block hidden.
     */
    protected void bindViewHolder(int position, ViewHolder holder) {
        // 显示广告的位置
        if (advertises != null) {
            if (position == 3) {
                // If no advertisement has that posid, bindAdvertise gets null and hides the block.
                holder.bindAdvertise(findAdvertise(AdvertiseBean.Position.CHANNEL_HOME_RECO_2.getValue()));
                return;
            } else if (position == 5) {
                holder.bindAdvertise(findAdvertise(AdvertiseBean.Position.CHANNEL_HOME_RECO_3.getValue()));
                return;
            }
        }
        holder.hideAdvertise();
    }

    @Nullable
    protected AdvertiseBean findAdvertise(String id) {
        if (advertises != null && advertises.size() > 0) {
            for (AdvertiseBean advertiseBean : advertises) {
                if (TextUtils.equals(advertiseBean.posid, id)) {
                    return advertiseBean;
                }
            }
        }
        return null;
    }

    /**
     * 去掉占位的小于2的分类房间
     */
    public static List<SecondCategory> filterValidCategories(List<SecondCategory> data) {
        final List<SecondCategory> categories = new ArrayList<SecondCategory>();
        if (data == null || data.size() == 0) {
            return categories;
        }
        for (SecondCategory cate : data) {
            if (cate != null && cate.getHomeRoomBeanList() != null && cate.getHomeRoomBeanList().size() > 1) {
                categories.add(cate);
            }
        }
        return categories;
    }

    private CustomHomeRoomView.OnItemClickListener createRoomClickListener() {
        return new CustomHomeRoomView.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Offline taps only show a toast and navigate to nothing.
                if (!SoraApplication.getInstance().isNetworkConnected()) {
                    ToastUtils.show(R.string.network_disconnect);
                    return;
                }
                HomeRoomBean item = roomList.get(position);

                // A jump URL has priority. Such a room opens in a web page, even if it is marked
                // vertical.
                if (!TextUtils.isEmpty(item.getJumpUrl()))//跳h5
                {
                    ShareRoomInfo shareRoomInfo = ShareRoomInfo.getShareRoomInfo(item.getRoomName(), item.getJumpUrl(), item.getRoomSrc());
                    SportRoomWebActivity.start13(context, shareRoomInfo);

                } else if (item.getIsVertical())//竖屏
                {
                    // Portrait rooms go to the mobile player with their vertical cover source. All
                    // others go to the landscape player.
                    MobilePlayerActivity.start(context, item.getRoomId(), item.getVerticalRoomSrc());
                } else
                    PlayerActivity.start(context, item.getRoomId());


                reportRoomClick(position, item);
            }
        };
    }


    /**
     * Sends a 1-based pos along with the room's id, rank type, second-category id, rpos and
     * recommendation sub-type.
     */
    private void reportRoomClick(int position, HomeRoomBean room) {
        if (room != null) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("pos", String.valueOf(position + 1));
            map.put("rid", room.getRoomId());
            map.put("rt", room.getRankType());
            map.put("tid", room.getSecondCateId());
            map.put("rpos", room.getRpos());
            map.put("sub_rt", room.getRecomType());
            PointManager.getInstance().reportWithParams("click_recommend_recom_liveroom|page_home", DotUtil.mapToParams(map));
        }
    }

    /**
     * Lets the owner reload rooms. onChangeRequested comes from the recommended row, and
     * onCategoryRoomsChange from a category row with its id and current room count.
     */
    public interface IChangeListener {
        void onChangeRequested();


        void onCategoryRoomsChange(String tid, int size);
    }

    protected class ViewHolder implements View.OnClickListener {
        /**
         * The even-sized copy of the category's rooms that is currently shown. Room clicks index
         * into this list.
         */
        private List<HomeRoomBean> homeRoomBeenList = new ArrayList<>();
        private CustomImageView titleIconIv;
        private TextView titleTv;
        private CustomHomeRoomView customHomeRoomView;
        private LinearLayout adLayout;
        private SecondCategory category;
        private AdvertiseBean advertise;
        private CustomImageView advertiseImg;

        /**
         * Runs once per inflated category view. It wires this holder as the click listener and
         * stores it as the view's tag so getView can reuse it.
         */
        public ViewHolder(View convertView) {
            titleIconIv = (CustomImageView) convertView.findViewById(R.id.title_icon_civ);
            titleTv = (TextView) convertView.findViewById(com.evmeto.bridge.R.id.title_tv);
            customHomeRoomView = (CustomHomeRoomView) convertView.findViewById(R.id.live_room_gv);
            adLayout = (LinearLayout) convertView.findViewById(R.id.ad_layout);
            advertiseImg = (CustomImageView) convertView.findViewById(R.id.advertise_img);
            advertiseImg.setOnClickListener(this);
            convertView.findViewById(R.id.change_layout).setOnClickListener(this);
            convertView.findViewById(R.id.get_more_live).setOnClickListener(this);
            customHomeRoomView.setOnItemClickListener(createRoomItemListener());
            convertView.setTag(this);
        }

        @Override
        public void onClick(View view) {
            // All three buttons ignore a tap that CommonUtils treats as a fast repeat.
            if (!CommonUtils.isFastDoubleClick()) {
                switch (view.getId()) {
                    case R.id.advertise_img:
                        if (advertise != null && context instanceof Activity) {
                            AdvertiseManager.getInstance(context).onAdvertiseClick((Activity) context, advertise);
                        }
                        break;
                    case R.id.change_layout:
                        // Passes the current room count so the owner can ask for a new batch of
                        // the same size.
                        if (changeListener != null && category != null && category.getHomeRoomBeanList() != null) {
                            changeListener.onCategoryRoomsChange(category.getId(), category.getHomeRoomBeanList().size());
                        }
                        // Empty classId means the recommendation page. Otherwise the class event
                        // is sent with the class id.
                        if (TextUtils.isEmpty(classId)) {
                            PointManager.getInstance().reportWithParams("click_recom_dzh_room_change|page_home", DotUtil.pairsToParams(new String[]{"tid", category.getId()}));
                        } else {
                            PointManager.getInstance().reportWithParams("click_class_public_room_change|page_home", DotUtil.pairsToParams(new String[]{"tid", category.getId(), "class", classId}));
                        }

                        break;
                    case R.id.get_more_live:
                        if (!SoraApplication.getInstance().isNetworkConnected()) {
                            ToastUtils.show(R.string.network_disconnect);
                            return;
                        }
                        if (category != null) {
                            // A category whose name equals the "hotest" string opens a first-level
                            // listing through LaunchUtils. Every other category opens through its
                            // GameBean.
                            if (TextUtils.equals(context.getString(R.string.hotest), category.getName())) {
                                if (context instanceof Activity) {
                                    LaunchUtils.launchMZFirstLevel((Activity) context, category.getName(), category.getId(), category.getPushNearby());
                                }
                            } else {
                                GameBean gameBean = new GameBean();
                                gameBean.setTag_id(category.getId());
                                gameBean.setTagName(category.getName());
                                gameBean.setCate_id(category.getCate1Id());
                                gameBean.setPush_nearby(category.getPushNearby());
                                gameBean.setUrl(category.getCateIcon());
                                gameBean.setPush_vertical_screen(category.getIsVertical());
                                gameBean.setIcon(category.getCateSmallIcon());
                                gameBean.startActivityForGameBean((Activity) context);
                            }
                        }

                        if (TextUtils.isEmpty(classId)) {
                            PointManager.getInstance().reportWithParams("click_recom_dzh_room_more|page_home", DotUtil.pairsToParams(new String[]{"tid", category.getId()}));
                        } else {
                            PointManager.getInstance().reportWithParams("click_class_public_room_more|page_home", DotUtil.pairsToParams(new String[]{"tid", category.getId(), "class", classId}));
                        }
                        break;
                }
            }
        }

        /**
         * Keeps the category for the click handlers, sets the title icon (a default one when the
         * small icon is empty) and title, and lets the adapter choose the ad for this position.
         */
        void bind(int position, SecondCategory category) {
            this.category = category;
            // 二级分类icon
            if (TextUtils.isEmpty(category.getCateSmallIcon())) {
                titleIconIv.setImageResource(R.drawable.icon_column);
            } else {
                ImageLoader.getInstance().display(titleIconIv, category.getCateSmallIcon());
            }
            titleTv.setText(category.getName());
            ChannelRecoAdapter.this.bindViewHolder(position, this);
            homeRoomBeenList.clear();
            // Fewer than two rooms leaves the shown list empty.
            if (category.getHomeRoomBeanList() != null && category.getHomeRoomBeanList().size() >= 2) {
                List<HomeRoomBean> list = category.getHomeRoomBeanList();
                //房间数为奇数时去掉最后一个房间
                if (list.size() % 2 != 0) {
                    // Removes the last room from the category's own list, not from a copy, so 5
                    // rooms become 4 both here and in the category. This keeps the two-column grid
                    // full.
                    list.remove(list.size() - 1);
                }
                homeRoomBeenList.addAll(list);
            }
            // The category's vertical flag selects the room layout.
            customHomeRoomView.setRoomsWithLayout(homeRoomBeenList, false, category.getIsVertical());
        }


        private CustomHomeRoomView.OnItemClickListener createRoomItemListener() {
            return new CustomHomeRoomView.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    if (!SoraApplication.getInstance().isNetworkConnected()) {
                        ToastUtils.show(R.string.network_disconnect);
                        return;
                    }
                    // Uses the displayed copy so the clicked index matches what the grid shows.
                    HomeRoomBean item = homeRoomBeenList.get(position);
                    if (!TextUtils.isEmpty(item.getJumpUrl()))//跳h5
                    {
                        ShareRoomInfo shareRoomInfo = ShareRoomInfo.getShareRoomInfo(item.getRoomName(), item.getJumpUrl(), item.getRoomSrc());
                        SportRoomWebActivity.start13(context, shareRoomInfo);

                    } else if (item.getIsVertical())//竖屏
                    {
                        // For a portrait room it first opens the category's list through a TAG_ID
                        // GameBean marked vertical, and only then the mobile player with the flag
                        // set to true.
                        GameBean gameBean = new GameBean();
                        gameBean.setTag_id(category.getId());
                        gameBean.setTypeId(GameBean.TypeID.TAG_ID);
                        gameBean.setPush_vertical_screen("1");
                        gameBean.setPush_nearby(category.getPushNearby());
                        gameBean.setTagName(category.getName());
                        if (context instanceof Activity) {
                            gameBean.startActivityForGameBean((Activity) context);
                        }
                        MobilePlayerActivity.startWithFlag(context, item.getRoomId(), item.getVerticalRoomSrc(), true);
                    } else
                        PlayerActivity.start(context, item.getRoomId());

                    // The pos value is 1-based. Without classId an empty "pg" is sent, and with
                    // classId a "class" entry is sent instead.
                    Map<String, String> map = new HashMap<>();
                    map.put("rid", item.getRoomId());
                    map.put("tid", category.getId());
                    map.put("pos", String.valueOf(position + 1));
                    if (TextUtils.isEmpty(classId)) {
                        map.put("pg", "");
                        PointManager.getInstance().reportWithParams("click_recom_dzh_room|page_home", DotUtil.mapToParams(map));
                    } else {
                        map.put("class", classId);
                        PointManager.getInstance().reportWithParams("click_class_public_room|page_home", DotUtil.mapToParams(map));
                    }


                }
            };
        }

        /**
         * A non-null advertisement is kept for clicks and shown with 4dp rounded corners, FIT_XY
         * scaling, and the same default image as placeholder and on failure. Null only collapses
         * the block.
         */
        public void bindAdvertise(@Nullable AdvertiseBean advertise) {
            if (advertise != null) {
                this.advertise = advertise;
                adLayout.setVisibility(View.VISIBLE);
                GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(SoraApplication.getInstance().getResources())
                        .setRoundingParams(RoundingParams.fromCornersRadius(DisPlayUtil.dp2px(context, 4.0F)))
                        .setPlaceholderImage(R.drawable.ad_default_img_200, ScalingUtils.ScaleType.FIT_XY)
                        .setFailureImage(R.drawable.ad_default_img_200, ScalingUtils.ScaleType.FIT_XY)
                        .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                        .build();
                advertiseImg.setHierarchy(hierarchy);
                advertiseImg.setImageURI(advertise.url);

            } else
                adLayout.setVisibility(View.GONE);

        }

        /**
         * Collapses the ad block without clearing the stored advertisement.
         */
        public void hideAdvertise() {
            adLayout.setVisibility(View.GONE);
        }
    }

}
