/*
 * Plain data holder grouping a text fragment with a URL.
 */
package com.evmeto.message.bean;

public class ContentElement {
    public String text;
    public String url;
    public String style;//外链样式
}
