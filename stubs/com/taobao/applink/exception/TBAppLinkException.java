// Stand-in for Taobao AppLink (com.taobao.applink.exception.TBAppLinkException).
package com.taobao.applink.exception;

public class TBAppLinkException extends Exception {
    public TBAppLinkException(String message) {
        super(message);
    }
}
