/*
 * A single callback delivering detailed info for a list of groups.
 */
package com.evmeto.message.presenter.iview;

import com.tencent.TIMGroupDetailInfo;

import java.util.List;

public interface GroupInfoView {

    void showGroupInfo(List<TIMGroupDetailInfo> groupInfos);
}
