/*
 * A video file with its duration. toMap adds type "video" and the duration to the base map, as
 * ImageInfo adds width and height.
 */
package com.youdao.my_image_picker.media;

import android.net.Uri;

import java.util.Map;

public class VideoInfo extends MediaFile {
    /**
     * In milliseconds.
     */
    private final long duration;

    public VideoInfo(Uri uri, String path, String folderName, long size, long dateAdded, long duration) {
        super(uri, path, folderName, size, dateAdded);
        this.duration = duration;
    }

    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> map = super.toMap();
        map.put("type", "video");
        map.put("duration", duration);
        return map;
    }
}
