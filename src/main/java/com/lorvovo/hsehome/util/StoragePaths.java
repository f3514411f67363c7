/*
 * Builds app storage directories and returns each as an absolute path ending in File.separator,
 * creating it on first use. Each getter returns null when storage is unavailable or creation
 * fails. getPdfDir works under the app's own files directories. The other getters share one
 * pattern: check that external storage is mounted, join its root with "SafeHome" and a subfolder
 * name, and mkdirs the result. Because every returned path ends in a separator, callers can append
 * a file name directly; they must check for null first.
 */
package com.lorvovo.hsehome.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class StoragePaths {

    /**
     * 获取PDF缓存目录
     */
    public static String getPdfDir(Context context) {
        String dirName = "pdf";
        String dir;
        //没挂载SD卡并且SD卡可被移除，则缓存目录为应用内部存储下
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && Environment.isExternalStorageRemovable()) {
            dir = context.getFilesDir() .getAbsolutePath()+File.separator +dirName + File.separator;
        } else {
            //否则存在外部存储的应用目录下
            File externalDir = context.getExternalFilesDir(null);
            if (externalDir == null) {
                return null;
            }
            // Example: an external files dir "/x/files" gives "/x/files/pdf/".
            dir = externalDir.getAbsolutePath()+File.separator +dirName + File.separator;
        }
        File cacheDir = new File(dir);
        // mkdirs also creates missing parents, and a failure returns null. If something already
        // exists at the path, it is returned as is without checking that it is a directory.
        if (!cacheDir.exists()) {
            if (!cacheDir.mkdirs()) {
                return null;
            }
        }
        return dir;
    }


    /**
     * 获取缓存目录
     */
    public static String getCacheDir() {
        String sdPath = "";
        boolean state = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED); //判断sd卡是否存在
        if (state) {
            File file = Environment.getExternalStorageDirectory();
            sdPath = file.getAbsolutePath();
            String dirName = "cache";
            // Resulting path is "<external root>/SafeHome/cache/". The getters below build the
            // same shape with "db", "update", "signature" and "study_photo".
            String dir = sdPath + File.separator + "SafeHome"+ File.separator +dirName + File.separator;
            File cacheDir = new File(dir);
            if (!cacheDir.exists()) {
                // A failed mkdirs returns null even though storage is mounted, so null does not
                // mean storage is missing.
                if (!cacheDir.mkdirs()) {
                    return null;
                }
            }
            return dir;
        }
        return null;
    }

    public static String getDbDir() {
        String sdPath = "";
        boolean state = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED); //判断sd卡是否存在
        if (state) {
            File file = Environment.getExternalStorageDirectory();
            sdPath = file.getAbsolutePath();
            String dirName = "db";
            String dir = sdPath + File.separator + "SafeHome"+ File.separator +dirName + File.separator;
            File cacheDir = new File(dir);
            if (!cacheDir.exists()) {
                if (!cacheDir.mkdirs()) {
                    return null;
                }
            }
            return dir;
        }
        return null;
    }

    public static String getUpdateDir() {
        String sdPath = "";
        boolean state = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED); //判断sd卡是否存在
        if (state) {
            File file = Environment.getExternalStorageDirectory();
            sdPath = file.getAbsolutePath();
            String dirName = "update";
            String dir = sdPath + File.separator + "SafeHome"+ File.separator +dirName + File.separator;
            File cacheDir = new File(dir);
            if (!cacheDir.exists()) {
                if (!cacheDir.mkdirs()) {
                    return null;
                }
            }
            return dir;
        }
        return null;
    }
    public static String getSignatureDir() {
        String sdPath = "";
        boolean state = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED); //判断sd卡是否存在
        if (state) {
            File file = Environment.getExternalStorageDirectory();
            sdPath = file.getAbsolutePath();
            String dirName = "signature";
            String dir = sdPath + File.separator + "SafeHome"+ File.separator +dirName + File.separator;
            File cacheDir = new File(dir);
            if (!cacheDir.exists()) {
                if (!cacheDir.mkdirs()) {
                    return null;
                }
            }
            return dir;
        }
        return null;
    }

    public static String getStudyPhotoDir(){
        String sdPath = "";
        boolean state = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED); //判断sd卡是否存在
        if (state) {
            File file = Environment.getExternalStorageDirectory();
            sdPath = file.getAbsolutePath();
            String dirName = "study_photo";
            String dir = sdPath + File.separator + "SafeHome"+ File.separator +dirName + File.separator;
            File cacheDir = new File(dir);
            if (!cacheDir.exists()) {
                if (!cacheDir.mkdirs()) {
                    return null;
                }
            }
            return dir;
        }
        return null;
    }

    /**
     * 判断文件是否存在的方法
     */
    public boolean fileExists(String fileName) {
        try {
            // A null name makes the File constructor throw, which is caught and gives false. An
            // existing directory counts as existing.
            File f = new File(fileName);
            if (!f.exists()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

}
