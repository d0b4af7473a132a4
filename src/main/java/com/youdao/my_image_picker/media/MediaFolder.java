package com.youdao.my_image_picker.media;

import java.util.ArrayList;
import java.util.List;

/**
 * An album: the files of one folder, or of all folders.
 */
public class MediaFolder<T extends MediaFile> {
    private final String folderName;
    private final List<T> mediaFiles = new ArrayList<>();

    public MediaFolder(String folderName) {
        this.folderName = folderName;
    }

    public String getFolderName() {
        return folderName;
    }

    public List<T> getMediaFiles() {
        return mediaFiles;
    }
}
