/*
 * Splits post text into a list of RichElement pieces: plain text runs and bracketed tags (user,
 * topic, link, img, post, feed and group), each filled with its ids, url and display text.
 * parseElements finds each tag with a generic pattern, then checks it against that tag's own
 * pattern to pull out its fields. A tag that fails this check stays a text element holding the raw
 * markup. Results are cached in a process-wide singleton, keyed by the MD5 of the content, and
 * toDisplayText flattens a parse into plain text. A second cache holds spannables that callers
 * build and store themselves.
 */
package com.evtaria.content.utils;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;

import com.evtaria.content.model.RichElement;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 图文混排内容文本解析
 */

public class SpannableParserUtil {

    //[datatype src="target" url="url"]text[/datatype]
    //匹配所有标签
    private static final String ELEMENT_PATTERN = "\\[([a-z]+)\\s+src=\"[^\"]*?\"(?:\\s*[a-z]+=\"[^\"]*?\")*][^\\[|^\\]]*?\\[/([a-z]+)\\]";
    //[user src="target"]text[/user]
    private static final String USER_PATTERN = "\\[user\\s+src=\"([^\"]*?)\"]([^\\[|^\\]]*?)\\[/user\\]";
    //[topic src="topicId"]text[/topic]
    private static final String TOPIC_PATTERN = "\\[topic\\s+src=\"([^\"]*?)\"]([^\\[|^\\]]*?)\\[/topic\\]";
    //[link src="imgUrl" url="url" safe="0"]text[/link]
    private static final String LINK_PATTERN = "\\[link\\s+src=\"([^\"]*?)\"\\s+url=\"([^\"]*?)\"\\s+safe=\"([^\"]*?)\"]([^\\[|^\\]]*?)\\[/link\\]";
    //[img src="imgUrl" url="imgUrl"]text[/img]
    private static final String IMG_PATTERN = "\\[img\\s+src=\"([^\"]*?)\"\\s+url=\"([^\"]*?)\"]([^\\[|^\\]]*?)\\[/img\\]";
    //[post src="postId" url="url"]text[/post]
    private static final String POST_PATTERN = "\\[post\\s+src=\"([^\"]*?)\"\\s+url=\"([^\"]*?)\"]([^\\[|^\\]]*?)\\[/post\\]";
    //[feed src="feedId" url="url"]text[/feed]
    private static final String FEED_PATTERN = "\\[feed\\s+src=\"([^\"]*?)\"\\s+url=\"([^\"]*?)\"]([^\\[|^\\]]*?)\\[/feed\\]";
    //[group src="groupId" url="url" anchor="0"]text[/group]
    private static final String GROUP_PATTERN = "\\[group\\s+src=\"([^\"]*?)\"\\s+url=\"([^\"]*?)\"\\s+anchor=\"([^\"]*?)\"]([^\\[|^\\]]*?)\\[/group\\]";

    /**
     * Both caches count entries, not bytes, because sizeOf falls back to the default of one per
     * entry. Each cache holds up to 2000 results, then evicts the least recently used.
     */
    private static final int TEXT_CACHE_SIZE = 2000;
    private static final int SPANNABLE_CACHE_SIZE = 2000;

    /**
     * Keyed by the MD5 hex of the content. It holds the same list instance that parseElements
     * returns, so a caller that edits a returned list changes the cached entry.
     */
    private LruCache<String, List<RichElement>> elementCache;
    /**
     * Filled only through cacheSpannable; the parser never reads or writes it, so the keys are
     * whatever callers choose.
     */
    private LruCache<String, SpannableStringBuilder> spannableCache;

    /**
     * Holder idiom: the JVM builds the single instance when getInstance first touches Holder, and
     * class initialisation makes this thread-safe without locks.
     */
    private static class Holder {
        private static SpannableParserUtil instance = new SpannableParserUtil();
    }

    private SpannableParserUtil() {
        elementCache = new LruCache<String, List<RichElement>>(TEXT_CACHE_SIZE) {
            @Override
            protected int sizeOf(String key, List<RichElement> list) {
                return super.sizeOf(key, list);
            }
        };
        spannableCache = new LruCache<String, SpannableStringBuilder>(SPANNABLE_CACHE_SIZE) {
            @Override
            protected int sizeOf(String key, SpannableStringBuilder value) {
                return super.sizeOf(key, value);
            }
        };
    }

    public static SpannableParserUtil getInstance() {
        return Holder.instance;
    }

    /**
     * Calls parseElements and joins the pieces. Link, post, feed and group add their text inside
     * square brackets, img adds a fixed image label, and user, topic and text pieces add their
     * text as is. For example, "see [post src="9" url="u"]Trip[/post]" yields "see [Trip]". A tag
     * that failed its own pattern is type text, so its raw markup is copied unchanged.
     */
    public String toDisplayText(String content) {
        List<RichElement> elements = parseElements(content);
        StringBuilder sb = new StringBuilder();
        for (int i = 0, size = elements.size(); i < size; i++) {
            RichElement element = elements.get(i);
            switch (element.type) {
                case "link":
                    sb.append("[").append(element.text).append("]");
                    break;
                case "img":
                    sb.append("[图片]");
                    break;
                case "post":
                    sb.append("[").append(element.text).append("]");
                    break;
                case "feed":
                    sb.append("[").append(element.text).append("]");
                    break;
                case "group":
                    sb.append("[").append(element.text).append("]");
                    break;
                default:
                    sb.append(element.text);
                    break;
            }
        }
        return sb.toString();
    }

    /**
     * 解析此条动态中各种元素
     */
    public List<RichElement> parseElements(String content) {
        List<RichElement> elements;
        // Null or empty content returns a fresh empty list, which is not cached.
        if (TextUtils.isEmpty(content)) {
            elements = new ArrayList<>();
            return elements;
        }

        // The cache is checked before any regex work; on a hit the earlier list is returned
        // directly.
        String key = Util.md5Hex(content);
        elements = getCachedElements(key);
        if (elements != null) {
            return elements;
        }

        elements = new ArrayList<>();
        // group(1) is the opening tag name and group(2) the closing one. The body may not contain
        // brackets, a pipe or a caret, and src must be the first attribute.
        Pattern pattern = Pattern.compile(ELEMENT_PATTERN);
        Matcher matcher = pattern.matcher(content);
        String s1, s2;
        // index marks the end of the last consumed match, so any gap between it and the next match
        // start becomes a text element.
        int index = 0;
        int len = content.length();
        while (matcher.find()) {
            if (index < matcher.start()) {
                RichElement element = new RichElement();
                //截取前置部分
                s1 = content.substring(index, matcher.start());
                //value部分
                element.value = s1;
                //类型
                element.type = "text";
                //文本内容
                element.text = s1;
                //解析内容
                element.parsedContent = s1;
                elements.add(element);
            }
            // Each match starts as a text element carrying the raw tag. Its fields are overwritten
            // only when both tag names agree and the tag's own pattern matches the whole span.
            // rawText is set only here, never on plain text runs.
            RichElement element = new RichElement();
            s2 = content.substring(matcher.start(), matcher.end());
            element.value = s2;
            element.rawText = s2;
            element.type = "text";
            element.text = s2;
            element.parsedContent = s2;
            // Mismatched names, such as [user ...]x[/topic], leave the element as text.
            if (matcher.group(1).equals(matcher.group(2))) {
                String type = matcher.group(1);
                String v = matcher.group(0);
                Pattern _pattern;
                Matcher _matcher;
                switch (type) {
                    case "user":
                        // The user and topic patterns accept only src, so a tag with any extra
                        // attribute stays text. Example: [user src="42"]Ann[/user] gives userId 42
                        // and text Ann.
                        _pattern = Pattern.compile(USER_PATTERN);
                        _matcher = _pattern.matcher(v);
                        if (_matcher.matches()) {
                            element.type = "user";
                            element.userId = _matcher.group(1);
                            element.text = _matcher.group(2);
                            element.parsedContent = element.text;
                        }
                        break;
                    case "topic":
                        _pattern = Pattern.compile(TOPIC_PATTERN);
                        _matcher = _pattern.matcher(v);
                        if (_matcher.matches()) {
                            element.type = "topic";
                            element.topicId = _matcher.group(1);
                            element.text = _matcher.group(2);
                            element.parsedContent = element.text;
                        }
                        break;
                    case "link":
                        // The src value is captured but not stored, and the attributes must appear
                        // in the order src, url, safe. safe is true only when its value parses to
                        // exactly 1; empty or non-numeric values give false.
                        _pattern = Pattern.compile(LINK_PATTERN);
                        _matcher = _pattern.matcher(v);
                        if (_matcher.matches()) {
                            element.type = "link";
                            element.url = _matcher.group(2);
                            int safe = 0;
                            if (!TextUtils.isEmpty(_matcher.group(3))) {
                                safe = parseIntOrDefault(_matcher.group(3), 0);
                            }
                            element.safe = safe == 1;
                            element.text = _matcher.group(4);
                            element.parsedContent = element.url;
                        } else {
                            // logNativeMatch only writes a log; the element stays text whether or
                            // not it matches.
                            logNativeMatch(element, type, v);
                        }
                        break;
                    case "img":
                        // For img, the url capture becomes both url and parsedContent, and the src
                        // capture is unused.
                        _pattern = Pattern.compile(IMG_PATTERN);
                        _matcher = _pattern.matcher(v);
                        if (_matcher.matches()) {
                            element.type = "img";
                            element.url = _matcher.group(2);
                            element.text = _matcher.group(3);
                            element.parsedContent = element.url;
                        } else {
                            logNativeMatch(element, type, v);
                        }
                        break;
                    case "post":
                        // For post and feed, the id comes from src and parsedContent from url.
                        _pattern = Pattern.compile(POST_PATTERN);
                        _matcher = _pattern.matcher(v);
                        if (_matcher.matches()) {
                            element.type = "post";
                            element.postId = _matcher.group(1);
                            element.text = _matcher.group(3);
                            element.parsedContent = _matcher.group(2);
                        } else {
                            logNativeMatch(element, type, v);
                        }
                        break;
                    case "feed":
                        _pattern = Pattern.compile(FEED_PATTERN);
                        _matcher = _pattern.matcher(v);
                        if (_matcher.matches()) {
                            element.type = "feed";
                            element.feedId = _matcher.group(1);
                            element.text = _matcher.group(3);
                            element.parsedContent = _matcher.group(2);
                        } else {
                            logNativeMatch(element, type, v);
                        }
                        break;
                    case "group":
                        // Group needs src, url and anchor in that order; anchor follows the same
                        // rule as safe and is true only for the value 1.
                        _pattern = Pattern.compile(GROUP_PATTERN);
                        _matcher = _pattern.matcher(v);
                        if (_matcher.matches()) {
                            element.type = "group";
                            element.groupId = _matcher.group(1);
                            element.text = _matcher.group(4);
                            element.parsedContent = _matcher.group(2);
                            int anchor = 0;
                            if (!TextUtils.isEmpty(_matcher.group(3))) {
                                anchor = parseIntOrDefault(_matcher.group(3), 0);
                            }
                            element.anchor = anchor == 1;
                        } else {
                            logNativeMatch(element, type, v);
                        }
                        break;
                    default:
                        // An unknown lowercase tag name such as video still matched the generic
                        // pattern, so it is kept as raw text and may be logged.
                        logNativeMatch(element, type, v);
                        break;
                }
            }
            elements.add(element);
            // Moving index past the match lets the next pass see the text between this tag and the
            // next.
            index = matcher.end();
        }

        // Example: "hi [topic src="7"]Cars[/topic]!" yields text "hi ", then topic 7 with text
        // Cars, then text "!".
        if (index < len) {
            //将剩下的内容添加到结果
            RichElement element = new RichElement();
            element.type = "text";
            s1 = content.substring(index, len);
            element.value = s1;
            element.text = s1;
            element.parsedContent = s1;
            elements.add(element);
        }

        // The list is stored even when it holds a single text element, so later calls with the
        // same content skip parsing.
        cacheElements(key, elements);

        return elements;
    }

    /**
     * Checks v against the generic pattern for this tag from buildTagPattern, which allows any
     * attributes after src, and logs an error when it matches. The element argument is not read.
     */
    private void logNativeMatch(RichElement element, String type, String v) {
        Pattern _pattern = Pattern.compile(buildTagPattern(type));
        Matcher _matcher = _pattern.matcher(v);
        if (_matcher.matches()) {
            Log.e("native matched", "tag = " + type);
        }
    }

    /**
     * Any parse failure, including null, spaces or overflow, prints the stack trace and returns
     * defaultValue. For example, "1" gives 1 and "x" gives the default.
     */
    private int parseIntOrDefault(String str, int defaultValue) {
        int identity = defaultValue;
        try {
            identity = Integer.parseInt(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return identity;
    }

    /**
     * Same shape as ELEMENT_PATTERN, but the tag name is fixed for both the opening and closing
     * tag, and it captures src and the body.
     */
    private String buildTagPattern(String tag) {
        return String.format("\\[%s\\s+src=\"([^\"]*?)\"(?:\\s*[a-z]+=\"[^\"]*?\")*]([^\\[|^\\]]*?)\\[/%s\\]", tag, tag);
    }

    /**
     * 缓存解析结果
     */
    private void cacheElements(String key, List<RichElement> elements) {
        elementCache.put(key, elements);
    }

    private List<RichElement> getCachedElements(String key) {
        return elementCache.get(key);
    }

    public void removeCachedElements(String content) {
        elementCache.remove(content);
    }

    public void clearCachedElements() {
        elementCache.evictAll();
    }

    public void cacheSpannable(String key, SpannableStringBuilder spannable) {
        spannableCache.put(key, spannable);
    }

    /**
     * Returns null when the key was never stored or has been evicted.
     */
    public SpannableStringBuilder getCachedSpannable(String key) {
        return spannableCache.get(key);
    }

    public void removeCachedSpannable(String content) {
        spannableCache.remove(content);
    }

    /**
     * Drops every stored spannable; the element cache is left as is.
     */
    public void clearCachedSpannables() {
        spannableCache.evictAll();
    }
}
