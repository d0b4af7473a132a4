package com.youdao.my_image_picker.listener;

import com.youdao.my_image_picker.media.MediaFile;
import com.youdao.my_image_picker.media.MediaFolder;

import java.util.List;

public interface MediaLoadListener<T extends MediaFile> {
    /**
     * The folders, the all-media folder first, and every file loaded.
     */
    void onSuccess(List<MediaFolder<T>> mediaFolders, List<T> mediaFiles);
}
