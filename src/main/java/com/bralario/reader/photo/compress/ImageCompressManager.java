/*
 * Shrinks photos before upload. The image's pixel size is read without decoding the pixels, and
 * that decides whether it is first scaled down, with one side set to 1280 and the other kept in
 * proportion, or passed straight to quality compression. It also provides two helpers that write a
 * stream or a bitmap to a timestamped JPEG in the app's external files temp folder.
 */
package com.bralario.reader.photo.compress;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.bralario.common.abs.application.AbsApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageCompressManager {
    private static final String TAG = "ImageCompressManager";
    /**
     * 压缩图片
     *
     * @param imgPath   图片路径
     * @param inputSize 压缩之前大小
     */
    public static File compressImageToSD(String imgPath, long inputSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only outWidth and outHeight are filled here; no bitmap is allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgPath,options);
        int h = options.outHeight;
        int w = options.outWidth;
        // If decoding fails, both sizes are -1, so unreadable files also take this early return.
        if(h<= 1280 && w<=1280){
            return ImageQualityCompress.compressImageToSD(imgPath, inputSize);
        }
        if(h> 1280 || w>1280){
            // This uses integer division, so any portrait image gives 0, and a 2900x1000 image
            // still gives 2. For example, 4000x3000 gives width 1280 and height 1280*3000/4000 =
            // 960.
            if(w/h<=2){
                if(h>=w){
                    int wi = 1280*w/h;
                    int high = 1280;
                    Bitmap bitmap = ImageCreateScaledBitmap.decodeScaled(imgPath,wi,high);
                    return ImageQualityCompress.compressImageToSD(bitmap, inputSize);
                }else{
                    int hi = 1280*h/w;
                    int wid = 1280;
                    Bitmap bitmap = ImageCreateScaledBitmap.decodeScaled(imgPath,wid,hi);
                    return ImageQualityCompress.compressImageToSD(bitmap, inputSize);
                }
            }
            //w>2h
            if(w/h>2){
                // Wide images reach this branch only when both sides are at least 1280. For
                // example, 6000x1500 becomes 5120x1280, while 3000x600 falls through unscaled to
                // the last return.
                if(h>=1280 && w>=1280){
                    if(h>=w){
                        int hi = 1280*h/w;
                        int wid = 1280;
                        Bitmap bitmap = ImageCreateScaledBitmap.decodeScaled(imgPath,wid,hi);
                        return ImageQualityCompress.compressImageToSD(bitmap, inputSize);
                    }else{
                        // 长图保持高度为1280
                        int wi = 1280*w/h;
                        int high = 1280;
                        Bitmap bitmap = ImageCreateScaledBitmap.decodeScaled(imgPath,wi,high);
                        return ImageQualityCompress.compressImageToSD(bitmap, inputSize);
                    }
                }
            }
        }

        return ImageQualityCompress.compressImageToSD(imgPath, inputSize);
    }

    /**
     * 保存图片到sd
     */
    public static File saveInputStreamToSD(InputStream is) {
        // mkdir creates only this one level, so the parent returned by getExternalFilesDir must
        // already exist.
        File file = new File(AbsApplication.getInstance().getExternalFilesDir(null), "temp");// 路劲
        if (!file.exists()) {
            //不存在，则创建新的目录
            if(file.mkdir()){
                Log.d("", file.getName() + "目录创建成功");
            }
        }
        // Names come from the millisecond clock, so two saves in the same millisecond write to the
        // same file.
        String fileName = System.currentTimeMillis() + ".jpg";// 文件名
        File file1 = new File(file, fileName);
        // The try-with-resources block closes both streams even when the copy fails.
        try (FileOutputStream stream = new FileOutputStream(file1); InputStream in = is) {
            Log.i(TAG,"============================压缩后的图片保存到SD===========================================");
            int len = 0;
            // The buffer is sized to what is available right away, with at least 1024 bytes.
            byte[] buffer = new byte[Math.max(is.available(), 1024)];

            while ((len = is.read(buffer, 0, buffer.length)) != -1) {
                Log.i(TAG,"======================================================================="+len);

                stream.write(buffer, 0, len);
            }
            stream.flush();
            stream.close();
            is.close();
            Log.i(TAG,"============================保存到SD成功===========================================");
            return file1;
        } catch (IOException e) {
            e.printStackTrace();
        }

        // null is returned when the write did not complete.
        return null;
    }

    /**
     * The bitmap is written as JPEG at quality 100. The method returns the absolute path, or null
     * if opening, flushing or closing the file throws.
     */
    public static String saveImage(Bitmap bitmap) {
        File file = new File(AbsApplication.getInstance().getExternalFilesDir(null), "temp");// 路劲
        if (!file.exists()) {
            //不存在，则创建新的目录
            file.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".jpg";// 文件名

        File file1 = new File(file, fileName);
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file1);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return file1.getAbsolutePath();
    }
}
