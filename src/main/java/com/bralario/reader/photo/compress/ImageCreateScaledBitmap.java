package com.bralario.reader.photo.compress;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageCreateScaledBitmap {
    public static Bitmap compressImageToSD(String imgPath,int wi,int hi) {
        // The full-resolution image is decoded before scaling, so memory use follows the source
        // size.
        Bitmap bitmap1 = BitmapFactory.decodeFile(imgPath);
        Bitmap bitmap = Bitmap.createScaledBitmap(bitmap1,wi,hi,true);
        return bitmap;
    }
}
