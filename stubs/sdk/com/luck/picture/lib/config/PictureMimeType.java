// Stand-in for PictureSelector 2.x (com.luck.picture.lib; the served 2.7.3-rc10 is built on AndroidX
// and needs an image engine the app never sets): the media types.
package com.luck.picture.lib.config;

public final class PictureMimeType {

    public static final int TYPE_IMAGE = 1;

    public static int ofImage() {
        return TYPE_IMAGE;
    }
}
