package com.evtaria.content.model;

/**
 * One token of rich post text as SpannableParserUtil splits it: its type ("text", "user",
 * "topic", "link", "img", "post", "feed", "group"), the text shown for it, the parsed content, and
 * the ids or url the type carries.
 */
public class RichElement {
    public String type;
    /** The token as written in the source text. */
    public String value;
    public String rawText;
    public String text;
    public String parsedContent;
    public String url;
    /** Links: whether the link is marked safe. */
    public boolean safe;
    public String userId;
    public String topicId;
    public String postId;
    public String feedId;
    public String groupId;
    /** Groups: whether the link opens at the anchor. */
    public boolean anchor;
}
