/*
 * Helpers for Getui tags kept as comma-separated strings: parsing a string or a map into Getui Tag
 * arrays, joining arrays and lists back into strings, and adding or removing one tag in a stored
 * string. Tag and alias values are checked against a pattern of ASCII letters, digits and
 * underscores.
 */
package com.evmeto.push.utils;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.igexin.sdk.Tag;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PushUtil {
    //todo 考虑Tags和Alias应该分开

    @NonNull
    public static Tag[] getTags(String tags) {
        // Splits on commas, keeps only parts that pass isValidTagAndAlias, and returns an empty
        // array for null, empty or all-invalid input. Example: "news,vip-1,,x_2" keeps "news" and
        // "x_2" and gives two Tags.
        Tag[] getuiTags;
        if (!TextUtils.isEmpty(tags)) {
            String[] tagsArr = tags.split(",");
            List<String> tagList = new LinkedList<>();
            for (String tag : tagsArr) {
                if (!TextUtils.isEmpty(tag) && isValidTagAndAlias(tag)) {
                    tagList.add(tag);
                }
            }
            if (!tagList.isEmpty()) {
                getuiTags = new Tag[tagList.size()];
                int index = 0;
                for (String tag : tagList) {
                    Tag tg = new Tag();
                    if (tg.isValidTagValue(tag)) {
                        tg.setName(tag);
                        getuiTags[index] = tg;
                    }
                    index++;
                }
            } else {
                getuiTags = new Tag[0];
            }
        } else {
            getuiTags = new Tag[0];
        }
        return getuiTags;
    }

    @NonNull
    public static Tag[] convertTags(Map<String, String> tags) {
        // Uses only the map's values as tag names, ignoring keys, in key-iteration order; the
        // array is sized from the map, so each slot gets one Tag.
        Tag[] getuiTags = new Tag[tags.size()];
        List<Tag> tagList = new ArrayList<>();
        for (String key : tags.keySet()) {
            String value = tags.get(key);
            Tag tag = new Tag();
            tag.setName(value);
            tagList.add(tag);
        }
        for (int index = 0; index < tagList.size(); index++) {
            getuiTags[index] = tagList.get(index);
        }
        return getuiTags;
    }

    //将字符串设置的 tags 转成 string[]
    private static String[] string2ArrayTag(String tags) {
        // Returns null rather than an empty array for null or empty input; String.split drops
        // trailing empty parts, so "a,b," gives two parts.
        String[] tagArr = null;
        if (!TextUtils.isEmpty(tags)) {
            tagArr = tags.split(",");
        }
        return tagArr;
    }

    //转换成字符串
    public static String array2StringTag(String result[]) {
        // Joins with commas and no trailing separator, and gives "" for null or empty input;
        // {"a","b","c"} becomes "a,b,c".
        String tags = "";
        if (result != null && result.length > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < result.length; i++) {
                if (i < result.length - 1) {
                    sb.append(result[i]);
                    sb.append(",");
                } else if (i == result.length - 1) {
                    sb.append(result[i]);
                }
            }
            tags = sb.toString();
        }
        return tags;
    }

    //转换成字符串
    @NonNull
    private static String list2StringTag(List<String> tagList) {
        String tags = "";
        if (tagList != null && !tagList.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < tagList.size(); i++) {
                if (i < tagList.size() - 1) {
                    sb.append(tagList.get(i));
                    sb.append(",");
                } else if (i == tagList.size() - 1) {
                    sb.append(tagList.get(i));
                }
            }
            tags = sb.toString();
        }
        return tags;
    }

    //添加 Tag
    @NonNull
    public static String addTag(String oldTags, String newTag) {
        // For null or empty oldTags the new tag is returned alone; otherwise it is appended only
        // if absent, keeping existing order. Example: ("a,b","c") gives "a,b,c", while ("a,b","a")
        // stays "a,b".
        String tags = newTag;
        String[] oldTagsArr = string2ArrayTag(oldTags);
        if (oldTagsArr != null && oldTagsArr.length > 0) {
            List<String> oldTagList = new LinkedList<>(Arrays.asList(oldTagsArr));
            if (!oldTagList.contains(newTag)) {
                oldTagList.add(newTag);
            }
            tags = list2StringTag(oldTagList);
        }
        return tags;
    }

    //删除 Tag
    @NonNull
    public static String deleteTag(String existTags, String deleteTag) {
        String tags = existTags;
        // contains is a substring test, so the list is rebuilt whenever deleteTag appears anywhere
        // in the text.
        if (!TextUtils.isEmpty(existTags) && existTags.contains(deleteTag)) {
            String[] existTagsArr = string2ArrayTag(existTags);
            if (existTagsArr != null && existTagsArr.length > 0) {
                // The HashSet collapses duplicates and keeps no order, so ("a,b,a,c","b") lists a
                // and c once each, in either order.
                Set<String> oldTagList = new HashSet<>(Arrays.asList(existTagsArr));
                List<String> newTagList = new LinkedList<>();
                Iterator<String> iterator = oldTagList.iterator();
                while (iterator.hasNext()) {
                    String tag = iterator.next();
                    if (TextUtils.equals(tag, deleteTag)) {
                        iterator.remove();
                    } else {
                        newTagList.add(tag);
                    }
                }
                tags = list2StringTag(newTagList);
            }
        }
        return tags;
    }

    public static boolean isValidTagAndAlias(String tag) {
        // Needs one or more ASCII letters, digits or underscores and nothing else, so "" and
        // "vip-1" fail; the pattern is compiled on every call.
        String regex = "^[0-9a-zA-Z_]+$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(tag);
        return m.matches();
    }
}
