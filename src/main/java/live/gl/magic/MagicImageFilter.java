package live.gl.magic;

/**
 * Extra copy pass of the camera renderer: draws the frame into its own framebuffer at the image
 * size (onSizeChanged) and hands that texture on.
 */
public class MagicImageFilter extends BaseMagicFilter {
}
