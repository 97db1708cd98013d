package com.cyvevex.digipass.sdk.utils.qrcodescanner.obfuscated;

import static org.junit.Assert.assertArrayEquals;

import android.app.Application;
import android.graphics.Rect;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The scanner's frame conversion: NV21 to RGB with the fixed-point YUV weights. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownsampledYuvTest {

    @Test
    public void coloredFrameGetsTheStandardRgb() {
        // A 2x2 frame of Y 128 with V and U 192 (64 above neutral).
        byte[] nv21 = {(byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 192, (byte) 192};
        DownsampledYuv frame = new DownsampledYuv(nv21, 2, 2, new Rect(0, 0, 2, 2));
        // R = Y + 1.41 V, G = Y - 0.34 U - 0.72 V, B = Y + 1.77 U
        byte[] pixel = {(byte) 218, 60, (byte) 241};
        for (int i = 0; i < 4; i++) {
            assertArrayEquals(pixel, Arrays.copyOfRange(frame.data, i * 3, i * 3 + 3));
        }
    }
}
