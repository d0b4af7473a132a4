/*
 * Pages through media files in a ViewPager and lets the user tick or untick each one, editing
 * MediaManager's selected list directly. With IS_SINGLE_IMAGE it shows only the file the grid left
 * in MediaManager, ticked if already selected. Otherwise it shows a copy of the selected list with
 * every page ticked. selectList parallels previewImages by index and selectedPage follows the
 * current page, so the check box, title counter and use button track both.
 */
package com.youdao.my_image_picker.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.youdao.YMeeting.R;
import com.youdao.my_image_picker.MediaManager;
import com.youdao.my_image_picker.adapter.ImagePreviewAdapter;
import com.youdao.my_image_picker.media.MediaFile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ImagePreviewActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {
    private static final String TAG = "ImagePreviewActivity";

    public static final String IS_SINGLE_IMAGE = "is_single_image";

    private boolean isSingleImage;

    private ViewPager viewPager;
    private TextView title;
    private Button useButton;
    private View checkBox;

    /**
     * selectList[i] says whether previewImages[i] is ticked. It is kept apart because unticking
     * removes the file from MediaManager but keeps its page.
     */
    private boolean[] selectList;

    private List<MediaFile> previewImages = new ArrayList<>();
    private int selectedPage = 0;
    private ImagePreviewAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_preview_image);

        initData();

        initView();
    }

    private void initData() {
        isSingleImage = getIntent().getBooleanExtra(ImagePreviewActivity.IS_SINGLE_IMAGE, false);
        if (isSingleImage) {
            MediaFile mediaFile = MediaManager.getInstance().getTempSinglePreviewMediaFile();
            previewImages.add(mediaFile);
            selectList = new boolean[1];
            List<MediaFile> mediaFileList = MediaManager.getInstance().getSelectedMediaList();
            // The file starts ticked only when an equal entry is already in the selected list.
            selectList[0] = mediaFileList.contains(mediaFile);
        } else {
            previewImages.addAll(MediaManager.getInstance().getSelectedMediaList());
            selectList = new boolean[previewImages.size()];
            Arrays.fill(selectList, true);
        }
    }

    private void initView() {
        checkBox = findViewById(R.id.item_check_box);

        viewPager = findViewById(R.id.preview_view_pager);
        title = findViewById(R.id.preview_title);
        useButton = findViewById(R.id.image_picker_use);

        Log.d(TAG, "preview count: " + previewImages.size());

        // With nothing to show, the counter, pager adapter and check box listener are left unset.
        if (previewImages.isEmpty()) {
            return;
        }

        setCheckBoxStatus(selectList[0]);

        title.setText(String.format("%d/%d", 1, previewImages.size()));
        adapter = new ImagePreviewAdapter(ImagePreviewActivity.this, previewImages);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(ImagePreviewActivity.this);

        checkBox.setOnClickListener(view -> {
            // Flips the current page's tick, then mirrors the change into MediaManager.
            selectList[selectedPage] = !selectList[selectedPage];
            setCheckBoxStatus(selectList[selectedPage]);

            List<MediaFile> mediaFileList = MediaManager.getInstance().getSelectedMediaList();
            if (selectList[selectedPage]) {
                if (!isSingleImage) {
                    // insert at the position among the still-selected images
                    int pos = selectedPage;
                    for (int i = 0; i < selectedPage; i++) {
                        if (!selectList[i]) {
                            pos -= 1;
                        }
                    }

                    mediaFileList.add(pos, previewImages.get(selectedPage));
                } else {
                    // In single mode the file is appended to the end of the selection.
                    mediaFileList.add(previewImages.get(selectedPage));
                }
            } else {
                // remove(Object) drops the first entry equal to this file.
                mediaFileList.remove(previewImages.get(selectedPage));
            }

            setUseButtonText();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the button on each resume so it matches the shared selection.
        setUseButtonText();
    }

    /**
     * Uses the same label, enablement and color rule as the grid's use button.
     */
    private void setUseButtonText() {
        List<MediaFile> selectMediaList = MediaManager.getInstance().getSelectedMediaList();

        StringBuilder useText = new StringBuilder();
        useText.append("使用");
        if (!selectMediaList.isEmpty()) {
            useText.append("(").append(selectMediaList.size()).append(")");
        }

        useButton.setEnabled(!selectMediaList.isEmpty());

        useButton.setTextColor(Color.parseColor(selectMediaList.isEmpty() ? "#99FFFFFF" : "#FFFFFF"));
        useButton.setText(useText.toString());
    }

    private void setCheckBoxStatus(boolean selected) {
        if (selected) {
            checkBox.setBackground(getResources().getDrawable(R.drawable.preview_selected));
        } else {
            checkBox.setBackground(getResources().getDrawable(R.drawable.preview_no_selected));
        }
    }

    public void useImages(View view) {
        /**
         * 使用从MediaManager中获取被选中的数据即可
         */
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPx) {

    }

    @Override
    public void onPageSelected(int position) {
        selectedPage = position;
        // The counter is one-based: page index 2 of 5 shows 3/5.
        title.setText(String.format("%d/%d", position + 1, previewImages.size()));
        setCheckBoxStatus(selectList[position]);
        Log.d(TAG, "preview uri: " + previewImages.get(position).getUri());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * No result is set, so the picker sees RESULT_CANCELED and stays open. Tick changes already
     * written to MediaManager remain.
     */
    public void onCloseClick(View view) {
        finish();
    }
}
