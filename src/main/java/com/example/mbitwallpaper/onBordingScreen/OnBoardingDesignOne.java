/*
 * Runs a swipeable onboarding pager with one indicator dot per page and a button that either
 * advances a page or finishes. On the last page the button saves "1" under "onscreen_bording",
 * opens OnBoardingDesignOneNew and closes this screen. On creation it starts loading the native ad
 * that the next screen reads. It also shows the permission native ad if that ad has already
 * loaded; otherwise it hands its ad container to MyApplication and takes it back in onDestroy. The
 * adapter must be built before the pager, the indicators and updateIndicators use it.
 */
package com.example.mbitwallpaper.onBordingScreen;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.BaseContextWrappingDelegate;
import androidx.core.content.ContextCompat;

import com.example.mbitwallpaper.MyApplication;
import com.mbit.hdwallpaper.bestwallpaper.mbit4khdwallpaper.livewallpaper.R;

import onboarding.OnBoardingAdapter;
import onboarding.OnBoardingItem;

import utils.AppPrefs;

import java.util.ArrayList;
import java.util.List;

import utils.Logger;

public class OnBoardingDesignOne extends AppCompatActivity
{
    public OnBoardingAdapter onboardingAdapter;
    public LinearLayout layoutOnboardingIndicators;
    public Button buttonOnBoardingAction;
    public LinearLayout nativeAdsContainer;
    public BaseContextWrappingDelegate baseContextWrappingDelegate;

    @Override
    public AppCompatDelegate getDelegate()
    {
        // The wrapper is built on the first call and cached, so every later call, including calls
        // from super.onCreate, returns the same delegate.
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
        setContentView(R.layout.activity_on_boarding_design_one);
        layoutOnboardingIndicators = findViewById(R.id.layoutOnboardingIndicators);
        buttonOnBoardingAction = findViewById(R.id.buttonOnBoardingAction);
        // Starts loading the onboarding native ad (onboardingNativeAd), which
        // OnBoardingDesignOneNew shows when it opens.
        MyApplication.getInstance().loadOnboardingNativeAd();
        nativeAdsContainer = findViewById(R.id.llNativeAdsContainer);
        try
        {
            // The ad is placed only when it exists and has finished loading; removeAllViews makes
            // it the container's only child.
            if (MyApplication.getInstance().permissionNativeAd != null && MyApplication.getInstance().permissionNativeLoaded)
            {
                View adView = MyApplication.getInstance().permissionNativeAd.getNativeAdView();
                if (adView != null)
                {
                    nativeAdsContainer.setVisibility(View.VISIBLE);
                    nativeAdsContainer.removeAllViews();
                    nativeAdsContainer.addView(adView);
                }
                else
                {
                    // A loaded ad without a view hides the container entirely.
                    nativeAdsContainer.setVisibility(View.GONE);
                }
            }
            else
            {
                // The ad is not ready yet, so the container is handed to the application;
                // onDestroy clears the reference again if it still points here.
                MyApplication.getInstance().permissionAdContainer = nativeAdsContainer;
            }
        }
        catch (Exception e)
        {
            Logger.log("NativeAds", "Error OnLoad Methos : " + e.getMessage());
        }
        // This must run before setAdapter, addIndicatorViews and updateIndicators, because all
        // three read onboardingAdapter.
        loadOnboardingItems();

        ViewPager2 onboardingViewPager = findViewById(R.id.onboardingViewPager);
        onboardingViewPager.setAdapter(onboardingAdapter);
        // The dots must exist before updateIndicators(0), which casts each child to ImageView and
        // marks page 0 active.
        addIndicatorViews();
        updateIndicators(0);


        onboardingViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback()
        {
            @Override
            public void onPageSelected(int position)
            {
                super.onPageSelected(position);
                // Keeps the dots and the button label in step with swipes as well as button taps.
                updateIndicators(position);
            }
        });

        buttonOnBoardingAction.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // With three pages, taps on pages 0 and 1 advance one page; on page 2, 2 + 1 < 3
                // is false, so the finishing branch runs.
                if (onboardingViewPager.getCurrentItem() + 1 < onboardingAdapter.getItemCount())
                {
                    onboardingViewPager.setCurrentItem(onboardingViewPager.getCurrentItem() + 1);
                }
                else
                {
                    // finish() removes this screen, so Back from the next screen does not return
                    // to the pager.
                    AppPrefs.getInstance(OnBoardingDesignOne.this).putString("onscreen_bording", "1");
                    startActivity(new Intent(getApplicationContext(), OnBoardingDesignOneNew.class));
                    finish();
                }
            }
        });

    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Takes back a container still handed over for a late ad, so the application does not
        // keep this finished screen.
        if (MyApplication.getInstance().permissionAdContainer == nativeAdsContainer)
        {
            MyApplication.getInstance().permissionAdContainer = null;
        }
    }

    @SuppressLint("SetTextI18n")
    public final void updateIndicators(int index)
    {
        // An index outside 0 to count-1 leaves every dot inactive.
        int childCount = layoutOnboardingIndicators.getChildCount();
        for (int i = 0; i < childCount; i++)
        {
            ImageView imageView = (ImageView) layoutOnboardingIndicators.getChildAt(i);
            if (i == index)
            {
                imageView.setImageDrawable(
                        ContextCompat.getDrawable(getApplicationContext(),
                                R.drawable.onboarding_indicator_active
                        )
                );
            }
            else
            {
                imageView.setImageDrawable(
                        ContextCompat.getDrawable(getApplicationContext(),
                                R.drawable.onboarding_indicator_inactive
                        )
                );
            }
        }

        // With three items only index 2 shows the start label; every other page shows next.
        if (index == onboardingAdapter.getItemCount() - 1)
        {
            buttonOnBoardingAction.setText(R.string.main_start);
        }
        else
        {
            buttonOnBoardingAction.setText(R.string.main_next);
        }
    }

    public final void addIndicatorViews()
    {
        int size = onboardingAdapter.getItemCount();
        ImageView[] indicators = new ImageView[size];
        // One LayoutParams instance is shared by every dot; setMargins takes pixels, so the gap is
        // 8 px on each side whatever the screen density.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );
        layoutParams.setMargins(8, 0, 8, 0);
        for (int i = 0; i < indicators.length; i++)
        {
            // One dot is added per adapter item, so dot i matches page i for updateIndicators.
            indicators[i] = new ImageView(getApplicationContext());
            indicators[i].setImageDrawable(
                    ContextCompat.getDrawable(getApplicationContext(),
                            R.drawable.onboarding_indicator_inactive
                    )
            );
            indicators[i].setLayoutParams(layoutParams);
            layoutOnboardingIndicators.addView(indicators[i]);
        }
    }

    public final void loadOnboardingItems()
    {
        // Pages appear in the order they are added; adding a page also adds a dot and moves the
        // index that shows the start label.
        List<OnBoardingItem> onboardingItems = new ArrayList<>();

        OnBoardingItem firstPage = new OnBoardingItem();
        firstPage.setTitle("Fast Delivery to your home");
        firstPage.setDescription("Our delivery partner is on the way to your home!");
        firstPage.setImage(R.drawable.wall_1);

        OnBoardingItem secondPage = new OnBoardingItem();
        secondPage.setTitle("E-Pay your bill online");
        secondPage.setDescription("Electric bill payment is a feature of online, mobile and net banking!");
        secondPage.setImage(R.drawable.wall_2);
        OnBoardingItem thirdPage = new OnBoardingItem();
        thirdPage.setTitle("Eat together");
        thirdPage.setDescription("Enjoy your meal and have a great day. Don't forget to rate us!");
        thirdPage.setImage(R.drawable.wall_3);

        onboardingItems.add(firstPage);
        onboardingItems.add(secondPage);
        onboardingItems.add(thirdPage);

        onboardingAdapter = new OnBoardingAdapter(onboardingItems);
    }
}
