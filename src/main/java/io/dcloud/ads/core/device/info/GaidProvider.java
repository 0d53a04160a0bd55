/*
 * Reads the Google advertising id by reflection, so the class compiles without Play services, and
 * keeps the id in the one shared instance. getGaid is synchronized, so concurrent first calls do a
 * single lookup.
 */
package io.dcloud.ads.core.device.info;

import android.content.Context;

public class GaidProvider {
    private static final GaidProvider instance = new GaidProvider();
    private String gaid;

    public static GaidProvider getInstance() {
        return instance;
    }

    // The Google advertising id, kept once read; "" without Google Play services
    public synchronized String getGaid(Context context) {
        // Only a non-null id is cached; after a failure gaid stays null and the next call tries
        // again.
        if (gaid == null) {
            try {
                Class<?> client = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
                Object info = client.getMethod("getAdvertisingIdInfo", Context.class).invoke(null, context);
                Object id = info.getClass().getMethod("getId").invoke(info);
                if (id != null) {
                    gaid = (String) id;
                }
            } catch (Exception e) {
            }
        }
        return gaid != null ? gaid : "";
    }
}
