/*
 * Chains SkinSmoothFilter ahead of BeautyFilter; after the group takes params,
 * FilterUtils.setOutputSize applies them across the chained filters.
 */
package live.dy.gles.filter;

import live.dy.gles.FilterGroup;
import live.dy.gles.utils.FilterUtils;

public class BeautyFilterGroup extends FilterGroup {

    public BeautyFilterGroup() {
        super();

        addFilterFirst(new SkinSmoothFilter());
        addFilter(new BeautyFilter());
    }

    @Override
    public void setExtraTextures(int[] params) {
        super.setExtraTextures(params);
        // Flow the filter chain
        FilterUtils.setOutputSize(filters, params);
    }
}
