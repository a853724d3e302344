/*
 * Shows another user's name and picture from the launching intent, and a grid of that user's
 * videos loaded from the backend page by page. loadVideos resets the token and the list, then
 * calls loadPage; the endless-scroll listener calls loadPage again while the server's token names
 * a further page. Two pieces of state are shared between these steps. videoList is shown by the
 * adapter and copied by playVideoAt into MainActivity.videoList before the player starts.
 * nextPageToken is replaced by each successful answer.
 */
package com.pelrerel.official.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelrerel.official.AppData;
import com.pelrerel.official.R;
import com.pelrerel.official.model.videoget;
import com.pelrerel.official.model.videomodel;
import com.pelrerel.official.retrofit.ApiInterface;

import app.video.core.adapter.VideoAdapter;
import app.video.core.listener.EndlessScrollListener;
import app.video.core.network.RetrofitClient;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Another user's profile: the name and picture from the extras "firstname", "lastname" and "pic",
 * and that user's videos ("u_id") in a paged grid; a tap opens the player at that video.
 */
public class Activity_UserProfileVisit extends AppCompatActivity {

    /**
     * These are read from the intent extras in onCreate, and userId is sent as "u_id" with every
     * page request.
     */
    public String firstName, lastName, pic, userId;
    /**
     * Holds "1" right after loadVideos. Each successful answer sets it to the server's next token,
     * or to "0" when that token is null; "0" or null stops further paging.
     */
    public String nextPageToken;
    public final ArrayList<videomodel> videoList = new ArrayList<>();
    public RecyclerView recyclerView;
    public GridLayoutManager layoutManager;
    public VideoAdapter adapter;
    public SwipeRefreshLayout swipeRefresh;
    public LinearLayout noVideoLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile_visit);

        Intent intent = getIntent();
        firstName = intent.getStringExtra("firstname");
        lastName = intent.getStringExtra("lastname");
        pic = intent.getStringExtra("pic");
        userId = intent.getStringExtra("u_id");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        TextView nameText = findViewById(R.id.name_text);
        // If either extra is absent, Java string concatenation puts the word null in its place.
        nameText.setText(firstName + " " + lastName);
        ImageView userIcon = findViewById(R.id.user_icon);
        try {
            // The same drawable stands in while the picture loads and when the load fails.
            Glide.with(this).load(pic).apply(new RequestOptions().placeholder(R.drawable.placeholderuser).error(R.drawable.placeholderuser)).into(userIcon);
        } catch (Exception e) {
            e.printStackTrace();
        }

        recyclerView = findViewById(R.id.recyclerview);
        swipeRefresh = findViewById(R.id.swipeRefreshLayout);
        noVideoLayout = findViewById(R.id.novideo);

        // Retry starts again from page one, the same as a pull to refresh.
        findViewById(R.id.btn_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadVideos();
            }
        });

        // Tablets get five columns and other devices three. The flag comes from a boolean
        // resource, which can differ by device configuration.
        if (getResources().getBoolean(R.bool.checkTablet)) {
            layoutManager = new AppData.WrapContentLinearLayoutManager(getApplicationContext(), 5);
        } else {
            layoutManager = new AppData.WrapContentLinearLayoutManager(getApplicationContext(), 3);
        }
        recyclerView.setLayoutManager(layoutManager);

        // A tap reports the adapter position, which playVideoAt passes to the player as the index
        // into the copied list.
        adapter = new VideoAdapter(getApplicationContext(), videoList, new VideoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(videomodel video, int position) {
                playVideoAt(position);
            }
        });
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Checks the token before asking for more. "0" marks the last page and null is
                // treated the same way: after token "3" a scroll asks for page 3, but after "0"
                // scrolling asks for nothing.
                if (!"0".equalsIgnoreCase(nextPageToken) && nextPageToken != null) {
                    loadPage();
                }
            }
        });

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadVideos();
            }
        });

        loadVideos();
    }

    // Starts again from the first page
    public void loadVideos() {
        // The token is reset so the first request asks for page "1". The clear is followed by
        // notifyDataSetChanged so the grid stops showing rows that are gone.
        nextPageToken = "1";
        videoList.clear();
        adapter.notifyDataSetChanged();
        // The spinner stays on until one of the two callbacks turns it off.
        swipeRefresh.setRefreshing(true);
        loadPage();
    }

    // Asks for the page nextPageToken names, the same request as Fragment_UserLogin's list
    public void loadPage() {
        ApiInterface api = RetrofitClient.getClient().create(ApiInterface.class);
        HashMap<String, String> map = new HashMap<>();
        map.put("u_id", userId);
        map.put("page", nextPageToken);
        // The endpoint path is kept encoded. It is decoded here from URL-safe Base64 without
        // padding or line wraps, and the result is passed as the request URL.
        String url = new String(Base64.decode(AppData.getuserportrait(), Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE));
        api.Parameter(url, map).enqueue(new Callback<videoget>() {
            @Override
            public void onResponse(Call<videoget> call, Response<videoget> response) {
                swipeRefresh.setRefreshing(false);
                videoget result = response.body();
                // A missing body, or a success other than "true", leaves the list and the token as
                // they were.
                if (result != null && "true".equalsIgnoreCase(result.success)) {
                    nextPageToken = result.nextPageToken != null ? result.nextPageToken : "0";
                    // Each page is appended, so the list grows across calls until loadVideos
                    // clears it.
                    videoList.addAll(result.items);
                    adapter.notifyDataSetChanged();
                }
                // The empty view is set after success and failure alike, so it shows only when no
                // video has been loaded at all.
                noVideoLayout.setVisibility(videoList.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(Call<videoget> call, Throwable t) {
                t.printStackTrace();
                swipeRefresh.setRefreshing(false);
                noVideoLayout.setVisibility(videoList.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    public void playVideoAt(int position) {
        try {
            Intent intent = new Intent(getApplicationContext(), PlayerActivity_Status.class);
            intent.putExtra("position", position);
            intent.putExtra("TokenNextPage", nextPageToken);
            intent.putExtra("type", "latest");
            intent.putExtra("format", "p");
            // MainActivity.videoList is a static list read by the player. It is filled with this
            // grid's rows so that position points at the same row there, and the current token
            // goes along as TokenNextPage.
            MainActivity.videoList.clear();
            MainActivity.videoList.addAll(videoList);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
