/*
 * Callback told of a texture id together with its width and height.
 */
package live.multilive;

public interface TextureUpdateListener {
    void onTextureUpdate(int texId, int w, int h);
}
