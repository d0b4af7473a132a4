/*
 * Shows the album folders as a vertical list. Tapping a folder asks the hosting ImagePickActivity
 * to open the image grid at that folder's position. Folders come from the AlbumDataViewModel
 * shared through the activity. The observer stores each posted list in mediaFolders and pushes it
 * to the adapter once one exists, and initViews reuses the stored list for any newly made view.
 */
package com.youdao.my_image_picker.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.youdao.YMeeting.R;
import com.youdao.my_image_picker.adapter.AlbumRecyclerAdapter;
import com.youdao.my_image_picker.data.AlbumDataViewModel;
import com.youdao.my_image_picker.media.MediaFolder;

import java.util.List;

public class AlbumListFragment extends Fragment {
    private RecyclerView imageRecyclerView;

    private AlbumRecyclerAdapter adapter;
    private AlbumDataViewModel albumDataViewModel;

    /**
     * Last list posted by the view model. It outlives the view, so a recreated view can be filled
     * without waiting for a new post.
     */
    private List<MediaFolder> mediaFolders;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.album_list_fragment, container, false);

        initViews(view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    private void initData() {
        // The view model and observer are set up on the first onResume only; without the null
        // check, each later resume would add another observer to the same live data.
        if (albumDataViewModel == null) {
            albumDataViewModel = new ViewModelProvider(getActivity()).get(AlbumDataViewModel.class);
            albumDataViewModel.getMediaFoldersLiveData().observe(this, mediaFolderList -> {
                mediaFolders = mediaFolderList;

                if (adapter != null) {
                    adapter.setMediaFolders(mediaFolders);
                }
            });
        }
    }

    private void initViews(View view) {
        imageRecyclerView = view.findViewById(R.id.album_recycler_view);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        imageRecyclerView.setLayoutManager(linearLayoutManager);
        imageRecyclerView.setHasFixedSize(true);

        adapter = new AlbumRecyclerAdapter(getContext());

        imageRecyclerView.setAdapter(adapter);
        // A view made again, as on return from the back stack, gets the folders the observer
        // already had, since live data does not give them again.
        if (mediaFolders != null) {
            adapter.setMediaFolders(mediaFolders);
        }
        // The position is the folder's index in the posted list, and goImageList hands it to
        // ImageListFragment as the folder to show.
        adapter.setOnItemClickListener((position, item) -> ((ImagePickActivity) getActivity()).goImageList(position));
    }
}
