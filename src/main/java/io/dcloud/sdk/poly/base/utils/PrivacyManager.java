/*
 * One shared instance holds the user's privacy consent flag, which can be switched on and back
 * off.
 */
package io.dcloud.sdk.poly.base.utils;

public class PrivacyManager {
    private static final PrivacyManager instance = new PrivacyManager();
    // False until the app records the user's consent
    private volatile boolean privacyAgreed;

    public static PrivacyManager getInstance() {
        return instance;
    }

    public boolean isPrivacyAgreed() {
        return privacyAgreed;
    }

    public void setPrivacyAgreed(boolean privacyAgreed) {
        this.privacyAgreed = privacyAgreed;
    }
}
