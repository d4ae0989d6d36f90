package com.evmeto.message.bean;

import java.io.Serializable;

public class TextMessage implements Serializable {

    private String message;
    private String summary;

    public String getMessage() {
        return message;
    }

    public String getSummary() {
        return summary;
    }
}
