package com.evmeto.message.bean;

import java.io.Serializable;

public class HttpResult implements Serializable {

    public String message;
    public String statusCode;

}
