/*
 * Computes the byte size of one YUV 4:2:0 frame for the colour formats it knows.
 */
package ixnotra.stream.util;

import android.graphics.ImageFormat;
import android.media.MediaCodecInfo;

public class YuvUtil {

    public static int getYuvSize(int previewWidth, int previewHeight,int colorFormat){
        switch (colorFormat) {
            case ImageFormat.NV21:
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar:
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar:
            case ImageFormat.YV12:
                // A full-size luma plane plus two quarter-size chroma planes is 1.5 bytes per
                // pixel; for example 640×480 gives 460800.
                return previewWidth * previewHeight * 3 / 2;
            default:
                // Any other format returns -1, so callers must check for it before allocating.
                return -1;
        }
    }
}
