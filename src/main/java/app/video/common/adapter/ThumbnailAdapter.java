/*
 * Displays a list of Bitmap frames in a RecyclerView, one item_thumbnail row per bitmap, setting
 * each row's image directly with no loading step.
 */
package app.video.common.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrerel.official.R;

import java.util.ArrayList;

/**
 * The strip of frames taken from the picked video, one image per frame.
 */
public class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailAdapter.FrameHolder> {
    public final Context context;
    /**
     * Kept as passed; the caller owns the bitmaps, and added frames appear only after a notify
     * call.
     */
    public final ArrayList<Bitmap> frames;
    public final Listener listener;

    public ThumbnailAdapter(Context context, ArrayList<Bitmap> frames, Listener listener) {
        this.context = context;
        this.frames = frames;
        this.listener = listener;
    }

    @Override
    public FrameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_thumbnail, parent, false);
        return new FrameHolder(v);
    }

    @Override
    public void onBindViewHolder(FrameHolder holder, int position) {
        // Rows reuse their ImageView, so setting the bitmap on every bind replaces whatever frame
        // the recycled row showed.
        holder.frame.setImageBitmap(frames.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list shows nothing rather than throwing.
        return frames == null ? 0 : frames.size();
    }

    /**
     * Caches the thumb_frame view so binding needs no lookup.
     */
    public static class FrameHolder extends RecyclerView.ViewHolder {
        public final ImageView frame;

        public FrameHolder(View itemView) {
            super(itemView);
            frame = itemView.findViewById(R.id.thumb_frame);
        }
    }

    /**
     * Marker type with no methods; the upload screen hands an empty one.
     */
    public interface Listener {
    }
}
