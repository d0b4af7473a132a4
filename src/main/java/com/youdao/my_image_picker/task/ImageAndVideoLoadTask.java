/*
 * Runs both media store queries, merges their results into one list and sorts it again. It then
 * hands the folders and files to the listener on the same thread.
 */
package com.youdao.my_image_picker.task;

import android.content.Context;

import com.youdao.my_image_picker.listener.MediaLoadListener;
import com.youdao.my_image_picker.media.MediaFile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Loads the media store's images and videos together, newest first, grouped by folder, on the
 * thread that runs it.
 */
public class ImageAndVideoLoadTask implements Runnable {
    private final Context context;
    private final MediaLoadListener<MediaFile> listener;

    public ImageAndVideoLoadTask(Context context, MediaLoadListener<MediaFile> listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void run() {
        List<MediaFile> mediaFiles = new ArrayList<>(MediaQuery.queryImages(context));
        mediaFiles.addAll(MediaQuery.queryVideos(context));
        // Each query is newest first only on its own, so the merged list needs a new sort by
        // dateAdded, descending. For example, images added at 30 and 10 and a video at 20 give 30,
        // 20, 10.
        Collections.sort(mediaFiles, (a, b) -> Long.compare(b.getDateAdded(), a.getDateAdded()));
        listener.onSuccess(MediaQuery.groupByFolder(mediaFiles), mediaFiles);
    }
}
