/*
 * Two modes that decide whether a back press closes the page or first steps back through the
 * page's history.
 */
package com.pelrilia.zmxy.mobile.android.container.plugins;

enum BackBehavior {
    POP, //点击返回后执行关闭当前容器页面
    BACK //点击返回后进行页面内部回退，当返回到初始页面后再点击返回则执行关闭
}
