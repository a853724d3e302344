/*
 * Shows two vertical lists of categories, a general one and a short one, and an ad block, all in
 * one inflated layout. Each list lives in a field that outlives the view, and its adapter wraps
 * that same list object. If the general list is still empty when the view is built, a
 * CategoryLoadTask runs. That task clears both lists on the main thread, then queues two Retrofit
 * requests whose callbacks receive this fragment. An ad request is queued every time the view is
 * built.
 */
package com.pelrerel.official.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrerel.official.AppData;
import com.pelrerel.official.R;
import com.pelrerel.official.model.sectioncategorymodel;
import com.pelrerel.official.retrofit.ApiInterface;

import app.video.adapter.SectionAdapter;
import app.video.adapter.ShortSectionAdapter;
import app.video.core.callback.CategoryCallback;
import app.video.core.callback.CategoryShortCallback;
import app.video.core.callback.MyAdsCallback;
import app.video.core.network.RetrofitClient;

import java.util.ArrayList;

public class Fragment_Category extends Fragment {

    public RecyclerView categoryRecycler;

    public SectionAdapter categoryAdapter;
    public ShortSectionAdapter shortCategoryAdapter;

    /**
     * These lists are kept as fields, so when onCreateView runs again the isEmpty check below can reuse
     * loaded data instead of fetching it again.
     */
    public ArrayList<sectioncategorymodel> categories = new ArrayList<>();
    public ArrayList<sectioncategorymodel> shortCategories = new ArrayList<>();

    /**
     * Hidden at the start of each onCreateView, before any load has run.
     */
    public LinearLayout emptyView;
    public RecyclerView shortCategoryRecycler;
    public RelativeLayout adLayout;
    public TextView adTitle;
    public TextView adDescription;
    public TextView installButton;
    public ImageView adIcon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_videolist_category, container, false);

        adLayout = rootView.findViewById(R.id.myadslayout);
        adTitle = rootView.findViewById(R.id.adtitle);
        adDescription = rootView.findViewById(R.id.addes);
        installButton = rootView.findViewById(R.id.btn_install);
        adIcon = rootView.findViewById(R.id.adicon);
        categoryRecycler =  rootView.findViewById(R.id.recyclerview);
        shortCategoryRecycler =  rootView.findViewById(R.id.recyclerview_short);
        emptyView = rootView.findViewById(R.id.novideo);
        // Each click starts a fresh CategoryLoadTask, which clears both lists before queuing new
        // requests.
        TextView retryButton = rootView.findViewById(R.id.btn_retry);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new CategoryLoadTask().execute("");

            }
        });
        emptyView.setVisibility(View.GONE);

        categoryRecycler.setLayoutManager(new AppData.WrapContentLinearLayout(getContext(), LinearLayoutManager.VERTICAL, false));
        // The adapter is given the field list itself, so a later clear in CategoryLoadTask changes
        // what it shows.
        categoryAdapter = new SectionAdapter(getContext(), categories);

        shortCategoryRecycler.setLayoutManager(new AppData.WrapContentLinearLayout(getContext(), LinearLayoutManager.VERTICAL, false));
        shortCategoryAdapter = new ShortSectionAdapter(getContext(), shortCategories);

        // Only the general list is checked: when it holds data, both adapters are attached even if
        // the short list is empty. When it is empty, neither adapter is attached in this method.
        if (categories.isEmpty()){
            new CategoryLoadTask().execute("");
        } else{
            categoryRecycler.setAdapter(categoryAdapter);
            shortCategoryRecycler.setAdapter(shortCategoryAdapter);
        }
        categoryRecycler.setNestedScrollingEnabled(true);
        shortCategoryRecycler.setNestedScrollingEnabled(true);

        // This runs in both branches above, so every view rebuild queues a new ad request.
        ApiInterface api = RetrofitClient.getClient().create(ApiInterface.class);
        String encoded = AppData.myads();
        // The request path is decoded from URL-safe Base64 without padding or line wraps. new
        // String then reads the bytes with the platform default charset.
        byte[] data = Base64.decode(encoded, Base64.URL_SAFE|Base64.NO_WRAP|Base64.NO_PADDING);
        String ub = new String(data);
        api.Myads(ub).enqueue(new MyAdsCallback(this));

        return rootView;

    }

    /**
     * An inner class, so each task keeps a reference to this fragment. The callbacks also receive
     * that fragment.
     */
    public class CategoryLoadTask extends AsyncTask<String, Void, String> {

        /**
         * Each list has its own try block, so an exception while clearing the first list still
         * lets the second be cleared. A list that is already empty is not cleared and its adapter
         * is not notified.
         */
        @Override
        public void onPreExecute() {
            // The lists are cleared here, on the main thread, as the adapters that show them read
            // them there.
            try {
                if(!categories.isEmpty()){
                    categories.clear();
                    // notify the adapter that its data set changed
                    categoryAdapter.notifyDataSetChanged();
                }

            }catch (Exception e){
                e.printStackTrace();
            }
            try {
                if(!shortCategories.isEmpty()){
                    shortCategories.clear();
                    // notify the adapter that its data set changed
                    shortCategoryAdapter.notifyDataSetChanged();
                }

            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public String doInBackground(String... strings) {

            // This runs on a worker thread but only builds and queues requests. Both calls use the
            // same Categorynew method with different decoded paths, each with its own callback
            // type.
            ApiInterface api = RetrofitClient.getClient().create(ApiInterface.class);
            String encoded = AppData.categorynewp();
            byte[] data = Base64.decode(encoded, Base64.URL_SAFE|Base64.NO_WRAP|Base64.NO_PADDING);
            String ub = new String(data);
            // Retrofit's enqueue returns at once and results arrive through CategoryCallback, after
            // the clear in onPreExecute.
            api.Categorynew(ub).enqueue(new CategoryCallback(Fragment_Category.this));

            ApiInterface api2 = RetrofitClient.getClient().create(ApiInterface.class);
            String encoded2 = AppData.categorynewf();
            byte[] data2 = Base64.decode(encoded2, Base64.URL_SAFE|Base64.NO_WRAP|Base64.NO_PADDING);
            String ub2 = new String(data2);
            api2.Categorynew(ub2).enqueue(new CategoryShortCallback(Fragment_Category.this));

            // The returned value is passed to onPostExecute, which does not use it.
            return "temp";
        }

        /**
         * Empty because loading is not finished when doInBackground returns. The queued requests
         * complete later through their callbacks.
         */
        @Override
        public void onPostExecute(String s) {

        }
    }

}
