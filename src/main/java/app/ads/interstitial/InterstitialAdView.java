/*
 * Builds and shows a full-screen house interstitial from repository entries fetched under "Int".
 * loadAd picks the first entry whose app is not installed, where an entry with no package name
 * also qualifies. It inflates one layout and fills either a text variant with logo, screenshot and
 * install button (type "no") or an image variant with a single clickable picture. Readiness
 * reaches the listener through showAdView and failures through onAdFailed. showDialog later puts
 * adView into a full-screen Dialog, and the dialog field it sets is what the close and click
 * handlers dismiss; clicks open the entry's link with a VIEW intent.
 */
package app.ads.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.mbit.hdwallpaper.bestwallpaper.mbit4khdwallpaper.livewallpaper.R;
import mediation.AdItem;
import mediation.AdRepository;
import utils.Logger;

public class InterstitialAdView {

    /**
     * Must be an Activity for showDialog, which casts it; also used for inflating, Glide loads and
     * starting the link intent.
     */
    public Context context;
    /**
     * Null until showDialog runs; each showDialog call replaces it, and the close and click
     * handlers dismiss whatever it holds at click time.
     */
    public Dialog dialog;
    /**
     * Inflated by loadAd whenever the repository returns a non-empty list, even if no entry is
     * then chosen; otherwise it keeps its previous value.
     */
    public View adView;
    public AdEventListener listener;
    public ArrayList<AdItem> ads;
    /**
     * Set synchronously for text ads, only after the bitmap arrives for image ads, and reset to
     * false on load failures.
     */
    public boolean adLoaded=false;

    /*
     * @param context   pass activity context
     * @param listener  pass callback class context
     */
    public InterstitialAdView(Context context, AdEventListener listener){
        this.context=context;
        this.listener=listener;
        // loadAd runs synchronously here, so onAdFailed, and showAdView for text ads, can reach
        // the listener before this constructor returns and before the caller holds the reference.
        loadAd();
    }

    public void loadAd(){
        // Each call replaces the previous list; a null or empty result leads to the Data not
        // available branch.
        ads= new AdRepository(context, false).getAds("Int");

        if (ads !=null && ads.size()>0) {

            AdItem adsItem = null;

            PackageManager pm = context.getPackageManager();

            // Takes the first entry whose app is missing: with entries A (installed), B (not
            // installed) and C, B is chosen and C is never examined. If every entry's app is
            // installed, adsItem stays null.
            for (int i = 0; i < ads.size(); i++) {

                boolean isInstall = false;

                // An empty package name skips the check, so isInstall stays false and the entry is
                // selected.
                if (!ads.get(i).getPackageName().equalsIgnoreCase("")) {  //check installed

                    Logger.log("IntMediation", "Check is Install App : " + ads.get(i).getPackageName());

                    isInstall = isAppInstalled(ads.get(i).getPackageName(), pm);
                }

                if (!isInstall) {

                    Logger.log("IntMediation", "Not Istall App : " + ads.get(i).getTitle());

                    adsItem = ads.get(i);
                    break;
                }
            }

            // Inflated without a parent; showDialog attaches it later to the dialog's frame.
            adView = LayoutInflater.from(context).inflate(R.layout.our_int_ad_design, null);

            if (adsItem != null) {

                try {

                    // Type "no" selects the text layout; any other value selects the image layout.
                    if (adsItem.getType().equalsIgnoreCase("no")) {

                        // Empty strings leave the layout's default text in place; the same holds
                        // for the other text fields and the button label.
                        if(!adsItem.getTitle().equalsIgnoreCase("")){
                            TextView appName = adView.findViewById(R.id.tvPk);
                            appName.setText(adsItem.getTitle());
                        }
                        if(!adsItem.getSubText().equalsIgnoreCase("")){
                            TextView subText = adView.findViewById(R.id.tvSubText);
                            subText.setText(adsItem.getSubText());
                        }
                        if(!adsItem.getPrimaryText().equalsIgnoreCase("")){
                            TextView primaryText = adView.findViewById(R.id.primary);
                            primaryText.setText(adsItem.getPrimaryText());
                        }

                        Button installBtn = adView.findViewById(R.id.imbtInstall);
                        Button closeBtn=adView.findViewById(R.id.imbtClose);

                        if(!adsItem.getButtonText().equalsIgnoreCase("")){
                            installBtn.setText(adsItem.getButtonText());
                            Logger.log("IntMediation", "Link : " + adsItem.getLink());
                        }
                        // The link is kept as the button's tag and read back in the click handler.
                        installBtn.setTag(adsItem.getLink());
                        try {
                            if(!adsItem.getImageUrl().equalsIgnoreCase("")){
                                final ImageView logo = adView.findViewById(R.id.logo);
                                // Loaded asynchronously; a failed load leaves the default logo and
                                // neither changes adLoaded nor notifies the listener.
                                Glide.with(context).asBitmap().load(adsItem.getImageUrl()).into(new CustomTarget<Bitmap>() {
                                    @Override
                                    public void onLoadFailed(Drawable errorDrawable) {
                                        super.onLoadFailed(errorDrawable);
                                    }
                                    @Override
                                    public void onLoadCleared(Drawable placeholder) {
                                        Logger.log("IntMediation", "onLoadCleared");
                                    }

                                    @Override
                                    public void onResourceReady( Bitmap resource, Transition<? super Bitmap> transition) {
                                        Logger.log("IntMediation", "Int First onResourceReady");
                                        logo.setImageBitmap(resource);
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {

                            // Same handling as the logo: an empty URL or a failed download leaves
                            // the layout's default screenshot.
                            if(!adsItem.getImage1Url().equalsIgnoreCase("")){

                                final ImageView screenShot = adView.findViewById(R.id.ivImg1);

                                Glide.with(context).asBitmap().load(adsItem.getImage1Url()).into(new CustomTarget<Bitmap>() {
                                    @Override
                                    public void onLoadFailed(Drawable errorDrawable) {
                                        super.onLoadFailed(errorDrawable);
                                    }
                                    @Override
                                    public void onLoadCleared(Drawable placeholder) {
                                        Logger.log("IntMediation", "onLoadCleared");
                                    }

                                    @Override
                                    public void onResourceReady( Bitmap resource, Transition<? super Bitmap> transition) {
                                        Logger.log("IntMediation", "Int Second onResourceReady");
                                        screenShot.setImageBitmap(resource);
                                    }
                                });
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // If dialog is null or dismiss throws, the catch still reports onAdClosed,
                        // so the listener hears about the close either way.
                        closeBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    dialog.dismiss();
                                    listener.onAdClosed();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    listener.onAdClosed();
                                }

                            }
                        });

                        installBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Logger.log("IntMediation", "App Link : " + v.getTag().toString());

                                Intent viewIntent =
                                        new Intent("android.intent.action.VIEW",
                                                Uri.parse(v.getTag().toString())
                                        );
                                // NEW_TASK lets the intent start from a non-Activity context;
                                // combined with CLEAR_TASK, the target's existing task is cleared
                                // before it starts.
                                viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                try {
                                    // The click is reported before the launch, so onAdClicked
                                    // fires even when no app can open the link.
                                    listener.onAdClicked();
                                    context.startActivity(viewIntent);
                                }catch (ActivityNotFoundException e){
                                    // Only ActivityNotFoundException is handled here: the dialog
                                    // is dismissed, onLaunchFailed receives the message, and a
                                    // toast is shown.
                                    dialog.dismiss();
                                    listener.onLaunchFailed(e.getMessage());
                                    Toast.makeText(context, "Something wrong", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                        // Text ads are declared ready before the logo and screenshot finish
                        // loading.
                        adLoaded = true;
                        listener.showAdView(adView);

                    }

                    else{

                        Logger.log("IntMediation", "Image Int Ad Call");

                        // Hides the text section and shows the image container within the same
                        // inflated layout.
                        RelativeLayout rlOne = adView.findViewById(R.id.rlOne);
                        rlOne.setVisibility(View.GONE);

                        RelativeLayout rlImgIntContainer = adView.findViewById(R.id.rlImgIntContainer);
                        rlImgIntContainer.setVisibility(View.VISIBLE);

                        try{
                            // In this variant the title holds a colour string for the background,
                            // e.g. "#FF0000" gives red; an unparseable value throws inside the try
                            // and the background stays unchanged.
                            if(!adsItem.getTitle().equalsIgnoreCase(""))
                                rlImgIntContainer.setBackgroundColor(Color.parseColor(adsItem.getTitle()));
                            }catch (Exception e){
                            e.printStackTrace();
                        }

                        ImageView closeImg = adView.findViewById(R.id.ivClose);
                        closeImg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try{
                                    dialog.dismiss();
                                    listener.onAdClosed();
                                }catch (Exception e){
                                    e.printStackTrace();
                                    listener.onAdClosed();
                                }
                            }
                        });

                        final ImageView adImg = adView.findViewById(R.id.adImg);
                        adImg.setTag(adsItem.getLink());
                        // The image URL serves as the whole ad here, and the ad becomes ready only
                        // in onResourceReady, so readiness for this variant arrives after loadAd
                        // has returned.
                        Glide.with(context).asBitmap().load(adsItem.getImageUrl()).into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                // A failed download makes the ad fail after loadAd has returned;
                                // showAdView is never called for it.
                                adLoaded=false;
                                listener.onAdFailed("Ad Image Not Loaded");
                                Logger.log("IntMediation", "Image Int Not Load");
                            }

                            @Override
                            public void onLoadCleared(Drawable placeholder) {
                                Logger.log("IntMediation", "onLoadCleared");
                            }

                            @Override
                            public void onResourceReady( Bitmap resource, Transition<? super Bitmap> transition) {
                                Logger.log("IntMediation", "Image Int onResourceReady");
                                try {
                                    adImg.setImageBitmap(resource);
                                    adLoaded=true;
                                    // Wrapped in try so an exception from the view or the listener
                                    // does not propagate into Glide's callback.
                                    listener.showAdView(adView);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        // Same launch flow as the install button, with the link taken from the
                        // image's tag.
                        adImg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Logger.log("IntMediation", "App Link : " + v.getTag().toString());

                                Intent viewIntent =
                                        new Intent("android.intent.action.VIEW",
                                                Uri.parse(v.getTag().toString())
                                        );
                                viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                try {
                                    listener.onAdClicked();
                                    context.startActivity(viewIntent);
                                }catch (ActivityNotFoundException e){
                                    dialog.dismiss();
                                    listener.onLaunchFailed(e.getMessage());
                                    Toast.makeText(context, "Something wrong", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                    }

                } catch (Exception e){
                    // Covers synchronous errors while building either variant; exceptions inside
                    // Glide callbacks happen later and are not caught here. The message passed on
                    // may be null.
                    listener.onAdFailed(e.getMessage());
                    adLoaded = false;
                    e.printStackTrace();
                }

            } else {

                // Reached when every entry's app is installed.
                adLoaded = false;
                listener.onAdFailed("No more app for Ads");
                Logger.log("IntMediation", "No more app for Ads");

            }
        }
        else{
            // No view is inflated and adLoaded keeps its previous value.
            listener.onAdFailed("Data not available");
        }
    }



    /**
     * For image ads this stays false until the bitmap has loaded.
     */
    public boolean isAdLoaded(){
        return adLoaded;
    }

    /**
     * getPackageInfo throws NameNotFoundException for an unknown package, which maps to false;
     * flags 0 request no extra package details.
     */
    public final boolean isAppInstalled(String pkg, PackageManager pm) {
        try {
            pm.getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void showDialog(){

        ((Activity) context).runOnUiThread(new Runnable() {
            public void run() {

                try {

                    dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                    dialog.setContentView(R.layout.display_int_ad);
                    // Touches outside do not cancel, but the back key still cancels the dialog and
                    // triggers the cancel listener below.
                    dialog.setCanceledOnTouchOutside(false);

                    FrameLayout adFrame = dialog.findViewById(R.id.fram_main);
                    // A View can have only one parent, so an adView still attached to an earlier
                    // dialog's frame is detached first; addView would throw otherwise.
                    if (adView.getParent() != null) {
                        ((ViewGroup) adView.getParent()).removeView(adView);
                    }
                    adFrame.addView(adView);

                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            try{
                                // If the listener throws, the catch dismisses the dialog and calls
                                // onAdClosed a second time.
                                listener.onAdClosed();
                            } catch (Exception e) {
                                e.printStackTrace();
                                dialog.dismiss();
                                listener.onAdClosed();
                            }
                        }
                    });
                    if (dialog != null && !dialog.isShowing()) {
                        dialog.show();
                    }
                } catch (Exception e){
                    e.printStackTrace();
                    // Any failure while building or showing the dialog lands here, including a
                    // null adView when loadAd inflated nothing.
                    listener.onShowFailed(e.getMessage());
                }



            }
        });


    }
}
