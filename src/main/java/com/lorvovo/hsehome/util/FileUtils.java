/*
 * Helpers for file sizes, path strings, copying and clearing on the local file system, plus
 * resolving content and document Uris to file paths. String paths enter through toFile, which
 * turns blank strings into null so the File-based methods treat them as missing. copyFile goes
 * through copyFileInternal: it validates the source, applies the caller's OverwritePolicy, creates
 * the target's parent directory, streams the bytes, and optionally deletes the source.
 * getPathFromUri takes the document-provider branch on KitKat and later, and every lookup that
 * needs a query ends in queryDataColumn reading the "_data" column.
 */
package com.lorvovo.hsehome.util;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import androidx.annotation.Nullable;

import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public final class FileUtils {
    /**
     * Line separator string. This is the value of {@code System.getProperty("line.separator")}.
     */
    @SuppressWarnings("SpellCheckingInspection")
    private static final String LINE_SEPARATOR = System.getProperty("line.separator");

    /**
     * Takes a file size and convert it to human readable size. The values are powers of two rather than powers of ten.
     *
     * @param sizeInBytes The file size in bytes
     * @return a string representing the following file size: 1024 will be displayed as 1.00KB
     */
    @SuppressLint("DefaultLocale")
    public static String formatFileSize(final long sizeInBytes) {
        // Thresholds are powers of 1024: 1024 is the first KB value, 1048576 the first MB and
        // 1073741824 the first GB. A negative size returns a message string instead of a number.
        if (sizeInBytes < 0) {
            return "shouldn't be less than zero!";
        } else if (sizeInBytes < 1024L) // bytes
        {
            return String.format("%.2fB", (double) sizeInBytes);
        } else if (sizeInBytes < 1048576L) // kilobytes
        {
            // Example: 1536 bytes is 1536 / 1024 = 1.5, printed "1.50KB". The decimal separator
            // follows the default locale, which the DefaultLocale suppression accepts.
            return String.format("%.2fKB", (double) sizeInBytes / 1024);
        } else if (sizeInBytes < 1073741824L) // megabytes
        {
            return String.format("%.2fMB", (double) sizeInBytes / 1048576);
        } else   // gigabytes
        {
            // There is no larger unit, so 5 TB prints as "5120.00GB".
            return String.format("%.2fGB", (double) sizeInBytes / 1073741824);
        }
    }

    /**
     * Consulted only when the copy target already exists. Returning false makes copyFileInternal
     * skip writing and still return true.
     */
    public interface OverwritePolicy {
        /**
         * @return {@code true} if an existing file should be overwritten.
         */
        boolean shouldOverwrite();
    }

    private static boolean copyFileInternal(@Nullable final File src, @Nullable final File target, final OverwritePolicy overwritePolicy, boolean moveToTrash) {
        // Copying a file onto itself is rejected before anything is touched, because deleting the
        // target would delete the source.
        if (src == null || target == null || src.equals(target)) {
            return false;
        }
        if (!src.exists() || !src.isFile()) {
            return false;
        }
        if (target.exists()) {
            // When overwriting, the old target is deleted first and a failed delete returns false.
            // When not overwriting, the method returns true without copying, so callers cannot
            // tell a skipped copy from a completed one.
            if (overwritePolicy.shouldOverwrite()) {
                if (!target.delete()) {
                    return false;
                }
            } else {
                // file already exists and shouldn't be overwritten
                return true;
            }
        }
        // Creates any missing parent directories. A bare relative name such as "a.txt" has a null
        // parent and fails here.
        if (!ensureDirectory(target.getParentFile())) {
            return false;
        }
        try {
            // The source is deleted only after writeFromStream reports success, so a move never
            // removes the source before the copy exists. The catch covers the source disappearing
            // between the exists check and opening it.
            if (FileStreamCopier.writeFromStream(target, new FileInputStream(src), false)) {
                // 复制成功后按需删除源文件
                if (moveToTrash && !deleteIfFile(src)) {
                    return false;
                }
                return true;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean copyFile(final String srcPath, final String targetPath, final OverwritePolicy overwritePolicy, boolean moveToTrash) {
        // Blank or null paths become null through toFile and make the copy return false.
        return copyFileInternal(toFile(srcPath), toFile(targetPath), overwritePolicy, moveToTrash);
    }

    /**
     * 确保存在目录
     *
     * @param dir 目标文件或目录
     * @return 如果文件或目录已经存在或者可以自动创建，返回 {@code true}，否则返回 {@code false}.
     */
    public static boolean ensureDirectory(@Nullable File dir) {
        // An existing plain file at the path yields false rather than being replaced. mkdirs
        // creates every missing ancestor.
        return dir != null && (dir.exists() ? dir.isDirectory() : dir.mkdirs());
    }

    /**
     * 删除文件
     *
     * @param f 目标文件
     * @return 如果文件已经不存在或者可以成功删除，返回 {@code true}，否则返回 {@code false}.
     */
    public static boolean deleteIfFile(@Nullable File f) {
        // A missing file counts as success. A directory is never deleted here; it yields false.
        return f != null && (!f.exists() || (f.isFile() && f.delete()));
    }

    /**
     * 删除目录下的全部内容, 保留目录本身
     *
     * @param dir 目标目录
     * @return 目录不存在或已清空时返回 {@code true}
     */
    public static boolean clearDirectory(@Nullable File dir) {
        if (dir == null || !dir.exists()) {
            return true;
        }
        // listFiles returns null for a non-directory or on an I/O error. Returning isDirectory
        // then reports false for a plain file and true for a directory whose listing failed.
        File[] children = dir.listFiles();
        if (children == null) {
            return dir.isDirectory();
        }
        boolean ok = true;
        // Because ok is combined with &=, every child is still tried after a failure.
        // Subdirectories are emptied recursively and then removed, so only the top directory
        // itself survives.
        for (File child : children) {
            if (child.isDirectory()) {
                // The && short-circuits, so a subdirectory that could not be emptied is not
                // deleted.
                ok &= clearDirectory(child) && child.delete();
            } else {
                ok &= child.delete();
            }
        }
        return ok;
    }

    public static boolean clearDirectory(@Nullable String dir) {
        return clearDirectory(toFile(dir));
    }

    private static String queryDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        // "_data" is the MediaStore column holding an absolute file path. A provider without it
        // makes getColumnIndexOrThrow throw, which is logged and turned into null.
        final String column = "_data";
        final String[] projection = {column};

        // Try-with-resources closes the cursor on every path. Only the first row is read, and an
        // empty result or a null cursor gives null.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(column_index);
            }
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }

        return null;
    }

    @Nullable
    public static File toFile(@Nullable String path) {
        // Whitespace-only strings count as blank, so "  " gives null rather than a File.
        return isBlank(path) ? null : new File(path);
    }

    /**
     * 获取文件的大小
     *
     * @param f 目标文件
     * @return 文件的大小
     * @throws Exception
     */
    public static float getFileSize(File f) throws Exception {
        // A null or missing file gives 0. Size comes from the stream's channel; open or read
        // errors propagate, and the finally block closes the stream either way.
        if (f == null) {
            return 0;
        }
        float size = 0;
        if (f.exists()) {
            FileInputStream fis;
            fis = new FileInputStream(f);
            try {
                size = fis.getChannel().size();
            } finally {
                fis.close();
            }
        }
        return size;
    }


    @Nullable
    public static String getFileExtension(@Nullable File file) {
        if (file == null) {
            return null;
        }
        return getExtension(file.getPath());
    }

    /**
     * 获取文件扩展名
     *
     * @param path 文件路径
     */
    public static String getExtension(@Nullable String path) {
        if (isBlank(path)) {
            return path;
        }
        // Only the last dot counts, and it must come after the last separator. "/dir/x.tar.gz"
        // gives "gz", while "/a.b/file" has its dot at 2 and separator at 4, so it gives "" rather
        // than "b/file". Blank input, including null, is returned unchanged.
        int iDot = path.lastIndexOf('.');

        int iSep = path.lastIndexOf(File.separator);

        return iDot == -1 || iSep >= iDot ? "" : path.substring(iDot + 1);
    }

    public static long getLength(File file) {
        // -1 stands for null, missing or a directory, and getFormattedLength turns it into "".
        return isExistingFile(file) ? file.length() : -1;
    }

    public static String getFileNameFromPath(@Nullable String path) {
        if (isBlank(path)) {
            return path;
        }
        // Example: "/sdcard/a.txt" gives "a.txt". A path with no separator is returned whole.
        int sep = path.lastIndexOf(File.separator);
        return sep == -1 ? path : path.substring(sep + 1);
    }

    public static String getBaseName(@Nullable String filepath) {
        if (isBlank(filepath)) {
            return filepath;
        }
        // Example: "/dir/name.tar.gz" gives "name.tar". For "/my.dir/readme" the dot precedes the
        // separator, so the whole last segment "readme" is returned.
        int iEx = filepath.lastIndexOf('.');
        int iSep = filepath.lastIndexOf(File.separator);
        if (iSep == -1) {
            return iEx != -1 ? filepath.substring(0, iEx) : filepath;
        } else {
            return iEx == -1 || iSep > iEx ? filepath.substring(iSep + 1) : filepath.substring(iSep + 1, iEx);
        }
    }

    public static String getFormattedLength(File file) {
        long length = getLength(file);
        return length == -1 ? "" : formatFileSize(length);
    }

    public static String getFormattedPathSize(@Nullable String path) {
        return getFormattedLength(toFile(path));
    }

    /**
     * 计算文件夹大小，单位MB
     */
    public static long getFolderSizeMb(File f) {
        // Integer division truncates, so 1.9 MB reports 1 and anything under 1 MB reports 0.
        return getFolderSizeBytes(f) / (1024 * 1024);
    }

    /**
     * 计算文件夹大小，单位字节
     */
    private static long getFolderSizeBytes(File f) {
        long size = 0;
        // listFiles returns null for a non-directory or unreadable path, so f must be an existing,
        // readable directory.
        File[] fileList = f.listFiles();
        int elementAmount = fileList.length;
        for (int i = 0; i < elementAmount; i++) {
            //If it is still a directory, recursive.
            if (fileList[i].isDirectory()) {
                // Nested directories add only the lengths of their files; directory entries
                // themselves contribute nothing.
                size = size + getFolderSizeBytes(fileList[i]);
            } else {
                size = size + fileList[i].length();
            }
        }
        return size;
    }


    @Nullable
    public static String getPathFromUri(Context context, Uri uri) {
        // DocumentsContract arrived in KitKat (API 19), so older systems only get the plain
        // "_data" query.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return getPathFromUriKitKat(context, uri);
        } else {//4.4以下系统调用方法
            return getPathFromUriLegacy(context, uri);
        }
    }

    @Nullable
    @SuppressLint("NewApi")
    private static String getPathFromUriKitKat(final Context context, final Uri uri) {
        // DocumentProvider
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // ExternalStorageProvider
            if (isExternalStorageDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                // External-storage document ids look like "primary:Download/a.pdf", which resolves
                // to the external storage root + "/Download/a.pdf". An id with no colon returns
                // null.
                final String[] split = docId.split(":");
                if (split.length < 2) {
                    return null;
                }
                final String type = split[0];
                final String path = split[1];
                // Only the primary volume maps to the external storage root. Any other volume name
                // maps to its mount point under /storage/.
                String storageRoot = type.equalsIgnoreCase("primary")
                        ? Environment.getExternalStorageDirectory() + "/"
                        : "/storage/" + type + "/";
                // A non-primary volume name maps to its mount point under /storage/, so
                // "1234-ABCD:x.pdf" gives "/storage/1234-ABCD/x.pdf".
                return storageRoot + path;
            } else if (isDownloadsDocument(uri)) {
                // DownloadsProvider
                final String documentId = DocumentsContract.getDocumentId(uri);
                if (documentId.startsWith("raw:")) {
                    // "raw:" ids already carry the absolute path after the four-character prefix.
                    return documentId.substring(4);
                } else if (documentId.startsWith("msf:")) {
                    final String[] split = documentId.split(":");
                    // "msf:" ids carry a numeric id after the colon, which is appended to the
                    // public downloads Uri.
                    return queryDataColumn(
                            context,
                            ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(split[1])),
                            null, null);
                } else {
                    // Other download ids are parsed as plain numbers. A non-numeric id makes
                    // Long.valueOf throw NumberFormatException before queryDataColumn runs, so its
                    // catch does not apply.
                    return queryDataColumn(
                            context,
                            ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(documentId)),
                            null, null);
                }
            } else if (isMediaDocument(uri)) {
                // MediaProvider
                final String docId = DocumentsContract.getDocumentId(uri);
                // Media document ids look like "image:42". split[1] is the row id, looked up in
                // the external Files table, and the type prefix is not used.
                final String[] split = docId.split(":");

                Uri contentUri = MediaStore.Files.getContentUri("external");
                String selection = "_id=?";
                String[] selectionArgs = new String[]{split[1]};
                return queryDataColumn(context, contentUri, selection, selectionArgs);
            }
        }
        // MediaStore (and general)
        else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // A content Uri that is not a document Uri is queried directly for "_data".
            return queryDataColumn(context, uri, null, null);
        }
        // File
        else if ("file".equals(uri.getScheme())) {
            // A file Uri already holds the path.
            return uri.getPath();
        }
        // Document Uris from other authorities, and any other scheme, give null.
        return null;
    }

    @Nullable
    private static String getPathFromUriLegacy(Context context, Uri uri) {
        return queryDataColumn(context, uri, null, null);
    }


    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is DownloadsProvider.
     */
    private static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is ExternalStorageProvider.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    /**
     * @param file The {@link File} to test.
     * @return {@code true} if the given {@link File} exists and is actually a file.
     */
    public static boolean isExistingFile(@Nullable File file) {
        return file != null && file.exists() && file.isFile();
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is MediaProvider.
     */
    private static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * Returns {@code true} if {@code value} is {@code null}, empty, or consists solely of whitespace characters.
     */
    private static boolean isBlank(@Nullable final String value) {
        // Null counts as blank. Character.isWhitespace covers spaces, tabs and line breaks but not
        // the non-breaking space.
        if (value == null) {
            return true;
        }
        for (int i = 0, len = value.length(); i < len; i++) {
            if (!Character.isWhitespace(value.charAt(i))) {
                return false;
            }
        }
        return true;
    }

}
