/*
 * Contract for one render stage: init, then size with onOutputSizeChanged, then drawFrame maps an
 * input texture id to an output id.
 */
package live.dy.gles;

import live.recorder.data.FrameInfo;
import live.dy.configuration.VideoConfiguration;

public interface GLFilter {
    void init();
    void setPaused(boolean paused);
    int[] getOutputTextures();
    void setExtraTextures(int[] textures);
    int drawFrame(int textureId,float [] texMatrix);
    void destroy();
    void setEnabled(boolean enable);
    void onOutputSizeChanged(int width, int height,FrameInfo frameInfo,VideoConfiguration videoConfig);
}
