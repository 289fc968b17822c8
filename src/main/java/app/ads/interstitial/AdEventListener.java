/*
 * Callbacks reporting an interstitial ad's ready view, clicks, closing, and load, show or launch
 * failures.
 */
package app.ads.interstitial;

import android.view.View;

public interface AdEventListener {

    void showAdView(View view);
    void onAdFailed(String msg);
    void onAdClicked();
    void onAdClosed();
    void onShowFailed(String msg);
    void onLaunchFailed(String msg);
}
