/*
 * Renders text as a QR code Bitmap with ZXing, using UTF-8 and error-correction level H. It copies
 * the BitMatrix into opaque black and white ARGB pixels, and when a logo is given, draws it
 * centred at one fifth of the code's width.
 */
package com.evmeto.message.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;
import java.util.Map;

public class EncodingUtils {

    /**
     * 在二维码图片中间添加logo
     * @param qrcode_bitmap
     * @param icon_bitmap
     * @return
     */
    private static Bitmap addLogo(Bitmap qrcode_bitmap, Bitmap icon_bitmap) {
        Bitmap bitmap = null;
        // A null QR bitmap yields null, while a null or zero-sized icon returns the QR bitmap
        // unchanged.
        if (qrcode_bitmap == null) {
            return null;
        }
        if (icon_bitmap == null) {
            return qrcode_bitmap;
        }

        int qrcode_width = qrcode_bitmap.getWidth();
        int qrcode_height = qrcode_bitmap.getHeight();

        int icon_width = icon_bitmap.getWidth();
        int icon_height = icon_bitmap.getHeight();
        if (qrcode_width == 0 || qrcode_height == 0) {
            return null;
        }
        if (icon_width == 0 || icon_height == 0) {
            return qrcode_bitmap;
        }

        //缩放比例
        float scale_size = ((qrcode_width * 1.0f) / 5.0f) / (icon_width * 1.0f);
         /*开始组合图片*/
        bitmap = Bitmap.createBitmap(qrcode_width, qrcode_height, Bitmap.Config.ARGB_8888);
        // The new bitmap has the QR's size. The QR is drawn first, and the icon is then drawn on
        // top of it.
        try {
                /*产生一个同样大小的画布*/
            Canvas canvas = new Canvas(bitmap);
            /*首先将二维码图片画到画布上*/
            canvas.drawBitmap(qrcode_bitmap, 0, 0, null);
             /*画布以中心放大scale_size倍，后续在放大后的画布上绘制logo，
             二维码原图不会放大 下面开始计算贴中间图的开始点坐标*/
            canvas.scale(scale_size, scale_size, qrcode_width / 2, qrcode_height / 2);
            // The canvas scales about the centre, so the icon drawn centred at its natural size
            // ends up scale_size times larger. For example, with a 500 px QR and a 50 px icon,
            // scale is 2; the icon is drawn at (225,225), which maps to 200..300, a width of 100
            // px or one fifth.
            canvas.drawBitmap(icon_bitmap, (qrcode_width - icon_width) / 2, (qrcode_height - icon_height) / 2, null);
            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();

        } catch (Exception e) {
            bitmap = null;
            e.getStackTrace();
        }
        return bitmap;
    }

    public static Bitmap createQRCode(String content, int widthPix, int heightPix, Bitmap logo) {
        try {
            // Null or empty content returns null before any encoding takes place.
            if (content == null || "".equals(content)) {
                return null;
            }
            //配置参数
            Map<EncodeHintType, Object> hints = new Hashtable<>();
            // UTF-8 lets non-ASCII text encode; level H keeps the code readable with a large part
            // of it covered, which leaves room for the centred logo.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
              //容错级别
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);


            //图像数据转换，使用了矩阵转换
            BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);
            // The pixels are row-major with index y*widthPix+x; for example, with width 300, the
            // point (10,2) is index 610.
            int[] pixels = new int[widthPix * heightPix];
            //下面这里按照二维码的算法，逐个生成二维码的图片，
            // 两个for循环是图片横列扫描的结果
            for (int y = 0; y < heightPix; y++) {
                for (int x = 0; x < widthPix; x++) {
                    // Set modules become opaque black and unset ones opaque white, so there is no
                    // transparent background.
                    if (bitMatrix.get(x, y)) {
                        pixels[y * widthPix + x] = 0xff000000;
                    } else {
                        pixels[y * widthPix + x] = 0xffffffff;
                    }
                }
            }
            //生成二维码图片的格式，使用ARGB_8888
            Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);


            // Without a logo, the plain QR bitmap is returned as is.
            if (logo != null) {
                bitmap = addLogo(bitmap, logo);
            }


            return bitmap;
        } catch (WriterException e) {
            // Only WriterException is caught here; a negative size throws IllegalArgumentException
            // from the encoder, and a zero size throws it from createBitmap, neither of which is
            // handled.
            e.printStackTrace();
        }
        return null;
    }
}
