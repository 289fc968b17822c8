/*
 * Builds the exit screen from activity_exit and puts the Application's loaded exit ad view into
 * flExitAdContainer. It then wires the two buttons.
 */
package com.example.mbitwallpaper.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.example.mbitwallpaper.MyApplication;
import com.mbit.hdwallpaper.bestwallpaper.mbit4khdwallpaper.livewallpaper.R;

/**
 * Opened by Back on the home screen: shows the exit native ad when one is loaded, then either
 * closes the app (Exit) or returns home (Cancel).
 */
public class ExitDialog extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        FrameLayout adContainer = findViewById(R.id.flExitAdContainer);
        // MyApplication sets exitNativeAd only after the wallpaper native ad has loaded. Until
        // then it is null and the container is left as the layout defines it.
        if (MyApplication.getInstance().exitNativeAd != null) {
            View adView = MyApplication.getInstance().exitNativeAd.getAdView();
            if (adView != null) {
                // The ad view is shared through the Application rather than inflated here.
                adContainer.addView(adView);
                adContainer.setVisibility(View.VISIBLE);
            }
        }
        findViewById(R.id.btnExitApp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finishAffinity ends this screen and the activities below it in the task that
                // share its affinity.
                finishAffinity();
            }
        });
        findViewById(R.id.btnExitCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this screen finishes, so the screen beneath it shows again.
                finish();
            }
        });
    }
}
