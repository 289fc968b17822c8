// Stand-in for androidx FileProvider: e() names a file content://<authority>/<root>/<path>, the
// root being the files dir, cache dir, Downloads, external storage or the filesystem root; the
// provider serves those files.
package androidx.core.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;

public class FileProvider extends ContentProvider {
    static final String[] NAMES = {"files", "cache", "downloads", "external", "root"};

    static String[] roots(Context context) {
        File[] dirs = {context.getFilesDir(), context.getCacheDir(),
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                Environment.getExternalStorageDirectory(), new File("/")};
        String[] roots = new String[dirs.length];
        for (int i = 0; i < dirs.length; i++) {
            roots[i] = canonical(dirs[i]);
            if (!roots[i].endsWith("/")) {
                roots[i] += "/";
            }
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

    public static Uri e(Context context, String authority, File file) {
        String path = canonical(file);
        String[] roots = roots(context);
        int i = 0;
        while (!path.startsWith(roots[i])) {
            i++;
        }
        return new Uri.Builder().scheme("content").authority(authority)
                .encodedPath("/" + NAMES[i] + "/" + Uri.encode(path.substring(roots[i].length()), "/"))
                .build();
    }

    File file(Uri uri) throws FileNotFoundException {
        String path = uri.getPath();
        int slash = path.indexOf('/', 1);
        String root = roots(getContext())[Arrays.asList(NAMES).indexOf(path.substring(1, slash))];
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
