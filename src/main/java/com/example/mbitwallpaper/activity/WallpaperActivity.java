/*
 * Runs the home screen that shows wallpaper categories in a horizontal strip and one category's
 * wallpapers in a three-column grid. Category and wallpaper JSON is read from the AdsCache store;
 * it is refetched from the server only when the saved fetch time is older than
 * MyApplication.cacheRefreshMinutes. The server fetch writes the cache and then calls
 * loadCategories(false), which reads that cache back and hands it to populateCategories.
 * Per-category loading, completed and failed flags, keyed by category name, control when scrolling
 * to the end pages more wallpapers through loadMoreWallpapers and appendWallpapers. The screen
 * also shows an update dialog driven by stored preferences and runs a permission flow spread
 * across onResume, the permission result callback and the app settings screen.
 */
package com.example.mbitwallpaper.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.CategoryAdapter;
import app.ui.WallpaperAdapter;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.BaseContextWrappingDelegate;
import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.example.mbitwallpaper.MyApplication;
import com.example.mbitwallpaper.support.APIClient;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mbit.hdwallpaper.bestwallpaper.mbit4khdwallpaper.livewallpaper.R;

import model.Category;
import model.Wallpaper;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import utils.AdsCache;
import utils.AppPrefs;
import util.DimenUtil;
import utils.Logger;
import utils.NetworkUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Also receives taps from the category strip through onItemClick, which switches the grid to the
 * tapped category.
 */
public class WallpaperActivity extends AppCompatActivity implements CategoryAdapter.OnItemClickListener {

    public Toolbar toolbar;
    public LinearLayout progressLayout;
    public RecyclerView categoryRecycler;
    public RecyclerView wallpaperRecycler;
    public CategoryAdapter categoryAdapter;
    public WallpaperAdapter wallpaperAdapter;
    /**
     * Category names are the keys of the three state maps, so they are expected to be unique for
     * the flags to stay per category.
     */
    public ArrayList<Category> categories;
    /**
     * Holds one ad placeholder next to the real wallpapers, which is why counts below are compared
     * against size minus one.
     */
    public ArrayList<Wallpaper> wallpapers;
    public AppPrefs prefs;
    /**
     * Index into categories of the category shown in the grid; async callbacks compare their
     * captured position with it before touching the grid.
     */
    public int currentCategoryPosition = 0;
    /**
     * True while a page request is in flight for that category; the scroll listener returns early
     * while it is set.
     */
    public HashMap<String, Boolean> loadingCategories;
    /**
     * True once the category needs no more paging; the scroll listener stops requesting for that
     * category.
     */
    public HashMap<String, Boolean> completedCategories;
    /**
     * Set by loadMoreWallpapers when a page request fails and cleared when a response arrives.
     */
    public HashMap<String, Boolean> failedCategories;
    public TextView tvOops;
    public LinearLayout llRetry;
    public Button btnRetry;
    public FrameLayout adContainer;
    /**
     * Shared by setupViews, the span lookup and the scroll listener, so it must be the manager
     * attached to wallpaperRecycler.
     */
    public GridLayoutManager gridLayoutManager;
    /**
     * Set once the system has refused to prompt again; while it is set, onResume skips the
     * permission check unless resumedFromSettings is set.
     */
    public boolean permissionRequested =false;
    /**
     * Set on a resume after the settings screen was opened, so the following resume re-runs the
     * check.
     */
    public boolean resumedFromSettings =false;
    /**
     * Set by openAppSettings and cleared when onResume re-runs the permission check.
     */
    public boolean openedSettings=false;
    public boolean pendingFlag = false;

    public BaseContextWrappingDelegate delegate = null;
    public boolean pending;
    /** Registered while this screen is shown: an update pushed in the foreground is checked at once. */
    public BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkForUpdate();
        }
    };
    /**
     * Wraps the base delegate once and keeps the wrapper, so repeated calls return the same
     * delegate for the activity's lifetime.
     */
    @Override
    public AppCompatDelegate getDelegate() {
        if (delegate == null) {
            delegate = new BaseContextWrappingDelegate(super.getDelegate());
        }
        return delegate;
    }

    /**
     * Opens the store page for this app's package; NEW_TASK lets a non-activity context start it.
     * A toast is shown when no installed app handles the market scheme.
     */
    public static void openPlayStore(Context context) {
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        myAppLinkToMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        try {
            context.startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, context.getString(R.string.google_play_msg), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Order matters: the layout is set before views are looked up, bindViews fills the fields that
     * setupViews uses, and setupViews starts the first category load. The update check runs here
     * only while sessionActive is set; onResume clears that flag.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper);
        MyApplication.getInstance().loadWallpaperNativeAd();
        if (MyApplication.getInstance().sessionActive) {
          checkForUpdate();
       }

        // A "details" extra is forwarded to the wallpaper viewer at position 0, which opens above
        // this screen while it keeps setting itself up underneath.
        if (getIntent().hasExtra("details")){
            Intent intent = new Intent(this, ViewWallpaperActivity.class);
            intent.putExtra("details", getIntent().getStringExtra("details"));
            intent.putExtra("pos", 0);
            startActivity(intent);
        }

        pending = false;
        adContainer = findViewById(R.id.ad_view_container);
        adContainer.setVisibility(View.GONE);
        bindViews();
        setupViews();
        setupListeners();
    }

    /**
     * Needs bindViews first, because it attaches listeners to the toolbar and retry button fields.
     */
    public final void setupListeners() {

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WallpaperActivity.this, SettingsActivity.class));
            }
        });

        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Retry passes refresh true, so with no usable cache it goes to the server;
                // without a network the retry row stays visible.
                if (NetworkUtil.isNetworkAvailable(WallpaperActivity.this)) {
                    progressLayout.setVisibility(View.VISIBLE);
                    llRetry.setVisibility(View.GONE);
                    loadCategories(true);
                } else {
                    progressLayout.setVisibility(View.GONE);
                    llRetry.setVisibility(View.VISIBLE);
                }
            }
        });

        findViewById(R.id.ivMoreApps).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WallpaperActivity.this, OnlineAdsActivity.class));
            }
        });
    }

    /**
     * Looks up the views the other methods use; must run after setContentView.
     */
    public final void bindViews() {

        toolbar = findViewById(R.id.toolbar_main);
        progressLayout = findViewById(R.id.llProgressbar);
        categoryRecycler = findViewById(R.id.rvCatList);
        wallpaperRecycler = findViewById(R.id.rvWallpaper);
        llRetry = findViewById(R.id.llRetry);
        btnRetry = findViewById(R.id.btnRetry);
        tvOops = findViewById(R.id.tvOoops);
    }

    /**
     * Compares versionName, read as a float, with the latest version saved in preferences. The
     * saved value defaults to the current version, so with nothing stored the two are equal and no
     * dialog appears. For example, installed "1.5" and stored "1.6" give 1.6 > 1.5 and the dialog
     * is shown.
     */
    public final void checkForUpdate() {
        Logger.debug("checkForUpdate", "checkForUpdate call");
        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            float currentAppVersion = Float.parseFloat(version);
            float remoteAppVersion = Float.parseFloat(AppPrefs.getInstance(this).getString("pref_key_latest_app_version", "" + currentAppVersion));
            if (remoteAppVersion > currentAppVersion) {
                  showUpdateDialog();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * prefs is assigned before loadCategories because that method reads the last fetch time from
     * it.
     */
    public final void setupViews() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        gridLayoutManager = new GridLayoutManager(this, 3);
        categoryRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        wallpaperRecycler.setLayoutManager(gridLayoutManager);
        // Adds the top gap to the first grid row; see ItemTopSpacingDecoration.
        wallpaperRecycler.addItemDecoration(new ItemTopSpacingDecoration(DimenUtil.dpToPx(this,4)));
        prefs = AppPrefs.getInstance(this);
        categories = new ArrayList<>();
        loadCategories(true);
    }

    /**
     * Position and name are captured before the request, so the callback updates the flags of the
     * category that was asked for even if the user has switched to another since then.
     */
    public void loadMoreWallpapers() {
        final int position = currentCategoryPosition;
        final String categoryName = categories.get(position).getName();
        final int categoryId = categories.get(currentCategoryPosition).getId();
        // Setting loading first stops further scroll events from sending duplicate requests for
        // this category.
        loadingCategories.put(categories.get(position).getName(), true);
        Logger.debug("RetrofitResponce", "loadMore");

        APIClient.ApiInterface api = APIClient.getClient(this).create(APIClient.ApiInterface.class);
        Logger.debug("CategoryId", " " + categoryId);
        // Passes the category id as a string, along with the fixed "5" and "1" values used for
        // this request.
        Call<JsonObject> call = api.loadMoreWallPaper("5", "1", "" + categoryId);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    try {
                        failedCategories.put(categories.get(position).getName(), false);
                        // Gson turns the Retrofit body back into JSON text so it can be read with
                        // org.json in appendWallpapers.
                        JSONObject obj = new JSONObject(new Gson().toJson(response.body()));
                        appendWallpapers(obj, categoryName, position);
                        Logger.debug("RetrofitResponce", obj.toString());
                    } catch (JSONException e) {
                        loadingCategories.put(categories.get(position).getName(), false);
                        e.printStackTrace();
                    }
                } else {
                    // A non-success HTTP response only clears loading, so the next scroll to the
                    // end can try again.
                    loadingCategories.put(categoryName, false);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(WallpaperActivity.this, "No Internet Connection!", Toast.LENGTH_SHORT).show();
                // Clearing completed and setting failed let the scroll listener send a new request
                // on a later scroll.
                loadingCategories.put(categories.get(position).getName(), false);
                completedCategories.put(categories.get(position).getName(), false);
                failedCategories.put(categories.get(position).getName(), true);
                // The grid is touched only if the failed category is still the one on screen.
                if (position == currentCategoryPosition) {
                    wallpaperAdapter.setItemCount(wallpapers.size());
                }
            }
        });
    }

    /**
     * Chooses between the cache and the server. With a cache whose saved fetch time is younger
     * than cacheRefreshMinutes, the cache is used. Otherwise refresh true asks the server and
     * refresh false uses the cache as it is. For example, a stamp 30 minutes old against a limit
     * of 60 reads the cache. The server callbacks always call back with refresh false, so this
     * method and fetchCategoriesFromServer never call each other in a loop.
     */
    public final void loadCategories(boolean refresh) {
        final String offlineCat =  AdsCache.getOfflineCategories(WallpaperActivity.this);
        Logger.debug("offlineCat", "offlineCat : " + offlineCat);
        if (offlineCat != null) {
            // A fresh list each time keeps loadOfflineCategories' addAll from adding the
            // categories twice when this runs again after a server fetch.
            categories = new ArrayList<>();
            categories.clear();
            String curTimeStamp = String.valueOf(System.currentTimeMillis());
            Logger.debug("curTimeStamp", "" + curTimeStamp);
            // Without a saved fetch time, this fixed old stamp makes the cache count as stale.
            final String oldTimeStamp = prefs.getString("pref_last_load_wallpaper", "1570007491990");
            Date curDate = new Date(Long.parseLong(curTimeStamp));
            Date oldDate = new Date(Long.parseLong(oldTimeStamp));
            long diff = curDate.getTime() - oldDate.getTime();
            long diffInMinute = TimeUnit.MILLISECONDS.toMinutes(diff);
            Logger.debug("curTimeStamp", "Difference=>" + diffInMinute);
            if (diffInMinute < MyApplication.cacheRefreshMinutes) {
                loadOfflineCategories();
            } else {
                progressLayout.setVisibility(View.VISIBLE);
                if (refresh)
                    fetchCategoriesFromServer();
                else
                    loadOfflineCategories();
            }
        } else {
            // With no cache at all, refresh false means the server fetch just failed, so only the
            // retry row is left.
            if (NetworkUtil.isNetworkAvailable(this)) {
                if (refresh)
                    fetchCategoriesFromServer();
                else {
                    progressLayout.setVisibility(View.GONE);
                    llRetry.setVisibility(View.VISIBLE);
                }
            } else {
                progressLayout.setVisibility(View.GONE);
                llRetry.setVisibility(View.VISIBLE);
                Toast.makeText(this, "Internet not available", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Parses the cached category JSON, appends it to categories and builds the screen. When the
     * parse returns null, the progress and retry views are both hidden and nothing else changes.
     */
    public final void loadOfflineCategories() {
        final String offlineCat =  AdsCache.getOfflineCategories(WallpaperActivity.this);
        Logger.debug("offlineCat", "offlineCat : " + offlineCat);
        if (offlineCat != null) {
            ArrayList<Category> tabJsonBeans = AdsCache.parseCategories(offlineCat);
            progressLayout.setVisibility(View.GONE);
            llRetry.setVisibility(View.GONE);
            if (tabJsonBeans != null) {
                categories.addAll(tabJsonBeans);
                populateCategories();
            } else {
                Logger.debug("tabJsonBeans", "tabJsonBeans == null");
            }
        } else {
            progressLayout.setVisibility(View.GONE);
            llRetry.setVisibility(View.VISIBLE);
            Toast.makeText(this, "Internet not available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks the server for the full category and wallpaper listing. Every outcome ends in
     * loadCategories(false), which shows the newly written cache or, after a failure, whatever
     * cache exists, or else the retry row.
     */
    public final void fetchCategoriesFromServer() {
        APIClient.getClient(this).create(APIClient.ApiInterface.class).getWallPaper("5", "0").enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Logger.debug("Test","onResponse");
                Logger.debug("RetrofitResponce", "" + response.body());
                if (response.isSuccessful()) {
                    Logger.debug("Test","onResponse Successful");
                    try {
                        JSONObject obj = new JSONObject(new Gson().toJson(response.body()));
                        // The fetch time is saved before parsing; if parsing fails,
                        // parseCategoriesJson writes back the old stamp so the cache counts as
                        // stale again.
                        final String curTimeStamp = String.valueOf(System.currentTimeMillis());
                        prefs.putString("pref_last_load_wallpaper", curTimeStamp);
                        parseCategoriesJson(obj);
                        loadCategories(false);
                        progressLayout.setVisibility(View.GONE);
                    } catch (JSONException e) {
                        loadCategories(false);
                    }
                }else{
                    loadCategories(false);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                loadCategories(false);
            }
        });
    }

    /**
     * Splits the response into a short category list (id, name, wallpaper_count) and one wallpaper
     * array per category. Each array is saved under its category name with thumb file names turned
     * into full paths. Categories are saved only after the loop, so a JSON error partway through
     * leaves the wallpapers of earlier categories saved but the stored category list unchanged.
     * Any missing key throws and goes to the catch.
     */
    public void parseCategoriesJson(JSONObject object) {
        try {

            String category_image_path = object.getString("category_image_path");
            String big_image_path = object.getString("big_image_path");
            String small_image_path = object.getString("small_image_path");
            JSONArray dataArray = object.getJSONArray("data");
            Logger.debug("setNewJsonData", "" + dataArray);
            JSONArray array = new JSONArray();
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject cate = dataArray.getJSONObject(i);
                String id = cate.getString("id");
                String name = cate.getString("name");
                int wallpaper_count = cate.getInt("wallpaper_count");
                JSONObject categories = new JSONObject();
                categories.put("id", id);
                categories.put("name", name);
                categories.put("wallpaper_count", wallpaper_count);
                array.put(categories);

                JSONArray wallpaperArray = cate.getJSONArray("wallpaper");
                Logger.debug("TotalTheme", "" + wallpaperArray.toString());
                for (int j = 0; j < wallpaperArray.length(); j++) {
                    JSONObject wallpaperObj = wallpaperArray.getJSONObject(j);
                    String big, small;
                    big = wallpaperObj.getString("big_thumb");
                    small = wallpaperObj.getString("small_thumb");
                    // Joins the base path and the file name as plain strings, e.g. "big/" +
                    // "a.jpg" gives "big/a.jpg".
                    big = big_image_path + big;
                    small = small_image_path + small;
                    wallpaperObj.put("big_thumb", big);
                    wallpaperObj.put("small_thumb", small);
                }
                AdsCache.saveWallpapers(this, wallpaperArray.toString(), name);
            }
            AdsCache.saveCategories(this,array.toString());
        } catch (JSONException e) {
            // The response was not used: the cache is dated as never fetched, so it counts as stale.
            prefs.putString("pref_last_load_wallpaper", "1570007491990");
            e.printStackTrace();
        }
    }

    /**
     * Checks only entries not yet marked downloaded: an entry is marked when a file exists at its
     * path. Entries already marked are never unmarked here.
     */
    public final void updateDownloadedStatus() {
        for (int i = 0; i < wallpapers.size(); i++) {
            if (!wallpapers.get(i).isDownloaded()) {
                File wallpaperFile = new File(wallpapers.get(i).getPath());
                if (wallpaperFile.exists()) {
                    wallpapers.get(i).setDownloaded(true);
                } else {
                    wallpapers.get(i).setDownloaded(false);
                }
            }
        }
    }

    /**
     * Back opens ExitDialog instead of closing the screen.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, ExitDialog.class));
    }


    /**
     * Resets every category to not loading, completed and not failed, then shows the first
     * category from the cache. It needs at least one category, since it reads categories.get(0).
     * Only the first category gets its completed flag recomputed here; onItemClick recomputes it
     * for the others.
     */
    public void populateCategories() {

        categoryAdapter = new CategoryAdapter(this, categories, this);
        categoryRecycler.setAdapter(categoryAdapter);
        completedCategories = new HashMap<>();
        loadingCategories = new HashMap<>();
        failedCategories = new HashMap<>();
        for (Category cat : categories) {
            loadingCategories.put(cat.getName(), false);
            completedCategories.put(cat.getName(), true);
            failedCategories.put(cat.getName(), false);
        }

        // If the first category has no cached wallpapers, no grid adapter is set, and only the
        // category strip and progress change.
        final String offlineWall = AdsCache.getOfflineWallpapers(this,categories.get(0).getName());
        Logger.info("tag","First Time Size s=>"+categories.get(0).getName());

        if (offlineWall != null) {
            if(wallpapers==null){
                wallpapers=new ArrayList<>();
            }
            if(wallpapers.size()>0){
                wallpapers.clear();
            }
            final Wallpaper adModel=new Wallpaper();
            adModel.setAd(true);
            currentCategoryPosition = 0;
            wallpapers.addAll( AdsCache.parseWallpapers(offlineWall, categories.get(0).getName()));
            // The ad placeholder takes index 3, the fourth cell, or follows a shorter list.
            wallpapers.add(Math.min(3, wallpapers.size()),adModel);
            // Size minus one leaves out the ad placeholder. For example, a wallpaper_count of 20
            // with 20 cached gives a list of 21, so the category is marked completed.
            if (wallpapers.size() - 1 == categories.get(0).getWallpaperCount()) {
                completedCategories.put(categories.get(0).getName(), true);
            } else {
                completedCategories.put(categories.get(0).getName(), false);
            }
            updateDownloadedStatus();

            Logger.info("tag","First Time Size=>"+wallpapers.size());

            wallpaperAdapter = new WallpaperAdapter(this, wallpapers);
            wallpaperRecycler.setAdapter(wallpaperAdapter);


            // Paging trigger: it returns while a request is in flight, when the category is
            // completed, or when all of its wallpapers are already listed. Otherwise it requests
            // more once the last visible cell is the last index, e.g. position 15 in a 16-item
            // list.
            wallpaperRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    Logger.debug("metchList", categories.get(currentCategoryPosition).getWallpaperCount() + "    "
                        + wallpapers.size());

                    if (loadingCategories.get(categories.get(currentCategoryPosition).getName())) {
                        return;
                    }
                    if (completedCategories.get(categories.get(currentCategoryPosition).getName())) {
                        return;
                    }
                    if (categories.get(currentCategoryPosition).getWallpaperCount() == wallpapers.size() - 1) {
                        return;
                    }
                    if (gridLayoutManager != null && gridLayoutManager.findLastVisibleItemPosition() >= wallpapers.size() - 1) {
                        // End has been reached
                        loadMoreWallpapers();
                    }

                }
            });


            // View types 1 and 4 take all three spans, one full row; every other type takes one
            // column.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {

                    switch (wallpaperAdapter.getItemViewType(position)) {
                        case 1:
                            Logger.info("Wallpaper","Span 1 "+position);
                            return 3;
                        case 4:
                            Logger.info("Wallpaper","Span 1 "+position);

                            return 3;
                        default:
                            Logger.info("Wallpaper","Span 3");
                            return 1;
                    }
                }
            });

        }
        progressLayout.setVisibility(View.GONE);
    }

    /**
     * The description is split on '?'. The first piece is a flag: "0" makes the update optional,
     * and anything else makes Exit close this screen. The remaining pieces become bullet lines.
     * For example, "0?Bug fixes?New themes" gives "- Bug fixes\n- New themes\n" with a NO,THANKS
     * button. An empty description shows no dialog.
     */
    public final void showUpdateDialog() {
        String des = AppPrefs.getInstance(this).getString("pref_key_description", "");
        Logger.debug("checkForUpdate", "showUpdateDialog call");
        if (!des.equals("")) {
            String[] arr = des.split("\\?");
            StringBuilder descriptionText = new StringBuilder();
            for (int i = 1; i < arr.length; i++) {
                descriptionText.append("- ").append(arr[i]).append("\n");
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(WallpaperActivity.this, R.style.AppAlertDialogExit);

            LayoutInflater inflater = getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.update_dialog, null);
            builder.setView(dialogView);
            // The dialog cannot be dismissed by back or an outside tap, so one of its two buttons
            // must be pressed.
            builder.setCancelable(false);
            final AlertDialog dialog = builder.create();
            Button btnUpdateApp = dialogView.findViewById(R.id.btnUpdate);
            Button btnExit = dialogView.findViewById(R.id.btnExit);
            final TextView tvNew = dialogView.findViewById(R.id.tvNew);

            tvNew.setText(descriptionText);
            if (arr[0].equals("0")) {
                btnExit.setText("NO,THANKS");
                btnUpdateApp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        openPlayStore(WallpaperActivity.this);
                    }
                });
                btnExit.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

            } else {
                btnExit.setText("Exit");
                btnUpdateApp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        openPlayStore(WallpaperActivity.this);

                    }
                });
                btnExit.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                        finish();
                    }
                });

            }
            dialog.show();
        }
    }


     /**
      * On API 33 and above it checks notification and the three media-read permissions; below that
      * it checks external storage write. If all are granted it returns. request false asks the
      * system directly with code 123; request true shows a dialog that opens app settings or
      * closes all of the app's activities with finishAffinity.
      */
     public void checkStoragePermission(boolean request) {
         String permission[];
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
              permission =  new String[]{
                     Manifest.permission.POST_NOTIFICATIONS,
                     Manifest.permission.READ_MEDIA_AUDIO,
                     Manifest.permission.READ_MEDIA_VIDEO,
                     Manifest.permission.READ_MEDIA_IMAGES,
             };

             // These checks are for logging only and do not affect the outcome.
             Logger.debug("SSSSSSSSSSS", "STORAGE == > "+ String.valueOf(PermissionChecker.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED));
             Logger.debug("SSSSSSSSSSS", "AUDIO == > "+ String.valueOf(PermissionChecker.checkSelfPermission(this, "android.permission.READ_MEDIA_AUDIO") == PackageManager.PERMISSION_GRANTED));
             Logger.debug("SSSSSSSSSSS", "VIDEO == > "+ String.valueOf(PermissionChecker.checkSelfPermission(this, "android.permission.READ_MEDIA_VIDEO") == PackageManager.PERMISSION_GRANTED));
             Logger.debug("SSSSSSSSSSS", "IMage == > "+ String.valueOf(PermissionChecker.checkSelfPermission(this, "android.permission.READ_MEDIA_IMAGES") == PackageManager.PERMISSION_GRANTED));

             if (PermissionChecker.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED && PermissionChecker.checkSelfPermission(this, Manifest.permission.READ_MEDIA_AUDIO) == PackageManager.PERMISSION_GRANTED &&PermissionChecker.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED &&PermissionChecker.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED ) {
                 return;
             }
             if (request) {
                 AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppAlertDialog);
                 builder.setTitle("Necessary permission");
                 builder.setCancelable(false);
                 builder.setMessage("Allow Required Permission");
                 builder.setPositiveButton("settings", new DialogInterface.OnClickListener() {
                     public void onClick(DialogInterface dialog, int id) {
                         openAppSettings();
                     }
                 });
                 builder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                     public void onClick(DialogInterface dialog, int id) {
                         ActivityCompat.finishAffinity(WallpaperActivity.this);

                     }
                 });
                 builder.show();
             } else {
                 // Result comes back to onRequestPermissionsResult under code 123.
                 ActivityCompat.requestPermissions(this, permission,123);
             }
         } else {
              permission = new String[]{
                     Manifest.permission.WRITE_EXTERNAL_STORAGE
             };
             if (PermissionChecker.checkSelfPermission(this, permission[0]) == PackageManager.PERMISSION_GRANTED) {
                 return;
             }
             if (request) {
                 AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppAlertDialog);
                 builder.setTitle("Necessary permission");
                 builder.setCancelable(false);
                 builder.setMessage("Allow Required Permission");
                 builder.setPositiveButton("settings", new DialogInterface.OnClickListener() {
                     public void onClick(DialogInterface dialog, int id) {
                         openAppSettings();
                     }
                 });
                 builder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                     public void onClick(DialogInterface dialog, int id) {
                         ActivityCompat.finishAffinity(WallpaperActivity.this);
                     }
                 });
                 builder.show();
             } else {
                 ActivityCompat.requestPermissions(this, permission,123);
             }
         }
    }

    /**
     * Marks that settings were opened so onResume can schedule a recheck when the user comes back.
     */
    public final void openAppSettings() {
        openedSettings=true;
        Intent myAppSettings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
        myAppSettings.addCategory(Intent.CATEGORY_DEFAULT);
        myAppSettings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 111 goes with the settings screen; the recheck itself is driven by the
        // flags in onResume.
        startActivityForResult(myAppSettings,111);
     }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
     // Only results for the request made with code 123 are handled.
     if(requestCode==123){
         if(PermissionChecker.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
             // Denied with no rationale to show means the system will not prompt again, so the
             // settings dialog is shown and permissionRequested keeps onResume from prompting again.
             if(PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                 if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                 // Stops onResume from calling the system prompt again, since the request would
                 // not be shown.
                 permissionRequested=true;
                     checkStoragePermission(true);
                 }
             }
         }
     }
    }

    /**
     * Pairs with the registration in onResume, so update broadcasts are handled only while this
     * screen is in the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(updateReceiver);
    }

    /**
     * Clearing sessionActive keeps onCreate, when the activity is created again later in the
     * session, from repeating the update check already done at start.
     */
    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(updateReceiver, new IntentFilter(MyApplication.appUpdateAction));
        if (MyApplication.getInstance().sessionActive)
            MyApplication.getInstance().sessionActive = false;
        try {
            if (pending) {
                Objects.requireNonNull(MyApplication.getInstance());
                throw null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Runs on every resume until permissionRequested is set, and after that only on the
            // resume that follows resumedFromSettings being set. Running it clears both settings
            // flags.
            if(!permissionRequested || resumedFromSettings) {
                resumedFromSettings =false;
                openedSettings=false;
                checkStoragePermission(false);
            }
        }
        // A resume that finds openedSettings still set, without having run the check, sets
        // resumedFromSettings so that the next resume re-runs the check.
        if(openedSettings){
            resumedFromSettings =true;
        }
    }

    /**
     * Switches the grid to the tapped category from its cache. If that category has no cached
     * wallpapers, the list, currentCategoryPosition and the adapter stay as they were, and only
     * the strip scrolls.
     */
    @Override
    public void onItemClick(View view, int position) {

        final String offlineWall = AdsCache.getOfflineWallpapers(this,categories.get(position).getName());
        if (categoryRecycler != null)
            categoryRecycler.smoothScrollToPosition(position);
        if (offlineWall != null) {
            if(wallpapers==null){
                wallpapers=new ArrayList<>();
            }
            if(wallpapers.size()>0){
                wallpapers.clear();
            }
            // Updated before the list is rebuilt so that pending page callbacks for the previous
            // category see it is no longer shown.
            currentCategoryPosition = position;
            Wallpaper adModel=new Wallpaper();
            adModel.setAd(true);
            wallpapers.addAll(AdsCache.parseWallpapers(offlineWall, categories.get(position).getName()));
            // Same placement as in populateCategories: the ad goes at index 3, or at the end of a
            // list shorter than that.
            wallpapers.add(Math.min(3, wallpapers.size()),adModel);
            if (wallpapers.size() - 1 == categories.get(position).getWallpaperCount()) {
                completedCategories.put(categories.get(position).getName(), true);
            } else {
                completedCategories.put(categories.get(position).getName(), false);
            }
            updateDownloadedStatus();

            wallpaperAdapter = new WallpaperAdapter(this, wallpapers);
            wallpaperRecycler.setAdapter(wallpaperAdapter);
        }
    }

    /**
     * Adds top spacing to layout positions 0, 1 and 2, the first row of the three-column grid.
     */
    public class ItemTopSpacingDecoration extends RecyclerView.ItemDecoration {

        public int topSpacing;

        public ItemTopSpacingDecoration(int topSpacing) {
            this.topSpacing = topSpacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int pos = parent.getChildLayoutPosition(view);
            if (pos == 0 || pos == 1 || pos == 2) {
                outRect.top = topSpacing;
            }
        }
    }

    /**
     * Merges one server page into the cached wallpapers of a category. It reads only the wallpaper
     * array of the first data element, turns thumb names into full paths, appends them to the
     * cached array and saves it. If that category is still on screen, wallpapers is rebuilt from
     * the merged cache with the ad at index 3 and the category is marked completed, which stops
     * the scroll listener until onItemClick recomputes the flag. Loading is cleared on both the
     * normal and the error path.
     */
    public final void appendWallpapers(JSONObject object, String categoryName, int position) {
        try {
            if (object != null) {
                String big_image_path = object.getString("big_image_path");
                String small_image_path = object.getString("small_image_path");
                JSONArray dataArray = object.getJSONArray("data").getJSONObject(0).getJSONArray("wallpaper");
                String oldWallpaper = AdsCache.getOfflineWallpapers(this,categoryName);
                Logger.debug("loadMoreData", "" + dataArray.length());
                // Starts from the cached array, so the new page is appended after what the
                // category already had.
                JSONArray newJsonArray = new JSONArray(oldWallpaper);
                Logger.debug("loadMoreData", "" + newJsonArray.length());
                for (int j = 0; j < dataArray.length(); j++) {
                    JSONObject wallpaperObj = dataArray.getJSONObject(j);
                    String big, small;
                    big = wallpaperObj.getString("big_thumb");
                    small = wallpaperObj.getString("small_thumb");
                    big = big_image_path + big;
                    small = small_image_path + small;
                    wallpaperObj.put("big_thumb", big);
                    wallpaperObj.put("small_thumb", small);
                    newJsonArray.put(wallpaperObj);
                }
                Logger.debug("loadMoreData", "" + newJsonArray.length());
                AdsCache.saveWallpapers(this,newJsonArray.toString(), categoryName);
                final String offlineWall = AdsCache.getOfflineWallpapers(this,categoryName);
                Logger.debug("loadMoreData", offlineWall);
                // The list is rebuilt only when the page belongs to the category still shown, so a
                // late response for another category changes only the cache.
                if (offlineWall != null && position == currentCategoryPosition) {
                    if (wallpapers != null)
                        wallpapers.clear();
                    wallpapers=new ArrayList<>();
                    final Wallpaper adModel=new Wallpaper();
                    adModel.setAd(true);
                    wallpapers.addAll( AdsCache.parseWallpapers(offlineWall,"data"));
                    wallpapers.add(Math.min(3, wallpapers.size()),adModel);
                    wallpaperAdapter.notifyDataSetChanged();
                    completedCategories.put(categories.get(position).getName(), true);
                }
                loadingCategories.put(categoryName, false);
                Logger.debug("newJsonArray", newJsonArray.toString());
            }
        } catch (JSONException e) {
            loadingCategories.put(categoryName, false);
            e.printStackTrace();
        }
    }
}
