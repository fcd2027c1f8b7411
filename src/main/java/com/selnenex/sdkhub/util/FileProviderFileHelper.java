package com.selnenex.sdkhub.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.selnenex.sdkhub.SDKHubManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves files for other apps and shares them through androidx's FileProvider.
 */
public class FileProviderFileHelper {
    private static final String TAG = "FileProviderFileHelper";

    /**
     * Writes the bytes to a file named name under the app's external (or internal) files folder.
     * @return the file, or null when it can't be written
     */
    public static File saveByteImageFile(Context context, byte[] data, String name, boolean external) {
        File dir = external ? context.getExternalFilesDir(null) : context.getFilesDir();
        if (dir == null) {
            return null;
        }
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return file;
        } catch (IOException e) {
            Log.e(TAG, "saveByteImageFile failed: " + file, e);
            return null;
        }
    }

    /**
     * Grants packageName the file's content URI from the FileProvider at authority.
     */
    public static void grantFileReadAndWritePermission(File file, String packageName, boolean read, boolean write, String authority) {
        Context context = SDKHubManager.getInstance().getContext();
        Uri uri = getUriForFile(context, authority, file);
        if (uri == null) {
            return;
        }
        int flags = (read ? Intent.FLAG_GRANT_READ_URI_PERMISSION : 0) | (write ? Intent.FLAG_GRANT_WRITE_URI_PERMISSION : 0);
        context.grantUriPermission(packageName, uri, flags);
    }

    /**
     * @return the file's content URI at authority package name + ".weixin.fileprovider", or null
     * when none can be made
     */
    public static Uri getFileUri(Context context, File file) {
        return getUriForFile(context, context.getPackageName() + ".weixin.fileprovider", file);
    }

    private static Uri getUriForFile(Context context, String authority, File file) {
        try {
            return FileProvider.getUriForFile(context, authority, file);
        } catch (IllegalArgumentException e) {
            // No FileProvider is declared for this authority, or it does not cover the file.
            Log.w(TAG, "no content uri at " + authority + " for " + file);
            return null;
        }
    }
}
