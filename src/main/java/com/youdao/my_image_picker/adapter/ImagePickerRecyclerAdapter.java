/*
 * The selection lives in MediaManager's shared list, not in this adapter. Every bind recomputes
 * the check box from that list, so other screens see the same selection. Check box clicks go
 * through onCheck, which enforces the limit and then calls onItemCheck; taps on the rest of the
 * row go to onItemClick.
 */
package com.youdao.my_image_picker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.youdao.YMeeting.R;
import com.youdao.my_image_picker.MediaManager;
import com.youdao.my_image_picker.listener.MediaItemListener;
import com.youdao.my_image_picker.media.MediaFile;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of one album's files, each with a check box. Checking adds the file to MediaManager's
 * selected list, up to maxCount files; unchecking removes it. A click on the file shows it.
 */
public class ImagePickerRecyclerAdapter extends RecyclerView.Adapter<ImagePickerRecyclerAdapter.ViewHolder> {
    private final Context context;
    private final int maxCount;
    private List<? extends MediaFile> mediaFiles = new ArrayList<>();
    private MediaItemListener listener;

    public ImagePickerRecyclerAdapter(Context context, int maxCount) {
        this.context = context;
        this.maxCount = maxCount;
    }

    public void setMediaFiles(List<? extends MediaFile> mediaFiles) {
        this.mediaFiles = mediaFiles;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(MediaItemListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.image_pick_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MediaFile mediaFile = mediaFiles.get(position);
        holder.image.setImageURI(mediaFile.getUri());
        // contains uses MediaFile equality, and MediaFile, ImageInfo and VideoInfo define no
        // equals, so only the same instance matches.
        holder.checkBox.setChecked(MediaManager.getInstance().getSelectedMediaList().contains(mediaFile));
        holder.checkBox.setOnClickListener(view -> onCheck(holder, mediaFile));
        holder.itemView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onItemClick(view, holder.getAdapterPosition(), mediaFile);
            }
        });
    }

    /**
     * Runs after the click has already toggled the box, so isChecked is the new state.
     */
    private void onCheck(ViewHolder holder, MediaFile mediaFile) {
        List<MediaFile> selectedList = MediaManager.getInstance().getSelectedMediaList();
        if (holder.checkBox.isChecked()) {
            // At the limit the toggle is undone and a toast naming maxCount is shown. For example,
            // with maxCount 9 and 9 files selected, a tenth check is reverted and onItemCheck is
            // not called.
            if (selectedList.size() >= maxCount) {
                holder.checkBox.setChecked(false);
                Toast.makeText(context, "最多选择" + maxCount + "个", Toast.LENGTH_SHORT).show();
                return;
            }
            selectedList.add(mediaFile);
        } else {
            // remove changes nothing if the file was not in the list.
            selectedList.remove(mediaFile);
        }
        if (listener != null) {
            // Reached only for accepted changes, so the reported state matches the selection list.
            listener.onItemCheck(holder.getAdapterPosition(), holder.checkBox.isChecked());
        }
    }

    @Override
    public int getItemCount() {
        return mediaFiles.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final CheckBox checkBox;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.item_image);
            checkBox = itemView.findViewById(R.id.item_check_box);
        }
    }
}
