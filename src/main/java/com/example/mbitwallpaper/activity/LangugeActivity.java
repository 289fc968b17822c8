/*
 * Shows five languages in a two-column grid. When the done image is tapped, it saves the language
 * at selectedIndex to AppPrefs as a name and a code, applies its Locale as the JVM default and
 * through LocaleHelper, then opens the onboarding screen and finishes. On creation it first asks
 * the application to load a native ad. An ad already loaded is shown in the ad container;
 * otherwise the container is stored on the application, and onDestroy clears that reference if it
 * still points here.
 */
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
 * Language picker shown before onboarding. selectedIndex is the chosen position in languages.
 */
public class LangugeActivity extends AppCompatActivity {
    public RecyclerView languageList;
    public List<LanguageItem> languages = new ArrayList<>();
    public LanguageAdapter languageAdapter;
    public ImageView doneButton;
    public AppPrefs prefs;
    /**
     * Holds the locale applied by the last tap of done; null until then.
     */
    public Locale selectedLocale = null;
    /**
     * Starts at 0, so a tap on done saves English unless this value is changed first.
     */
    public int selectedIndex = 0;
    public LinearLayout adContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_languge2);
        prefs = AppPrefs.getInstance(LangugeActivity.this);
        adContainer = findViewById(R.id.llNativeAdsContainer);

        // The ad request is started before the checks below, which read whatever ad state the
        // application holds at this moment.
        MyApplication.getInstance().loadPermissionNativeAd();
        try {
            // The ad is used only when the object exists and its loaded flag is set; in every
            // other case the container goes to the application.
            if (MyApplication.getInstance().emiNativeAd != null && MyApplication.getInstance().emiNativeLoaded) {
                View adView = MyApplication.getInstance().emiNativeAd.getAdView();
                if (adView != null) {
                    adContainer.setVisibility(View.VISIBLE);
                    // Emptied first so the container holds only this one ad view.
                    adContainer.removeAllViews();
                    adContainer.addView(adView);

                } else {
                    // With no view to show, the container is emptied but its visibility is left
                    // unchanged.
                    adContainer.removeAllViews();
                }

            } else {
                MyApplication.getInstance().emiAdContainer = adContainer;
            }
        } catch (Exception ex) {
            // Any exception while attaching the ad is logged and swallowed, so the language list
            // below is still built.
            Logger.log("NativeAds", "Error OnLoad Methos : " + ex.getMessage());
        }
        // The order of this list must match the selectedIndex branches in the click handler: 0
        // English, 1 Hindi, 2 Portuguese, 3 Vietnamese, 4 Spanish.
        languages.add(new LanguageItem("English", R.drawable.lan_english));
        languages.add(new LanguageItem("Hindi", R.drawable.lan_hindi));
        languages.add(new LanguageItem("Portuguese", R.drawable.lan_portugules));
        languages.add(new LanguageItem("Vietnamese", R.drawable.lan_vietnam));
        languages.add(new LanguageItem("Spanish", R.drawable.lan_spenish));

        languageList = findViewById(R.id.rcvLanguge);
        doneButton = findViewById(R.id.imgDone);
        languageAdapter = new LanguageAdapter(this, languages);

        languageList.setHasFixedSize(false);
        // With two columns, the five languages fill three rows, and the last row holds only
        // Spanish.
        languageList.setLayoutManager(new GridLayoutManager(this, 2));
        languageList.setAdapter(languageAdapter);

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Written before the branches, so this flag is set on every tap, whatever the
                // index.
                AppPrefs.getInstance(LangugeActivity.this).putString("languge_select", "1");
                // A selectedIndex outside 0..4 saves no language but still moves on to onboarding.
                if (selectedIndex == 0) {
                    prefs.putString("pref_key_selected_langugae", "English");
                    prefs.putString("pref_key_langugage_code", "en");
                    Locale.setDefault(new Locale("en", "US"));
                    selectedLocale = new Locale("en", "US");
                    Locale.setDefault(selectedLocale);
                    LocaleHelper.setLocale(selectedLocale);
                } else if (selectedIndex == 1) {
                    prefs.putString("pref_key_selected_langugae", "Hindi");
                    prefs.putString("pref_key_langugage_code", "hi");
                    // Locale upper-cases the country, so this locale has language hi and country
                    // HI.
                    selectedLocale = new Locale("hi", "hi");
                    LocaleHelper.setLocale(selectedLocale);
                    Locale.setDefault(selectedLocale);


                } else if (selectedIndex == 2) {
                    prefs.putString("pref_key_selected_langugae", "Portuguese");
                    prefs.putString("pref_key_langugage_code", "pt");
                    selectedLocale = new Locale("pt", "BR");
                    LocaleHelper.setLocale(selectedLocale);
                    Locale.setDefault(selectedLocale);
                } else if (selectedIndex == 3) {
                    // The saved name is 'vietname', not the 'Vietnamese' label shown in the list;
                    // code reading this preference gets that spelling.
                    prefs.putString("pref_key_selected_langugae", "vietname");
                    prefs.putString("pref_key_langugage_code", "vi");
                    selectedLocale = new Locale("vi", "VN");
                    LocaleHelper.setLocale(selectedLocale);
                    Locale.setDefault(selectedLocale);
                } else if (selectedIndex == 4) {
                    prefs.putString("pref_key_selected_langugae", "Spanish");
                    prefs.putString("pref_key_langugage_code", "es");
                    selectedLocale = new Locale("es", "ES");
                    LocaleHelper.setLocale(selectedLocale);
                    Locale.setDefault(selectedLocale);
                }

                Intent i = new Intent(LangugeActivity.this, OnBoardingDesignOne.class);
                startActivity(i);
                // finish takes the picker off the back stack, so Back from onboarding does not
                // return here.
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Takes back a container still handed over for a late ad, so the application does not
        // keep this finished screen.
        if (MyApplication.getInstance().emiAdContainer == adContainer) {
            MyApplication.getInstance().emiAdContainer = null;
        }
    }
}
