/*
 * Reads phone, SIM and network identifiers, each through its own static method. Every method
 * returns "" or an empty array instead of throwing, so callers always get a value, even without
 * READ_PHONE_STATE or when a system service is absent. The methods share no state and can be
 * called in any order, and none of them checks permission or consent itself.
 */
package io.dcloud.ads.core.device.info;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class DeviceIdProvider {
    public static String getIccid(Context context) {
        try {
            String iccid = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimSerialNumber();
            // A null serial becomes "", just as a thrown exception does.
            return iccid != null ? iccid : "";
        } catch (Exception e) {
            return "";
        }
    }

    public static String getImsi(Context context) {
        try {
            String imsi = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
            return imsi != null ? imsi : "";
        } catch (Exception e) {
            return "";
        }
    }

    // The IMEI of each phone slot that has one
    public static String[] getImeis(Context context) {
        List<String> imeis = new ArrayList<>();
        try {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // On a two-slot phone, slots 0 and 1 are both queried; empty results are skipped, so
            // the array can be shorter than the slot count.
            for (int slot = 0; slot < telephony.getPhoneCount(); slot++) {
                String imei = telephony.getImei(slot);
                if (!TextUtils.isEmpty(imei)) {
                    imeis.add(imei);
                }
            }
        } catch (Exception e) {
        }
        // If a slot throws, the loop stops, but the IMEIs already gathered from earlier slots are
        // still returned.
        return imeis.toArray(new String[0]);
    }

    public static String getAndroidId(Context context) {
        try {
            String aid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return aid != null ? aid : "";
        } catch (Exception e) {
            return "";
        }
    }

    public static String getMac(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String mac = wifi.getConnectionInfo().getMacAddress();
            return mac != null ? mac : "";
        } catch (Exception e) {
            return "";
        }
    }
}
