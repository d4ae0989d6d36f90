// Stand-in for Umeng push's UTrack (com.umeng.message): only its ICallBack, the result of an alias call.
package com.umeng.message;

public class UTrack {

    public interface ICallBack {
        void onMessage(boolean success, String message);
    }
}
