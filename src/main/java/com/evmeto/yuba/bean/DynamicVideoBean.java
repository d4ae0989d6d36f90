/*
 * Plain Serializable holder for an embedded video's type, source, player, thumbnail and title
 * strings.
 */
package com.evmeto.yuba.bean;

import java.io.Serializable;

public class DynamicVideoBean implements Serializable {

    public String type;
    public String from;
    public String swf;
    //thumb img
    public String thumb;

    public String player;

    public String title;
}
