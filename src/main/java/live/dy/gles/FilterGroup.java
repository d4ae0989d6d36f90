/*
 * Combines several GLFilter stages into one GLFilter: each lifecycle call is repeated over the
 * member list in list order, and drawFrame chains the members so that each one's output texture id
 * becomes the next one's input. Members come from the constructor, addFilter or addFilterFirst.
 * init must run before drawFrame does any work, because init is what turns the group on. destroy
 * empties the list but leaves the enabled flag as it is, so the group can be refilled and drawn
 * again.
 */
package live.dy.gles;

import java.util.LinkedList;

import live.recorder.data.FrameInfo;
import live.dy.configuration.VideoConfiguration;
import live.dy.gles.utils.FilterUtils;

/**
 * the group more than one filters
 */
public class FilterGroup implements GLFilter {
    /**
     * False until init or setEnabled(true); while false, drawFrame hands back its input texture id
     * untouched.
     */
    private boolean enabled = false;
    /**
     * List order is draw order; the constructor never leaves this null.
     */
    protected LinkedList<GLFilter> filters;

    /**
     * Appends, so the new filter draws after all existing ones; a null filter is ignored.
     */
    public void addFilter(GLFilter filter) {
        if (filter != null) {
            if (filters == null) {
                filters = new LinkedList<>();
            }
            filters.add(filter);
        }
    }

    /**
     * Prepends, so the new filter draws before all existing ones.
     */
    public void addFilterFirst(GLFilter filter) {
        if (filter != null) {
            if (filters == null) {
                filters = new LinkedList<>();
            }
            filters.addFirst(filter);
        }
    }

    /**
     * The caller's list is kept by reference, not copied, so the caller's later changes to it
     * change the group.
     */
    public FilterGroup(LinkedList<GLFilter> filters) {
        this.filters = filters;
        if (this.filters == null) {
            this.filters = new LinkedList<>();
        }
    }

    /**
     * Instantiates a new Filter group.
     * with no filter.addFilter later
     */
    public FilterGroup() {
        this(null);
    }

    @Override
    public void init() {
        enabled = true;
        if (filters != null && filters.size() > 0) {
            for (GLFilter filter : filters) {
                FilterUtils.initFilter(filter);
            }
        }
    }

    @Override
    public void onOutputSizeChanged(int width, int height, FrameInfo frameInfo, VideoConfiguration videoConfig) {
        if (filters != null && filters.size() > 0) {
            for (GLFilter filter : filters) {
                FilterUtils.notifySizeChanged(filter, width, height, frameInfo,videoConfig);
            }
        }
    }

    @Override
    public void destroy() {
        if (filters != null && filters.size() > 0) {
            for (GLFilter filter : filters) {
                FilterUtils.destroyFilter(filter);
            }
            filters.clear();
        }
    }

    /**
     * With members A then B and input 5: A draws 5 and returns, say, 7, then B draws 7 and returns
     * 9, so the result is 9; every member gets the same texMatrix.
     */
    @Override
    public int drawFrame(int textureId, float[] texMatrix) {
        int newTextureId = textureId;
        if (enabled && filters != null && filters.size() > 0) {
            for (GLFilter filter : filters) {
                newTextureId = FilterUtils.drawFilter(filter, newTextureId, texMatrix);
            }
        }
        return newTextureId;
    }

    @Override
    public void setPaused(boolean paused) {
        if (filters != null && filters.size() > 0) {
            for (GLFilter filter : filters) {
                FilterUtils.setFilterPaused(filter, paused);
            }
        }
    }

    @Override
    public void setExtraTextures(int[] extraTextures) {
        if (filters != null && filters.size() > 0) {
            for (GLFilter filter : filters) {
                // Each member gets the same array, passed directly rather than through
                // FilterUtils.
                filter.setExtraTextures(extraTextures);
            }
        }
    }

    @Override
    public int[] getOutputTextures() {
        return null;
    }

    @Override
    public void setEnabled(boolean enable) {
        this.enabled = enable;
    }
}
