/*
 * Measures and empties the app's internal and external cache directories. getTotalCacheSize adds
 * the recursive size of both and formats it; clearAllCache removes every child through
 * Utils.deleteDir and keeps the two directories themselves.
 */
package com.talrilia.yougudashi.util;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存大小与清理：内部缓存目录和外部缓存目录
 */
public class DataCleanManager {

    /** 缓存总大小，如 "1.25MB" */
    public static String getTotalCacheSize(Context context) {
        // The external cache directory can be null when external storage is unavailable;
        // getFolderSize counts null as 0.
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteChildren(context.getCacheDir());
        deleteChildren(context.getExternalCacheDir());
    }

    private static void deleteChildren(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                Utils.deleteDir(child);
            }
        }
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        File[] children = file.listFiles();
        // listFiles is null for a plain file, so its length is taken; a directory adds up its
        // children recursively.
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += getFolderSize(child);
        }
        return size;
    }

    private static String getFormatSize(long size) {
        String[] units = {"B", "KB", "MB", "GB"};
        double value = size;
        int i = 0;
        while (value >= 1024 && i < units.length - 1) {
            value /= 1024;
            i++;
        }
        // Bytes keep no decimals and other units keep two: 1310720 bytes is divided twice to 1.25,
        // giving "1.25MB".
        return new BigDecimal(value).setScale(i == 0 ? 0 : 2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[i];
    }
}
