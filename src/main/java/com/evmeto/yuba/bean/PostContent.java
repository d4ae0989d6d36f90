package com.evmeto.yuba.bean;

import java.io.Serializable;

public class PostContent implements Serializable {

    public String degree;
    public boolean isPicDeleted;
    public String type;
    public String value;

}
