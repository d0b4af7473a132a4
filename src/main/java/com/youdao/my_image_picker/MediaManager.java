/*
 * A process-wide singleton that caches MediaStore listings of images, of videos and of both
 * together, each with its folder grouping, and also holds the user's current selection. init must
 * run first: it stores the context and registers content observers on the external image and video
 * URIs, and their onChange callbacks mark the matching caches stale. Each get method either starts
 * a background load task, when its cache is stale or empty, or reuses the cached lists. In both
 * cases the listener is called on the main thread through the shared handler. release empties the
 * caches and selection, unregisters the observers and drops the singleton.
 */
package com.youdao.my_image_picker;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;

import com.youdao.my_image_picker.listener.MediaLoadListener;
import com.youdao.my_image_picker.media.ImageInfo;
import com.youdao.my_image_picker.media.MediaContentObserver;
import com.youdao.my_image_picker.media.MediaFile;
import com.youdao.my_image_picker.media.MediaFolder;
import com.youdao.my_image_picker.media.VideoInfo;
import com.youdao.my_image_picker.task.ImageAndVideoLoadTask;
import com.youdao.my_image_picker.task.ImageLoadTask;
import com.youdao.my_image_picker.task.VideoLoadTask;

import java.util.ArrayList;
import java.util.List;

public class MediaManager implements MediaContentObserver.OnChangeListener {

    /**
     * release sets this back to null, so a later getInstance builds a fresh manager that needs
     * init again.
     */
    private static MediaManager instance = null;
    private Context context;

    /**
     * The flags start true so the first request always loads. They are volatile because loader
     * threads and observer callbacks write them.
     */
    private volatile boolean imageChanged = true;
    private volatile boolean videoChanged = true;
    private volatile boolean imageAndVideoChanged = true;

    /**
     * getSelectedMediaList returns this same list object, so changes made by callers show up here,
     * and clearSelectMediaList empties it in place.
     */
    private ArrayList<MediaFile> selectedMediaList = new ArrayList<>();

    private MediaContentObserver imageContentObserver;
    private MediaContentObserver videoContentObserver;

    private List<ImageInfo> onlyImageFiles;
    private List<VideoInfo> onlyVideoFiles;
    private List<MediaFile> imageAndVideoFiles;

    private List<MediaFolder<MediaFile>> imageAndVideoFolders;
    private List<MediaFolder<ImageInfo>> onlyImageFolders;
    private List<MediaFolder<VideoInfo>> onlyVideoFolders;

    /**
     * Bound to the main looper: every listener callback is posted through it, so UI code gets
     * results on the main thread even when a load finishes on a worker thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());



    private MediaManager() {
    }


    /**
     * The unlocked null test avoids taking the lock on every call. The second test inside the lock
     * stops two threads that both saw null from each creating an instance.
     */
    public static MediaManager getInstance() {
        if (instance == null) {
            synchronized (MediaManager.class) {
                if (instance == null) {
                    instance = new MediaManager();
                }
            }
        }
        return instance;
    }

    /**
     * Holds one file for a single-item preview, separate from the selection list; release resets
     * it to null.
     */
    private MediaFile tempSinglePreviewMediaFile;

    public void setTempSinglePreviewMediaFile(MediaFile tempSinglePreviewMediaFile) {
        this.tempSinglePreviewMediaFile = tempSinglePreviewMediaFile;
    }

    public MediaFile getTempSinglePreviewMediaFile() {
        return tempSinglePreviewMediaFile;
    }


    /**
     * Must run before any get or release call, because observer registration, the load tasks and
     * release all use this context.
     */
    public void init(Context context) {
        this.context = context;
        initMediaObserver();
    }

    /**
     * Lists are cleared in place, so a listener still holding a list handed out earlier sees it
     * empty afterwards.
     */
    public void release(){
        if (onlyImageFiles != null){
            onlyImageFiles.clear();
        }
        if (onlyVideoFiles != null){
            onlyVideoFiles.clear();
        }
        if (imageAndVideoFiles != null){
            imageAndVideoFiles.clear();
            imageAndVideoFiles = null;
        }

        if (imageAndVideoFolders != null){
            imageAndVideoFolders.clear();
            imageAndVideoFolders = null;
        }

        if (onlyImageFolders != null){
            onlyImageFolders.clear();
            onlyImageFolders = null;
        }

        if (onlyVideoFolders != null){
            onlyVideoFolders.clear();
        }

        if (selectedMediaList != null){
            selectedMediaList.clear();
        }

        tempSinglePreviewMediaFile = null;

        context.getContentResolver().unregisterContentObserver(imageContentObserver);
        context.getContentResolver().unregisterContentObserver(videoContentObserver);
        // After this, getInstance returns a new manager with every changed flag true and no
        // observers until init runs.
        instance = null;
    }

    private void initMediaObserver() {
        if (context != null) {
            imageContentObserver = new MediaContentObserver(null, MediaContentObserver.ChangeMediaType.Image);
            videoContentObserver = new MediaContentObserver(null, MediaContentObserver.ChangeMediaType.Video);
            // With notifyForDescendants false, only notifications sent for these exact collection
            // URIs, or their ancestors, reach the observers; notifications sent for a single
            // item's URI do not.
            context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, imageContentObserver);
            context.getContentResolver().registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, false, videoContentObserver);

            // Both observers report to this manager's onChange, which tells them apart by the
            // media type each was built with.
            imageContentObserver.setOnChangeListener(this);
            videoContentObserver.setOnChangeListener(this);

        }
    }

    public void clearSelectMediaList() {
        selectedMediaList.clear();
    }

    public ArrayList<MediaFile> getSelectedMediaList() {
        return selectedMediaList;
    }


    /**
     * 获取 图片和视频的文件夹，和 图片和视频的资源列表
     */
    public void getImagesAndVideos(MediaLoadListener<MediaFile> l) {
        // Reload when either media type has changed since the last load or nothing is cached yet.
        // A load clears this cache's own flag as it starts, so a change during the load still counts.
        if (imageAndVideoChanged || imageAndVideoFolders == null || imageAndVideoFiles == null) {
            imageAndVideoChanged = false;
            // Each stale call starts its own thread. The callback stores the lists on that worker
            // thread before posting, so later calls can hit the cache. For example, two calls made
            // before the first load finishes: the second sees the flag already false but the lists
            // still null, so it starts a second load too.
            new Thread(new ImageAndVideoLoadTask(context, (mediaFolders, mediaFiles) -> {
                imageAndVideoFiles = mediaFiles;
                imageAndVideoFolders = mediaFolders;
                if (l != null) {
                    handler.post(() -> l.onSuccess(mediaFolders, mediaFiles));
                }
            })).start();
        } else {
            // Even on a cache hit the result is posted rather than delivered directly, so the
            // listener never runs inside the get call itself.
            if (l != null) {
                handler.post(() -> l.onSuccess(imageAndVideoFolders, imageAndVideoFiles));
            }
        }
    }

    /**
     * 获取 图片的文件夹，和 图片的资源列表
     */
    public void getImages(MediaLoadListener<ImageInfo> l) {
        // Depends only on imageChanged, so a video-only change leaves this cache valid.
        if (imageChanged || onlyImageFolders == null || onlyImageFiles == null) {
            imageChanged = false;
            new Thread(new ImageLoadTask(context, (mediaFolders, mediaFiles) -> {
                onlyImageFiles = mediaFiles;
                onlyImageFolders = mediaFolders;
                if (l != null) {
                    handler.post(() -> l.onSuccess(mediaFolders, mediaFiles));
                }
            })).start();
        } else {
            if (l != null) {
                handler.post(() -> l.onSuccess(onlyImageFolders, onlyImageFiles));
            }
        }
    }


    /**
     * 获取 视频的文件夹，和 视频的资源列表
     */
    public void getVideos(MediaLoadListener<VideoInfo> l) {
        // Depends only on videoChanged; a change reported for images keeps the cached video lists.
        if (videoChanged || onlyVideoFolders == null || onlyVideoFiles == null) {
            videoChanged = false;
            new Thread(new VideoLoadTask(context, (mediaFolders, mediaFiles) -> {
                onlyVideoFiles = mediaFiles;
                onlyVideoFolders = mediaFolders;
                if (l != null) {
                    handler.post(() -> l.onSuccess(mediaFolders, mediaFiles));
                }
            })).start();
        } else {
            if (l != null) {
                handler.post(() -> l.onSuccess(onlyVideoFolders, onlyVideoFiles));
            }
        }
    }


    @Override
    public void onChange(MediaContentObserver.ChangeMediaType changeMediaType) {
        Log.d("MediaManager", "onChange: " + changeMediaType);
        imageAndVideoChanged = true;
        switch (changeMediaType) {
            case Image:
                imageChanged = true;
                break;

            case Video:
                videoChanged = true;
                break;
        }

    }
}
