package utils;

import android.os.Environment;

import com.example.mbitwallpaper.MyApplication;

import java.io.File;

/**
 * Where downloaded wallpapers are saved: Downloads/<MyApplication.folderName>.
 */
public class FileUtils {

    /**
     * Creates the folder when it is missing.
     */
    public String getStoragePath() {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), MyApplication.folderName);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder.getAbsolutePath();
    }
}
