/*
 * Shows server categories as rows with a title and a Glide-loaded image and, on tap, starts the
 * grid activity the adapter was built with, passing the category's title and tags as "cat_title"
 * and "tags". The row layout and target activity are constructor parameters, so a subclass reuses
 * the whole binding by passing its own pair; the two-argument constructor uses section_adapter and
 * Category_Funny.
 */
package app.video.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelrerel.official.R;
import com.pelrerel.official.home.Category_Funny;
import com.pelrerel.official.model.sectioncategorymodel;

import java.util.List;

/**
 * Fragment_Category's category list; a tap opens the category's grid, Category_Funny (the short
 * list's subclass opens Category_Status).
 */
public class SectionAdapter extends RecyclerView.Adapter<SectionAdapter.SectionViewHolder> {

    public final Context context;
    /**
     * Kept as passed; getItemCount and onBindViewHolder read it live, so changes need a notify
     * call.
     */
    public final List<sectioncategorymodel> categories;
    public final int layout;
    /**
     * Activity class used as the Intent target; it must be declared as an activity for
     * startActivity to succeed.
     */
    public final Class<?> grid;

    public SectionAdapter(Context context, List<sectioncategorymodel> categories) {
        this(context, categories, R.layout.section_adapter, Category_Funny.class);
    }

    /**
     * The layout must contain section_image and section_title, since SectionViewHolder looks up
     * both by id.
     */
    public SectionAdapter(Context context, List<sectioncategorymodel> categories, int layout, Class<?> grid) {
        this.context = context;
        this.categories = categories;
        this.layout = layout;
        this.grid = grid;
    }

    @Override
    public SectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new SectionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SectionViewHolder holder, int position) {
        // Captured so the tap sends the category bound now; a rebind of the holder sets a new
        // listener with its own category.
        final sectioncategorymodel category = categories.get(position);
        holder.title.setText(category.getCat_title());
        Glide.with(context).load(category.getCat_image()).into(holder.image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, grid);
                intent.putExtra("cat_title", category.getCat_title());
                intent.putExtra("tags", category.getTags());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Callers must pass a list; size() is read with no null check.
        return categories.size();
    }

    /**
     * Looks up the two views once per inflated row, whichever layout the adapter was given.
     */
    public static class SectionViewHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final TextView title;

        public SectionViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.section_image);
            title = itemView.findViewById(R.id.section_title);
        }
    }
}
