// Stand-in for androidx FileProvider: its roots are those that the paths resource named by the
// provider's meta-data android.support.FILE_PROVIDER_PATHS lists (the app's resource uses
// external-path alone: a name and a path under external storage, taken as the folder that holds
// its public folders, which Robolectric keeps apart from its getExternalStorageDirectory(), while a
// device gives both the same). getUriForFile names a file
// content://<authority>/<name>/<path> after the root that holds it and throws
// IllegalArgumentException for a file outside them all; the provider serves those files.
package androidx.core.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public class FileProvider extends ContentProvider {
    static final String META_DATA = "android.support.FILE_PROVIDER_PATHS";

    // Root name to canonical directory path (ending in "/"), in the resource's order.
    static Map<String, String> roots(Context context, String authority) {
        ProviderInfo info = context.getPackageManager().resolveContentProvider(authority, PackageManager.GET_META_DATA);
        if (info == null || info.metaData == null || info.metaData.getInt(META_DATA) == 0) {
            throw new IllegalArgumentException("Missing " + META_DATA + " meta-data for " + authority);
        }
        Map<String, String> roots = new LinkedHashMap<>();
        try (XmlResourceParser xml = context.getResources().getXml(info.metaData.getInt(META_DATA))) {
            for (int type = xml.next(); type != XmlPullParser.END_DOCUMENT; type = xml.next()) {
                if (type == XmlPullParser.START_TAG && xml.getName().equals("external-path")) {
                    String path = xml.getAttributeValue(null, "path");
                    File base = Environment.getExternalStoragePublicDirectory("");
                    String root = canonical(path == null ? base : new File(base, path));
                    roots.put(xml.getAttributeValue(null, "name"), root.endsWith("/") ? root : root + "/");
                }
            }
        } catch (XmlPullParserException | IOException e) {
            throw new IllegalArgumentException("Failed to parse " + META_DATA + " meta-data", e);
        }
        return roots;
    }

    static String canonical(File file) {
        try {
            return file.getCanonicalPath();
        } catch (IOException e) {
            return file.getAbsolutePath();
        }
    }

    public static Uri getUriForFile(Context context, String authority, File file) {
        String path = canonical(file);
        for (Map.Entry<String, String> root : roots(context, authority).entrySet()) {
            if (path.startsWith(root.getValue())) {
                return new Uri.Builder().scheme("content").authority(authority)
                        .encodedPath("/" + Uri.encode(root.getKey()) + "/" + Uri.encode(path.substring(root.getValue().length()), "/"))
                        .build();
            }
        }
        throw new IllegalArgumentException("Failed to find configured root that contains " + path);
    }

    File file(Uri uri) throws FileNotFoundException {
        String path = uri.getPath();
        int slash = path.indexOf('/', 1);
        String root = slash < 0 ? null : roots(getContext(), uri.getAuthority()).get(path.substring(1, slash));
        if (root == null) {
            throw new IllegalArgumentException("Unable to find configured root for " + uri);
        }
        File file = new File(root + path.substring(slash + 1));
        if (!canonical(file).startsWith(root)) {
            throw new FileNotFoundException(path);
        }
        return file;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
        try {
            File file = file(uri);
            cursor.addRow(new Object[]{file.getName(), file.length()});
        } catch (FileNotFoundException ignored) {
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()));
        return type != null ? type : "application/octet-stream";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("No external inserts");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("No external updates");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("No external deletes");
    }
}
