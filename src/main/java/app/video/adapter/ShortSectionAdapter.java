package app.video.adapter;

import android.content.Context;

import com.pelrerel.official.R;
import com.pelrerel.official.home.Category_Status;
import com.pelrerel.official.model.sectioncategorymodel;

import java.util.List;

/**
 * Fragment_Category's short (status) category list; a tap opens the category's grid,
 * Category_Status.
 */
public class ShortSectionAdapter extends SectionAdapter {

    public ShortSectionAdapter(Context context, List<sectioncategorymodel> categories) {
        super(context, categories, R.layout.short_section_adapter, Category_Status.class);
    }
}
