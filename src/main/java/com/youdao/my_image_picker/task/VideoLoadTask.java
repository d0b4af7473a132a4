/*
 * Queries the device's videos once through MediaQuery, then gives the listener two views of that
 * one result: the folder grouping and the flat list.
 */
package com.youdao.my_image_picker.task;

import android.content.Context;

import com.youdao.my_image_picker.listener.MediaLoadListener;
import com.youdao.my_image_picker.media.VideoInfo;

import java.util.List;

/**
 * Loads the media store's videos, grouped by folder, on the thread that runs it.
 */
public class VideoLoadTask implements Runnable {
    private final Context context;
    private final MediaLoadListener<VideoInfo> listener;

    public VideoLoadTask(Context context, MediaLoadListener<VideoInfo> listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void run() {
        List<VideoInfo> videos = MediaQuery.queryVideos(context);
        // The listener runs on whatever thread called run(), with the grouping as the first
        // argument and the ungrouped list as the second.
        listener.onSuccess(MediaQuery.groupByFolder(videos), videos);
    }
}
