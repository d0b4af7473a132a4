/*
 * Callbacks of the file grid: a file tapped, and a check change the adapter accepted.
 */
package com.youdao.my_image_picker.listener;

import android.view.View;

import com.youdao.my_image_picker.media.MediaFile;

public interface MediaItemListener {
    void onItemClick(View view, int position, MediaFile mediaFile);

    void onItemCheck(int position, boolean isChecked);
}
