package app.video.core.callback;

import android.view.View;

import androidx.annotation.NonNull;

import com.pelrerel.official.fragment.Fragment_Category;
import com.pelrerel.official.model.sectioncategorymodel;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fills Fragment_Category's short category list; the retry layout shows while
 * neither of its two lists has any.
 */
public class CategoryShortCallback implements Callback<List<sectioncategorymodel>> {

    public final Fragment_Category fragment;

    public CategoryShortCallback(Fragment_Category fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(@NonNull Call<List<sectioncategorymodel>> call, @NonNull Response<List<sectioncategorymodel>> response) {
        try {
            if (response.body() != null) {
                fragment.shortCategories.addAll(response.body());
                fragment.shortCategoryRecycler.setAdapter(fragment.shortCategoryAdapter);
            }
            showEmptyView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(@NonNull Call<List<sectioncategorymodel>> call, @NonNull Throwable t) {
        t.printStackTrace();
        showEmptyView();
    }

    // The retry layout shows while neither list has categories
    public void showEmptyView() {
        if (fragment.categories.isEmpty() && fragment.shortCategories.isEmpty()) {
            fragment.emptyView.setVisibility(View.VISIBLE);
        } else {
            fragment.emptyView.setVisibility(View.GONE);
        }
    }
}
