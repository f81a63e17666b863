package com.bralario.reader.util.upload;

/**
 * 上传文件的结果与进度，在主线程回调。
 */
public interface UploadChangeListener {

    /**
     * @param key     文件在存储空间中的名字
     * @param success 是否上传成功
     * @param msg     服务器或网络的说明
     */
    void complete(String key, boolean success, String msg);

    /**
     * @param percent 0 到 1
     */
    void progress(String key, double percent);
}
