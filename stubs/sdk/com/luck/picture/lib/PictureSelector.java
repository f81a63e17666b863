// Stand-in for PictureSelector 2.x (com.luck.picture.lib; the served 2.7.3-rc10 is built on AndroidX,
// which this support-library app cannot load, and needs an image engine the app never sets): the
// gallery is the system's content picker (ACTION_GET_CONTENT), whose result the activity receives
// under its request code; obtainMultipleResult copies each picked file into the app's cache and,
// when cropping was asked for, crops the centre to the asked aspect ratio.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {

    /** The selection last started: its settings apply to the result that comes back. */
    static PictureSelectionModel sCurrent;

    private final Activity mActivity;

    private PictureSelector(Activity activity) {
        mActivity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(mActivity, mimeType);
    }

    /** The picked files of a result, copied into the cache, with their crops. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        PictureSelectionModel model = sCurrent;
        if (data == null || model == null) {
            return result;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        Context context = model.mContext;
        File dir = new File(context.getCacheDir(), "picture_selector");
        dir.mkdirs();
        for (Uri uri : uris) {
            if (result.size() >= model.mMaxSelectNum) {
                break;
            }
            long now = System.currentTimeMillis();
            File copy = new File(dir, "pick_" + now + "_" + result.size());
            try (InputStream in = context.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(copy)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException | NullPointerException e) {
                continue;
            }
            String cutPath = null;
            if (model.mEnableCrop) {
                File cut = new File(dir, "crop_" + now + "_" + result.size() + ".png");
                if (crop(copy, cut, model.mAspectX, model.mAspectY)) {
                    cutPath = cut.getPath();
                }
            }
            result.add(new LocalMedia(copy.getPath(), cutPath));
        }
        return result;
    }

    private static byte[] readFile(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** The largest centred part of the picture with the given aspect ratio. */
    private static boolean crop(File source, File target, int aspectX, int aspectY) {
        Bitmap bitmap;
        try {
            byte[] bytes = readFile(source);
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IOException e) {
            return false;
        }
        if (bitmap == null) {
            return false;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (aspectX > 0 && aspectY > 0) {
            if ((long) width * aspectY > (long) height * aspectX) {
                width = height * aspectX / aspectY;
            } else {
                height = width * aspectY / aspectX;
            }
        }
        Bitmap cut = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2,
                (bitmap.getHeight() - height) / 2, width, height);
        try (OutputStream out = new FileOutputStream(target)) {
            return cut.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }
}
