/*
 * Shows the wallpapers list owned by the hosting WallpaperActivity as thumbnails, ad rows and an
 * optional footer row at the end. The adapter holds no list of its own: it reads counts, view
 * types and items through the context cast to WallpaperActivity. It looks up the current
 * category's name in that activity's completedCategories and failedCategories maps. View type 0 is
 * a wallpaper, 1 an item flagged as an ad, and 4 the footer just past the list. The footer shows a
 * retry button after a failed load and a progress bar otherwise.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.nativead.AdStatusListener;
import app.ads.nativead.HomeNativeAdManager;

import com.example.mbitwallpaper.MyApplication;
import com.example.mbitwallpaper.activity.ViewWallpaperActivity;
import com.example.mbitwallpaper.activity.WallpaperActivity;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.mbit.hdwallpaper.bestwallpaper.mbit4khdwallpaper.livewallpaper.R;

import app.helper.AdHelper;
import model.Wallpaper;
import utils.AppPrefs;
import utils.Logger;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.Random;

public class WallpaperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * One of these tints is picked per thumbnail load and shown until Glide delivers the image.
     */
    public ColorDrawable[] placeholderColors = {
            new ColorDrawable(Color.parseColor("#9ACCCD")),
            new ColorDrawable(Color.parseColor("#8FD8A0")),
            new ColorDrawable(Color.parseColor("#CBD890")),
            new ColorDrawable(Color.parseColor("#DACC8F")),
            new ColorDrawable(Color.parseColor("#D9A790")),
            new ColorDrawable(Color.parseColor("#D18FD9")),
            new ColorDrawable(Color.parseColor("#FF6772")),
            new ColorDrawable(Color.parseColor("#DDFB5C"))
    };
    public AdHelper adHelper;
    public Context context;
    /**
     * context must be a WallpaperActivity, since every other method casts it.
     */
    public WallpaperAdapter(Context context, ArrayList<Wallpaper> wallpapers) {
        this.context = context;
        this.adHelper = new AdHelper();
    }

    /**
     * Example: with 20 wallpapers and the current category not yet complete, this returns 21, and
     * getItemViewType turns position 20 into the footer.
     */
    @Override
    public int getItemCount() {
        // One extra row for the loading/retry footer until the category is complete
        if (!((WallpaperActivity) context)
                .completedCategories
                .get(((WallpaperActivity) context)
                        .categories
                        .get(((WallpaperActivity) context)
                                .currentCategoryPosition)
                        .getName()))
            return ((WallpaperActivity) context).wallpapers.size() + 1;
        else
            return ((WallpaperActivity) context).wallpapers.size();
    }

    /**
     * Refreshes the rows; the footer then shows retry or progress from failedCategories.
     */
    public void setItemCount(int count) {
        // RecyclerView asks getItemCount again after this refresh, so the footer appears or
        // disappears according to the activity's maps.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Checked first, so the list is never indexed past its end; with 20 items, position 20
        // gives 4.
        if (position >= ((WallpaperActivity) context).wallpapers.size()) {
            return 4;
        } else if (((WallpaperActivity) context)
                .wallpapers
                .get(position)
                .isAd()) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        try {
            // Dispatch uses the holder's own view type, which fixed its class in
            // onCreateViewHolder, so each cast matches. A failure is printed and the row stays as
            // inflated.
            if (holder.getItemViewType() == 4) {
                bindLoading((LoadingHolder) holder);
            } else if (holder.getItemViewType() == 1) {
                bindNativeAd((NativeAdHolder) holder);
            } else {
                bindWallpaper(position, (WallpaperHolder) holder);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        try {
            // Each view type has its own layout, and these must match the values returned by
            // getItemViewType.
            if (viewType == 4) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false);
                return new LoadingHolder(view);
            } else if (viewType == 1) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.native_ad_wallpaper_row_video_item, parent, false);
                return new NativeAdHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wallpaper_row_video_item, parent, false);
                return new WallpaperHolder(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public HomeNativeAdManager nativeAdLoader;

    public void bindNativeAd(final NativeAdHolder holder) {
        // When the preference reads "off", the row stays as inflated, with its shimmer running and
        // no ad added.
        String flag = AppPrefs.getInstance(context).getString("native_home_on_off", "on");
        if (flag.equals("off")) return;
        Logger.log("NativeAds", "Call LoadNativeAdForForEMICalc");
        // A new loader is made on every ad bind and stored in one field shared by all ad rows. The
        // callback reads its view from its own loader, kept in loader.
        final HomeNativeAdManager[] loader = new HomeNativeAdManager[1];
        // The ad unit ids are read from the application singleton.
        nativeAdLoader = loader[0] = new HomeNativeAdManager(context, 0,
                MyApplication.getInstance().homeNativeAdId, MyApplication.getInstance().onboardingFanNativeId, MyApplication.getInstance().mAdxNativeIdSongList, new AdStatusListener() {
            @Override
            public void onAdLoaded(String adType) {
                Logger.log("NativeAds", "nativeAdLoadedSuccessfully LoadNativeAdForForEMICalc");
                try {
                    // Reading loader[0] instead of nativeAdLoader means a later ad bind that
                    // replaces the field does not put its view into this holder.
                    View nativeAdView = loader[0].getAdView();
                    if (nativeAdView != null) {
                        holder.adContainer.setVisibility(View.VISIBLE);
                        // Clearing the container before adding keeps a rebound holder from
                        // stacking several ad views.
                        holder.adContainer.removeAllViews();
                        holder.adContainer.addView(nativeAdView);
                    }
                } catch (Exception e) {
                    Logger.log("NativeAds", "Error OnLoad Methos : " + e.getMessage());
                }
            }

            @Override
            public void onAdFailed(String adType) {
                // Only logged; the container keeps its earlier state.
                Logger.log("NativeAds", "nativeAdFailedToLoad LoadNativeAdForForEMICalc");
            }

            @Override
            public void onAdClicked(String adType) {

            }
        });

    }

    public class NativeAdHolder extends RecyclerView.ViewHolder {
        public ShimmerFrameLayout shimmerContainer;
        public CardView adContainer;

        public NativeAdHolder(View itemView) {
            super(itemView);
            // The loaded ad view is placed inside this card.
            adContainer = itemView.findViewById(R.id.clickable);
            shimmerContainer = itemView.findViewById(R.id.shimmer_container_native);
            // The shimmer starts as soon as the holder is created, so it shows as a placeholder
            // while the ad loads.
            shimmerContainer.startShimmer();
        }
    }

    public ColorDrawable randomPlaceholder() {
        Random rand = new Random();
        // nextInt returns an index from 0 to 7, one per color in the array.
        int random = rand.nextInt(placeholderColors.length);
        return placeholderColors[random];
    }

    public void bindWallpaper(final int position, final WallpaperHolder holder) {
        try {
            final Wallpaper wallpaper = ((WallpaperActivity) context).wallpapers.get(position);
            // Each load gets a freshly picked placeholder, so a recycled row may show a different
            // tint when it shows the same wallpaper again.
            Glide.with(context).load(wallpaper.getImageUrl())
                    .apply(new RequestOptions().placeholder(randomPlaceholder())).into(WallpaperHolder.getThumbnail(holder));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends the whole current list under "arr" and the tapped index, captured at
                    // bind time, under "pos".
                    context.startActivity(new Intent(context, ViewWallpaperActivity.class)
                            .putExtra("arr", ((WallpaperActivity) context).wallpapers)
                            .putExtra("pos", position));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class WallpaperHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnail;

        public WallpaperHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.ivThumb);
        }

        public static ImageView getThumbnail(WallpaperHolder holder) {
            return holder.thumbnail;
        }
    }

    public final void bindLoading(final LoadingHolder holder) {

        // Reads the current category's failure flag: true shows retry and false shows the spinner.
        // Both views are set in each branch because footer holders are recycled.
        if (((WallpaperActivity) context).failedCategories.get(((WallpaperActivity) context)
                .categories.get(((WallpaperActivity) context).currentCategoryPosition)
                .getName())) {
            holder.retryButton.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.GONE);
        } else {
            holder.retryButton.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.VISIBLE);
        }
        holder.retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button is hidden at once, so it can't be tapped twice while the activity
                // loads more.
                holder.retryButton.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.VISIBLE);
                ((WallpaperActivity) context).loadMoreWallpapers();

            }
        });
    }

    public class LoadingHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;
        public Button retryButton;

        public LoadingHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBar);
            retryButton = itemView.findViewById(R.id.btnRetry);
        }
    }
}
