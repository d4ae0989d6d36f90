/*
 * Rearranges YUV420SP frames, a full Y plane followed by interleaved chroma byte pairs, into new
 * arrays of width*height*3/2 bytes, leaving the input untouched.
 */
package live.dy.media;

public class YuvRotator {
    
    /**
     * YUV420SP 逆时针旋转 270度
     */
    public static byte[] rotateYuv270(byte[] data, int imageWidth, int imageHeight) {
        byte[] newData = new byte[imageWidth * imageHeight * 3 / 2];
        // Output row i is input column i read bottom to top; for a 4x2 image the first bytes are
        // data[4], data[0], data[5], data[1].
        int y = 0;
        for (int i = 0; i < imageWidth; i++) {
            for (int j = imageHeight - 1; j >= 0; j--) {
                newData[y++] = data[j * imageWidth + i];
            }
        }
        int uvHeight = imageHeight / 2;
        int uvSize = imageWidth * imageHeight;
        // Chroma is written backwards from the buffer end, pair columns taken right to left, with
        // each pair's two bytes kept in their original order.
        y = newData.length - 1;
        for (int i = imageWidth - 1; i > 0; i -= 2) {
            for (int j = 0; j < uvHeight; j++) {
                newData[y--] = data[uvSize + j * imageWidth + i];
                newData[y--] = data[uvSize + j * imageWidth + i - 1];
            }
        }
        return newData;
    }
    
    /**
     * YUV420SP 旋转 180度
     */
    public static byte[] rotateYuv90(byte[] data, int imageWidth, int imageHeight) {
        byte[] newData = new byte[imageWidth * imageHeight * 3 / 2];
        
        int y = 0;
        // Reversing the Y raster byte by byte turns it 180 degrees; chroma is reversed pair by
        // pair, so for 4x2 the bytes 8 to 11 come out as data[10], data[11], data[8], data[9].
        for (int i = imageWidth * imageHeight - 1; i >= 0; i--) {
            newData[y++] = data[i];
        }
        int uvSize = imageWidth * imageHeight;
        int uvEnd = newData.length - 1;
        for (int i = uvEnd; i >= uvSize; i -= 2) {
            newData[y++] = data[i - 1];
            newData[y++] = data[i];
        }
        return newData;
    }
    
    public static byte[] convertAndRotate(byte[] input, int width, int height) {
        byte[] output = new byte[width * height * 3 / 2];
        int y = 0;
        int uvHeight, uvOffset;
        if (width == 0 && height == 0) {
            uvHeight = 0;
            uvOffset = 0;
        } else {
            uvOffset = width * height;
            uvHeight = height >> 1;
        }
        // Column-by-column copy: output byte k*height + j is row j of input column k.
        for (int i = 0; i < width; ++i) {
            for (int j = 0, YPos = 0; j < height; ++j) {
                output[y++] = input[YPos + i];
                YPos += width;
            }
        }
        // Chroma pairs are gathered in the same column order, two bytes at a time, before the
        // rotateYuv90 pass.
        for (int i = 0; i < width; i += 2) {
            for (int j = 0, _YPos = uvOffset; j < uvHeight; ++j) {
                output[y] = input[_YPos + i];
                output[y + 1] = input[_YPos + i + 1];
                y += 2;
                _YPos += width;
            }
        }
        return rotateYuv90(output, width, height);
    }
}
