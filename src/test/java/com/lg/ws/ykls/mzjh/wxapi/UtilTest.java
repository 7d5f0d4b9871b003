/*
 * Checks Util.bmpToByteArray under Robolectric with native graphics, so real image encoders run. A
 * small bitmap must come back as PNG and be recycled when the flag asks for it. A 400×400 noisy
 * bitmap must come back as JPEG of at most 32 KB.
 */
package com.lg.ws.ykls.mzjh.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Random;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UtilTest {

    @Test
    public void smallBitmapStaysPngAndLargeOneBecomesJpegOfAtMost32Kb() {
        Bitmap small = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        small.eraseColor(0xFF2196F3);
        byte[] png = Util.bmpToByteArray(small, true);
        // 0x89 followed by 'P' opens the PNG signature.
        assertEquals((byte) 0x89, png[0]);
        assertEquals('P', png[1]);
        assertTrue(small.isRecycled());

        Bitmap noise = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        // The fixed seed gives the same noise, and so the same encoded size, on every run. Random
        // pixels compress poorly, which makes the size bound a real test.
        Random random = new Random(7);
        for (int y = 0; y < 400; y++) {
            for (int x = 0; x < 400; x++) {
                noise.setPixel(x, y, 0xFF000000 | random.nextInt(0xFFFFFF));
            }
        }
        byte[] jpeg = Util.bmpToByteArray(noise, false);
        // 0xFF 0xD8 is the JPEG start-of-image marker.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        assertTrue(jpeg.length + " bytes", jpeg.length <= 32 * 1024);
    }
}
