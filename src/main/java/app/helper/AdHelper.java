package app.helper;

/**
 * Held by WallpaperAdapter for its ad rows; the rows load their ads through HomeNativeAdManager
 * themselves, so nothing more is asked of it.
 */
public class AdHelper {
}
