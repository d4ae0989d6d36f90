/*
 * Holds a user id, a type normalised from the raw type string, and a noSend flag derived from that
 * same raw value.
 */
package tv.douyu.view.eventbus;

import android.text.TextUtils;

public class NoSendDanmuBean {
    private String uid;
    private String type;
    private boolean noSend=false;

    public NoSendDanmuBean(String uid, String type) {
        this.uid = uid;
        // 类型 3、4 分别归为 1、2，并标记为不发送
        if (TextUtils.equals("1", type) || TextUtils.equals("3", type)) {
            this.type = "1";
        }else if (TextUtils.equals("2", type)||TextUtils.equals("4", type)){
            this.type = "2";
        }else {
            // Any other value, including null, is kept exactly as given.
            this.type = type;
        }
        // Tests the raw parameter, not the normalised field: for example, type "4" stores type "2"
        // and sets noSend true, while "2" stores "2" and leaves it false.
        if (TextUtils.equals("3", type)|| TextUtils.equals("4", type)){
            noSend =true;
        }
    }

    public String getUid() {
        return uid;
    }

    public String getType() {
        return type;
    }

    public boolean getNoSend() {
        return noSend;
    }
}
