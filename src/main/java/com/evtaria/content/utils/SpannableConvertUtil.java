/*
 * Builds bracket tags of the form [prefix src="value"]caption[/prefix]. For example,
 * userMention("42", "bob") returns [user src="42"]@bob[/user], and topicTag wraps the name in #
 * signs.
 */
package com.evtaria.content.utils;

import android.text.TextUtils;

public class SpannableConvertUtil {

    public static String userMention(String userId, String userName) {
        return buildTag("user", userId, "@" + userName);
    }

    public static String buildUserText(String userId, String userName) {
        return userMention(userId, userName);
    }

    public static String topicTag(String topicId, String topicName) {
        return buildTag("topic", topicId, "#" + topicName + "#");
    }

    public static String imageTag(String url, String caption) {
        // An empty or null caption is replaced by the default image caption.
        return buildTag("img", url, TextUtils.isEmpty(caption) ? "查看图片" : caption);
    }

    public static String viewImageTag(String imageUrl) {
        // Unlike imageTag, src is left empty and the URL goes into a separate url attribute. An
        // empty or null URL yields an empty string rather than a tag.
        if (TextUtils.isEmpty(imageUrl)) return "";
        return "[".concat("img")
                .concat(" src=\"\"")
                .concat(" url=\"")
                .concat(imageUrl)
                .concat("\"]")
                .concat("查看图片")
                .concat("[/")
                .concat("img")
                .concat("]");
    }

    public static String linkTag(String linkUrl, String caption) {
        return buildTag("url", linkUrl, TextUtils.isEmpty(caption) ? "网页链接" : caption);
    }

    private static String buildTag(String prefix, String value, String caption) {
        return "[".concat(prefix)
                .concat(" src=\"")
                .concat(value)
                .concat("\"]")
                .concat(caption)
                .concat("[/")
                .concat(prefix)
                .concat("]");
    }
}
