/*
 * Shows the final onboarding screen, with a start button and a privacy-policy link. It shows the
 * onboarding native ad if that ad has loaded; otherwise it hands its ad container to MyApplication
 * and takes it back in onDestroy. Tapping start saves "1" under "onscreen_bording_second", shows a
 * loading overlay for 1500 ms, and then passes control to
 * MyApplication.showInterstitialThenOpenWallpaper. The privacy link opens its URL in whatever app
 * handles it.
 */
package com.example.mbitwallpaper.onBordingScreen;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.BaseContextWrappingDelegate;

import com.example.mbitwallpaper.MyApplication;
import com.github.loadingview.LoadingView;
import com.mbit.hdwallpaper.bestwallpaper.mbit4khdwallpaper.livewallpaper.R;

import utils.AppPrefs;
import utils.Logger;

public class OnBoardingDesignOneNew extends AppCompatActivity
{
    public Button bLetsStart;
    public LinearLayout lltPrivacyPolicy;
    public LinearLayout nativeAdsContainer;
    public BaseContextWrappingDelegate baseContextWrappingDelegate;

    @Override
    public AppCompatDelegate getDelegate()
    {
        // The wrapper is created once and cached, so every call returns the same delegate.
        if (baseContextWrappingDelegate == null)
        {
            baseContextWrappingDelegate = new BaseContextWrappingDelegate(super.getDelegate());
        }
        return baseContextWrappingDelegate;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_onbording_screen);
        bLetsStart = findViewById(R.id.btnLetsStart);
        lltPrivacyPolicy = findViewById(R.id.lltPrivacyPolicy);
        nativeAdsContainer = findViewById(R.id.llNativeAdsContainer);
        try
        {
            // The ad is placed only when it exists and has finished loading; removeAllViews makes
            // it the container's only child.
            if (MyApplication.getInstance().onboardingNativeAd != null && MyApplication.getInstance().onboardingNativeLoaded)
            {
                View adView = MyApplication.getInstance().onboardingNativeAd.getNativeAdView();
                if (adView != null)
                {
                    nativeAdsContainer.setVisibility(View.VISIBLE);
                    nativeAdsContainer.removeAllViews();
                    nativeAdsContainer.addView(adView);
                }
                else
                {
                    nativeAdsContainer.setVisibility(View.GONE);
                }
            }
            else
            {
                // The ad is not ready, so the container is handed to the application; onDestroy
                // clears the reference if it still points here.
                MyApplication.getInstance().onboardingAdContainer = nativeAdsContainer;
            }
        }
        catch (Exception e)
        {
            Logger.log("NativeAds", "Error OnLoad Methos : " + e.getMessage());
        }
        bLetsStart.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The flag is written on the tap, before the delay, so it is kept even if the
                // screen closes while the overlay shows.
                AppPrefs.getInstance(OnBoardingDesignOneNew.this).putString("onscreen_bording_second", "1");
                // The overlay and the animation stay up for the 1500 ms delay set below, and the
                // runnable hides them again.
                findViewById(R.id.rlAdLoadingDailog).setVisibility(View.VISIBLE);
                final LoadingView mLoadingView = findViewById(R.id.loadingView);
                mLoadingView.start();
                // Handler() binds to the current thread's Looper, here the main thread, so the
                // runnable may touch views. It does nothing if the activity finished during the
                // delay.
                new Handler().postDelayed(new Runnable()
                {

                    public void run()
                    {
                        if (isFinishing())
                        {
                            return;
                        }
                        mLoadingView.stop();
                        findViewById(R.id.rlAdLoadingDailog).setVisibility(View.GONE);
                        MyApplication.getInstance().showInterstitialThenOpenWallpaper(OnBoardingDesignOneNew.this);
                    }
                }, 1500);
            }
        });
        lltPrivacyPolicy.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String url= "http://www.pixelscape.example/privacy-policy.html";
                openUrl(OnBoardingDesignOneNew.this,url);
            }
        });
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Takes back a container still handed over for a late ad, so the application does not
        // keep this finished screen.
        if (MyApplication.getInstance().onboardingAdContainer == nativeAdsContainer)
        {
            MyApplication.getInstance().onboardingAdContainer = null;
        }
    }
    public static void openUrl(Context context, String url)
    {
        // If no app can handle the URI, startActivity throws ActivityNotFoundException, which is
        // caught and printed, so the tap does nothing visible.
        try
        {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            context.startActivity(i);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
