/*
 * Returns the default locale's country code, or "" if reading it throws; a locale with no country
 * also gives "".
 */
package io.dcloud.ads.common.util.system.locale;

import java.util.Locale;

public class CountryCodeProvider {
    public static String getCountry() {
        try {
            return Locale.getDefault().getCountry();
        } catch (Exception e) {
            return "";
        }
    }
}
