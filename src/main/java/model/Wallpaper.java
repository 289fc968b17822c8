package model;

import java.io.Serializable;

/**
 * One grid cell: a wallpaper (thumbnail URLs and the path it is saved under) or, with ad set, an
 * ad slot. Serializable because the list travels to the viewer in the "arr" extra. The path is
 * empty until set, so an ad slot's file simply does not exist.
 */
public class Wallpaper implements Serializable {
    public String bigThumb;
    public String smallThumb;
    public String localPath = "";
    public boolean downloaded;
    public boolean ad;

    public String getImageUrl() {
        return bigThumb;
    }

    public void setBigThumb(String bigThumb) {
        this.bigThumb = bigThumb;
    }

    public void setSmallThumb(String smallThumb) {
        this.smallThumb = smallThumb;
    }

    public String getPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public boolean isAd() {
        return ad;
    }

    public void setAd(boolean ad) {
        this.ad = ad;
    }
}
