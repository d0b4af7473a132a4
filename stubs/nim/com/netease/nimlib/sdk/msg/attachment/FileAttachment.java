// Stand-in for the IM SDK's FileAttachment (com.netease.nimlib.sdk.msg.attachment): filled from the
// file (path, size, md5; the display name, or the file's name where none is given). The in-memory
// server uploads nothing, so there is no url.
package com.netease.nimlib.sdk.msg.attachment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileAttachment implements MsgAttachment {
    private final String path;
    private final String displayName;
    private final long size;
    private final String md5;

    public FileAttachment(File file, String displayName) {
        this.path = file.getPath();
        this.displayName = displayName == null || displayName.isEmpty() ? file.getName() : displayName;
        this.size = file.length();
        this.md5 = md5(file);
    }

    /** Lower-case hex md5 of the file's bytes; null where the file can't be read. */
    private static String md5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                digest.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }

    public String getPath() {
        return path;
    }

    public String getDisplayName() {
        return displayName;
    }

    public long getSize() {
        return size;
    }

    public String getMd5() {
        return md5;
    }

    public String getUrl() {
        return null;
    }
}
