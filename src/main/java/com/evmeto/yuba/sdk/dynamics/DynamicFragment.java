/*
 * Shows an anchor's feed in a load-more list and pulls pages from the "wb/v3/anchorfeed" request,
 * with three tabs chosen by a type value of 0, 1 or 2. getData fills mData, the same list handed
 * to DynamicAdapter. ToSpan trims each item's text and parses it into rich content before the
 * items are appended. Adapter callbacks use position 0 for the header tabs, and positions from 1
 * up map to mData index position - 1. From there they open detail screens, the share dialog, the
 * comment screen or a user-card lookup. mPage and tabPosition are shared by tab switches,
 * load-more, setInfo and the publish broadcast. onCreate must run first because ToSpan needs
 * mParser, and before onViewCreated setHeader and setInfo only store their values.
 */
package com.evmeto.yuba.sdk.dynamics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import air.tv.douyu.king.Manifest;
import com.evmeto.yuba.R;
import com.evmeto.yuba.Yuba;
import com.evmeto.yuba.bean.AnchorNews;
import com.evmeto.yuba.bean.BasePostNews;
import com.evmeto.yuba.bean.DynamicCommentBean;
import com.evmeto.yuba.bean.LoginUser;
import com.evmeto.yuba.bean.RoomInfo;
import com.evmeto.yuba.bean.UserInfo;
import com.evmeto.yuba.log.DYLog;
import com.evmeto.yuba.network.APIHelper;
import com.evmeto.yuba.network.retrofit.DefaultCallback;
import com.evmeto.yuba.network.retrofit.HeaderHelper;
import com.evmeto.yuba.network.retrofit.RetrofitHelper;
import com.evmeto.yuba.reactnative.module.ShareModule;
import com.evmeto.yuba.sdk.dynamicpostchildviews.floorposts.FloorPostActivity;
import com.evmeto.yuba.sdk.personalspaces.ZoneActivity;
import com.evmeto.yuba.ui.activity.DynamicDetailsActivity;
import com.evmeto.yuba.ui.activity.DynamicForwardActivity;
import com.evmeto.yuba.ui.activity.ImagePreviewDialog;
import com.evmeto.yuba.ui.activity.WebViewActivity;
import com.evmeto.yuba.util.GetRoomInfo;
import com.evmeto.yuba.util.Util;
import com.evmeto.yuba.widget.LoadMoreRecyclerView;
import com.evmeto.yuba.widget.SdkPageShareDialog;
import com.evtaria.content.ContentManager;
import com.evtaria.content.model.RichElement;
import com.evtaria.content.parser.ContentParserImpl;
import com.evtaria.content.parser.RichParser;
import com.evtaria.content.utils.SpannableParserUtil;
import com.evtaria.content.widget.OnRichSpanClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DynamicFragment extends Fragment implements DynamicAdapter.OnItemClickListener, LoadMoreRecyclerView.OnLoadMoreListener {

    private DynamicAdapter dynamicAdapter;

    private LoadMoreRecyclerView mRecyclerView;
    /**
     * Kept so that an adapter created later in onViewCreated still receives a header set before
     * the view existed.
     */
    private View mHeader;
    private static DYLog logger = new DYLog("DynamicFragment");

    /**
     * This same instance is passed to the DynamicAdapter constructor, so appending here and then
     * calling notifyDataSetChanged is how new items reach the list; index i corresponds to adapter
     * position i + 1.
     */
    private ArrayList<BasePostNews.BasePostNew> mData = new ArrayList<>();

    /**
     * Safe to call at any point in the lifecycle: before the view exists the header is only
     * stored, afterwards it is also pushed to the adapter.
     */
    public void setHeader(View view){
        mHeader = view;
        if(dynamicAdapter != null){
            dynamicAdapter.setHeader(view);
        }
    }


    /**
     * Next page to request for the current tab; it is reset to 1 on refresh or tab switch and
     * advanced only inside an accepted response.
     */
    private int mPage = 1;//当前请求页

    /**
     * mData index recorded just before the comment screen is opened, so onActivityResult knows
     * which item gets the new comment.
     */
    private int mCommitPos;//恢复的评论的位置

    /**
     * 加载数据
     *
     * @param type 3种，0：综合，1：短视频，2：主播看点
     */
    private void getData(final String uid, final int page, final int type) {

        // On a first page the old items are removed at once, so a previous tab's content does not
        // stay visible while the new request is pending; the load-state numbers are interpreted by
        // the adapter.
        if (page == 1) {
            mData.clear();
            dynamicAdapter.notifyDataSetChanged(); //清除之前数据、
            dynamicAdapter.setLoadState(4);

        } else {
            dynamicAdapter.notifyDataSetChanged();
            dynamicAdapter.setLoadState(1);
        }


        // The same map goes to HeaderHelper and to the request, so headers are computed from
        // exactly the parameters that are sent; every parameter must be in the map before
        // getHeaderMap is called.
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("page", page + "");
        map.put("type", type + "");

        HeaderHelper headerHelper = new HeaderHelper();
        Map<String, String> headerMap = headerHelper.getHeaderMap(getContext(), "wb/v3/anchorfeed", map, "GET");

        RetrofitHelper.getRetrofit().create(APIHelper.class).anchorNews(headerMap, map).enqueue(new DefaultCallback<BasePostNews>(getContext()) {

            @Override
            public void onResponse(BasePostNews anchorNewBase) {
                // A reply for a tab or page that is no longer current is dropped.
                if (type != tabPosition || page != mPage) {
                    return;
                }
                // Clearing again on arrival drops anything appended between sending a page-1
                // request and receiving its reply.
                if (page == 1) { //第一页先清除之前数据
                    dynamicAdapter.clearData(getContext()); //清除数据
                    dynamicAdapter.notifyDataSetChanged();
                }
                mData.addAll(ToSpan(anchorNewBase.list));

                // The tab is marked as ended when the server reports one page or a page holds
                // fewer than 20 items; for example, 13 items on page 2 of 4 stops load-more, while
                // 20 items keeps it.
                if (anchorNewBase.totalPage == 1 || anchorNewBase.list.size() < 20) { //只有一页，或本页不足20条，没有更多了
                    dynamicAdapter.setLoadState(0);
                }

                dynamicAdapter.notifyDataSetChanged();

                mRecyclerView.loadMoreFinish();

                // The page advances only after an accepted reply: an accepted page 1 sets mPage to
                // 2, so the next onLoadMore asks for page 2.
                mPage++;


                // An empty result after the reply overrides the end state set above with load
                // state 2.
                if (mData.size() == 0) {
                    dynamicAdapter.setLoadState(2);
                }
            }

            @Override
            public void onFailure() {
                // On failure mPage is left unchanged, so a later request asks for the same page
                // again; the toast is shown only while the fragment is attached, because
                // getContext can be null once it is detached.
                if (dynamicAdapter.data.size() > 0) { //网络不好，请求不到，不隐藏更多
                    if (isAdded()) {
                        Toast.makeText(getContext(), "网络请求错误", Toast.LENGTH_SHORT).show();
                    }
                    dynamicAdapter.setLoadState(5);
                } else {
                    dynamicAdapter.setLoadState(3);
                }

            }
        });
    }

    /**
     * Works on the list in place and returns it. For post items it copies imglist and video up
     * from item.post, so the adapter can read media from one place, then trims and parses title
     * and content into resTitle and resContent. Other items parse only their own content.
     */
    private ArrayList<BasePostNews.BasePostNew> ToSpan(ArrayList<BasePostNews.BasePostNew> list) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).post != null) {  //帖子转载
                list.get(i).imglist = list.get(i).post.imglist;
                list.get(i).video = list.get(i).post.video;

                list.get(i).post.title = Util.trimBlankEnterCharacter(list.get(i).post.title);
                list.get(i).post.content = Util.trimBlankEnterCharacter(list.get(i).post.content);

                list.get(i).post.resTitle = mParser.parseContent(list.get(i).post.title);
                list.get(i).post.resContent = mParser.parseContent(list.get(i).post.content);

            } else {//优普转载
                list.get(i).content = Util.trimBlankEnterCharacter(list.get(i).content);
                list.get(i).resContent = mParser.parseContent(list.get(i).content);
            }

            // This block runs after the one above, so a forwarded item's subType, imglist and
            // video are overwritten with the source's, and the forward shows the source feed's
            // media.
            if (list.get(i).sourceFeed != null) {  //转发贴
                if (list.get(i).sourceFeed.post != null) {  //源贴为帖子转载
                    list.get(i).subType = list.get(i).sourceFeed.subType; //把源贴的类型拿给转发使用
                    list.get(i).imglist = list.get(i).sourceFeed.post.imglist;
                    list.get(i).video = list.get(i).sourceFeed.post.video;

                    list.get(i).sourceFeed.post.title = Util.trimBlankEnterCharacter(list.get(i).sourceFeed.post.title);
                    list.get(i).sourceFeed.post.content = Util.trimBlankEnterCharacter(list.get(i).sourceFeed.post.content);

                    list.get(i).sourceFeed.post.resTitle = mParser.parseContent(list.get(i).sourceFeed.post.title);
                    list.get(i).sourceFeed.post.resContent = mParser.parseContent(list.get(i).sourceFeed.post.content);

                } else {//源贴是信息流

                    list.get(i).subType = list.get(i).sourceFeed.subType;
                    list.get(i).imglist = list.get(i).sourceFeed.imglist;
                    list.get(i).video = list.get(i).sourceFeed.video;

                    list.get(i).sourceFeed.content = Util.trimBlankEnterCharacter(list.get(i).sourceFeed.content);

                    list.get(i).sourceFeed.resContent = mParser.parseContent(list.get(i).sourceFeed.content);
                }
            }
        }
        return list;
    }

    //设置主播uid等信息
    public void setInfo(String uid, String name, String avatar) {
        // If the adapter does not exist yet, the values are only stored, and onViewCreated later
        // hands them over and loads. Otherwise mPage is reset to 1 and the current tab is
        // reloaded.
        mAnchorId = uid;
        mName = name;
        mAvatar = avatar;

        if (dynamicAdapter != null) {
            getData(mAnchorId, mPage = 1, tabPosition);
            dynamicAdapter.setInfo(mAnchorId, mName, mAvatar);

        }
    }

    /**
     * Same value as the request's type parameter; it also selects the statistics tr_type: 0 gives
     * "all", 1 gives "v", and anything else gives "p".
     */
    private int tabPosition = 0;//切换标签后用于下拉加载数据的时候传type
    private String mAnchorId = "";
    private String mName = "";
    private String mAvatar = "";

    private MyBroadcastReceiver mReceiver; //刷新界面使用的广播



    /**
     * Shared scratch map for statistics events; every user clears it before filling it.
     */
    private Map<String, String> params = new HashMap<>();

    /**
     * Created in onCreate with onRichSpanClickListener attached, so every span it produces routes
     * taps to that listener.
     */
    private RichParser mParser; // 解析

    private ContentParserImpl mContentParser;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The receiver is registered with a permission the sender must hold and is unregistered in
        // onDestroy; a matching broadcast reloads the current tab from page 1.
        IntentFilter filter = new IntentFilter("com.evmeto.yuba.publish"); //点击广播去刷新界面
        mReceiver = new MyBroadcastReceiver();
        getActivity().registerReceiver(mReceiver, filter, Manifest.permission.APP_BROADCAST, null);

        // Must exist before any response is handled, because ToSpan calls mParser.parseContent on
        // every item.
        mParser = ContentManager.getInstance().createRichParser(getContext());
        mParser.setSpanClickListener(onRichSpanClickListener);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.yb_sdk_all_dynamic, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRecyclerView = (LoadMoreRecyclerView) view.findViewById(R.id.ls_dynamic);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The adapter is built on mData itself, not a copy, which is why getData only needs to
        // mutate mData and notify.
        dynamicAdapter = new DynamicAdapter(getContext(), mData);
        dynamicAdapter.setHeader(mHeader);
        dynamicAdapter.setInfo(mAnchorId, mName, mAvatar);

        mRecyclerView.setAdapter(dynamicAdapter);
        dynamicAdapter.setOnItemClickListener(this);
        mRecyclerView.setOnLoadMoreListener(this);

        // The first load asks for type 0, which matches tabPosition's initial value, using mPage,
        // which starts at 1.
        getData(mAnchorId, mPage, 0);


        mContentParser = new ContentParserImpl(getContext()); //解析
    }

    @Override
    public void onItemClick(int position, int action) { //部分信息流的分享，关注，标签所在view给了父级，因此需要自行处理

        //处理头部点击切换事件
        if (position == 0) {

            // Header action -2 requests the current mPage of the current tab without resetting it,
            // while -1 restarts the tab from page 1.
            switch (action) {
                case -2:
                    getData(mAnchorId, mPage, tabPosition);

                    break;

                case -1:
                    getData(mAnchorId, mPage = 1, tabPosition);

                    break;


                case 0:// 综合
                    // Tapping the tab that is already selected does nothing. Switching sets
                    // tabPosition and mPage = 1 before getData, so the new reply passes the tab
                    // and page check and late replies from the old tab are dropped.
                    if (tabPosition != 0) {
                        tabPosition = 0;
                        mPage = 1;

                        params.clear();
                        params.put("tr_type", "all");
                        Yuba.onEventStatistics("click_hanchor_trend_type|page_studio_l", params);

                        getData(mAnchorId, 1, tabPosition);
                    }

                    break;


                case 1: //视频
                    if (tabPosition != 1) {
                        tabPosition = 1;
                        mPage = 1;

                        params.clear();
                        params.put("tr_type", "v");
                        Yuba.onEventStatistics("click_hanchor_trend_type|page_studio_l", params);

                        getData(mAnchorId, 1, tabPosition);
                    }
                    break;
                case 2://看点
                    if (tabPosition != 2) {
                        tabPosition = 2;
                        mPage = 1;

                        params.clear();
                        params.put("tr_type", "p");
                        Yuba.onEventStatistics("click_hanchor_trend_type|page_studio_l", params);

                        getData(mAnchorId, 1, tabPosition);
                    }
                    break;


                default:
                    break;
            }

        } else if (position >= 1) {
            // Guard for positions at or after 1, which all index mData at position - 1.
            if (dynamicAdapter.data.size() == 0) {
                return;
            }
            switch (action) {
                case 1: // 头像点击
                    showMainCard("-1", 1);

                    break;

                case 2://整个item点击
                    params.clear();
                    String sp = tabPosition == 0 ? "all" : tabPosition == 1 ? "v" : "p";
                    params.put("tr_type", sp);
                    params.put("p_id", mData.get(position - 1).feedId);
                    params.put("tid", mData.get(position - 1).ownGroupId);
                    Yuba.onEventStatistics("click_hanchor_trend_list|page_studio_l", params);

                    // Post items open the post detail by postId; all other items open the feed
                    // detail screen by feedId.
                    if (mData.get(position - 1).post != null) { //帖子动态

                        Yuba.openPostDetail(getContext(), "" + mData.get(position - 1).post.postId);

                    } else {  //信息流
                        DynamicDetailsActivity.start(getContext(), "" + mData.get(position - 1).feedId);

                    }

                    break;

                case 3://源贴
                    // Opens the forwarded source instead of the item itself, as a post or as a
                    // feed depending on whether the source has a post.
                    if (mData.get(position - 1).sourceFeed.post != null) { //贴贴

                        Yuba.openPostDetail(getContext(), "" + mData.get(position - 1).sourceFeed.post.postId);

                    } else {  //信息流
                        DynamicDetailsActivity.start(getContext(), "" + mData.get(position - 1).sourceFeed.feedId);
                    }
                    break;
                case 4: //评论图片点击
                    if (LoginUser.isLogin(getContext())) {
                        // The index is stored before launching with request code 0;
                        // onActivityResult only acts on that code.
                        mCommitPos = position - 1;
                        DynamicCommentTranslucentActivity.start(this, mData.get(position - 1).feedId, 0);
                    } else {
                        Yuba.requestLogin(getActivity());
                    }
                    break;

                case 5://分享按钮点击
                    sharePost(position - 1);
                    break;


                default:
                    break;
            }
        }


    }

    private SdkPageShareDialog mOprDialog;

    private void sharePost(final int position) {
        // A second tap while the dialog is showing closes it instead of stacking another; each new
        // dialog captures the position of the item it was opened for.
        if (mOprDialog != null && mOprDialog.isShowing()) {
            mOprDialog.cancel();
            return;
        }
        mOprDialog = new SdkPageShareDialog(getContext(), R.style.SettingDialog);
        mOprDialog.setOnSettingDialogItemClickListener(new SdkPageShareDialog.SettingDialogItemClickListener() {
            @Override
            public void onSettingDialogItemClick(int which) {


                // which :0取消  1:分享到微信 2:分享到朋友圈 3:分享到新浪微博 4:分享到QQ  5:复制 6:转发
                if (which == 6) { //转发
                    if (LoginUser.isLogin(getContext())) { //登陆之后才可以转发

                        // The source feed, when present, decides which nickname, text and fallback
                        // avatar are forwarded.
                        boolean haSource = mData.get(position).sourceFeed != null;
                        //haSource 代表是信息流的转帖，显示源贴头像，没有则显示发帖人头像

                        String avatar = "";
                        // The preview image is the first image's thumbnail, then the first video's
                        // thumbnail, then the source's avatar for forwards or the item's own
                        // avatar.
                        if (mData.get(position).imglist.size() > 0) { //有图显示图
                            avatar = mData.get(position).imglist.get(0).thumbUrl;
                        } else if (mData.get(position).video.size() > 0) { //视频缩略图
                            avatar = mData.get(position).video.get(0).thumb;
                        } else {
                            if (haSource) {   //有源贴，发送源贴头像
                                avatar = mData.get(position).sourceFeed.avatar;

                            } else {
                                avatar = mData.get(position).avatar;
                            }
                        }

                        // With a source, the forward screen gets the forwarder's nickname and text
                        // plus the source's name and its post title or content; without one, it
                        // gets only the item's name and its title or content. The last argument is
                        // "1" for post items and "0" otherwise.
                        if (haSource) {  //带源贴
                            String name = mData.get(position).sourceFeed.nickName;
                            String contnet = "";
                            if (mData.get(position).sourceFeed.post != null) {
                                contnet = mData.get(position).sourceFeed.post.title;
                            } else {
                                contnet = mData.get(position).sourceFeed.content;
                            }

                            // Post items are identified by postId, all others by feedId; the same
                            // rule is repeated in the branch below.
                            String pid; //post_id和信息流contnetid
                            if (mData.get(position).post != null) { //pid ,帖子动态，传帖子id
                                pid = mData.get(position).post.postId;
                            } else { //其它都传动态id
                                pid = mData.get(position).feedId;
                            }


                            String nickname = mData.get(position).nickName; //转发信息流

                            DynamicForwardActivity.start(getContext(), pid, nickname, mData.get(position).content, name, contnet, avatar, mData.get(position).post != null ? "1" : "0");

                        } else {  //不带源贴

                            String name = mData.get(position).nickName; //转发的人

                            String contents = "";

                            if (mData.get(position).post != null) {
                                contents = mData.get(position).post.title;
                            } else {
                                contents = mData.get(position).content;
                            }


                            String pid; //post_id和信息流contnetid
                            if (mData.get(position).post != null) { //pid ,帖子动态，传帖子id
                                pid = mData.get(position).post.postId;
                            } else { //其它都传动态id
                                pid = mData.get(position).feedId;
                            }


                            DynamicForwardActivity.start(getContext(), pid, name, contents, avatar, mData.get(position).post != null ? "1" : "0");

                        }

                    } else {
                        Yuba.requestLogin(getActivity());
                    }
                } else if (which == 5) { //复制
                    ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    // Copies the item's share link to the clipboard.
                    cmb.setText(mData.get(position).shareUrl);
                    Toast.makeText(getContext(), "已复制", Toast.LENGTH_SHORT).show();
                } else if (which != 0) {
                    ShareModule shareModule = new ShareModule(getActivity());

                    String title = "";
                    String contents = "";
                    // Feed items are shared as "@" plus the nickname with their content, and post
                    // items with their title and content; the title is turned into display text,
                    // and the content also goes through shareToSpan's length cap.
                    if (mData.get(position).post == null) {
                        title = "@" + mData.get(position).nickName;
                        contents = mData.get(position).content;
                    } else {
                        title = mData.get(position).post.title;
                        contents = mData.get(position).post.content;
                    }

                    //过滤表情
                    title = SpannableParserUtil.getInstance().toDisplayText(title);

                    shareModule.setTitle(title);
                    shareModule.setContent(shareToSpan(contents));

                    shareModule.setUrl(mData.get(position).shareUrl);

                    String avatar = "";

                    // Share image by subType: 2, 3 or 4 use the first video thumbnail, 1 uses the
                    // first image's full url, and others use the avatar; an empty media list
                    // leaves the image as an empty string.
                    if (mData.get(position).subType == 2 || mData.get(position).subType == 3 || mData.get(position).subType == 4) {
                        if (mData.get(position).video.size() > 0) { //视频或者语言先显示缩略图
                            avatar = mData.get(position).video.get(0).thumb;
                        }
                    } else if (mData.get(position).subType == 1) {
                        if (mData.get(position).imglist.size() > 0) {
                            avatar = mData.get(position).imglist.get(0).url;
                        }
                    } else {
                        avatar = mData.get(position).avatar;
                    }

                    shareModule.setImageUrl(avatar);

                    shareModule.setShareFrom(1);
                    shareModule.setPostId(mData.get(position).feedId + "");

                    if (which == 1) shareModule.performShare("WEIXIN"); //微信
                    else if (which == 2) shareModule.performShare("WEIXIN_CIRCLE"); //朋友圈
                    else if (which == 3) shareModule.performShare("SINA"); //新浪微博
                    else if (which == 4) shareModule.performShare("QQ"); //QQ

                }
                // The dialog closes after every choice, including 0.
                mOprDialog.cancel();
            }
        });

        mOprDialog.setCanceledOnTouchOutside(true);
        mOprDialog.show();
    }


    //过滤Html 代码，显示表情
    private String shareToSpan(String contents) {

        //过滤表情
        String string = SpannableParserUtil.getInstance().toDisplayText(contents);
        // Caps display text at 150 characters: a 151-character text is kept whole, while a
        // 152-character text is cut to its first 150.
        if (string.length() > 151) {
            string = string.substring(0, 150);
        }

        return string;
    }

    @Override
    public void onCommentSpanClick(int position, int type, AnchorNews.AnchorNew.Answer answer) { //评论点击进去详情

        // Type 1 loads a card for the comment's author, and type 3 opens the reply screen for the
        // item at position - 1 after a login check.
        switch (type) {
            case 1: //用户
                showMainCard(answer.uid, 2);
                break;
            case 2: //话题

                params.clear();
                String sp = tabPosition == 0 ? "all" : tabPosition == 1 ? "v" : "p";
                params.put("tr_type", sp);
                break;
            case 3:
                if (LoginUser.isLogin(getContext())) {
                    //回复
                    mCommitPos = position - 1;
                    DynamicCommentTranslucentActivity.start(this, mData.get(position - 1).feedId, 0);
                } else {
                    Yuba.requestLogin(getActivity());
                }

                break;
        }


    }

    @Override
    public void onCommentClick(int position, int action, DynamicCommentBean bean) { //评论（普通评论和楼中楼评论）点击
        // Action 2 replies to a specific comment by passing its commentId and nickName with
        // request code 0; action 3 opens the comment thread; action 4 logs the same statistics
        // event as an item click and then opens the item.
        switch (action) {
            case 1: //头部点击
                showMainCard(String.valueOf(bean.uid), 2);
                break;
            case 2: //回复
                if (LoginUser.isLogin(getContext())) {
                    mCommitPos = position - 1;

                    DynamicCommentTranslucentActivity.start(this, mData.get(position - 1).feedId, bean.commentId + "", bean.nickName, 0);
                } else {
                    Yuba.requestLogin(getActivity());
                }


                break;
            case 3://点击item
                // The item's index, position - 1, is passed along with the comment id and feed id.
                FloorPostActivity.start(getContext(), bean.commentId + "", mData.get(position - 1).feedId, 0, position - 1);
                break;
            case 4:
                params.clear();
                String sp = tabPosition == 0 ? "all" : tabPosition == 1 ? "v" : "p";
                params.put("tr_type", sp);
                params.put("p_id", dynamicAdapter.data.get(position - 1).feedId);
                params.put("tid", dynamicAdapter.data.get(position - 1).ownGroupId);

                Yuba.onEventStatistics("click_hanchor_trend_list|page_studio_l", params);


                if (mData.get(position - 1).post != null) { //帖子动态

                    Yuba.openPostDetail(getContext(), "" + mData.get(position - 1).post.postId);

                } else {  //信息流
                    //信息流占位跳详情
                    DynamicDetailsActivity.start(getContext(), mData.get(position - 1).feedId);
                }
                break;

        }
    }

    @Override
    public void onImageClick(int position, int pos) {
        // Builds the full url array of the item's images so the preview can page through all of
        // them, starting at index pos.
        if (position > 0) {
            String[] urls = new String[mData.get(position - 1).imglist.size()];
            for (int i = 0; i < mData.get(position - 1).imglist.size(); i++) {
                urls[i] = mData.get(position - 1).imglist.get(i).url;
            }
            new ImagePreviewDialog(getContext(), R.style.SplashScreen_Fullscreen, urls, pos).show();
        }
    }


    /**
     * Set by the host; both card paths do nothing for the user when it is null.
     */
    private OnUserCardListener mOnUserCardListener; //用户点击卡片监听

    public interface OnUserCardListener { //用户点击监听
        void onUserClick(String uid, String nickName, String avatar, int level, int nobleLevel);
    }

    //用户点击监听
    public void setOnUserCardListener(OnUserCardListener listener) {
        this.mOnUserCardListener = listener;
    }


    /**
     * 展示用户主卡片
     *
     * @param type 1：主播自己 2，评论者
     */
    private void showMainCard(String uid, int type) {

        //1、点击主播头像
        if (type == 1) {
            // The anchor case makes no request and reports uid "-1" with fixed name, avatar and
            // level values.
            if (mOnUserCardListener != null) {
                String nickName = "anchor";
                String avatar = "http://";
                int level = 99;
                int getNobleLevel = 99;
                mOnUserCardListener.onUserClick("-1", nickName, avatar, level, getNobleLevel);
            }

            //2、评论者
        } else if (type == 2) {
            // The query map is empty; the "{uid}" slot is filled for header computation, so uid
            // "123" gives "user/dycard/123", and the same uid is passed to userCard.
            Map<String, String> map = new HashMap<>();

            HeaderHelper headerHelper = new HeaderHelper();

            String url = "user/dycard/{uid}";
            url = url.replace("{uid}", uid);

            Map<String, String> headerMap = headerHelper.getHeaderMap(getContext(), url, map, "GET");

            RetrofitHelper.getRetrofit().create(APIHelper.class).userCard(uid, headerMap, map).enqueue(new DefaultCallback<UserInfo>(getContext()) {


                @Override
                public void onResponse(UserInfo userInfo) {


                    // The listener is checked when the reply arrives, because it may have been
                    // cleared while the request was pending.
                    if (mOnUserCardListener != null) {
                        logger.d("mOnUserCardListener:" + "uid = " + userInfo.uid + ", nickname = " + userInfo.nickname + ", avatar = " + userInfo.avatar + ", level = " + userInfo.userLevel);

                        mOnUserCardListener.onUserClick(userInfo.uid, userInfo.nickname, userInfo.avatar, userInfo.userLevel, userInfo.nobelLevel);
                    }
                }

                // A failed card request is ignored, so nothing is shown for that tap.
                @Override
                public void onFailure() {
                }
            });


        }

    }


    @Override
    public void onActivityResult(int regestCode, int resultCode, Intent data) {
        super.onActivityResult(regestCode, resultCode, data);
        // Request code 0 matches every comment-screen launch here, and 2006 is the result code
        // handled as a posted comment; the returned comment is inserted first in the subComments
        // of the item at mCommitPos.
        if (regestCode == 0 && resultCode == 2006) { //评论成功刷新
            if (data != null) {
                DynamicCommentBean mDynamicCommentLive = data.getParcelableExtra("dynamic_comment_live");
                mData.get(mCommitPos).subComments.add(0, mDynamicCommentLive);
                dynamicAdapter.notifyDataSetChanged();
            }

        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors the registration in onCreate so the receiver does not outlive the fragment.
        if (mReceiver != null) {
            getActivity().unregisterReceiver(mReceiver);
        }
    }


    @Override
    public void onStart() {
        super.onStart();

    }


    public class MyBroadcastReceiver extends BroadcastReceiver { //刷新界面使用
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the publish action triggers a reload of the current tab from page 1.
            if (action.equals("com.evmeto.yuba.publish")) {

                mPage = 1;
                getData(mAnchorId, mPage, tabPosition);
            }

        }
    }


    /**
     * 上拉加载更多
     */
    @Override
    public void onLoadMore() {
        // With no items there is nothing to extend, so load-more is ignored; otherwise the current
        // tab's mPage is requested.
        if (dynamicAdapter.data.size() == 0) {
            return;
        }
        getData(mAnchorId, mPage, tabPosition);
    }

    private OnRichSpanClickListener onRichSpanClickListener = new OnRichSpanClickListener() {
        @Override
        public void onSpanClick(View view, RichElement element) {
            // Dispatches on the element's type string; types not listed are ignored.
            switch (element.type) {
                case "user":
                    ZoneActivity.start(getContext(), element.userId, 0);
                    break;
                case "post":
                    Yuba.openPostDetail(getContext(), element.postId);
                    break;
                case "feed":
                    DynamicDetailsActivity.start(getContext(), element.feedId);
                    break;
                case "link":
                    // Links that yield a room id are looked up first: found room info opens the
                    // live room, with its orientation parsed as an int from roomIsVertical, and a
                    // null result falls back to the web page.
                    String roomId = GetRoomInfo.getRoomInf(element.url);
                    if (roomId != null) {
                        //请求接口，判断发现群属性
                        GetRoomInfo.setGetInfoListener(new GetRoomInfo.GetInfoListener() {
                            @Override
                            public void getInfoListener(RoomInfo roomInfo) {
                                if (roomInfo != null) {
                                    //直播的房间
                                    Yuba.requestLiveVideoRoom(roomInfo.roomId, Integer.parseInt(roomInfo.roomIsVertical), element.url);
                                } else {
                                    //非直播的房间
                                    WebViewActivity.start(getContext(), element.url);//网址
                                }
                            }
                        });
                        // The listener is installed before the request is sent, so the reply has a
                        // callback to reach.
                        GetRoomInfo.requestRoomInfo(roomId);
                    } else {
                        WebViewActivity.start(getContext(), element.url);//网址
                    }
                    break;
                case "img":
                    new ImagePreviewDialog(getContext(), R.style.SplashScreen_Fullscreen, new String[]{element.url}, 0).show();
                    break;

                case "group":
                    Yuba.openGroup(getContext(),element.groupId,element.anchor);
                    break;
            }
        }
    };

}
