/*
 * Resolves app-specific directories for logs, caches and temporary files from an Android Context
 * held in a static field. setContext has to be called first: until then getLogPath and
 * getCachePath return an empty string and getTemporaryFolder returns null. Each resolver prefers
 * external storage when it is mounted and otherwise uses internal storage. It creates the
 * directory if it is missing and returns null when the directory still does not exist afterwards.
 */
package im.zego.zim.internal.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public class ZIMLogUtil {

    /**
     * Shared by every resolver; it stays referenced for as long as the class is loaded or until
     * setContext replaces it.
     */
    static Context mContext;

    /**
     * Returns the external files dir plus /ZIMLogs when external storage is mounted and that dir
     * is available, otherwise the internal files dir plus /ZIMLogs.
     */
    public static String getLogPath() {
        if (mContext == null) {
            return "";
        }

        File file = null;
        // getExternalFilesDir can return null even while storage is mounted, so the null check
        // leaves file unset and the internal fallback below takes over.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File externalFilesDir = mContext.getExternalFilesDir(null);
            if (externalFilesDir != null) {
                String path = externalFilesDir.getAbsolutePath() + "/ZIMLogs";
                if (!TextUtils.isEmpty(path)) {
                    file = new File(path);
                }
            }
        }

        if (file == null) {
            File filesDir = mContext.getFilesDir();
            if (filesDir != null) {
                String path = filesDir.getAbsolutePath() + "/ZIMLogs";
                if (!TextUtils.isEmpty(path)) {
                    file = new File(path);
                }
            }
        }

        if (file == null) {
            return null;
        }

        // The result of mkdirs is ignored and existence is checked again instead, so a directory
        // that appears by any means counts as success.
        if (!file.exists()) {
            file.mkdirs();
            if (!file.exists()) {
                return null;
            }
        }

        return file.getAbsolutePath();
    }

    /**
     * Same selection and creation steps as getLogPath, but for the ZIMCaches subfolder.
     */
    public static String getCachePath() {
        if (mContext == null) {
            return "";
        }

        File file = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File externalFilesDir = mContext.getExternalFilesDir(null);
            if (externalFilesDir != null) {
                String path = externalFilesDir.getAbsolutePath() + "/ZIMCaches";
                if (!TextUtils.isEmpty(path)) {
                    file = new File(path);
                }
            }
        }

        if (file == null) {
            File filesDir = mContext.getFilesDir();
            if (filesDir != null) {
                String path = filesDir.getAbsolutePath() + "/ZIMCaches";
                if (!TextUtils.isEmpty(path)) {
                    file = new File(path);
                }
            }
        }

        if (file == null) {
            return null;
        }

        if (!file.exists()) {
            file.mkdirs();
            if (!file.exists()) {
                return null;
            }
        }

        return file.getAbsolutePath();
    }

    /**
     * Returns false both when creation fails and when the directory already exists, because
     * File.mkdirs reports true only when it created something.
     */
    public static boolean mkdirFolderPath(String path) {
        File file = new File(path);
        return file.mkdirs();
    }

    /**
     * Unlike the other resolvers, this returns the cache directory itself with no subfolder, and
     * returns null rather than an empty string when no Context is set.
     */
    public static String getTemporaryFolder() {
        if (mContext == null) {
            return null;
        }

        File file = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File externalCacheDir = mContext.getExternalCacheDir();
            if (externalCacheDir != null) {
                String path = externalCacheDir.getAbsolutePath();
                if (!TextUtils.isEmpty(path)) {
                    file = new File(path);
                }
            }
        }

        if (file == null) {
            File cacheDir = mContext.getCacheDir();
            if (cacheDir != null) {
                String path = cacheDir.getAbsolutePath();
                if (!TextUtils.isEmpty(path)) {
                    file = new File(path);
                }
            }
        }

        if (file == null) {
            return null;
        }

        if (!file.exists()) {
            file.mkdirs();
            if (!file.exists()) {
                return null;
            }
        }

        return file.getAbsolutePath();
    }

    /**
     * Must run before any resolver is used; a later call swaps the Context for all of them.
     */
    public static void setContext(Context context) {
        ZIMLogUtil.mContext = context;
    }
}
