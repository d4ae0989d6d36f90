/*
 * Serializable holder that pairs a type tag with the styled text it carries.
 */
package com.evmeto.content.model;

import android.text.SpannableStringBuilder;

import java.io.Serializable;

/**
 * 内容元素实体
 */
public class ContentElement implements Serializable {

    public String type;

    public SpannableStringBuilder text;
}
