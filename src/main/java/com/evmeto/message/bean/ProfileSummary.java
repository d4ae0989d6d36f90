/*
 * Contract for an item that shows a profile: avatar URL or resource, name, description, an
 * identifier and a click action.
 */
package com.evmeto.message.bean;

import android.content.Context;

public interface ProfileSummary {
    String getAvatarUrl();//获取头像路径
    int getAvatarRes();//获取加载的头像
    String getName();//获取姓名
    String getDescription();//获取描述
    String getIdentify();
    void onClick(Context context);
}
