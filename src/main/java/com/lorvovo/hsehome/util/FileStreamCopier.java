/*
 * Streams an InputStream into a file in 8 KB chunks. Try-with-resources closes both streams
 * whether copying succeeds or fails.
 */
package com.lorvovo.hsehome.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 把输入流写入文件（覆盖或追加），写完后关闭两端；出错时返回 false。
 */
public final class FileStreamCopier {

    private FileStreamCopier() {
    }

    public static boolean writeFromStream(File target, InputStream in, boolean append) {
        // Because in is declared as a resource, the caller's stream is closed here, even when
        // opening the target file throws.
        try (InputStream input = in; OutputStream out = new FileOutputStream(target, append)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
