/*
 * Shows the settings screen: the toolbar's navigation icon closes it, and a switch reads and
 * writes the notification preference through AppPrefs. The activity's delegate is wrapped so its
 * base context carries the saved language.
 */
package com.example.mbitwallpaper.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.BaseContextWrappingDelegate;

import com.mbit.hdwallpaper.bestwallpaper.mbit4khdwallpaper.livewallpaper.R;

import utils.AppPrefs;

/**
 * Settings opened from the home toolbar: the push notification switch ("pref_is_notification_active",
 * "1" on and "0" off, as the messaging service reads it).
 */
public class SettingsActivity extends AppCompatActivity {
    /**
     * Created on first use in getDelegate and kept, so every later call returns the same wrapper.
     */
    public BaseContextWrappingDelegate delegate;

    @Override
    public AppCompatDelegate getDelegate() {
        // AppCompatActivity asks for its delegate while attaching the base context, before
        // onCreate runs. The wrapper is therefore built on that first request, and
        // attachBaseContext2 applies the language then.
        if (delegate == null) {
            delegate = new BaseContextWrappingDelegate(super.getDelegate());
        }
        return delegate;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        Toolbar toolbar = findViewById(R.id.toolbarSettings);
        setSupportActionBar(toolbar);
        // The title is hidden, so the toolbar shows only what the layout puts in it.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Switch notificationSwitch = findViewById(R.id.swNotification);
        // With no stored value the default "1" shows the switch on. Any stored value other than
        // "1" shows it off.
        notificationSwitch.setChecked(AppPrefs.getInstance(this).getString("pref_is_notification_active", "1").equals("1"));
        notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The listener is attached after setChecked, so setting the initial state stores
                // nothing. Each later toggle writes "1" or "0" at once.
                AppPrefs.getInstance(SettingsActivity.this).putString("pref_is_notification_active", isChecked ? "1" : "0");
            }
        });
    }
}
