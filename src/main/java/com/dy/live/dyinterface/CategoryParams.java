package com.dy.live.dyinterface;

/**
 * 用于直播选择分类用到的数据
 */
public interface CategoryParams {
    //未选择分类
    String NO_CATE_ID = "0";
    //是否用于申请游戏cid3的标记位 true 是申请用
    String KEY_IS_FOR_APPLY = "isForApply";

    //临时的二级分类
    String KEY_TMP_CATE = "tmpCate";

    //申请cid对应的tagId
    String KEY_APPLY_3_ID = "apply_3ID";

    //临时赠送标签的tagID
    String KEY_APPLY_TAG_ID = "apply_tagId";

    //临时赠送标签的tagName
    String KEY_APPLY_TAG_NAME = "apply_tagName";

    //申请中的cid3名字
    String KEY_APPLY_CATE_NAME_3 = "apply_cate_name_3";

    //标签名
    String KEY_TAG_NAME = "tagName";

    //二级分类名
    String KEY_SECOND_CATE_NAME = "second_cate_name";

    //直播只支持游戏类分类
    String KEY_GAME_LIVE_ONLY = "KEY_MOBILE_GAME_LIVE_ONLY";

    //是否竖屏类分类
    String KEY_VERTICAL_CATE_ONLY = "KEY_VERTICAL_CATE_ONLY";

    //标记应用的包名
    String KEY_GAME_PKG_NAME = "KEY_GAME_PKG_NAME";

    //分类
    String KEY_SECOND_CATE_BEAN= "KEY_SECOND_CATE_BEAN";

}
