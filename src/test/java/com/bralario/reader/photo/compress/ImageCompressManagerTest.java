/*
 * Builds a 2560 x 1600 PNG of a seeded gradient with random grain, then has
 * ImageCompressManager.compressImageToSD fit it under 100 KB. The test checks that the written
 * file is non-empty and within the limit, and that the picture was halved to 1280 x 800. NATIVE
 * graphics mode makes Bitmap encode and decode real pixels, so the sizes are real.
 */
package com.bralario.reader.photo.compress;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageCompressManagerTest {

    @Test
    public void largePictureIsScaledAndWrittenUnderTheSizeAsked() throws IOException {
        // A 2560 x 1600 photo-like picture: a gradient with grain.
        int w = 2560, h = 1600;
        int[] pixels = new int[w * h];
        // The fixed seed 21 gives the same grain, and so the same file sizes, on every run.
        Random random = new Random(21);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int grain = random.nextInt(64);
                // Red and green rise from 0 to at most 190 across and down, plus grain of 0 to 63,
                // which gives at most 253. Blue is the grain doubled, at most 126. No channel
                // reaches 256, so no bits spill into the next channel.
                pixels[y * w + x] = 0xff000000 | ((x * 191 / w + grain) << 16) | ((y * 191 / h + grain) << 8) | (grain * 2);
            }
        }
        Bitmap picture = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        File source = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "photo.png");
        try (FileOutputStream out = new FileOutputStream(source)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // At full quality the scaled picture takes about 880 KB.
        long asked = 100 * 1024;

        File file = ImageCompressManager.compressImageToSD(source.getPath(), asked);

        // The size goes into the message so that a failure shows how large the file came out.
        assertTrue(file.length() + " bytes", file.length() > 0 && file.length() <= asked);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), bounds);
        // 2560 x 1600 halved once gives 1280 x 800.
        assertEquals(1280, bounds.outWidth);
        assertEquals(800, bounds.outHeight);
    }
}
