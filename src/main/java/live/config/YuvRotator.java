/*
 * Rearranges YUV 4:2:0 frames laid out as a width*height luma plane followed by a half-height
 * plane of interleaved chroma byte pairs, always into a new array of width*height*3/2 bytes.
 * rotate90 turns the frame clockwise by reading luma columns bottom to top and filling chroma
 * pairs backwards from the end. rotate180 reverses the luma bytes and the order of the chroma
 * pairs. convertFromNv12 transposes both planes and then runs the result through rotate180.
 */
package live.config;

public class YuvRotator
{
    // 顺时针旋转90
    public static byte[] rotate90(byte[] data, int width, int height)
    {
        byte[] yuv = new byte[width * height * 3 / 2];
        // Rotate the Y luma
        int i = 0;
        // Luma output is row-major with rows of length height: for width 4 and height 2 it starts
        // data[4], data[0], data[5], data[1], so each source column, read bottom to top, becomes
        // one output row.
        for(int x = 0;x < width;x++)
        {
            for(int y = height-1;y >= 0;y--)
            {
                yuv[i] = data[y*width+x];
                i++;
            }
        }
        // Rotate the U and V color components
        i = width*height*3/2-1;
        // Chroma pairs are written from the end backwards, with columns x-1 and x taken as one
        // pair so its two bytes keep their order; x steps down by 2 and stops above 0.
        for(int x = width-1;x > 0;x=x-2)
        {
            for(int y = 0;y < height/2;y++)
            {
                yuv[i] = data[(width*height)+(y*width)+x];
                i--;
                yuv[i] = data[(width*height)+(y*width)+(x-1)];
                i--;
            }
        }
        return yuv;
    }


    // 顺时针旋转180
    public static byte[] rotate180(byte[] data, int width, int height)
    {
        int i = 0;
        byte[] yuv = new byte[width*height*3/2];
        // Rotate the Y luma
        for(int m = width*height-1;m>=0;m--)
        {
            yuv[i] = data[m];
            i++;
        }
        // Rotate the U and V color components, written right after the Y plane
        for(int j = width*height*3/2-1;j >= width*height;j-=2)
        {
            // Reading j-1 before j keeps the bytes inside each chroma pair in order while the
            // pairs themselves are reversed.
            yuv[i] = data[j-1];
            i++;
            yuv[i] = data[j];
            i++;
        }
        return yuv;
    }

    public static byte[] convertFromNv12(byte[] dataIn, int width, int height) {
        byte[] dataOut = new byte[width * height * 3 / 2];
        int ySrcOffset = 0;
        int uvSrcOffset = width * height;
        int height_uv_len;
        if (width == 0 && height == 0) {
            height_uv_len = 0;
            uvSrcOffset = 0;
        } else {
            uvSrcOffset = width * height;
            height_uv_len = height >> 1;
        }
        int outOfs = 0;
        // Luma is transposed: output index k*height + j takes row j, column k of the input.
        for (int i = 0; i < width; i++) {
            int offset = ySrcOffset;
            for (int j = 0; j < height; j++) {
                dataOut[outOfs++] = dataIn[offset + i];
                offset += width;
            }
        }
        for (int i = 0; i < width; i = i + 2) {
            int offset = uvSrcOffset;
            for (int j = 0; j < height_uv_len; j++) {
                dataOut[outOfs] = dataIn[offset + i];
                dataOut[outOfs + 1] = dataIn[offset + i + 1];
                outOfs += 2;
                offset += width;
            }
        }
        // The transposed frame is then reversed as a whole by rotate180, which uses width and
        // height only through their product.
        return rotate180(dataOut, width, height);
    }
}
