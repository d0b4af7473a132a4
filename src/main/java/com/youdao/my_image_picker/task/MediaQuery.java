/*
 * Two static queries build ImageInfo and VideoInfo values from the external media store, and
 * groupByFolder turns any list of them into albums. Each query asks for a fixed column array and
 * reads the cursor by index, so the order of IMAGE_COLUMNS and VIDEO_COLUMNS must match the
 * constructor arguments read below. Each row's content uri is rebuilt from the base uri and its
 * _ID.
 */
package com.youdao.my_image_picker.task;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.youdao.my_image_picker.media.ImageInfo;
import com.youdao.my_image_picker.media.MediaFile;
import com.youdao.my_image_picker.media.MediaFolder;
import com.youdao.my_image_picker.media.VideoInfo;
import com.youdao.my_image_picker.view.ImagePickActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The media store queries of the load tasks, newest first, and the grouping of files by folder.
 */
final class MediaQuery {
    private static final String[] IMAGE_COLUMNS = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT};
    private static final String[] VIDEO_COLUMNS = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.DATE_ADDED, MediaStore.Video.Media.DURATION};

    private MediaQuery() {
    }

    static List<ImageInfo> queryImages(Context context) {
        List<ImageInfo> images = new ArrayList<>();
        Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // try-with-resources closes the cursor. The loop test treats a null cursor as no rows, and
        // a null resource raises no error on close.
        try (Cursor cursor = context.getContentResolver().query(contentUri, IMAGE_COLUMNS, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                // Index 0 is _ID, 1 DATA, 2 the folder name, 3 SIZE, 4 DATE_ADDED, 5 and 6 WIDTH
                // and HEIGHT, as in IMAGE_COLUMNS.
                images.add(new ImageInfo(ContentUris.withAppendedId(contentUri, cursor.getLong(0)), cursor.getString(1),
                        cursor.getString(2), cursor.getLong(3), cursor.getLong(4), cursor.getInt(5), cursor.getInt(6)));
            }
        }
        return images;
    }

    static List<VideoInfo> queryVideos(Context context) {
        List<VideoInfo> videos = new ArrayList<>();
        Uri contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        try (Cursor cursor = context.getContentResolver().query(contentUri, VIDEO_COLUMNS, null, null,
                MediaStore.Video.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                // Same layout as for images, with index 5 the duration.
                videos.add(new VideoInfo(ContentUris.withAppendedId(contentUri, cursor.getLong(0)), cursor.getString(1),
                        cursor.getString(2), cursor.getLong(3), cursor.getLong(4), cursor.getLong(5)));
            }
        }
        return videos;
    }

    /**
     * The all-media folder first, then one folder per folder name in the order the files name them.
     */
    static <T extends MediaFile> List<MediaFolder<T>> groupByFolder(List<T> mediaFiles) {
        List<MediaFolder<T>> folders = new ArrayList<>();
        // Created first so it is always at index 0; an empty input gives a list holding only this
        // folder.
        MediaFolder<T> allMedia = new MediaFolder<>(ImagePickActivity.ALL_MEDIA_FOLDER_NAME);
        folders.add(allMedia);
        Map<String, MediaFolder<T>> byName = new HashMap<>();
        for (T mediaFile : mediaFiles) {
            allMedia.getMediaFiles().add(mediaFile);
            // The HashMap gives one folder per name and accepts a null name, which becomes a
            // folder of its own.
            MediaFolder<T> folder = byName.get(mediaFile.getFolderName());
            if (folder == null) {
                folder = new MediaFolder<>(mediaFile.getFolderName());
                byName.put(mediaFile.getFolderName(), folder);
                // Folders are added when first seen, so files in folders A, B, A give all, A, B,
                // each keeping its files in input order.
                folders.add(folder);
            }
            folder.getMediaFiles().add(mediaFile);
        }
        return folders;
    }
}
