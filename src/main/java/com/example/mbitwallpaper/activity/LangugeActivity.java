package com.example.mbitwallpaper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.LanguageAdapter;

import androidx.appcompat.app.AppCompatActivity;

import com.example.mbitwallpaper.MyApplication;
import com.example.mbitwallpaper.onBordingScreen.OnBoardingDesignOne;
import com.mbit.hdwallpaper.bestwallpaper.mbit4khdwallpaper.livewallpaper.R;

import model.LanguageItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import utils.AppPrefs;

import locale.LocaleHelper;

import utils.Logger;

/**
 * Language picker shown before onboarding. K is the chosen position in G.
 */
public class LangugeActivity extends AppCompatActivity {
    public RecyclerView E;
    public List<LanguageItem> G = new ArrayList<>();
    public LanguageAdapter F;
    public ImageView H;
    public AppPrefs I;
    public Locale J = null;
    public int K = 0;
    public LinearLayout L;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_languge2);
        I = AppPrefs.getInstance(LangugeActivity.this);
        L = findViewById(R.id.llNativeAdsContainer);

        MyApplication.getInstance().loadPermissionNativeAd();
        try {
            // The native ad is shown only when it exists and is flagged as loaded.
            if (MyApplication.getInstance().emiNativeAd != null && MyApplication.getInstance().emiNativeLoaded) {
                View adContainer = MyApplication.getInstance().emiNativeAd.getAdView();
                if (adContainer != null) {
                    L.setVisibility(View.VISIBLE);
                    // addView throws if the ad view still has a parent. The catch below logs that,
                    // and setup continues.
                    L.removeAllViews();
                    L.addView(adContainer);

                } else {
                    L.removeAllViews();
                }

            } else {
                // With no loaded ad, the container is handed to the application instead.
                MyApplication.getInstance().emiAdContainer = L;
            }
        } catch (Exception ex) {
            Logger.log("NativeAds", "Error OnLoad Methos : " + ex.getMessage());
        }
        // The order of this list must match the K branches in the click handler: 0 English, 1
        // Hindi, 2 Portuguese, 3 Vietnamese, 4 Spanish.
        G.add(new LanguageItem("English", R.drawable.lan_english));
        G.add(new LanguageItem("Hindi", R.drawable.lan_hindi));
        G.add(new LanguageItem("Portuguese", R.drawable.lan_portugules));
        G.add(new LanguageItem("Vietnamese", R.drawable.lan_vietnam));
        G.add(new LanguageItem("Spanish", R.drawable.lan_spenish));

        E = findViewById(R.id.rcvLanguge);
        H = (ImageView) findViewById(R.id.imgDone);
        F = new LanguageAdapter(this, G);

        E.setHasFixedSize(false);
        E.setLayoutManager(new GridLayoutManager(this, 2));
        E.setAdapter(F);

        H.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks that a language has been chosen, whichever branch runs.
                AppPrefs.getInstance(LangugeActivity.this).putString("languge_select", "1");
                // A K outside 0..4 saves no language but still moves on to onboarding.
                if (K == 0) {
                    I.putString("pref_key_selected_langugae", "English");
                    I.putString("pref_key_langugage_code", "en");
                    Locale.setDefault(new Locale("en", "US"));
                    J = new Locale("en", "US");
                    Locale.setDefault(J);
                    LocaleHelper.setLocale(J);
                } else if (K == 1) {
                    I.putString("pref_key_selected_langugae", "Hindi");
                    I.putString("pref_key_langugage_code", "hi");
                    J = new Locale("hi", "hi");
                    LocaleHelper.setLocale(J);
                    Locale.setDefault(J);


                } else if (K == 2) {
                    I.putString("pref_key_selected_langugae", "Portuguese");
                    I.putString("pref_key_langugage_code", "pt");
                    J = new Locale("pt", "BR");
                    LocaleHelper.setLocale(J);
                    Locale.setDefault(J);
                } else if (K == 3) {
                    I.putString("pref_key_selected_langugae", "vietname");
                    I.putString("pref_key_langugage_code", "vi");
                    J = new Locale("vi", "VN");
                    LocaleHelper.setLocale(J);
                    Locale.setDefault(J);
                } else if (K == 4) {
                    I.putString("pref_key_selected_langugae", "Spanish");
                    I.putString("pref_key_langugage_code", "es");
                    J = new Locale("es", "ES");
                    LocaleHelper.setLocale(J);
                    Locale.setDefault(J);
                }

                Intent i = new Intent(LangugeActivity.this, OnBoardingDesignOne.class);
                startActivity(i);
                // Finished, so back does not return to this screen.
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Takes back a container still handed over for a late ad, so the application does not
        // keep this finished screen.
        if (MyApplication.getInstance().emiAdContainer == L) {
            MyApplication.getInstance().emiAdContainer = null;
        }
    }
}
