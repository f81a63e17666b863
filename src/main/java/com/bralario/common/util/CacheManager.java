/*
 * Measures and empties the app's internal cache directory and, when external storage is mounted,
 * the external cache directory as well. Both public methods walk the directory tree recursively:
 * getFolderSize adds up file lengths, and deleteDirContent removes children depth first.
 * getFormatSize then reports the total in binary 1024 steps.
 */
package com.bralario.common.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * 应用缓存：内部缓存目录和（挂载时的）外部缓存目录的大小与清除。
 */
public class CacheManager {

    /**
     * 缓存总大小，如 "0K"、"12.50KB"、"3.20MB"
     */
    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir());
        // getExternalCacheDir can still be null here; getFolderSize then returns 0.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    /**
     * 清除缓存目录里的全部文件，目录本身保留
     */
    public static void clearAllCache(Context context) {
        deleteDirContent(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteDirContent(context.getExternalCacheDir());
        }
    }

    private static void deleteDirContent(File dir) {
        // listFiles returns null for a non-directory or on an I/O error, and either case counts as
        // nothing to delete.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // Contents go first because File.delete fails on a non-empty directory.
                deleteDirContent(child);
            }
            // The result of delete is ignored, so a file that cannot be removed simply stays.
            child.delete();
        }
    }

    private static long getFolderSize(File file) {
        // A null or missing directory adds 0, so an absent cache contributes nothing.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static String getFormatSize(long size) {
        // 1000 bytes is about 0.98 KB and gives "0K"; 1536 bytes is 1.5 KB and gives "1.50KB";
        // 3355443 bytes is 3.2 MB and gives "3.20MB".
        double kiloByte = size / 1024d;
        if (kiloByte < 1) {
            return "0K";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // Locale.CHINA fixes '.' as the decimal separator whatever the device locale is.
            return String.format(Locale.CHINA, "%.2fKB", kiloByte);
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return String.format(Locale.CHINA, "%.2fMB", megaByte);
        }
        return String.format(Locale.CHINA, "%.2fGB", gigaByte);
    }
}
