// Stand-in for the phone vendor's OAID service, which lives in the phone's system image:
// a test-only replacement that hands out one random id, made once.
package com.android.id.impl;

import android.content.Context;

import java.util.UUID;

public class IdProviderImpl {
    private static final String oaid = UUID.randomUUID().toString().replace("-", "");

    public String getOAID(Context context) {
        return oaid;
    }
}
