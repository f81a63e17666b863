/*
 * Holds one version record: id, name, code, size, download URL, update text, a constraint flag and
 * a log. Each field is mapped by @SerializedName to a JSON key identical to its field name.
 */
package com.bralario.reader.model.entity.rsp;

import com.google.gson.annotations.SerializedName;

public class CheckVerisonData {

    /**
     * Each key is pinned by the annotation, so renaming a Java field keeps the JSON format, while
     * editing a quoted name changes it.
     */
    @SerializedName("id")
    private int id;
    @SerializedName("versionName")
    private String versionName;
    /**
     * versionCode is an int while versionName and targetSize are strings, so only the code can be
     * compared numerically.
     */
    @SerializedName("versionCode")
    private int versionCode;
    @SerializedName("targetSize")
    private String targetSize;
    @SerializedName("apkFileUrl")
    private String apkFileUrl;
    @SerializedName("update")
    private String update;
    /**
     * This boolean is read through isConstraint and stays false when the JSON lacks the key.
     */
    @SerializedName("constraint")
    private boolean constraint;
    @SerializedName("updateLog")
    private String updateLog;

    public String getTargetSize() {
        return targetSize;
    }

    public void setTargetSize(String targetSize) {
        this.targetSize = targetSize;
    }

    public String getApkFileUrl() {
        return apkFileUrl;
    }

    public void setApkFileUrl(String apkFileUrl) {
        this.apkFileUrl = apkFileUrl;
    }

    public String getUpdate() {
        return update;
    }

    public void setUpdate(String update) {
        this.update = update;
    }

    public boolean isConstraint() {
        return constraint;
    }

    public void setConstraint(boolean constraint) {
        this.constraint = constraint;
    }

    public String getUpdateLog() {
        return updateLog;
    }

    public void setUpdateLog(String updateLog) {
        this.updateLog = updateLog;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
}
