/*
 * Mutable holder for one share, with plain getters and setters and no other logic. A link share
 * fills the title, description and URL, plus a thumbnail from shareImgUrl or the resource id
 * shareImg. A local image share fills imageFile.
 */
package com.bralario.reader.model;

import java.io.File;

/**
 * 分享内容：链接分享用标题、描述、链接和缩略图，本地图片分享用 imageFile。
 */
public class ShareItem {

    private String shareTitle;//分享标题
    private String shareContent;//分享描述
    private String shareUrl;//分享链接
    private String shareImgUrl;//缩略图地址
    /**
     * Being an int, this is 0 when never set, which is the value meaning no thumbnail resource.
     */
    private int shareImg;//缩略图资源id，0表示没有
    /**
     * Null unless an image share sets it.
     */
    private File imageFile;//本地图片文件

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareImgUrl() {
        return shareImgUrl;
    }

    public void setShareImgUrl(String shareImgUrl) {
        this.shareImgUrl = shareImgUrl;
    }

    public int getShareImg() {
        return shareImg;
    }

    public void setShareImg(int shareImg) {
        this.shareImg = shareImg;
    }

    public File getImageFile() {
        return imageFile;
    }

    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }
}
