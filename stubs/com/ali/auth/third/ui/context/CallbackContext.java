// Stand-in for Alibaba Baichuan login's CallbackContext (com.ali.auth.third.ui.context): hands activity results
// to a pending login; the stand-in never starts one, so no result is its (false).
package com.ali.auth.third.ui.context;

import android.content.Intent;

public class CallbackContext {

    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
