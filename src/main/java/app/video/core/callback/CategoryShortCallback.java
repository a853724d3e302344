package app.video.core.callback;

import com.pelrerel.official.fragment.Fragment_Category;
import com.pelrerel.official.model.sectioncategorymodel;

import java.util.List;

/**
 * Fills Fragment_Category's short category list; the retry layout shows while neither of its two
 * lists has any.
 */
public class CategoryShortCallback extends CategoryCallback {

    public CategoryShortCallback(Fragment_Category fragment) {
        super(fragment);
    }

    @Override
    public void fill(List<sectioncategorymodel> body) {
        fragment.shortCategories.addAll(body);
        fragment.shortCategoryRecycler.setAdapter(fragment.shortCategoryAdapter);
    }
}
