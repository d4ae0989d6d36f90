/*
 * Holds a prize record and its option list, which Gson parses from the snake_case keys named in
 * the annotations. The class is not Parcelable. FeedBean carries it through a Parcel with
 * writeSerializable, so every field, including the options list and each OptionsBean in it, takes
 * part in Java serialization.
 */
package com.evmeto.yuba.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DynamicDetailPrize implements Serializable {

    /**
     * A plain int read from the action key. Nothing here gives its values a meaning.
     */
    @SerializedName(value = "action")
    public int action;
    /*
    兑奖开始时间
     */
    @SerializedName(value = "start_time")
    public int startTime;
    /*
    粉丝组要求
     */
    @SerializedName(value = "fans_group")
    public int fansGroup;
    /**
     * The created, deleted and updated timestamps are kept as raw strings. The start and end times
     * are typed differently: start_time is an int and end_time is a String.
     */
    @SerializedName(value = "created_at")
    public String createdAt;
    /*
    创建人ID
     */
    @SerializedName(value = "create_user_id")
    public int createUserId;
    /*
    是否关注用户
     */
    @SerializedName(value = "follow_limit")
    public int followLimit;
    @SerializedName(value = "prize_id")
    public int prizeId;
    /**
     * deleted_at and is_deleted are separate fields. Nothing here keeps them consistent.
     */
    @SerializedName(value = "deleted_at")
    public String deletedAt;
    @SerializedName(value = "is_deleted")
    public int isDeleted;
    /*
    更新时间
     */
    @SerializedName(value = "updated_at")
    public String updatedAt;
    /*
    标题
     */
    @SerializedName(value = "title")
    public String title;
    /*
    等级要求
     */
    @SerializedName(value = "level_limit")
    public int levelLimit;
    /*
    是否开启
     */
    @SerializedName(value = "is_open")
    public int isOpen;
    /*
    兑奖结束时间
     */
    @SerializedName(value = "end_time")
    public String endTime;
    /**
     * Gson fills a List field with an ArrayList, which is Serializable. This lets the whole prize,
     * options included, be written with writeSerializable.
     */
    @SerializedName(value = "options")
    public List<OptionsBean> options;

    /**
     * Implements Serializable so that a prize whose options list is non-null and non-empty can be
     * written along with it.
     */
    public static class OptionsBean implements Serializable {
        @SerializedName(value = "created_at")
        public String createdAt;
        @SerializedName(value = "deleted_at")
        public String deletedAt;
        @SerializedName(value = "num")
        public int num;

        @SerializedName(value = "is_deleted")
        public int isDeleted;
        @SerializedName(value = "option_id")
        public int optionId;
        @SerializedName(value = "updated_at")
        public String updatedAt;
        /**
         * Uses the same key as the parent's prizeId. Nothing checks that the two values match.
         */
        @SerializedName(value = "prize_id")
        public int prizeId;
        @SerializedName(value = "title")
        public String title;
    }
}
