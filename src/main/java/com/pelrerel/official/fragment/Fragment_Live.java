/*
 * Shows a paged grid of live items fetched through Retrofit, and opens PlayerActivity_Live with
 * videoUrl when an interstitial ad closes. onCreateView builds three interstitials (AdMob,
 * Facebook Audience Network, Appnext), wires the grid, scroll and refresh listeners, and starts
 * the first load. loadVideos fetches page one with a fresh seed, and the endless scroll listener
 * fetches later pages using the stored nextPageToken and that same seed. videoList, nextPageToken
 * and seed are shared between the first-page callback, the paging listener and the adapter.
 */
package com.pelrerel.official.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.ads.interstitial.InterstitialConfig;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.pelrerel.official.AppData;
import com.pelrerel.official.R;
import com.pelrerel.official.home.PlayerActivity_Live;
import com.pelrerel.official.model.liveget;
import com.pelrerel.official.model.livemodel;
import com.pelrerel.official.retrofit.ApiInterface;

import app.video.adapter.LiveAdapter;
import app.video.core.callback.LiveVideoCallback;
import app.video.core.listener.EndlessScrollListener;
import app.video.core.network.RetrofitClient;

import cn.jzvd.Jzvd;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Fragment_Live extends Fragment {
	/**
	 * Backing list handed to LiveAdapter; first-page results are appended here, and loadVideos
	 * clears it before refetching.
	 */
	public final ArrayList<livemodel> videoList = new ArrayList<>();
	public RecyclerView recyclerView;
	public LiveAdapter adapter;
	public SwipeRefreshLayout swipeRefreshLayout;
	public LinearLayout noVideoLayout;
	public Button topMoveButton;
	/**
	 * Page to request next: "1" at the start of a load, the server's token after a first-page
	 * reply, and "0" when that reply had none, which stops onLoadMore.
	 */
	public String nextPageToken;

	/**
	 * Not assigned in this class; openPlayer passes it as the "video_url" extra.
	 */
	public String videoUrl;
	public livemodel currentVideo;
	public int itemPosition;

	public GridLayoutManager layoutManager;

	/**
	 * Random value chosen per loadVideos call and sent as "seed" with that load's first page and
	 * every later page request.
	 */
	public int seed;

	public Fragment_Live() {
	}

	public com.google.android.gms.ads.InterstitialAd adMobInterstitial;
	public Interstitial appnextInterstitial;
	public InterstitialAd facebookInterstitial;
	public InterstitialAdListener facebookAdListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_status, container, false);

		//ads init
		adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(getContext());
		adMobInterstitial.setAdUnitId(AppData.admobInterstitialId);
		// AdMob is requested first; when it fails to load, the Appnext interstitial is loaded
		// instead, and closing AdMob requests the next AdMob ad before opening the player.
		adMobInterstitial.setAdListener(new AdListener() {
			@Override
			public void onAdOpened() {
			}

			@Override
			public void onAdClosed() {
				try {
					requestAd();
					openPlayer();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onAdFailedToLoad(LoadAdError loadAdError) {
				appnextInterstitial.loadAd();
			}

			@Override
			public void onAdLoaded() {
			}

			@Override
			public void onAdClicked() {
			}
		});

		facebookInterstitial = new InterstitialAd(getContext(), AppData.facebookInterstitialId);
		facebookAdListener = new InterstitialAdListener() {
			@Override
			public void onInterstitialDisplayed(Ad ad) {
				// Interstitial ad displayed callback
				Log.e("", "Interstitial ad displayed.");
			}

			@Override
			public void onInterstitialDismissed(Ad ad) {
				// Interstitial dismissed callback
				Log.e("", "Interstitial ad dismissed.");
				try {
					// Reloads with the same listener so the next dismissal again opens the player.
					facebookInterstitial.loadAd(facebookInterstitial.buildLoadAdConfig().withAdListener(facebookAdListener).build());
					openPlayer();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Ad ad, AdError adError) {
				// Ad error callback
				Log.e("", "Interstitial ad failed to load: " + adError.getErrorMessage());
				// A Facebook load error falls back to requesting the AdMob interstitial.
				requestAd();
			}

			@Override
			public void onAdLoaded(Ad ad) {
				// Interstitial ad is loaded
			}

			@Override
			public void onAdClicked(Ad ad) {
				// Ad clicked callback
			}

			@Override
			public void onLoggingImpression(Ad ad) {
				// Ad impression logged callback
			}
		};
		InterstitialConfig config2 = new InterstitialConfig();
		// The back button cannot close the Appnext ad, so leaving it goes through the close
		// callback below, which opens the player.
		config2.backButtonCanClose = Boolean.FALSE;
		appnextInterstitial = new Interstitial(getContext(), AppData.appnextPlacementId, config2);
		appnextInterstitial.setOnAdClosedCallback(() -> {
			try {
				appnextInterstitial.loadAd();
				openPlayer();
			} catch (Exception e) {
				e.printStackTrace();
			}
		});

		try {
			// Starts the first AdMob load as soon as the ads are built.
			requestAd();
		} catch (Exception e) {
			e.printStackTrace();
		}

		recyclerView = view.findViewById(R.id.recyclerview);
		swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);

		noVideoLayout = view.findViewById(R.id.novideo); 

		topMoveButton = view.findViewById(R.id.top_move);

				//Cycles the stored counter 0 -> 1 -> 2 -> 0
SharedPreferences pref = getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE);
int pref_ratingdialog_counter = getContext().getSharedPreferences("sneck", Context.MODE_PRIVATE).getInt("value", 0);
// pref_ratingdialog_counter is read once, so only one branch fires per view creation; a stored
// value outside 0 to 2 matches none and is left unchanged.
if (pref_ratingdialog_counter == 0) {
	SharedPreferences.Editor editor = getContext().getSharedPreferences("sneck", Context.MODE_PRIVATE).edit();
	editor.putInt("value", 1);
	editor.apply();
}
if (pref_ratingdialog_counter == 1) {
	SharedPreferences.Editor editor = getContext().getSharedPreferences("sneck", Context.MODE_PRIVATE).edit();
	editor.putInt("value", 2);
	editor.apply();
}
if (pref_ratingdialog_counter == 2) {
	SharedPreferences.Editor editor = getContext().getSharedPreferences("sneck", Context.MODE_PRIVATE).edit();
	editor.putInt("value", 0);
	editor.apply();
}

		TextView button_retry = view.findViewById(R.id.btn_retry);
		button_retry.setOnClickListener(v -> {
			loadVideos();
		});

		topMoveButton.setOnClickListener(v -> recyclerView.smoothScrollToPosition(0));


		noVideoLayout.setVisibility(View.GONE);

		// R.bool.checkTablet picks a 4-column grid on tablets and 2 columns otherwise.
		if (getResources().getBoolean(R.bool.checkTablet))
			layoutManager = new AppData.WrapContentLinearLayoutManager(getContext(), 4);
		else
			layoutManager = new AppData.WrapContentLinearLayoutManager(getContext(), 2);

		layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

			@Override
			public int getSpanSize(int position) {

				// If the adapter throws, viewType stays -1 and takes the default branch.
				int viewType = -1;
				try {
					viewType = adapter.getItemViewType(position);
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Types 0 and 1 fill one column; type 2 spans two, so on a phone it fills a whole
				// row and on a tablet half a row.
				switch (viewType) {
					case 0:
						// Fall through
					case 1:
						return 1;
					case 2:
						return 2;
					default:
						return -1;
				}
			}
		});
		recyclerView.setLayoutManager(layoutManager);

		adapter = new LiveAdapter(getContext(), videoList, new LiveItemListener());

		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				// Shown only while scrolling down; any upward or zero vertical move hides it.
				topMoveButton.setVisibility(dy > 0 ? View.VISIBLE : View.GONE);
			}

		});

		EndlessScrollListener scrollListener = new EndlessScrollListener((GridLayoutManager) layoutManager) {
			@Override
			public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
				// Skips the request when no further page exists: null before any load, and "0"
				// after a reply without a token.
				if (!"0".equalsIgnoreCase(nextPageToken) && nextPageToken != null) {
					ApiInterface requestInterface = RetrofitClient.getClient().create(ApiInterface.class);

					HashMap<String, String> map = new HashMap<>();
					map.put("page", nextPageToken);
					map.put("seed", Integer.toString(seed));

// Decoded the same way as in loadVideos; the decoded bytes become the first argument of
// VideoListLive.
byte[] decodedString = Base64.decode(AppData.getvideolive(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
					Call<liveget> call = requestInterface.VideoListLive(new String(decodedString), map);

					// Later pages are handled by LiveVideoCallback, which receives this fragment.
					call.enqueue(new LiveVideoCallback(Fragment_Live.this));
				}
			}
		};
		recyclerView.addOnScrollListener(scrollListener);
		swipeRefreshLayout.setOnRefreshListener(() -> {
			loadVideos();
		});

		// A non-empty list means this fragment instance already holds data from an earlier view,
		// so the adapter is reattached without refetching.
		if (videoList.isEmpty()) {
			loadVideos();
		} else {
			recyclerView.setAdapter(adapter);
		}

		return view;
	}

	public void requestAd() {
		adMobInterstitial.loadAd(new AdRequest(new AdRequest.Builder()));
	}

	public void loadVideos() {
		// Every load restarts at page 1.
		nextPageToken = "1";
		try {
			Random random = new Random();
			// nextInt(31999) returns 0 to 31998, so the seed ranges from 1 to 31999.
			seed = 1 + random.nextInt(31999);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// Old items are cleared and the adapter notified before the request so the grid does
			// not keep stale rows during the refresh.
			if (!videoList.isEmpty()) {
				videoList.clear();
				adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		swipeRefreshLayout.setRefreshing(true);

		ApiInterface requestInterface = RetrofitClient.getClient().create(ApiInterface.class);

		HashMap<String, String> map = new HashMap<>();
		map.put("page", nextPageToken);
		map.put("seed", Integer.toString(seed));

byte[] decodedString = Base64.decode(AppData.getvideolive(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
		Call<liveget> call = requestInterface.VideoListLive(new String(decodedString), map);

		call.enqueue(new Callback<liveget>() {
			@Override
			public void onResponse(Call<liveget> call, Response<liveget> response) {
				try {
					if (response.body() != null) {
						liveget resp = response.body();

						// success is compared as text, so any casing of "true" counts.
						if ("true".equalsIgnoreCase(resp.success)) {

							// A missing token is stored as "0", which onLoadMore treats as the
							// last page.
							if (resp.nextPageToken != null) {
								nextPageToken = resp.nextPageToken;
							} else {
								nextPageToken = "0";
							}
							videoList.addAll(resp.items);

							// On a fresh load the adapter is attached here, once the first items
							// arrive, rather than in onCreateView.
							recyclerView.setAdapter(adapter);

							swipeRefreshLayout.setRefreshing(false);
							noVideoLayout.setVisibility(View.GONE);
						} else {
							// A false flag, an empty body and a network failure all end the
							// spinner and show the no-video layout.
							swipeRefreshLayout.setRefreshing(false);
							noVideoLayout.setVisibility(View.VISIBLE);
						}
					} else {
						swipeRefreshLayout.setRefreshing(false);
						noVideoLayout.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Call<liveget> call, Throwable t) {
				swipeRefreshLayout.setRefreshing(false);
				noVideoLayout.setVisibility(View.VISIBLE);
			}
		});
	}


	@Override
	public void onDestroy() {
		super.onDestroy();

        // The Facebook and Appnext interstitials are released when the fragment is destroyed.
        if (facebookInterstitial != null) {
            facebookInterstitial.destroy();
        }

        if (appnextInterstitial != null) {
            appnextInterstitial.destroy();
        }

	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops any Jzvd playback when the fragment leaves the foreground.
		Jzvd.releaseAllVideos();
	}

	public void openPlayer() {
		try {
			Intent in = new Intent(getContext(), PlayerActivity_Live.class);
			// The URL is the one saved by the most recent room click.
			in.putExtra("video_url", videoUrl);
			startActivity(in);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handed to LiveAdapter, whose room click reaches this fragment's fields through it.
	 */
	public class LiveItemListener implements LiveAdapter.LiveListener {
		/**
		 * Holds the enclosing fragment instance and is this listener's only member.
		 */
		public final Fragment_Live fragment = Fragment_Live.this;
	}
}
