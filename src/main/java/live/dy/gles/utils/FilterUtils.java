package live.dy.gles.utils;

import java.util.List;

import live.dy.configuration.VideoConfiguration;
import live.dy.gles.GLFilter;
import live.recorder.data.FrameInfo;

/**
 * Null-safe calls on the filters of the dy GL pipeline, singly or as a chain. A missing filter
 * passes the texture through unchanged.
 */
public class FilterUtils {

    public static void initFilter(GLFilter filter) {
        if (filter != null) {
            filter.init();
        }
    }

    public static void initFilters(List<GLFilter> filters) {
        if (filters != null) {
            for (GLFilter filter : filters) {
                initFilter(filter);
            }
        }
    }

    public static int drawFilter(GLFilter filter, int textureId, float[] texMatrix) {
        if (filter == null) {
            return textureId;
        }
        return filter.drawFrame(textureId, texMatrix);
    }

    /**
     * Feeds the texture through the filters in list order; each one's output is the next one's
     * input.
     */
    public static int drawFilters(List<GLFilter> filters, int textureId, float[] texMatrix) {
        if (filters != null) {
            for (GLFilter filter : filters) {
                textureId = drawFilter(filter, textureId, texMatrix);
            }
        }
        return textureId;
    }

    public static void destroyFilter(GLFilter filter) {
        if (filter != null) {
            filter.destroy();
        }
    }

    public static void destroyFilters(List<GLFilter> filters) {
        if (filters != null) {
            for (GLFilter filter : filters) {
                destroyFilter(filter);
            }
            filters.clear();
        }
    }

    public static void setFilterPaused(GLFilter filter, boolean paused) {
        if (filter != null) {
            filter.setPaused(paused);
        }
    }

    public static void notifySizeChanged(GLFilter filter, int width, int height, FrameInfo frameInfo, VideoConfiguration videoConfig) {
        if (filter != null) {
            filter.onOutputSizeChanged(width, height, frameInfo, videoConfig);
        }
    }

    public static void notifySizeChangedAll(List<GLFilter> filters, int width, int height, FrameInfo frameInfo, VideoConfiguration videoConfig) {
        if (filters != null) {
            for (GLFilter filter : filters) {
                notifySizeChanged(filter, width, height, frameInfo, videoConfig);
            }
        }
    }

    /**
     * Hands the extra textures (lookup tables, masks) to every filter of a group.
     */
    public static void bindTextures(List<GLFilter> filters, int[] textures) {
        if (filters != null) {
            for (GLFilter filter : filters) {
                if (filter != null) {
                    filter.setExtraTextures(textures);
                }
            }
        }
    }

    /**
     * Passes the group's parameters on along the chain, as bindTextures does.
     */
    public static void setOutputSize(List<GLFilter> filters, int[] params) {
        bindTextures(filters, params);
    }
}
