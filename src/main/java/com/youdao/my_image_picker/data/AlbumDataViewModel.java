/*
 * Each load asks MediaManager for one kind of media and publishes a copy of the returned folder
 * list through LiveData; the file list the listener also receives is ignored. Because setValue is
 * used, the MediaManager callback has to arrive on the main thread.
 */
package com.youdao.my_image_picker.data;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.youdao.my_image_picker.MediaManager;
import com.youdao.my_image_picker.media.MediaFolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The picker's albums, shared by its activity and fragments. It loads through MediaManager, which
 * it initialises with the application context when the picker starts and releases when the
 * picker ends.
 */
public class AlbumDataViewModel extends AndroidViewModel {

    public enum LoadMediaFiles {
        ImageAndVideo, Image, Video
    }

    private final MutableLiveData<List<MediaFolder>> mediaFoldersLiveData = new MutableLiveData<>();

    public AlbumDataViewModel(@NonNull Application application) {
        super(application);
        // Pairs with release in onCleared, so MediaManager is in use for as long as this model
        // lives.
        MediaManager.getInstance().init(application);
    }

    public void loadMediaData(LoadMediaFiles loadMediaFiles) {
        switch (loadMediaFiles) {
            case Image:
                // A new ArrayList is published, so later changes to the list MediaManager passed
                // do not change the list observers already hold; the folders inside it are shared.
                MediaManager.getInstance().getImages((folders, files) -> mediaFoldersLiveData.setValue(new ArrayList<>(folders)));
                break;
            case Video:
                MediaManager.getInstance().getVideos((folders, files) -> mediaFoldersLiveData.setValue(new ArrayList<>(folders)));
                break;
            // ImageAndVideo loads both kinds.
            default:
                MediaManager.getInstance().getImagesAndVideos((folders, files) -> mediaFoldersLiveData.setValue(new ArrayList<>(folders)));
                break;
        }
    }

    public LiveData<List<MediaFolder>> getMediaFoldersLiveData() {
        return mediaFoldersLiveData;
    }

    @Override
    protected void onCleared() {
        MediaManager.getInstance().release();
    }
}
