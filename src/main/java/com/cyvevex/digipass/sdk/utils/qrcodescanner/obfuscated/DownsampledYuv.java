/*
 * Converts a YUV 4:2:0 camera frame, given as an android.media.Image or as NV21 bytes, into packed
 * 8-bit RGB that covers only a bounding box. YuvPlanes first copies the three planes and their
 * strides into arrays, so both sources reach the conversion in one layout. downsample then picks a
 * power-of-two scale factor, snaps the box to it, converts each pixel with fixed-point arithmetic
 * and averages each scale-by-scale block into one output pixel. The result lands in the public
 * data, width and height fields, with three bytes per pixel in R, G, B order and rows from top to
 * bottom.
 */
package com.cyvevex.digipass.sdk.utils.qrcodescanner.obfuscated;

import android.graphics.Rect;
import android.media.Image;

import java.io.Serializable;
import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Converts {@link android.media.Image} or NV21 data to downsampled RGB data.
 *
 * <p>The image is downsampled if it has more than 1M pixels, and only the bounding box
 * is converted.
 */
public final class DownsampledYuv {

    public static class YuvPlanes implements Serializable {

        private final byte[] yPlane;
        private final byte[] uPlane;
        private final byte[] vPlane;
        private final int chromaPixelStride;
        private final int chromaRowStride;
        private final int lumaRowStride;
        private final int width;
        private final int height;

        /**
         * Copies each plane into its own array so later reads do not touch the Image buffers; the
         * chroma strides come from plane 2 and are used for both U and V.
         */
        public YuvPlanes(final Image image) {
            final ByteBuffer yBuffer = image.getPlanes()[0].getBuffer();
            final ByteBuffer uBuffer = image.getPlanes()[1].getBuffer();
            final ByteBuffer vBuffer = image.getPlanes()[2].getBuffer();

            this.yPlane = new byte[yBuffer.remaining()];
            ((Buffer) yBuffer).rewind();
            yBuffer.get(this.yPlane);

            this.uPlane = new byte[uBuffer.remaining()];
            ((Buffer) uBuffer).rewind();
            uBuffer.get(this.uPlane);

            this.vPlane = new byte[vBuffer.remaining()];
            ((Buffer) vBuffer).rewind();
            vBuffer.get(this.vPlane);

            this.chromaPixelStride = image.getPlanes()[2].getPixelStride();
            this.chromaRowStride = image.getPlanes()[2].getRowStride();
            this.lumaRowStride = image.getPlanes()[0].getRowStride();

            this.width = image.getWidth();
            this.height = image.getHeight();
        }

        // NV21: Y plane (w*h bytes) followed by interleaved V/U bytes
        public YuvPlanes(final byte[] data, final int width, final int height) {
            // From NV21 only the first width*height/4 entries of each chroma array are filled; for
            // example, 640x480 has 307,200 Y bytes followed by 76,800 V/U pairs.
            this.yPlane = new byte[width*height];
            this.uPlane = new byte[width*height/2];
            this.vPlane = new byte[width*height/2];

            System.arraycopy(data, 0, this.yPlane, 0, this.yPlane.length);
            this.chromaPixelStride = 1;
            // With pixel stride 1 and row stride width/2, the chroma sample for pixel (x, y) sits
            // at (y/2)*(width/2) + x/2 in the split arrays.
            this.chromaRowStride = width/2;
            this.lumaRowStride = width;
            this.width = width;
            this.height = height;

            // Walks the interleaved section in V/U pairs starting right after the Y plane; the
            // data.length-1 bound keeps idx2+1 inside the array.
            for(int idx = 0, idx2=this.yPlane.length; idx2 < data.length-1; idx++, idx2+=2) {
                vPlane[idx] = data[idx2];
                uPlane[idx] = data[idx2+1];
            }
        }

        public static int getWidth(final YuvPlanes planes) {
            return planes.width;
        }

        public static int getHeight(final YuvPlanes planes) {
            return planes.height;
        }

        public static int getChromaPixelStride(final YuvPlanes planes) {
            return planes.chromaPixelStride;
        }

        public static int getChromaRowStride(final YuvPlanes planes) {
            return planes.chromaRowStride;
        }

        public static int getLumaRowStride(final YuvPlanes planes) {
            return planes.lumaRowStride;
        }

        public static byte[] getYPlane(final YuvPlanes planes) {
            return planes.yPlane;
        }

        public static byte[] getVPlane(final YuvPlanes planes) {
            return planes.vPlane;
        }

        public static byte[] getUPlane(final YuvPlanes planes) {
            return planes.uPlane;
        }
    }

    /**
     * Bytes above 127 read back negative in Java, so consumers of this array must mask with 0xFF.
     */
    public byte[] data;
    public int height;
    public int width;

    /**
     * The bounding box passed in is snapped in place by downsample, so the caller's Rect changes.
     */
    public DownsampledYuv(Image image, final Rect boundingBox) {
        this.downsample(new YuvPlanes(image), boundingBox);
    }

    public DownsampledYuv(byte[] data, int width, int height, final Rect boundingBox) {
        this.downsample(new YuvPlanes(data, width, height), boundingBox);
    }

    public final void downsample(final YuvPlanes yuv, final Rect boundingBox) {
        int yuvWidth = YuvPlanes.getWidth(yuv);
        int yuvHeight = YuvPlanes.getHeight(yuv);
        /*
         * Downsize the image so we're below 1M pixels
         */
        int scaleFactor = 1;
        // Doubles the factor until the scaled pixel count is at most 1M: 1920x1080 (2,073,600)
        // gives 2 (518,400), and 4000x3000 gives 4 (750,000).
        while((yuvWidth * yuvHeight) / (scaleFactor * scaleFactor) > 1_000_000){
            scaleFactor = scaleFactor*2;
        }
        // Make sure boundingBox boundaries are multiples of scaleFactor
        boundingBox.top -= boundingBox.top%scaleFactor;
        // Each edge rounds down to a multiple of the factor; at scale 2, a left edge of 101
        // becomes 100.
        boundingBox.left -= boundingBox.left%scaleFactor;
        boundingBox.right -= boundingBox.right%scaleFactor;
        boundingBox.bottom -= boundingBox.bottom%scaleFactor;

        // Snapped edges make width and height exact multiples of the factor, so every block lies
        // inside the box; for example, 100..300 at scale 2 gives width 100.
        this.height = (boundingBox.height()/scaleFactor);
        this.width = (boundingBox.width()/scaleFactor);
        this.data = new byte[height * 3 * width];
        int chromaOffset;
        int imgOffset = 0;
        for (int y = boundingBox.top ; y < boundingBox.bottom; y+=scaleFactor) {
            for (int x = boundingBox.left; x < boundingBox.right; x+=scaleFactor) {
                final int[] total_count = new int[]{0,0,0};
                final int count = scaleFactor*scaleFactor;
                for(int k = y; k < y+scaleFactor; k++){
                    for(int l = x; l < x+scaleFactor; l++) {
                        final int chromaOffsetMul = YuvPlanes.getChromaPixelStride(yuv);
                        final int chromaOffsetRow = YuvPlanes.getChromaRowStride(yuv);
                        final int yuvRow = YuvPlanes.getLumaRowStride(yuv);

                        final int[] pixel = new int[3];
                        // Each 2x2 luma block shares one chroma sample, hence the halved
                        // coordinates; pixel (5, 3) with row stride 320 and pixel stride 2 reads
                        // offset 1*320+2*2 = 324.
                        chromaOffset = (k>>1)*chromaOffsetRow+(l>>1)*chromaOffsetMul;
                        int Y = YuvPlanes.getYPlane(yuv)[yuvRow*k+l];
                        int V = YuvPlanes.getVPlane(yuv)[chromaOffset];
                        int U = YuvPlanes.getUPlane(yuv)[chromaOffset];

                        // Java bytes are signed, so adding 256 restores the unsigned luma 0..255;
                        // byte -1 becomes 255.
                        if(Y<0) Y+=0x100;

                        // Centres chroma on zero: a negative byte b stands for b+256, so b+256-128
                        // = b+128; for example, -112 (unsigned 144) gives 16.
                        if(U<0) U+=0x80; else U-=0x80;
                        if(V<0) V+=0x80; else V-=0x80;

                        // Fixed-point YUV to RGB conversion
                        int R = Y+V+(V>>2)+(V>>3)+(V>>5);
                        // The shift sums approximate the conversion factors: R adds 1.40625*V, G
                        // subtracts 0.34375*U and 0.71875*V, and B adds 1.765625*U, close to
                        // BT.601's 1.402, 0.344, 0.714 and 1.772.
                        int G = Y-((U>>2)+(U>>4)+(U>>5))-((V>>1)+(V>>3)+(V>>4)+(V>>5));
                        int B = Y+U+(U>>1)+(U>>2)+(U>>6);

                        // Clamps to 0..255, since saturated chroma can push a channel out of
                        // range.
                        R = R<0 ? 0 : (R>255) ? 255 : R;
                        G = G<0 ? 0 : (G>255) ? 255 : G;
                        B = B<0 ? 0 : (B>255) ? 255 : B;

                        pixel[0] = R;
                        pixel[1] = G;
                        pixel[2] = B;
                        total_count[0] += pixel[0];
                        total_count[1] += pixel[1];
                        total_count[2] += pixel[2];
                    }
                }
                final int[] total = new int[] {0,0,0};
                // Integer division truncates the block average; a sum of 10 over 4 samples gives
                // 2.
                total[0] = total_count[0]/count;
                total[1] = total_count[1]/count;
                total[2] = total_count[2]/count;

                // The byte cast keeps the low 8 bits, so a channel value of 200 is stored as -56.
                this.data[imgOffset*3] = (byte)total[0];
                this.data[imgOffset*3+1] = (byte)total[1];
                this.data[imgOffset*3+2] = (byte)total[2];
                imgOffset++;
            }
        }
    }

}
