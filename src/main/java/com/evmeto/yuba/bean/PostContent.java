package com.evmeto.yuba.bean;

import java.io.Serializable;

public class PostContent implements Serializable {

    public int degree;
    public boolean isPicDeleted;
    public String type;
    public String value;

}
