// Stand-in for the IM SDK's ImageAttachment (com.netease.nimlib.sdk.msg.attachment): a file
// attachment with the image's width and height read from its bounds (0 where it is no image).
// The in-memory server makes no thumbnails.
package com.netease.nimlib.sdk.msg.attachment;

import android.graphics.BitmapFactory;

import java.io.File;

public class ImageAttachment extends FileAttachment {
    private final int width;
    private final int height;

    public ImageAttachment(File file, String displayName) {
        super(file, displayName);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        this.width = Math.max(options.outWidth, 0);
        this.height = Math.max(options.outHeight, 0);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getThumbPath() {
        return null;
    }

    public String getThumbUrl() {
        return null;
    }
}
