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
 * Fills Fragment_Category's category list (the short list's subclass fills that one); the retry
 * layout shows while neither of its two lists has any.
 */
public class CategoryCallback implements Callback<List<sectioncategorymodel>> {

    public final Fragment_Category fragment;

    public CategoryCallback(Fragment_Category fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(@NonNull Call<List<sectioncategorymodel>> call, @NonNull Response<List<sectioncategorymodel>> response) {
        try {
            if (response.body() != null) {
                fill(response.body());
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

    public void fill(List<sectioncategorymodel> body) {
        fragment.categories.addAll(body);
        fragment.categoryRecycler.setAdapter(fragment.categoryAdapter);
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
