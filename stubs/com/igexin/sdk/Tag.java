// Stand-in for the Getui push SDK (com.igexin.sdk.Tag).
package com.igexin.sdk;

public class Tag {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** Getui's rule: 1 to 40 characters. */
    public boolean isValidTagValue(String value) {
        return value != null && value.length() > 0 && value.length() <= 40;
    }
}
