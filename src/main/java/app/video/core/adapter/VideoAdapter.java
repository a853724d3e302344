/*
 * Binds a list of videomodel items to a grid where each item's viewtype picks one of two row
 * layouts: 1 and 2 get the ad layout, any other value a video row with title and Glide thumbnail.
 * Every row's tap goes to the listener with the item and position. A viewtype 2 row shows a house
 * ad fetched through Retrofit; the first non-empty reply is stored in ad and reused by later rows,
 * while viewtype 1 rows keep the ad area hidden. A tap on a shown ad opens its URL with
 * ACTION_VIEW.
 */
package app.video.core.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelrerel.official.AppData;
import com.pelrerel.official.R;
import com.pelrerel.official.model.adsget;
import com.pelrerel.official.model.videomodel;
import com.pelrerel.official.retrofit.ApiInterface;

import app.video.core.network.RetrofitClient;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Grid of video thumbnails. Rows of viewtype 1 (native ad slot) and 2 (house ad) are ad rows; a
 * house ad row shows the ad fetched from the server. Every row's tap goes to the listener.
 */
public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    public final List<videomodel> videos;
    /**
     * Called for taps on all row kinds, ad rows included; the ad's own click area has a separate
     * handler.
     */
    public final OnItemClickListener listener;
    // The house ad, fetched once for every house ad row
    public adsget ad;

    public interface OnItemClickListener {
        void onItemClick(videomodel video, int position);
    }

    public VideoAdapter(Context context, List<videomodel> videos, OnItemClickListener listener) {
        this.context = context;
        this.videos = videos;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // The list must be non-null; ad rows are entries of it, so positions count them too.
        return videos.size();
    }

    // 0 video, 1 native ad slot, 2 house ad
    @Override
    public int getItemViewType(int position) {
        // A viewtype of 5, for instance, falls through to 0 and is drawn as a video row.
        int viewtype = videos.get(position).getViewtype();
        if (viewtype == 1 || viewtype == 2) {
            return viewtype;
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 1 and 2 share one layout and holder, so binding tells them apart by viewtype.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_grid, parent, false);
            return new VideoViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.videoadapter_myads, parent, false);
        return new AdViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final videomodel video = videos.get(position);
        // Set before the branch so video and ad rows alike report taps, with the position as it
        // was at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(video, position);
            }
        });

        if (holder instanceof VideoViewHolder) {
            VideoViewHolder videoHolder = (VideoViewHolder) holder;
            videoHolder.title.setText(video.getTitle());
            Glide.with(context).load(video.getVid_thumb()).into(videoHolder.thumbnail);
            // Returning here keeps the ad handling below off a video holder, where the
            // AdViewHolder cast would fail.
            return;
        }

        final AdViewHolder adHolder = (AdViewHolder) holder;
        // A native ad slot stays empty; a house ad row shows once the ad has arrived
        adHolder.clickArea.setVisibility(View.GONE);
        // Hiding first matters because holders are reused: a holder that last showed a house ad
        // would otherwise keep it in a native slot.
        if (getItemViewType(position) != 2) {
            return;
        }
        // A stored ad is shown at once, with no new request.
        if (ad != null) {
            showAd(adHolder);
            return;
        }
        ApiInterface api = RetrofitClient.getClient().create(ApiInterface.class);
        // The request path comes from AppData.myads() as URL-safe Base64 without padding or line
        // breaks, decoded to bytes and then to a String with the default charset.
        byte[] path = Base64.decode(AppData.myads(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        api.Myads(new String(path)).enqueue(new Callback<adsget>() {
            @Override
            public void onResponse(Call<adsget> call, Response<adsget> response) {
                // An empty body leaves ad null, so the row stays hidden and the next house-ad bind
                // asks again.
                if (response.body() != null) {
                    ad = response.body();
                    // Shows the ad in the holder captured at bind time.
                    showAd(adHolder);
                }
            }

            @Override
            public void onFailure(Call<adsget> call, Throwable t) {
                // A failed request is only logged; the row keeps its click area hidden.
                t.printStackTrace();
            }
        });
    }

    public void showAd(AdViewHolder adHolder) {
        // All ad fields are set on each call, since a recycled holder may still hold another row's
        // text.
        adHolder.clickArea.setVisibility(View.VISIBLE);
        adHolder.adTitle.setText(ad.adtitle);
        adHolder.adDescription.setText(ad.addes);
        adHolder.installButton.setText(ad.adstype);
        Glide.with(context).load(ad.adsicon).into(adHolder.adIcon);
        adHolder.clickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW lets the system pick the app that handles the ad's link.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.adsurl));
                // NEW_TASK lets the start succeed when context is not an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        public final ImageView thumbnail;
        public final TextView title;

        public VideoViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.grid_thumb);
            title = itemView.findViewById(R.id.grid_title);
        }
    }

    /**
     * Holds the ad layout's views; clickArea both toggles the ad's visibility and takes its taps.
     */
    public static class AdViewHolder extends RecyclerView.ViewHolder {
        public final View clickArea;
        public final ImageView adIcon;
        public final TextView adTitle, adDescription, installButton;

        public AdViewHolder(View itemView) {
            super(itemView);
            clickArea = itemView.findViewById(R.id.ads_Click);
            adIcon = itemView.findViewById(R.id.adicon);
            adTitle = itemView.findViewById(R.id.adtitle);
            adDescription = itemView.findViewById(R.id.addes);
            installButton = itemView.findViewById(R.id.btn_install);
        }
    }
}
