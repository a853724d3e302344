/*
 * Shows tagsmodel entries as selectable rows: a title plus a bar colored redcolor when selected
 * and background when not. Each bind attaches a new TagClickListener holding this adapter, the
 * tag, the holder and the position; a click flips the tag, recolors the bar and writes the new
 * state back through listener.
 */
package app.video.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrerel.official.R;
import com.pelrerel.official.model.tagsmodel;

import java.util.List;

public class TagsAdapter extends RecyclerView.Adapter {
        /**
         * May be null; getItemCount then reports 0.
         */
        public final List<tagsmodel> tags;
        /**
         * Click handling casts this to MainActivity.TagItemListener, so other types fail on click.
         */
        public final TagListener listener;
        public final Context context;


    public TagsAdapter(Context context, List<tagsmodel> tags, TagListener listener) {
        this.context=context;
        this.tags = tags;
        this.listener=listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = (LayoutInflater.from(parent.getContext())
                .inflate(R.layout.tags_reycle_item, parent, false));
        return new TagViewHolder(v);
    }
    @SuppressLint({"ResourceAsColor", "SetTextI18n"})
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final TagViewHolder tagHolder = (TagViewHolder) holder;
        try{
            // An out-of-range position is printed by the catch, leaving the row as it was.
            tagsmodel tag = tags.get(position);

            tagHolder.title.setText(tag.getText());

            // Uses the same colors as TagClickListener, so a recycled row shows the selection of
            // its new tag.
            tagHolder.selectLine.setBackgroundColor(tag.isSelected()?
                    context.getResources().getColor(R.color.redcolor):
                      context.getResources().getColor(R.color.background));
            // A new listener each bind replaces the old one, so a recycled holder never toggles
            // the tag it showed before.
            tagHolder.view.setOnClickListener(
                    new TagClickListener(TagsAdapter.this,tag,tagHolder,position));


        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public int getItemCount() {
        // Null list gives 0 rows, so no bind reads it.
        return tags == null ? 0 : tags.size();
    }
    public static class TagViewHolder extends RecyclerView.ViewHolder {
        public final View view;
        public final TextView title;
        public RelativeLayout selectLine;

        public TagViewHolder(View itemView) {
            super(itemView);
            view = itemView;

            title =  itemView.findViewById(R.id.cat_title);
            LinearLayout categoryclick = itemView.findViewById(R.id.click_category);
            selectLine = itemView.findViewById(R.id.selectline);

        }
    }
    /**
     * Marker type; the shown code only casts it to MainActivity.TagItemListener.
     */
    public interface TagListener {
    }
}
