/*
 * Decodes the whole image file and stretches it to exactly the given width and height with
 * bilinear filtering.
 */
package com.bralario.reader.photo.compress;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageCreateScaledBitmap {
    public static Bitmap decodeScaled(String imgPath,int width,int height) {
        Bitmap source = BitmapFactory.decodeFile(imgPath);
        return Bitmap.createScaledBitmap(source,width,height,true);
    }
}
