package live.dy.gles.utils;

import live.dy.gles.GLFilter;
import live.dy.gles.filter.BeautyFilter;
import live.dy.gles.filter.BeautyFilterGroup;
import live.dy.gles.filter.BeautyGroupFilter;
import live.dy.gles.filter.ColorBeautyFilter;
import live.dy.gles.filter.RadiusBlurFilter;

/**
 * Builds the chain filter for a filter type of the camera view: 2 the basic beauty chain
 * (smoothing then lookup table), 3 the skin colour pass, 4 the blur pass, 7 a named colour
 * lookup-table filter (its parameters are the table index and the intensity), 8 blur then colour.
 * Unknown types give null, which leaves no chain filter in place.
 */
public class FilterFactory {

    public static GLFilter createFilter(int type) {
        switch (type) {
            case 2:
                return new BeautyFilterGroup();
            case 3:
                return new ColorBeautyFilter();
            case 4:
                return new RadiusBlurFilter();
            case 7:
                return new BeautyFilter();
            case 8:
                return new BeautyGroupFilter();
            default:
                return null;
        }
    }

    /**
     * The class createFilter builds for a type, or null for an unknown type.
     */
    public static Class<? extends GLFilter> getFilterClass(int type) {
        switch (type) {
            case 2:
                return BeautyFilterGroup.class;
            case 3:
                return ColorBeautyFilter.class;
            case 4:
                return RadiusBlurFilter.class;
            case 7:
                return BeautyFilter.class;
            case 8:
                return BeautyGroupFilter.class;
            default:
                return null;
        }
    }
}
