/*
 * Builds a two-filter group, a RadiusBlurFilter added with addFilterFirst and a ColorBeautyFilter
 * added with addFilter, and passes extra-texture values on to the group's filters.
 */
package live.dy.gles.filter;

import live.dy.gles.FilterGroup;
import live.dy.gles.utils.FilterUtils;

public class BeautyGroupFilter extends FilterGroup {

    public BeautyGroupFilter() {
        addFilterFirst(new RadiusBlurFilter());
        addFilter(new ColorBeautyFilter());
    }

    @Override
    public void setExtraTextures(final int[] textures) {
        super.setExtraTextures(textures);
        FilterUtils.bindTextures(filters, textures);
    }
}
