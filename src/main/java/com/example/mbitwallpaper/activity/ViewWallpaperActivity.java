/*
 * Shows a swipeable full-screen gallery of wallpapers and lets the user save, set or share the one
 * on screen. onCreate builds the list from either a JSON "details" extra or a serialized "arr"
 * extra plus a "pos" index. When the application already holds a native ad, it inserts ad marker
 * entries after the opening item and after every second item from there. The pager adapter holds
 * that same list and tags each page "View"+position, and the button handlers use that tag to reach
 * the visible ImageView and its bitmap. Saving writes a JPEG under the public Downloads folder,
 * which the set-as-wallpaper and share actions reuse; a native-ad listener registered with the
 * application rebuilds the list through loadWallpapers and is unregistered in onDestroy.
 */
package com.example.mbitwallpaper.activity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import utils.FileUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.example.mbitwallpaper.MyApplication;
import com.mbit.hdwallpaper.bestwallpaper.mbit4khdwallpaper.livewallpaper.R;

import rate.RateUsDialog;

import model.Wallpaper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import utils.Logger;
import utils.NetworkUtil;

import utils.AppPrefs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ads.interstitial.InterstitialMediator;

import app.ads.nativead.AdStatusListener;

public class ViewWallpaperActivity extends AppCompatActivity {
    /**
     * Created once in onCreate around the wallpapers list; loadWallpapers refills that list and
     * notifies it, and onAdLoaded hands it to the pager again.
     */
    public WallpaperPagerAdapter adapter;
    public ViewPager viewPager;
    public ImageView backButton, downloadButton, setAsWallpaperButton, shareButton;
    /**
     * Entries with isAd() true are ad page markers and are skipped by the page-change and restore
     * logic. Once the adapter exists it reads this same instance, so the list is cleared and
     * refilled rather than replaced.
     */
    public ArrayList<Wallpaper> wallpapers = new ArrayList<>();
    /**
     * Index in wallpapers of the page to open, and also the first item the ad loop follows with an
     * ad. Because ads go only after that item, its index is not shifted by them. The details
     * branch resets it to 0 after building.
     */
    public int startPosition = 0;
    /**
     * Counts activity results while the rating is not yet done; it starts at 0 in each new
     * activity instance and returns to 0 after the dialog is shown.
     */
    public int rateCounter = 0;
    /**
     * Registered as the application's nativeAdListener in onCreate, so an ad that loads after the
     * gallery is open can add ad pages to it.
     */
    public AdStatusListener dataChangeListener = new AdStatusListener() {
        @Override
        public void onAdFailed(String msg) {}
        @Override
        public void onAdLoaded(String msg) {
            // When a native ad finishes loading, the list is rebuilt so that ad slots can be
            // inserted. adapter.notifyDataSetChanged() at the end of loadWallpapers keeps the pages
            // already built, so the pager is given its adapter again and returns to the wallpaper
            // that was showing (the same count of wallpapers before it, skipping ad slots).
            int shown = 0;
            // Example: with the current item 3 in w0, ad, w1, w2, two wallpapers come before it,
            // so shown is 2.
            for (int i = 0; i < viewPager.getCurrentItem(); i++) if (!wallpapers.get(i).isAd()) shown++;
            loadWallpapers();
            int item = 0;
            // Walks to the first wallpaper that has shown wallpapers before it. Example: shown 2
            // over w0, ad, w1, w2 stops at index 3. Ad markers never stop the walk, the size-1
            // bound keeps the result a valid index, and an empty list leaves 0.
            for (int left = shown; item < wallpapers.size() - 1 && (wallpapers.get(item).isAd() || left > 0); item++) {
                if (!wallpapers.get(item).isAd()) left--;
            }
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(item);
        }
        @Override
        public void onAdClicked(String msg) {}
    };

    public InterstitialMediator adManager;
    public boolean resultReceived = false;
    public void closeActivity() {
        finish();
    }
    /**
     * Must run after the four buttons and the pager are bound in onCreate. The download, set and
     * share handlers follow one pattern: find the page tagged "View"+current item, stop with a
     * toast while its image has not loaded, and write the bitmap to the download path only if no
     * file exists there yet.
     */
    public final void setupClickListeners() {
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        this.downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks that the user acted on a wallpaper; onBackPressed reads this flag.
                resultReceived = true;
                ImageView imageView = (ImageView) viewPager
                        .findViewWithTag("View" + viewPager.getCurrentItem())
                        .findViewById(R.id.imageView);

                // A null drawable means Glide has not delivered the image yet, so offline users
                // are told to check their connection and online users to wait.
                if (imageView.getDrawable() == null) {
                    String message = !NetworkUtil.isNetworkAvailable(ViewWallpaperActivity.this)
                            ? getString(R.string.please_check_your_internet_connection)
                            : getString(R.string.please_wait);
                    Toast.makeText(ViewWallpaperActivity.this, message, Toast.LENGTH_SHORT).show();
                    return;
                }

                // The file name is the last path segment of the image URL. Two wallpapers whose
                // URLs end in the same name therefore map to one file, and the second reads as
                // already downloaded.
                String filePath = getDownloadPath(MyApplication.lastPathSegment(wallpapers.get(viewPager.getCurrentItem()).getImageUrl()));
                File file = new File(filePath);

                if (!file.exists()) {
                    imageView.invalidate();
                    // The bitmap is taken from the drawable Glide set on this view, so the saved
                    // file holds the image as decoded for display rather than the downloaded
                    // bytes.
                    Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                    // On failure the icon stays unchanged and no success toast appears.
                    if (!writeBitmapFile(bitmap, MyApplication.lastPathSegment(wallpapers.get(viewPager.getCurrentItem()).getImageUrl()))) {
                        Toast.makeText(ViewWallpaperActivity.this, "Download Failed!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The icon reflects the current page only until the next page selection
                    // recomputes it from the file.
                    downloadButton.setImageResource(R.drawable.ic_done);
                    Toast.makeText(ViewWallpaperActivity.this, "Download Complete!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ViewWallpaperActivity.this, "Already Downloaded!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        this.setAsWallpaperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageView imageView = (ImageView) viewPager
                        .findViewWithTag("View" + viewPager.getCurrentItem())
                        .findViewById(R.id.imageView);

                if (imageView.getDrawable() == null) {
                    String message = !NetworkUtil.isNetworkAvailable(ViewWallpaperActivity.this)
                            ? getString(R.string.please_check_your_internet_connection)
                            : getString(R.string.please_wait);
                    Toast.makeText(ViewWallpaperActivity.this, message, Toast.LENGTH_SHORT).show();
                } else {
                    String filePath = getDownloadPath(MyApplication.lastPathSegment(wallpapers.get(viewPager.getCurrentItem()).getImageUrl()));
                    File file = new File(filePath);

                    // Set-as needs the file on disk, because the chooser receives a media content
                    // URI, not the bitmap.
                    if (!file.exists()) {
                        imageView.invalidate();
                        Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                        if (!writeBitmapFile(bitmap, MyApplication.lastPathSegment(wallpapers.get(viewPager.getCurrentItem()).getImageUrl()))) {
                            Toast.makeText(ViewWallpaperActivity.this, "Download Failed!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        downloadButton.setImageResource(R.drawable.ic_done);
                    }

                    // The scan asks the media store for a content URI for the file. It runs even
                    // when the file already existed, since the URI comes only from this callback.
                    MediaScannerConnection.scanFile(
                            ViewWallpaperActivity.this,
                            new String[]{filePath},
                            null,
                            new MediaScannerConnection.OnScanCompletedListener() {
                                @Override
                                public void onScanCompleted(String path, Uri uri) {
                                    // A failed scan hands back no URI; there is then nothing to offer.
                                    if (uri == null) {
                                        // The scan callback may arrive off the main thread, so the
                                        // toast is posted with runOnUiThread.
                                        runOnUiThread(() -> Toast.makeText(ViewWallpaperActivity.this, "Something Is Wrong", Toast.LENGTH_SHORT).show());
                                        return;
                                    }
                                    Logger.info("onScanCompleted", uri.getPath());
                                    // The chooser is started straight from the scan callback with
                                    // the content URI it returned.
                                    openSetAsWallpaper(uri);
                                }
                            }
                    );
                }
            }
        });

        this.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageView imageView = (ImageView) viewPager
                        .findViewWithTag("View" + viewPager.getCurrentItem())
                        .findViewById(R.id.imageView);

                if (imageView.getDrawable() == null) {
                    String message = !NetworkUtil.isNetworkAvailable(ViewWallpaperActivity.this)
                            ? getString(R.string.please_check_your_internet_connection)
                            : getString(R.string.please_wait);
                    Toast.makeText(ViewWallpaperActivity.this, message, Toast.LENGTH_SHORT).show();
                } else {
                    String filePath = getDownloadPath(MyApplication.lastPathSegment(wallpapers.get(viewPager.getCurrentItem()).getImageUrl()));
                    File file = new File(filePath);

                    if (!file.exists()) {
                        imageView.invalidate();
                        Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                        if (!writeBitmapFile(bitmap, MyApplication.lastPathSegment(wallpapers.get(viewPager.getCurrentItem()).getImageUrl()))) {
                            Toast.makeText(ViewWallpaperActivity.this, "Download Failed!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        downloadButton.setImageResource(R.drawable.ic_done);
                    }

                    // Sharing uses the file path, which shareImage turns into a FileProvider URI,
                    // rather than the media store URI.
                    shareImage(filePath);
                }
            }
        });
    }
    /**
     * Builds public Downloads, then MyApplication.folderName, then fileName, with a doubled
     * separator before the name that File resolves as one. The folder is created on first use. If
     * mkdirs fails, the later FileOutputStream throws FileNotFoundException and writeBitmapFile
     * returns false.
     */
    public final String getDownloadPath(String fileName) {
        String basePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + MyApplication.folderName + File.separator;
        File directory = new File(basePath);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        return basePath + File.separator + fileName;
    }
    /**
     * Rebuilds wallpapers from the launching intent by the same rules as onCreate, then notifies
     * the adapter. It is called from onAdLoaded so ad markers can be inserted once the application
     * holds a native ad. Any exception, including a missing "arr" extra, is caught and only
     * printed.
     */
    public void loadWallpapers() {
        try {
            Logger.debug("NativeTemplete", "Notify Data Set Changes");
            ArrayList<Wallpaper> arrWallpaperByCat = null;
            // Both branches clear and refill the existing list in place. This is the same instance
            // the adapter was given in onCreate.
            if (wallpapers != null) {
                wallpapers.clear();
            } else {
                wallpapers = new ArrayList<>();
            }

            Logger.logError("arrWallpaperByCat", "" + wallpapers.size());
            if (getIntent() != null) {
                if (getIntent().hasExtra("details")) {
                    String details = getIntent().getStringExtra("details");
                    if (details != null) {
                        Wallpaper modelWall;
                        JSONObject jsonObject;
                        String fileName;
                        FileUtils fileUtils = new FileUtils();
                        String filePath = new File(fileUtils.getStoragePath()).getAbsolutePath();
                        try {
                            JSONArray jsonArray = new JSONArray(details);

                            // Ads follow item startPosition and then every second item.
                            // startPosition is 0 here after onCreate's reset, so five entries
                            // become w0, ad, w1, w2, ad, w3, w4, ad.
                            int pos = startPosition;
                            for (int i = 0; i < jsonArray.length(); i++) {
                                modelWall = new Wallpaper();
                                jsonObject = jsonArray.getJSONObject(i);
                                modelWall.setSmallThumb(jsonObject.getString("small_thumb"));

                                fileName = jsonObject.getString("big_thumb");
                                modelWall.setBigThumb(fileName);
                                // Only the part after the last slash of big_thumb names the local
                                // file; without a slash, lastIndexOf gives -1 and the whole string
                                // is kept.
                                fileName = fileName.substring(fileName.lastIndexOf("/") + 1);
                                // The local path is only recorded on the model; nothing here
                                // checks that the file exists.
                                modelWall.setLocalPath(filePath + File.separator + fileName);
                                wallpapers.add(modelWall);
                                if (MyApplication.getInstance().exitNativeAd != null && i == pos) {
                                    Logger.debug("ViewWallpaper", "New Add Ads Model : " + i);
                                    Wallpaper modelAd = new Wallpaper();
                                    modelAd.setAd(true);
                                    wallpapers.add(modelAd);
                                    pos = pos + 2;
                                }
                            }
                            // Reached only if every entry parsed. A JSONException keeps the
                            // entries added so far and leaves startPosition unchanged.
                            startPosition = 0;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        return;
                    }
                } else {
                    arrWallpaperByCat = new ArrayList<>((ArrayList<Wallpaper>) getIntent().getSerializableExtra("arr"));
                    arrWallpaperByCat.remove(Math.min(3, arrWallpaperByCat.size() - 1));
                    int pos = getIntent().getIntExtra("pos", 0);
                    // This is the same grid-to-list shift as in onCreate. startPosition is set
                    // again so ads land where they did in the first build. Example: grid pos 6
                    // gives index 5, so ads follow items 5, 7 and 9.
                    if (pos > 3) pos--;
                    startPosition = pos;
                    for (int i = 0; i < arrWallpaperByCat.size(); i++) {
                        wallpapers.add(arrWallpaperByCat.get(i));
                        if (MyApplication.getInstance()
                                .exitNativeAd != null && i == pos) {
                            Logger.debug("ViewWallpaper", "Add Ads Model : " + i);
                            Wallpaper modelAd = new Wallpaper();
                            modelAd.setAd(true);
                            wallpapers.add(modelAd);
                            pos = pos + 2;
                        }
                    }
                }
            } else {
                Toast.makeText(this, "Something Is Wrong", Toast.LENGTH_SHORT).show();
            }
            // Skipped only by the null-details return above; a missing intent or a JSON error
            // still reaches it.
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers the ad listener, builds the list inline by the same rules as loadWallpapers,
     * creates the adapter, opens at startPosition, then wires the page listener and the buttons.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Wallpaper modelWall;
        JSONObject jsonObject;
        String fileName;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_wallpaper);
        // Registering here lets an ad that loads while this screen is open rebuild the list;
        // onDestroy removes it.
        MyApplication.getInstance().nativeAdListener = dataChangeListener;
        backButton = findViewById(R.id.ivBack);
        downloadButton = findViewById(R.id.download);
        setAsWallpaperButton = findViewById(R.id.setAsWallpaper);
        shareButton = findViewById(R.id.share);
        // initialize View Pager
        viewPager = findViewById(R.id.viewPager);

        if (getIntent() != null) {
            if (getIntent().hasExtra("details")) {
                String details = getIntent().getStringExtra("details");
                if (details != null) {
                    FileUtils fileUtils = new FileUtils();
                    String filePath = new File(fileUtils.getStoragePath()).getAbsolutePath();

                        try {
                            JSONArray jsonArray = new JSONArray(details);
                            // startPosition still holds its initial 0 here, so the first ad
                            // follows item 0.
                            int pos = startPosition;
                            for (int i = 0; i < jsonArray.length(); i++) {
                                modelWall = new Wallpaper();
                                jsonObject = jsonArray.getJSONObject(i);
                                modelWall.setSmallThumb(jsonObject.getString("small_thumb"));

                                fileName = jsonObject.getString("big_thumb");
                                modelWall.setBigThumb(fileName);
                                fileName = fileName.substring(fileName.lastIndexOf("/") + 1);
                                modelWall.setLocalPath(filePath + File.separator + fileName);
                                wallpapers.add(modelWall);
                                if (MyApplication.getInstance().exitNativeAd != null && i == pos) {
                                    Logger.debug("ViewWallpaper", "New Add Ads Model : " + i);
                                    Wallpaper modelAd = new Wallpaper();
                                    modelAd.setAd(true);
                                    wallpapers.add(modelAd);
                                    pos = pos + 2;
                                }
                            }
                            startPosition = 0;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        return;
                    }
            } else {
                ArrayList<Wallpaper> arrWallpaperByCat =
                        new ArrayList<>((ArrayList<Wallpaper>) getIntent().getSerializableExtra("arr"));
                // Index 3, the grid's ad placeholder (last in a shorter list), is dropped from a copy
                // (the extra keeps it for the rebuild in loadWallpapers); "pos" is the grid position,
                // so a cell after the placeholder moves back one.
                arrWallpaperByCat.remove(Math.min(3, arrWallpaperByCat.size() - 1));
                // A fresh list is fine at this point because the adapter is not created until
                // below.
                wallpapers = new ArrayList<>();

                int pos = getIntent().getIntExtra("pos", 0);
                // Example: grid pos 5 opens list index 4, while grid pos 2 stays 2.
                if (pos > 3) pos--;
                startPosition = pos;
                Logger.debug("ViewWallpaper","pos : "+startPosition);
                // With pos 1 and five wallpapers the list becomes w0, w1, ad, w2, w3, ad, w4, and
                // w1 keeps index 1 because ads come only after it.
                for (int i = 0; i < arrWallpaperByCat.size(); i++) {
                    wallpapers.add(arrWallpaperByCat.get(i));
                    Logger.debug("ViewWallpaper"," Add Wallpaper : "+i);
                    if (MyApplication.getInstance()
                            .exitNativeAd != null && i == pos) {
                        Logger.debug("ViewWallpaper","Before Ad List Size : "+wallpapers.size());
                        Logger.debug("ViewWallpaper"," Add Ads Model : "+i);
                        Wallpaper modelAd = new Wallpaper();
                        modelAd.setAd(true);
                        wallpapers.add(modelAd);
                        pos = pos + 2;
                        Logger.debug("ViewWallpaper"," List Size : "+wallpapers.size());

                    }
                }

                for (int i = 0; i < wallpapers.size(); i++) {
                    if (wallpapers.get(i).isAd()){
                        Logger.debug("ViewWallpaper"," Ad Place : "+i);
                    }
                }


            }
            Logger.logError("arrWallpaperByCat", "" + wallpapers.size());

            // initialize the adapter
            adapter = new WallpaperPagerAdapter(wallpapers);
            // The adapter keeps this exact list object, which loadWallpapers later clears and
            // refills.
            viewPager.setAdapter(adapter);
            // For the details branch startPosition was reset to 0, so the gallery opens at its
            // first entry.
            viewPager.setCurrentItem(startPosition);
            // The opening page's icon is set here because the page-change listener is added only
            // below. The opening entry is a wallpaper, since ads are inserted only after it.
            String imagePath = getDownloadPath(MyApplication.lastPathSegment(wallpapers.get(startPosition).getImageUrl()));
            File file1 = new File(imagePath);

            if (file1.exists()) {
                downloadButton.setImageResource(R.drawable.ic_done);
            } else {
                downloadButton.setImageResource(R.drawable.ic_download);
            }

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Ad pages hide every control, back included. Wallpaper pages restore them and
                    // recompute the download icon from whether the file exists.
                    if (!wallpapers.get(position).isAd()) {
                        // Show all UI elements
                        backButton.setVisibility(View.VISIBLE);
                        downloadButton.setVisibility(View.VISIBLE);
                        setAsWallpaperButton.setVisibility(View.VISIBLE);
                        shareButton.setVisibility(View.VISIBLE);

                        // Update download button icon based on file existence
                        String filePath = getDownloadPath(MyApplication.lastPathSegment(wallpapers.get(position).getImageUrl()));
                        File file = new File(filePath);
                        downloadButton.setImageResource(file.exists() ? R.drawable.ic_done : R.drawable.ic_download);
                    } else {
                        // Hide all UI elements
                        backButton.setVisibility(View.GONE);
                        downloadButton.setVisibility(View.GONE);
                        setAsWallpaperButton.setVisibility(View.GONE);
                        shareButton.setVisibility(View.GONE);
                    }
                }
            });
            setupClickListeners();
        } else {
            Toast.makeText(this, "Something Is Wrong", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Offers the content URI from the media scan, through a chooser, to apps that accept
     * ATTACH_DATA for images. The result returns to onActivityResult with request code 123, where
     * it counts toward the rate dialog.
     */
    @SuppressLint("WrongConstant")
    public void openSetAsWallpaper(Uri photoUri) {
        try {

            Intent localIntent1 = new Intent("android.intent.action.ATTACH_DATA");
            localIntent1.addCategory("android.intent.category.DEFAULT");
            localIntent1.setDataAndType(photoUri, "image/*");
            localIntent1.putExtra("mimeType", "image/*");
            startActivityForResult(Intent.createChooser(localIntent1, "Set as:"), 123);

        } catch (NullPointerException nullPointerException) {
            nullPointerException.printStackTrace();
        }
    }

    // Returns false when the file could not be written, so callers neither report it saved nor use it.
    public final boolean writeBitmapFile(Bitmap bitmap, String filename) {
        // The target path is rebuilt from the file name with getDownloadPath, so it matches the
        // path the callers checked.
        File file = new File(getDownloadPath(filename));
        try {
            FileOutputStream outputStream = new FileOutputStream(file);
            // JPEG at quality 100 is written whatever extension the name carries.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.close();
            try {
                // The scan only registers the new file with the media store. Its callback does
                // nothing, and a failure here is printed without making the result false.
                MediaScannerConnection.scanFile(ViewWallpaperActivity.this, new String[]{file.getAbsolutePath()}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(String str, Uri uri) {
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (FileNotFoundException e) {
            Logger.debug("SaveImage", "File not found: " + e.getMessage());
            return false;
        } catch (IOException e) {
            Logger.debug("SaveImage", "Error accessing file: " + e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Shares the saved file through a FileProvider URI, granting read access to the receiving app.
     * It adds a subject and a text ending in a store link built from this package name.
     */
    public final void shareImage(String imagePath) {
        // Create a file object from the image path
        File imageFile = new File(imagePath);

        // Create a new Intent to share the image
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        // Combine the dynamic message with the text
        String shareText = getString(R.string.share_text)
                + " https://play.google.com/store/apps/details?id="
                + getPackageName();

        intent.putExtra(Intent.EXTRA_TEXT, shareText);
        // The authority is the package name, so a provider must be declared with exactly that
        // authority and with a path covering the Downloads folder, or getUriForFile fails.
        Uri photoURI =
                FileProvider.getUriForFile(this,
                        getPackageName(),
                        imageFile);
        intent.putExtra(Intent.EXTRA_STREAM, photoURI);
        // Without this flag the receiving app could not open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // Show a chooser dialog to allow the user to choose which app to share with
        startActivity(Intent.createChooser(intent, getString(R.string.wallpaper_share)));
    }


    /**
     * Pages are built on demand from the activity's wallpapers list, which items refers to
     * directly, so getCount follows every rebuild.
     */
    public class WallpaperPagerAdapter extends PagerAdapter {
        public ArrayList<Wallpaper> items;
        public LayoutInflater inflater;

        public WallpaperPagerAdapter(ArrayList<Wallpaper> arrWallpaperByCat) {
            this.items = arrWallpaperByCat;
            // Uses the activity's getSystemService, which the inner class can reach.
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The root of image_slider_item must be a RelativeLayout, since both destroyItem and
            // isViewFromObject cast the page object to one.
            container.removeView((RelativeLayout) object);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == ((RelativeLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            final View view = inflater.inflate(R.layout.image_slider_item, container, false);
            // This tag is how the button handlers find the current page's ImageView.
            view.setTag("View" + position);
            if (items.get(position).isAd()) {
                Logger.debug("ViewWallpaper", "Ad View Add on position : " + position);
                View rlWalpaperContainer = view.findViewById(R.id.rlWalpaperContainer);
                rlWalpaperContainer.setVisibility(View.GONE);

                RelativeLayout rlNativeAdsContainer = (RelativeLayout) view.findViewById(R.id.rlNativeAdsContainer);
                rlNativeAdsContainer.setVisibility(View.VISIBLE);
                if (MyApplication.getInstance()
                        .exitNativeAd != null) {
                    // Every ad page shares one ad view, and a View can have only one parent. It is
                    // detached from its previous page before being added here, which leaves that
                    // earlier ad page empty.
                    View adView = MyApplication.getInstance().exitNativeAd.getAdView();
                    if (adView != null) {
                        rlNativeAdsContainer.setVisibility(View.VISIBLE);
                        if(adView.getParent()!=null) {
                            Logger.log("HomeNativeAds", "ad View Set");
                            ((ViewGroup) adView.getParent()).removeView(adView);
                        }

                        Logger.log("HomeNativeAds", "ad View Set one");
                        rlNativeAdsContainer.removeAllViews();
                        rlNativeAdsContainer.addView(adView);

                    } else {
                        Logger.log("HomeNativeAds", "ad View Not Set");
                        // Without an ad view the ad container is hidden too, so the page shows
                        // neither container.
                        rlNativeAdsContainer.setVisibility(View.GONE);
                    }
                }
            } else {
                ImageView imageView = view.findViewById(R.id.imageView);
                Logger.logError("instantiateItem", items.get(position).getImageUrl());

                final ProgressBar progressBar = view.findViewById(R.id.progress);

                // Glide loads the image URL into the page's ImageView; the button handlers treat a
                // null drawable as not loaded yet.
                Glide.with(ViewWallpaperActivity.this).load((items.get(position).getImageUrl())).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        // Returning false lets Glide go on to set the resource on the ImageView.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Offline failures show a toast and keep the spinner visible; online
                        // failures change nothing here.
                        if (!NetworkUtil.isNetworkAvailable(ViewWallpaperActivity.this)) {
                            Toast.makeText(ViewWallpaperActivity.this, "No Internet Connection !", Toast.LENGTH_SHORT).show();
                            progressBar.setVisibility(View.VISIBLE);
                        }
                        // Returning false lets Glide run its normal failure handling on the
                        // target.
                        return false;
                    }
                }).into(imageView);

            }

            container.addView(view, 0);
            return view;
        }
    }

    /**
     * Every returning result, not only request 123, passes through here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug("wallpaper111", "wallpaper successfuly : " + requestCode + " " + resultCode + " " + resultReceived);

        // The rating prompt is considered only while the stored flag is "0", the default when it
        // was never set.
        if (AppPrefs.getInstance(this).getString("tag_is_rate_done", "0").equalsIgnoreCase("0")) {
        // Increment and check counter for rate dialog interval
        if (++rateCounter == MyApplication.rateDialogInterval) {
            rateCounter = 0; // Reset counter

            // Show rate dialog
            RateUsDialog rateDialog = new RateUsDialog();
            rateDialog.show(getSupportFragmentManager(), "RateUs");
        }
        }
        // Set after every result, so a return from the wallpaper chooser counts for onBackPressed.
        resultReceived = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared only if it still points at this instance, so a listener registered meanwhile by
        // a newer gallery is kept.
        if (MyApplication.getInstance().nativeAdListener == dataChangeListener) MyApplication.getInstance().nativeAdListener = null;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Both branches finish the activity; the flag and adManager only decide which of the two
        // calls is made.
        if (resultReceived && adManager != null) {
            closeActivity();
        } else {
            finish();
        }
    }

}
