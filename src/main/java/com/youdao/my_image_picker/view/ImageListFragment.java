/*
 * Shows one folder's media files in a three-column grid, counts the selection and lets the user
 * preview or confirm it. The selection lives in the MediaManager singleton rather than here: the
 * adapter changes it, onItemCheck refreshes the use button from it, and the preview screen reads
 * and edits it. Folders come from the activity-scoped AlbumDataViewModel, and checkFolderIndex
 * picks which one fills the grid, both when folders are posted and when a view is rebuilt.
 * Confirming sets RESULT_OK with an empty intent and finishes the activity.
 */
package com.youdao.my_image_picker.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.youdao.YMeeting.R;
import com.youdao.my_image_picker.MediaManager;
import com.youdao.my_image_picker.adapter.ImagePickerRecyclerAdapter;
import com.youdao.my_image_picker.data.AlbumDataViewModel;
import com.youdao.my_image_picker.listener.MediaItemListener;
import com.youdao.my_image_picker.media.MediaFile;
import com.youdao.my_image_picker.media.MediaFolder;
import com.youdao.my_image_picker.utils.UIUtils;

import java.util.List;

public class ImageListFragment extends Fragment implements MediaItemListener {
    private RecyclerView imageRecyclerView;
    private ImagePickerRecyclerAdapter imagesAdapter;
    private Button useButton;

    private AlbumDataViewModel albumDataViewModel;

    /**
     * The adapter receives maxCount only when initViews builds it, so setMaxCount must be called
     * before the view is created to take effect.
     */
    private int maxCount = 10;
    private int columns = 3;

    private List<MediaFolder> mediaFolders;
    /**
     * Index into mediaFolders of the folder shown; the grid opens on the first posted folder
     * unless setSelectedFolderIndex changes it.
     */
    private int checkFolderIndex = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.image_list_fragment, container, false);

        initViews(view);
        // A view made again, as on return from the back stack, gets the folders the observer
        // already had, since live data does not give them again.
        if (mediaFolders != null && !mediaFolders.isEmpty() && mediaFolders.get(0) != null) {
            setSelectedFolderIndex(checkFolderIndex);
        }

        return view;
    }

    private void initData() {
        if (albumDataViewModel == null) {
            albumDataViewModel = new ViewModelProvider(getActivity()).get(AlbumDataViewModel.class);
            albumDataViewModel.getMediaFoldersLiveData().observe(this, mediaFolderList -> {
                mediaFolders = mediaFolderList;

                // A null or empty list, or a null first entry, leaves the grid unchanged. The list
                // is still stored above, so a later view rebuild sees the latest post.
                if (mediaFolderList == null || mediaFolderList.isEmpty() || mediaFolderList.get(0) == null) {
                    return;
                }

                MediaFolder mediaFolder = mediaFolderList.get(checkFolderIndex);

                // The cast ties this fragment to ImagePickActivity, whose title bar shows the
                // folder name.
                imagesAdapter.setMediaFiles(mediaFolder.getMediaFiles());
                ((ImagePickActivity) getActivity()).setTitle(mediaFolder.getFolderName());
            });
        }
    }

    private void initViews(View view) {
        useButton = view.findViewById(R.id.image_picker_use);
        imageRecyclerView = view.findViewById(R.id.image_recycler_view);

        imagesAdapter = new ImagePickerRecyclerAdapter(getContext(), maxCount);
        imagesAdapter.setOnItemClickListener(this);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), columns);
        imageRecyclerView.setLayoutManager(gridLayoutManager);
        imageRecyclerView.setHasFixedSize(true);
        // Draws 3 dp white gaps between grid cells.
        imageRecyclerView.addItemDecoration(new MyItemDecoration(UIUtils.dip2px(3f), Color.parseColor("#FFFFFF")));
        // Keeps up to 30 scrolled-off cells ready for reuse without rebinding them.
        imageRecyclerView.setItemViewCacheSize(30);

        imageRecyclerView.setAdapter(imagesAdapter);

        view.findViewById(R.id.image_picker_use).setOnClickListener((useButtonView) -> useImages());
        view.findViewById(R.id.image_picker_preview).setOnClickListener((previewButtonView -> onPreview()));
    }

    public void useImages() {
        resultSelectedImages();
    }

    private void resultSelectedImages() {
        // The intent carries no data; the chosen files remain in MediaManager's selected list.
        Intent resultIntent = new Intent();
        getActivity().setResult(Activity.RESULT_OK, resultIntent);
        getActivity().finish();
    }

    /**
     * Example: with two files selected, "(2)" is appended to the label and the button is enabled
     * in full white. With none, the count is left off and the button is disabled and drawn in
     * translucent white.
     */
    private void setUseButtonText() {
        List<MediaFile> selectMediaList = MediaManager.getInstance().getSelectedMediaList();

        StringBuilder useText = new StringBuilder();
        useText.append("使用");
        if (!selectMediaList.isEmpty()) {
            useText.append("(" + selectMediaList.size() + ")");
        }

        useButton.setEnabled(!selectMediaList.isEmpty());

        useButton.setTextColor(Color.parseColor(selectMediaList.isEmpty() ? "#99FFFFFF" : "#FFFFFF"));
        useButton.setText(useText.toString());
    }

    /**
     * Also runs on return from the preview screen, where ticks may have changed the shared
     * selection, so the button and every cell are refreshed.
     */
    @Override
    public void onResume() {
        super.onResume();
        initData();
        setUseButtonText();
        if (imagesAdapter != null) {
            imagesAdapter.notifyDataSetChanged();
        }
    }

    private void showPreviewActivity(MediaFile mediaFile) {
        // The single file travels through MediaManager, and IS_SINGLE_IMAGE tells the preview to
        // show only that file instead of the selection.
        MediaManager.getInstance().setTempSinglePreviewMediaFile(mediaFile);

        Intent intent = new Intent(getActivity(), ImagePreviewActivity.class);
        intent.putExtra(ImagePreviewActivity.IS_SINGLE_IMAGE, true);
        if (getActivity() != null) {
            // Started from the activity rather than the fragment, so
            // ImagePickActivity.onActivityResult gets PREVIEW_REQUEST_CODE and finishes the picker
            // when the preview confirms.
            getActivity().startActivityForResult(intent, ImagePickActivity.PREVIEW_REQUEST_CODE);
        }
    }

    @Override
    public void onItemClick(View view, int position, MediaFile mediaFile) {
        showPreviewActivity(mediaFile);
    }

    @Override
    public void onItemCheck(int position, boolean isChecked) {
        // The position and flag are not needed because the count is read fresh from MediaManager.
        setUseButtonText();
    }

    private void showPreviewActivity() {
        // Without IS_SINGLE_IMAGE the preview pages through the whole selected list.
        Intent intent = new Intent(getActivity(), ImagePreviewActivity.class);
        if (getActivity() != null) {
            getActivity().startActivityForResult(intent, ImagePickActivity.PREVIEW_REQUEST_CODE);
        }
    }

    public void onPreview() {
        List<MediaFile> mediaFileList = MediaManager.getInstance().getSelectedMediaList();
        // With nothing selected there is nothing to page through, so the tap is ignored.
        if (mediaFileList.isEmpty()) {
            return;
        }

        showPreviewActivity();
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * goImageList calls this before the view exists; then only the index is stored, and
     * onCreateView applies it once the adapter is built. With the view up and folders loaded, the
     * grid and title switch at once.
     */
    public void setSelectedFolderIndex(int index) {
        this.checkFolderIndex = index;
        if (imagesAdapter != null && mediaFolders != null) {
            MediaFolder mediaFolder = mediaFolders.get(this.checkFolderIndex);
            imagesAdapter.setMediaFiles(mediaFolder.getMediaFiles());
            imagesAdapter.setMediaFiles(mediaFolder.getMediaFiles());
            ((ImagePickActivity) getActivity()).setTitle(mediaFolder.getFolderName());
        }
    }

}
