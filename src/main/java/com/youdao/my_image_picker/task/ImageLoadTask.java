/*
 * Queries images only and passes the same list to groupByFolder and to the listener, so the files
 * argument keeps the query's newest-first order.
 */
package com.youdao.my_image_picker.task;

import android.content.Context;

import com.youdao.my_image_picker.listener.MediaLoadListener;
import com.youdao.my_image_picker.media.ImageInfo;

import java.util.List;

/**
 * Loads the media store's images, grouped by folder, on the thread that runs it.
 */
public class ImageLoadTask implements Runnable {
    private final Context context;
    private final MediaLoadListener<ImageInfo> listener;

    public ImageLoadTask(Context context, MediaLoadListener<ImageInfo> listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void run() {
        List<ImageInfo> images = MediaQuery.queryImages(context);
        // The listener runs synchronously on the running thread.
        listener.onSuccess(MediaQuery.groupByFolder(images), images);
    }
}
