/*
 * Reads the phone vendor's OAID by reflection, creating a fresh provider object for each attempt.
 * The first non-null result is cached in the shared instance, and the method is synchronized so
 * only one thread fills the cache.
 */
package io.dcloud.ads.core.device.info;

import android.content.Context;

public class OaidProvider {
    private static final OaidProvider instance = new OaidProvider();
    private String oaid;

    public static OaidProvider getInstance() {
        return instance;
    }

    // The phone vendor's OAID, kept once read; "" where the phone has no such service
    public synchronized String getOaid(Context context) {
        // A failed or null lookup leaves oaid null, so later calls retry.
        if (oaid == null) {
            try {
                Class<?> provider = Class.forName("com.android.id.impl.IdProviderImpl");
                Object id = provider.getMethod("getOAID", Context.class).invoke(provider.newInstance(), context);
                if (id != null) {
                    oaid = (String) id;
                }
            } catch (Exception e) {
            }
        }
        return oaid != null ? oaid : "";
    }
}
