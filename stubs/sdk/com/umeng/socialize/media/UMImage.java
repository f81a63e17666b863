// Stand-in for Umeng Share's image media (not served): a picture from a drawable resource, a URL
// or a local file, with an optional thumbnail.
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

public class UMImage {

    private final int mResId;
    private final String mUrl;
    private final File mFile;
    private UMImage mThumb;

    public UMImage(Context context, int resId) {
        this(resId, null, null);
    }

    public UMImage(Context context, String url) {
        this(0, url, null);
    }

    public UMImage(Context context, File file) {
        this(0, null, file);
    }

    private UMImage(int resId, String url, File file) {
        mResId = resId;
        mUrl = url;
        mFile = file;
    }

    public void setThumb(UMImage thumb) {
        mThumb = thumb;
    }

    public File getFile() {
        return mFile;
    }
}
