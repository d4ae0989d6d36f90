// Stand-in for the Umeng/Agoo Huawei push channel (org.android.agoo.huawei.HuaWeiRegister): no vendor channel here.
package org.android.agoo.huawei;

import android.content.Context;

public class HuaWeiRegister {
    public static void register(Context context) {
    }
}
