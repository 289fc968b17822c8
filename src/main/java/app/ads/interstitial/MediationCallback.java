package app.ads.interstitial;

/**
 * Told by InterstitialMediator when an interstitial has run its course: closed, failed to show, or
 * nothing was ready to show.
 */
public interface MediationCallback {
    void onComplete();
}
