/*
 * An image file that also carries its pixel width and height. toMap extends the base map with type
 * "image" and those two sizes, so the picker's answer can tell images from videos.
 */
package com.youdao.my_image_picker.media;

import android.net.Uri;

import java.util.Map;

public class ImageInfo extends MediaFile {
    private final int width;
    private final int height;

    public ImageInfo(Uri uri, String path, String folderName, long size, long dateAdded, int width, int height) {
        super(uri, path, folderName, size, dateAdded);
        this.width = width;
        this.height = height;
    }

    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> map = super.toMap();
        map.put("type", "image");
        map.put("width", width);
        map.put("height", height);
        return map;
    }
}
