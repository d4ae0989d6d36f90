/*
 * Loads bitmaps from assets or app-private files, and computes eight-float texture quads that crop
 * an image against a 1080x1920 reference frame. Each coordinate method takes its base quad from
 * FlipTransform.getTextureCoords and derives an inset ratio per axis. It then maps every entry
 * through flipCoord, so corners at 0 move in to the ratio. computeCropCoords also stores its
 * latest crop in static fields shared by all callers.
 */
package live.gl.magic.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import live.gl.magic.FlipTransform;
import live.gl.magic.Rotation;

public class TextureUtil {

    private static final String TAG = "TextureUtil";
    private static final float REF_WIDTH = 1080;
    private static final float REF_HEIGHT = 1920;

    /**
     * Returns null when the asset cannot be opened or cannot be decoded; the finally block closes
     * the stream either way.
     */
    public static Bitmap loadAssetBitmap(Context context, String assetName) {
	AssetManager am = context.getAssets();
	InputStream is = null;
	Bitmap imageBitmap = null;
	try {
	    is = am.open(assetName);
	    if (is != null) {
		imageBitmap = BitmapFactory.decodeStream(is);
	    }

	} catch (IOException ex) {
	    ex.printStackTrace();
	} finally {
	    if (is != null) {
		try {
		    is.close();
		} catch (IOException e) {
		    e.printStackTrace();
		}
	    }

	}

	return imageBitmap;
    }

    public static Bitmap loadAssetBitmapSimple(Context context, String path) {
	AssetManager asset = context.getResources().getAssets();
	Bitmap bitmap = null;
	try {
	    InputStream stream = asset.open(path);
	    bitmap = BitmapFactory.decodeStream(stream);
	    stream.close();
	} catch (IOException ex) {
	    ex.printStackTrace();
	}
	return bitmap;
    }

    public static Bitmap loadFileBitmap(Context context, String fileName) throws IOException {
	File file = new File(context.getFilesDir(), fileName);
	return decodeFile(file.getAbsolutePath());
    }

    private static Bitmap decodeFile(String path) throws IOException {
	File file = new File(path);
	FileInputStream in = new FileInputStream(file);
	Bitmap image = BitmapFactory.decodeStream(in);
	in.close();
	return image;
    }

    // Last crop computed by computeCropCoords
    private static float offsetX = 0;
    private static float offsetY = 0;
    /**
     * cropX and cropY hold the pixels trimmed from each side of the view. offsetX and offsetY hold
     * the view extent left after trimming both sides.
     */
    private static float cropX = 0;
    private static float cropY = 0;
    private static float viewWidth = 0;
    private static float viewHeight = 0;

    public static float[] computeCropCoords(int imageRotation, boolean horizontalFlip, boolean verticalFlip, int imageWidth, int imageHeight, int viewWidth, int viewHeight) {
	float[] coords;
	coords = FlipTransform.getTextureCoords(Rotation.fromInt(imageRotation), horizontalFlip, verticalFlip);

	// The view is scaled until it covers the reference frame on both axes. A 1080x1080 view scales
	// by 1920/1080 to 1920x1920, so ratioX = (1 - 1080/1920) / 2 = 0.21875 and ratioY = 0.
	float scaleX = REF_WIDTH / viewWidth;
	float scaleY = REF_HEIGHT / viewHeight;

	float scale = Math.max(scaleX, scaleY);

	int newViewWidth = Math.round(viewWidth * scale);
	int newViewHeight = Math.round(viewHeight * scale);

	// The image is fitted to the reference aspect. A 1080x1080 image becomes 1080x1920, giving
	// imageRatioY 0.21875; a 720x1280 image keeps its size and ratio 0.
	int newImageWidth = Math.round(REF_WIDTH * Math.max(imageWidth / REF_WIDTH, imageHeight / REF_HEIGHT));
	int newImageHeight = Math.round(REF_HEIGHT * Math.max(imageWidth / REF_WIDTH, imageHeight / REF_HEIGHT));

	float ratioX = (1 - 1 / (newViewWidth / REF_WIDTH)) / 2;
	float ratioY = (1 - 1 / (newViewHeight / REF_HEIGHT)) / 2;

	float imageRatioX = (1 - 1 / (newImageWidth / (float) imageWidth)) / 2;
	float imageRatioY = (1 - 1 / (newImageHeight / (float) imageHeight)) / 2;

	ratioX = Math.max(ratioX, imageRatioX);
	ratioY = Math.max(ratioY, imageRatioY);

	// Even-index entries are inset by ratioY and odd-index entries by ratioX; the larger inset of
	// view and image wins per axis.
	coords = new float[] { flipCoord(coords[0], ratioY), flipCoord(coords[1], ratioX), flipCoord(coords[2], ratioY), flipCoord(coords[3], ratioX), flipCoord(coords[4], ratioY), flipCoord(coords[5], ratioX), flipCoord(
		coords[6], ratioY), flipCoord(coords[7], ratioX), };

	// Qualified because the parameters shadow these static fields.
	TextureUtil.viewWidth = viewWidth;
	TextureUtil.viewHeight = viewHeight;
	// For viewWidth 1080 and ratioX 0.21875, offsetX = round(607.5) = 608 and cropX = 236.25.
	offsetX = Math.round(viewWidth * (1 - 2 * ratioX));
	offsetY = Math.round(viewHeight * (1 - 2 * ratioY));
	cropX = viewWidth * ratioX;
	cropY = viewHeight * ratioY;

	return coords;
    }

    /**
     * Callers pass the base coordinate first and the ratio second. With ratio 0.1, a base of 0
     * returns 0.1 and any other base returns 0.9.
     */
    public static float flipCoord(float flipFlag, float coord) {
	return flipFlag == 0 ? coord : 1 - coord;
    }

    public static float[] getFitTexCoords(int imageRotation, boolean horizontalFlip, boolean verticalFlip, int imageWidth, int imageHeight) {
	float[] coords;
	int sourceRotation = 0;
	// Rotation is fixed at 0 here, so only the flips shape the base quad.
	coords = FlipTransform.getTextureCoords(Rotation.fromInt(sourceRotation), horizontalFlip, verticalFlip);

	// A 1080x1080 image gives scale 1 and a 1080x1920 target, so ratioX = 0 and ratioY = 0.21875.
	// Here even entries take ratioX.
	float scale = Math.max(imageWidth / REF_WIDTH, imageHeight / REF_HEIGHT);

	int newViewWidth = Math.round(REF_WIDTH * scale);
	int newViewHeight = Math.round(REF_HEIGHT * scale);

	float ratioX = (1 - 1 / (newViewWidth / (float) imageWidth)) / 2;
	float ratioY = (1 - 1 / (newViewHeight / (float) imageHeight)) / 2;

	coords = new float[] { flipCoord(coords[0], ratioX), flipCoord(coords[1], ratioY), flipCoord(coords[2], ratioX), flipCoord(coords[3], ratioY), flipCoord(coords[4], ratioX), flipCoord(coords[5], ratioY), flipCoord(
		coords[6], ratioX), flipCoord(coords[7], ratioY), };

	return coords;
    }

    public static float[] getFillTexCoords(int imageRotation, boolean horizontalFlip, boolean verticalFlip, int imageWidth, int imageHeight) {
	float[] coords;
	coords = FlipTransform.getTextureCoords(Rotation.fromInt(imageRotation), horizontalFlip, verticalFlip);

	// Measured against a landscape 1920x1080 frame: a 1080x1080 image scales to 1920x1920, so
	// ratioX = 0.21875 and ratioY = 0.
	float scale = Math.max(REF_HEIGHT / imageWidth, REF_WIDTH / imageHeight);

	int newViewWidth = Math.round(imageWidth * scale);
	int newViewHeight = Math.round(imageHeight * scale);

	float ratioX = (1 - 1 / (newViewHeight / REF_WIDTH)) / 2;
	float ratioY = (1 - 1 / (newViewWidth / REF_HEIGHT)) / 2;

	coords = new float[] { flipCoord(coords[0], ratioY), flipCoord(coords[1], ratioX), flipCoord(coords[2], ratioY), flipCoord(coords[3], ratioX), flipCoord(coords[4], ratioY), flipCoord(coords[5], ratioX), flipCoord(
		coords[6], ratioY), flipCoord(coords[7], ratioX), };

	return coords;
    }

    @Deprecated
    public static float[] normalizePoint(PointF p, int imageHeight, int imageWidth) {
	// Parameters come height before width, and both axes are flipped: (25, 50) on a 100-wide,
	// 200-high image gives (0.75, 0.75).
	return new float[] { 1 - p.x / (float) imageWidth, 1 - p.y / (float) imageHeight };
    }

    @Deprecated
    public static float[] normalizePoints(PointF[] allPoints, int imageHeight, int imageWidth) {
	float normalizeWidth = 1f / imageWidth;
	float normalizeHeight = 1f / imageHeight;

	// The output interleaves x and y for each point, so it is twice the input length.
	float[] positions = new float[allPoints.length * 2];
	for (int i = 0; i < allPoints.length; ++i) {
	    PointF p = allPoints[i];
	    positions[i * 2] = 1 - p.x * normalizeWidth;
	    positions[i * 2 + 1] = 1 - p.y * normalizeHeight;
	}
	return positions;
    }

}
