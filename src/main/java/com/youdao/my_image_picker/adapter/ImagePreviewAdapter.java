/*
 * Feeds a ViewPager from a fixed list of MediaFile values. Each page is a new ImageView that fits
 * the file's uri inside the page. The view itself is the page key, which is why isViewFromObject
 * compares by identity and destroyItem removes that same view.
 */
package com.youdao.my_image_picker.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.youdao.my_image_picker.media.MediaFile;

import java.util.List;

/**
 * One ViewPager page per file, showing the file.
 */
public class ImagePreviewAdapter extends PagerAdapter {
    private final Context context;
    private final List<MediaFile> mediaFiles;

    public ImagePreviewAdapter(Context context, List<MediaFile> mediaFiles) {
        this.context = context;
        this.mediaFiles = mediaFiles;
    }

    @Override
    public int getCount() {
        return mediaFiles.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // A new view for each page; destroyItem takes it out of the container, so no page view is
        // reused.
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageURI(mediaFiles.get(position).getUri());
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
