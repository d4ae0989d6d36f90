/*
 * Holds one key and one value as public, mutable string fields.
 */
package com.evmeto.auth;

public class ParameterBean {
    public String key;
    public String value;

    public ParameterBean(String key, String value){
        this.key = key;
        this.value = value;
    }
}
