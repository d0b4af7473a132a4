package com.youdao.my_image_picker.media;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * One selectable file of the media store. ImageInfo and VideoInfo are its kinds.
 */
public class MediaFile {
    private final Uri uri;
    private final String path;
    private final String folderName;
    private final long size;
    private final long dateAdded;

    public MediaFile(Uri uri, String path, String folderName, long size, long dateAdded) {
        this.uri = uri;
        this.path = path;
        this.folderName = folderName;
        this.size = size;
        this.dateAdded = dateAdded;
    }

    public Uri getUri() {
        return uri;
    }

    public String getFolderName() {
        return folderName;
    }

    public long getDateAdded() {
        return dateAdded;
    }

    /**
     * The file as the picker's answer gives it: the file path, or the content uri where the store
     * has no path, and the size in bytes. The kinds add their own fields.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("path", path != null ? path : uri.toString());
        map.put("size", size);
        return map;
    }
}
