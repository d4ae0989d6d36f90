/*
 * Uses MZBaseAdapterWrapper unchanged for the first-level nearby list, so every reporting hook
 * here is empty and no statistic is sent.
 */
package tv.douyu.nf.adapter.adapter.mz.firstLevel;

import java.util.List;

import tv.douyu.nf.adapter.adapter.mz.base.MZBaseAdapterWrapper;
import tv.douyu.nf.core.WrapperModel;

public class MZFirstLevelNearAdapter extends MZBaseAdapterWrapper {

    private static final String TAG = MZFirstLevelNearAdapter.class.getSimpleName();

    public MZFirstLevelNearAdapter(List<WrapperModel> data) {
        super(data);
    }
}
