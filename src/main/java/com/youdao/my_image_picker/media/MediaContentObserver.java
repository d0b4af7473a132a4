/*
 * ContentObserver dispatches on the given Handler. Every change is forwarded, whatever the uri or
 * selfChange flag, as the one media type fixed at construction, so watching both kinds takes two
 * observers.
 */
package com.youdao.my_image_picker.media;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Tells its listener that the media store's images or videos changed.
 */
public class MediaContentObserver extends ContentObserver {

    public enum ChangeMediaType {
        Image, Video
    }

    public interface OnChangeListener {
        void onChange(ChangeMediaType changeMediaType);
    }

    private final ChangeMediaType changeMediaType;
    private OnChangeListener onChangeListener;

    public MediaContentObserver(Handler handler, ChangeMediaType changeMediaType) {
        super(handler);
        this.changeMediaType = changeMediaType;
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    @Override
    public void onChange(boolean selfChange) {
        // Without a listener the change is dropped.
        if (onChangeListener != null) {
            onChangeListener.onChange(changeMediaType);
        }
    }
}
