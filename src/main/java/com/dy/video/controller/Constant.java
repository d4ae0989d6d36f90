/*
 * String key constants for a source flag, a path, a cover bitmap and a topic bean.
 */
package com.dy.video.controller;

public interface Constant {

    String FROM_VOD = "fromVOD";
    String PATH = "path";
    String COVER_BMP = "coverBmp";
    String TOPIC_BEAN = "topic_bean";
}
