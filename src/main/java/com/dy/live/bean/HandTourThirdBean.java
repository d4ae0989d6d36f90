/*
 * A plain pair of id and name strings with getters and setters; both stay null until set.
 */
package com.dy.live.bean;

import java.io.Serializable;

public class HandTourThirdBean implements Serializable {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
