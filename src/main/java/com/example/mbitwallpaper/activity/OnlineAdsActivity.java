/*
 * Shows a vertical list of promoted-app images from a remote API. It caches the JSON response and
 * its load time, and reuses the cache while it is younger than MyApplication.apiCallingTime
 * minutes. onCreate binds views, then setupToolbar installs the action bar, creates prefs and
 * starts loadAds, then setupListeners wires back navigation and retry. loadAds chooses between the
 * cache, a network fetch and the retry panel, and fetchAds falls back to the cache on an HTTP
 * error or failure. Every path that finds ads ends in showAds, whose adapter reads the shared ads
 * list and opens an item's link when tapped.
 */
package com.example.mbitwallpaper.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;
import com.bumptech.glide.Glide;

import com.example.mbitwallpaper.MyApplication;
import com.example.mbitwallpaper.support.APIClient;
import com.google.gson.Gson;
import com.mbit.hdwallpaper.bestwallpaper.mbit4khdwallpaper.livewallpaper.R;

import response.AdsResponse;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import utils.AdsCache;
import utils.AppPrefs;
import utils.Logger;
import utils.NetworkUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OnlineAdsActivity extends AppCompatActivity {
    public Toolbar toolbar;
    public RecyclerView recyclerView;
    /**
     * Set by loadFromCache or the fetch callback just before showAds; the adapter reads this field
     * on every bind.
     */
    public ArrayList<AdsResponse.AdsItem> ads;
    public RelativeLayout loadingLayout;
    public LinearLayout retryLayout;
    public Button retryButton;
    public AppPrefs prefs;

    public final void bindViews() {
        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.rvAds);
        loadingLayout = findViewById(R.id.rl_loading_pager);
        retryLayout = findViewById(R.id.llRetry);
        retryButton = findViewById(R.id.btnRetry);
    }

    public final void setupToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // prefs must be set before loadAds, which reads the last load time from it.
        prefs = AppPrefs.getInstance(this);

        loadAds();
    }

    public final void setupListeners() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry swaps the panel for the spinner and reruns the full cache-or-network
                // decision.
                retryLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
                loadAds();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_ads);
        bindViews();
        setupToolbar();
        setupListeners();
    }

    public final void loadAds() {

        // With a cached response, its age alone decides between reusing it and fetching again; the
        // network is not checked.
        if (AdsCache.read() != null) {
            String curTimeStamp = String.valueOf(System.currentTimeMillis());
            // When no load time is saved, the default value is parsed instead and the age is
            // measured from it.
            String lastTimeStamp = prefs.getString("pref_last_load_time_ads", "1570007491990");
            Date curDate = new Date(Long.parseLong(curTimeStamp));
            Date prevDate = new Date(Long.parseLong(lastTimeStamp));

            long diff = curDate.getTime() - prevDate.getTime();
            // For example, a saved time 150,000 ms before now gives diff 150000 and diffMinutes 2,
            // as toMinutes drops the remainder.
            long diffMinutes = TimeUnit.MILLISECONDS.toMinutes(diff);
            Logger.log("curTimeStamp", "Difference=>" + diffMinutes);
            // A cache younger than apiCallingTime minutes is shown with no request.
            if (diffMinutes < MyApplication.apiCallingTime) {
                loadFromCache();
                return;
            } else {
                // With a stale cache the spinner shows and a fetch follows; if that fetch fails,
                // the stale cache is shown after all.
                loadingLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // With no cache and no network, only the retry panel appears and no request is made.
            if (!NetworkUtil.isNetworkAvailable(this)) {
                loadingLayout.setVisibility(View.GONE);
                retryLayout.setVisibility(View.VISIBLE);
                return;
            }
        }
        fetchAds();
    }

    /**
     * Parses the cached JSON with Gson; a missing or empty ads list leaves both panels and the
     * list as they are.
     */
    public final void loadFromCache() {
        String json = AdsCache.read();
        if (json != null) {
            AdsResponse adsResponse = new Gson().fromJson(json, AdsResponse.class);
            ads = adsResponse.getAds();
            if (ads != null && ads.size() > 0) {
                showAds(adsResponse.getImageBaseUrl());
            }
        } else {
            retryLayout.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
        }
    }

    public final void fetchAds() {
        APIClient.ApiInterface apiService = APIClient.getClient(this).create(APIClient.ApiInterface.class);
        Call<AdsResponse> call = apiService.getMoreApps("44");
        call.enqueue(new Callback<AdsResponse>() {
            @Override
            public void onResponse(Call<AdsResponse> call, Response<AdsResponse> response) {
                if (response.isSuccessful()) {
                    AdsResponse adsResponse = response.body();
                    String json = new Gson().toJson(adsResponse);
                    // Time and cache are saved before the list is checked, so a response with no
                    // ads still restarts the age window.
                    prefs.putString("pref_last_load_time_ads", String.valueOf(System.currentTimeMillis()));
                    AdsCache.write(json);
                    ads = adsResponse.getAds();
                    if (ads != null && ads.size() > 0) {
                        showAds(adsResponse.getImageBaseUrl());
                    }
                } else {
                    // Retrofit counts only 2xx codes as successful; any other response falls back
                    // to the cache, or to the retry panel if none exists.
                    loadFromCache();
                }
            }

            @Override
            public void onFailure(Call<AdsResponse> call, Throwable t) {
                loadFromCache();
            }
        });
    }

    /**
     * Hides both panels and builds a fresh adapter over the current ads, with path as the image
     * URL prefix.
     */
    public final void showAds(String path) {
        loadingLayout.setVisibility(View.GONE);
        retryLayout.setVisibility(View.GONE);
        AdsAdapter adapter = new AdsAdapter(path);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    public class AdsAdapter extends RecyclerView.Adapter<AdsAdapter.AdsViewHolder> {

        /**
         * Concatenated directly with each item's path; no separator is added.
         */
        public String urlPrefix;

        public AdsAdapter(String urlPrefix) {
            this.urlPrefix = urlPrefix;
        }

        @Override
        public AdsViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_ads_items, viewGroup, false);
            return new AdsViewHolder(v);
        }

        @Override
        public void onBindViewHolder(AdsViewHolder adsViewHolder, int i) {
            final AdsResponse.AdsItem item = ads.get(i);
            Glide.with(OnlineAdsActivity.this).load(urlPrefix + item.getPath())
                    .into(adsViewHolder.imageView);
            adsViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Uri uri = Uri.parse(item.getLink());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // These flags start the link's viewer in a new task and clear any existing
                    // task associated with it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // When no app can handle the link, a toast is shown instead.
                        Toast.makeText(OnlineAdsActivity.this, getString(R.string.google_play_msg), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Zero until ads has been set.
            return ads != null ? ads.size() : 0;
        }

        public class AdsViewHolder extends RecyclerView.ViewHolder {

            public ImageView imageView;

            public AdsViewHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.ivAds);
            }
        }
    }
}
