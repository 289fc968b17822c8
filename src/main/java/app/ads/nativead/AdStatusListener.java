/*
 * Callbacks through which an ad manager reports a load, failure or click, each tagged with an
 * event-name string.
 */
package app.ads.nativead;

public interface AdStatusListener {
    void onAdFailed(String event);
    void onAdLoaded(String event);
    void onAdClicked(String event);
}
