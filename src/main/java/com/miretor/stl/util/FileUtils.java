/*
 * Byte-for-byte file copy that reports failure as false instead of throwing.
 */
package com.miretor.stl.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileUtils {
    private FileUtils() {
    }

    /** Copies src to dst (creating dst's folder); false when it can't. */
    public static boolean copyFile(String src, String dst) {
        if (src == null || dst == null) return false;
        // Same path returns true at once; opening dst for writing would otherwise empty the file
        // it reads from.
        if (new File(src).getAbsolutePath().equals(new File(dst).getAbsolutePath())) return true;
        File parent = new File(dst).getParentFile();
        // The result of mkdirs is not checked; a missing folder shows up as an IOException when
        // dst is opened.
        if (parent != null) parent.mkdirs();
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
