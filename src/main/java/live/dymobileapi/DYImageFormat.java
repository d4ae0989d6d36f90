/*
 * Pixel-format codes; DY_PIX_FMT_GRAY8 (0) denotes a single 8-bit luma plane.
 */
package live.dymobileapi;

public class DYImageFormat {
    public final static int DY_PIX_FMT_GRAY8 = 0; ///< Y 	,8bits
}
