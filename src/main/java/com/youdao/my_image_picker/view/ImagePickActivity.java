/*
 * Hosts the picker: a title bar plus one container that holds either the image grid or the album
 * list, swapped by replace transactions. It reads onlyVideo, onlyImage and max from the launching
 * intent, then checks or requests storage read permission. Once permission is granted, it starts
 * the media load on an AlbumDataViewModel scoped to this activity, which both fragments observe.
 * The chosen files live in MediaManager, which is cleared at a fresh start and at a final destroy.
 * Confirming from the grid or the preview ends with RESULT_OK and an empty intent.
 */
package com.youdao.my_image_picker.view;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.youdao.YMeeting.R;
import com.youdao.my_image_picker.MediaManager;
import com.youdao.my_image_picker.data.AlbumDataViewModel;

public class ImagePickActivity extends AppCompatActivity {
    private static final String TAG = "ImagePickActivity";

    public static final String ALL_MEDIA_FOLDER_NAME = "最近项目";

    /**
     * Request code matched in onRequestPermissionsResult.
     */
    private static final int CHECK_CODE = 1111;

    private boolean onlyVideo;
    private boolean onlyImage;
    /**
     * The grid's selection limit; it stays 10 when the intent has no "max" extra.
     */
    private int maxCount = 10;

    private AlbumDataViewModel albumDataViewModel;

    private TextView title;

    private TextView navigationBackText;
    private TextView imagePickerCancel;

    /**
     * The grid starts the preview through this activity with this code, so the preview's result
     * lands in onActivityResult here.
     */
    public static final int PREVIEW_REQUEST_CODE = 1314;

    private ValueAnimator topBarAnimator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_image_pick);

        initData(savedInstanceState);

        initView();
    }

    private void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        onlyVideo = intent.getBooleanExtra("onlyVideo", false);
        onlyImage = intent.getBooleanExtra("onlyImage", false);
        maxCount = intent.getIntExtra("max", 10);

        // The selection is cleared here and in onDestroy, so no earlier selection carries into
        // this session; a picker recreated for a configuration change keeps its own.
        if (savedInstanceState == null) {
            MediaManager.getInstance().clearSelectMediaList();
        }
    }

    private void initView() {
        title = findViewById(R.id.image_picker_title);

        navigationBackText = findViewById(R.id.image_picker_navigation_back);
        imagePickerCancel = findViewById(R.id.image_picker_cancel);

        // If permission is already granted, media loads now. Otherwise loading waits for
        // onRequestPermissionsResult, and a denial leaves nothing loaded.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            loadMedia();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    CHECK_CODE);
        }

        // The list fragment is added even without permission, unless the saved state brought back
        // the container's fragment, whose max is not saved. It stays empty until folders are posted.
        Fragment restored = getSupportFragmentManager().findFragmentById(com.example.login.R.id.container);
        if (restored == null) {
            showImageList();
        } else if (restored instanceof ImageListFragment) {
            ((ImageListFragment) restored).setMaxCount(maxCount);
        }

        // start() runs the value from 1 to 0, fading the back and cancel texts out; reverse() runs
        // from 0 back to 1, bringing them in.
        topBarAnimator = ValueAnimator.ofFloat(1f, 0f);
        topBarAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float val = (float) animation.getAnimatedValue();
                navigationBackText.setAlpha(val);
                imagePickerCancel.setAlpha(val);

                // At exactly 0 the texts leave the layout and take no taps. Any larger value makes
                // them visible again, so a reverse run shows them from its first frame.
                if (val == 0f) {
                    navigationBackText.setVisibility(View.GONE);
                    imagePickerCancel.setVisibility(View.GONE);
                } else {
                    if (navigationBackText.getVisibility() == View.GONE) {
                        navigationBackText.setVisibility(View.VISIBLE);
                    }

                    if (imagePickerCancel.getVisibility() == View.GONE) {
                        imagePickerCancel.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    private void showImageList() {
        ImageListFragment fragment = new ImageListFragment();
        fragment.setMaxCount(maxCount);
        // commitAllowingStateLoss lets the add go through even after state has been saved, at the
        // cost of the change possibly not surviving a restore.
        getSupportFragmentManager().beginTransaction().add(com.example.login.R.id.container,
                fragment, fragment.getClass().getSimpleName()).commitAllowingStateLoss();
    }

    public void loadMedia() {
        // Called from both initView and the permission result; the null check keeps a second call
        // from starting another load. If both onlyImage and onlyVideo are set, onlyImage wins, and
        // with neither set both kinds are loaded.
        if (albumDataViewModel == null) {
            AlbumDataViewModel.LoadMediaFiles loadMediaFiles = AlbumDataViewModel.LoadMediaFiles.ImageAndVideo;
            if (onlyImage) {
                loadMediaFiles = AlbumDataViewModel.LoadMediaFiles.Image;
            } else if (onlyVideo) {
                loadMediaFiles = AlbumDataViewModel.LoadMediaFiles.Video;
            }

            albumDataViewModel = new ViewModelProvider(this).get(AlbumDataViewModel.class);
            albumDataViewModel.loadMediaData(loadMediaFiles);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Rotation and other configuration changes keep the selection for the recreated activity;
        // a real exit clears it.
        if (!isChangingConfigurations()) {
            MediaManager.getInstance().clearSelectMediaList();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only one permission is requested, so only the first grant result is checked.
        if (CHECK_CODE == requestCode && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadMedia();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The preview's use button confirms the whole pick. Closing the preview gives no
        // RESULT_OK, so the picker stays open.
        if (requestCode == PREVIEW_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            resultSelectedImages();
        }
    }

    private void resultSelectedImages() {
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }

    public void onCloseClick(View view) {
        // Cancelling returns no intent, and onDestroy then clears the selection.
        setResult(Activity.RESULT_CANCELED, null);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The transactions in this class are not added to the back stack, so back normally ends
        // the activity through the super call.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    public void goImageList(int checkIndex) {
        // The tag finds the grid only while it sits in the container; after the album list
        // replaces it, a new grid is built. Example: tapping the third folder passes 2, and the
        // new grid opens on mediaFolders.get(2). If the grid is already showing, nothing happens.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(ImageListFragment.class.getSimpleName());
        if (fragment == null) {
            fragment = new ImageListFragment();
            ((ImageListFragment) fragment).setMaxCount(maxCount);
            ((ImageListFragment) fragment).setSelectedFolderIndex(checkIndex);

            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out)
                    .replace(com.example.login.R.id.container, fragment, fragment.getClass().getSimpleName()).commitAllowingStateLoss();

            topBarAnimator.reverse();
        }
    }

    public void goAlbum(View view) {
        // Acts as a toggle. From the grid it shows the album list and fades out the top-bar texts.
        // When the album list is already in place, the same tap cancels the picker.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(AlbumListFragment.class.getSimpleName());
        if (fragment == null) {
            fragment = new AlbumListFragment();
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out)
                    .replace(com.example.login.R.id.container, fragment, fragment.getClass().getSimpleName()).commitAllowingStateLoss();

            title.setText("相册");
            topBarAnimator.start();
        } else {
            onCloseClick(view);
        }
    }

    /**
     * This is an overload taking String, not an override of Activity.setTitle. String arguments
     * bind here and write to the custom title view rather than the window title.
     */
    public void setTitle(String title) {
        this.title.setText(title);
    }
}
