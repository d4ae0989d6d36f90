/*
 * Names a prize and its count; toString writes count under the key num.
 */
package com.evmeto.yuba.bean;

public class PostPrizes {
    public String name;
    public int count;

    @Override
    public String toString() {
        return "{\"name\":" + name + ",\"num\":" + count + "}";
    }
}
