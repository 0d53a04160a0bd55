/*
 * Reads and writes strings in a named private SharedPreferences file; a missing key or a failure
 * reads as "", and write errors are dropped.
 */
package io.dcloud.ads.core.storage;

import android.content.Context;

public class AdStorage {
    public static String getString(Context context, String name, String key) {
        try {
            return context.getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, "");
        } catch (Exception e) {
            return "";
        }
    }

    public static void putString(Context context, String name, String key, String value) {
        try {
            // apply() updates memory at once and writes to disk in the background, so an immediate
            // getString already sees the new value.
            context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putString(key, value).apply();
        } catch (Exception e) {
        }
    }
}
