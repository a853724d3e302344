/*
 * Binds StatusItem lists to a grid of thumbnails for saved and status media. Each row loads its
 * file through Glide, shows the play mark only for .mp4 paths, and on tap starts VideoSaver with
 * the path, the item type as text and atype. The subclasses change only atype, so all three
 * adapters share this binding.
 */
package app.status.saver.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelrerel.official.R;
import com.pelrerel.official.whatsappsaver.activity.VideoSaver;

import java.util.ArrayList;

import app.status.saver.ui.model.StatusItem;

/**
 * Grid of saved pictures and videos, videos with a play mark; a tap opens VideoSaver on the file,
 * without the save row (atype "0") unless a subclass for statuses offers it.
 */
public class SavedMediaAdapter extends RecyclerView.Adapter<SavedMediaAdapter.StatusHolder> {
    public final Context context;
    /**
     * Kept as passed, not copied; every bind reads it live, so a change needs a notify call.
     */
    public final ArrayList<StatusItem> items;

    /** "0" hides VideoSaver's save row (saved files), "1" offers it (statuses). */
    public final String atype;

    public SavedMediaAdapter(Context context, ArrayList<StatusItem> items) {
        // The two-argument form is for saved files and fixes atype to "0".
        this(context, items, "0");
    }

    public SavedMediaAdapter(Context context, ArrayList<StatusItem> items, String atype) {
        this.context = context;
        this.items = items;
        this.atype = atype;
    }

    @Override
    public StatusHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_status, parent, false);
        return new StatusHolder(v);
    }

    @Override
    public void onBindViewHolder(StatusHolder holder, int position) {
        final StatusItem item = items.get(position);
        // Glide draws a frame for video paths as well as pictures, so one ImageView serves both.
        Glide.with(context).load(item.path).into(holder.thumb);
        // Only the .mp4 suffix decides the mark; a .jpg or gif path hides it.
        holder.play.setVisibility(item.path.endsWith(".mp4") ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, VideoSaver.class);
                intent.putExtra("video", item.path);
                // The type travels as text, so 2 becomes "2" and VideoSaver must read it as a
                // String.
                intent.putExtra("type", String.valueOf(item.type));
                intent.putExtra("atype", atype);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than throwing.
        return items == null ? 0 : items.size();
    }

    /**
     * Looks up the item_status views once per created row so binds reuse them.
     */
    public static class StatusHolder extends RecyclerView.ViewHolder {
        public final ImageView thumb;
        public final ImageView play;

        public StatusHolder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.status_thumb);
            play = itemView.findViewById(R.id.status_play);
        }
    }
}
