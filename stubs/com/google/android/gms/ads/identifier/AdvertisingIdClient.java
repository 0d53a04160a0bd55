// Stand-in for Google Play services' advertising-id client, which no registry here serves:
// a test-only replacement that hands out one random id, made once.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.util.UUID;

public class AdvertisingIdClient {
    private static final Info info = new Info(UUID.randomUUID().toString());

    /**
     * Never blocks or throws, unlike Play services.
     */
    public static Info getAdvertisingIdInfo(Context context) {
        return info;
    }

    public static class Info {
        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
