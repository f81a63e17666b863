/*
 * Lowers only the JPEG quality; the dimensions stay as decoded, so an image can still exceed the
 * limit at quality 0 and is then saved anyway.
 */
package com.bralario.reader.photo.compress;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 质量压缩：逐步降低 JPEG 质量，直到图片不大于 inputSize（字节），再保存到 SD。
 */
public class ImageQualityCompress {

    public static File compressImageToSD(String imgPath, long inputSize) {
        return compressImageToSD(BitmapFactory.decodeFile(imgPath), inputSize);
    }

    public static File compressImageToSD(Bitmap bitmap, long inputSize) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Tries 100, 90, … 0, at most 11 encodings; with a 200 KB limit, 350 KB at quality 100 and
        // 190 KB at quality 90 stop the loop at 90.
        int options = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        // 每次降低 10，降到 0 为止
        while (baos.size() > inputSize && options > 0) {
            // Without the reset, size() would also count every earlier encoding.
            baos.reset();
            options -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        return ImageCompressManager.saveInputStreamToSD(new ByteArrayInputStream(baos.toByteArray()));
    }
}
