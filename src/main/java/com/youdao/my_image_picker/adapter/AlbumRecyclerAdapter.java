/*
 * Binds a list of MediaFolder values to album_item rows and reports taps to an optional listener.
 * setMediaFolders replaces the whole list and redraws every row. A click passes the row's current
 * adapter position and the folder bound to that row.
 */
package com.youdao.my_image_picker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.youdao.YMeeting.R;
import com.youdao.my_image_picker.media.MediaFile;
import com.youdao.my_image_picker.media.MediaFolder;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per album: its first file as cover, its name and its file count.
 */
public class AlbumRecyclerAdapter extends RecyclerView.Adapter<AlbumRecyclerAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position, MediaFolder item);
    }

    private final Context context;
    private List<MediaFolder> mediaFolders = new ArrayList<>();
    private OnItemClickListener listener;

    public AlbumRecyclerAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list is kept by reference, not copied, so later changes to it show only after another
     * notify.
     */
    public void setMediaFolders(List<MediaFolder> mediaFolders) {
        this.mediaFolders = mediaFolders;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.album_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MediaFolder<?> folder = mediaFolders.get(position);
        List<? extends MediaFile> files = folder.getMediaFiles();
        // An empty folder shows no cover instead of failing on get(0).
        holder.cover.setImageURI(files.isEmpty() ? null : files.get(0).getUri());
        holder.name.setText(folder.getFolderName());
        holder.count.setText(String.valueOf(files.size()));
        // The listener is read at click time, so one set after binding still receives clicks.
        holder.itemView.setOnClickListener(view -> {
            if (listener != null) {
                // The position is read at click time rather than taken from position, which may be
                // stale after items move; it can be NO_POSITION while the row is being removed.
                listener.onItemClick(holder.getAdapterPosition(), folder);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mediaFolders.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView name;
        final TextView count;

        ViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.album_cover);
            name = itemView.findViewById(R.id.album_name);
            count = itemView.findViewById(R.id.album_count);
        }
    }
}
