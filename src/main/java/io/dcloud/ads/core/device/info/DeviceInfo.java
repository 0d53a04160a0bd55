/*
 * Gathers device, network and location attributes into JSON objects for ad requests. getAllInfo
 * nests the results of getDeviceInfo, getNetworkInfo and LocationProvider.getGpsInfo, and swallows
 * failures in single lookups so that a partial object still comes back. The network type is
 * computed once and then held in static fields, and the user agent is computed once and then held
 * in AdStorage. In this class, the telephony operator, connectivity and WebView queries run only
 * when PermissionChecker allows it and privacy consent has been given; otherwise defaults or
 * cached values are returned.
 */
package io.dcloud.ads.core.device.info;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import io.dcloud.ads.common.util.system.PermissionChecker;
import io.dcloud.ads.common.util.system.locale.CountryCodeProvider;
import io.dcloud.ads.core.storage.AdStorage;
import io.dcloud.sdk.poly.base.utils.PrivacyManager;

import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

public class DeviceInfo {
    /**
     * Codes that getNetworkType returns; an unlisted mobile subtype is returned as its own number
     * instead.
     */
    private static String typeOther = "0";
    private static String typeNone = "1";
    private static String typeWifi = "3";
    private static String type2g = "4";
    private static String type3g = "5";
    private static String type4g = "6";
    private static String type5g = "7";
    // The network type is looked up once and then served from cache
    private static boolean networkTypeCached;
    /**
     * Starts as the no-network code, so callers without permission or consent get "1" until a real
     * lookup has been cached.
     */
    private static String cachedNetworkType = "1";

    /**
     * Keeps whatever was put before the first exception; for example, if getNetworkInfo throws,
     * the object holds only "device".
     */
    public static JSONObject getAllInfo(Context context) {
        JSONObject allInfo = new JSONObject();
        try {
            allInfo.put("device", getDeviceInfo(context));
            allInfo.put("net", getNetworkInfo(context));
            allInfo.put("gps", LocationProvider.getGpsInfo(context));
        } catch (Exception e) {
        }
        return allInfo;
    }

    /**
     * Filled in three stages with separate catches. If the core fields (type, OS, model, screen
     * size) fail, the partial object is returned at once; an IP failure is skipped; a failure in
     * the last block keeps every field put before it.
     */
    public static JSONObject getDeviceInfo(Context context) {
        // Called outside any try, so an exception here reaches the caller instead of producing a
        // partial object.
        String iccid = DeviceIdProvider.getIccid(context);
        JSONObject deviceInfo = new JSONObject();
        try {
            deviceInfo.put("type", 1);
            deviceInfo.put("os", "Android");
            deviceInfo.put("osv", Build.VERSION.RELEASE);
            deviceInfo.put("vendor", Build.MANUFACTURER);
            deviceInfo.put("model", Build.MODEL);
            deviceInfo.put("w", context.getResources().getDisplayMetrics().widthPixels);
            deviceInfo.put("h", context.getResources().getDisplayMetrics().heightPixels);
        } catch (Exception e) {
            e.printStackTrace();
            return deviceInfo;
        }
        try {
            deviceInfo.put("ip", IpAddressProvider.getIpAddress(context));
        } catch (Exception e) {
        }
        try {
            String mac = DeviceIdProvider.getMac(context);
            deviceInfo.put("mac", TextUtils.isEmpty(mac) ? "" : mac);
            deviceInfo.put("dpi", context.getResources().getDisplayMetrics().densityDpi);
            deviceInfo.put("density", context.getResources().getDisplayMetrics().density);
            deviceInfo.put("lan", Locale.getDefault().getLanguage());
            deviceInfo.put("country", CountryCodeProvider.getCountry());
            deviceInfo.put("_nl", Locale.getDefault().getCountry());
            deviceInfo.put("tz", TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT));
            deviceInfo.put("iccid", iccid);
            String[] imei = DeviceIdProvider.getImeis(context);
            // Several IMEIs are joined with commas, for example two slots give "a,b"; null or an
            // empty array gives "".
            deviceInfo.put("imei", (imei != null && imei.length > 0) ? TextUtils.join(",", imei) : "");
            String oaid;
            try {
                // The OAID is read only after consent, and any error gives an empty string so that
                // the fields after it are still written.
                if (PrivacyManager.getInstance().isPrivacyAgreed()) {
                    oaid = OaidProvider.getInstance().getOaid(context);
                } else {
                    oaid = "";
                }
            } catch (Exception e) {
                oaid = "";
            }
            deviceInfo.put("oaid", oaid);
            String gaid = "";
            try {
                gaid = GaidProvider.getInstance().getGaid(context);
            } catch (Exception e) {
            }
            deviceInfo.put("gaid", gaid);
            String aid = DeviceIdProvider.getAndroidId(context);
            deviceInfo.put("aid", TextUtils.isEmpty(aid) ? "" : aid);
            String imsi = DeviceIdProvider.getImsi(context);
            deviceInfo.put("imsi", !TextUtils.isEmpty(imsi) ? imsi : "");
            deviceInfo.put("ua", getUserAgent(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceInfo;
    }

    /**
     * Starts from LocationProvider's cell info and then puts type, mcc and mnc, replacing any keys
     * of the same name.
     */
    public static JSONObject getNetworkInfo(Context context) {
        // Defaults used when the operator code cannot be read
        String mcc = "460";
        String mnc = "10";
        if (PermissionChecker.getInstance().isAllowed(context) && PrivacyManager.getInstance().isPrivacyAgreed()) {
            try {
                String operator = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperator();
                // An operator string is a 3-digit MCC followed by the MNC; for example, "46001"
                // gives mcc "460" and mnc "01". Shorter strings leave the defaults in place.
                if (!TextUtils.isEmpty(operator) && operator.length() >= 5) {
                    mcc = operator.substring(0, 3);
                    mnc = operator.substring(3);
                }
            } catch (Exception e) {
            }
        }
        // Receives the same mnc that is reported below, whether it is the default or the parsed
        // one.
        JSONObject networkInfo = new JSONObject(LocationProvider.getCellInfo(context, mnc));
        try {
            networkInfo.put("type", getNetworkType(context));
            networkInfo.put("mcc", mcc);
            networkInfo.put("mnc", mnc);
        } catch (Exception e) {
        }
        return networkInfo;
    }

    /**
     * Without permission or consent it returns the cached value without querying, which is "1"
     * unless an earlier call cached a real result.
     */
    public static String getNetworkType(Context context) {
        if (!PermissionChecker.getInstance().isAllowed(context)) {
            return cachedNetworkType;
        }
        if (!PrivacyManager.getInstance().isPrivacyAgreed()) {
            return cachedNetworkType;
        }
        // Once set, the cache is never cleared, so later connectivity changes are not seen while
        // the process runs.
        if (networkTypeCached) {
            return cachedNetworkType;
        }
        String netType = typeNone;
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network leaves "1"; an active network that is neither Wi-Fi nor mobile gives
        // "0".
        if (connectivity != null && connectivity.getActiveNetworkInfo() != null) {
            netType = typeOther;
            if (connectivity.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI) {
                netType = typeWifi;
            } else if (connectivity.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_MOBILE) {
                int subtype = connectivity.getActiveNetworkInfo().getSubtype();
                // Subtypes are TelephonyManager NETWORK_TYPE_* values; for example, 13 maps to "6"
                // and 20 maps to "7", while an unlisted subtype such as 16 is returned as "16".
                switch (subtype) {
                    case 1:
                    case 2:
                    case 4:
                    case 7:
                    case 11:
                        netType = type2g;
                        break;
                    case 3:
                    case 8:
                    case 9:
                    case 10:
                    case 15:
                        netType = type3g;
                        break;
                    case 5:
                    case 6:
                    case 12:
                    case 14:
                        netType = type3g;
                        break;
                    case 13:
                        netType = type4g;
                        break;
                    case 17:
                    case 18:
                        netType = type3g;
                        break;
                    case 20:
                        netType = type5g;
                        break;
                    default:
                        netType = "" + subtype;
                        break;
                }
            }
        }
        // Cached even when the result is "1", so a device that is offline at the first real check
        // keeps reporting no network.
        cachedNetworkType = netType;
        networkTypeCached = true;
        return netType;
    }

    /**
     * Reads the stored user agent first. Only when none is stored and permission and consent are
     * given does it build a temporary WebView to read the default, then stores the result so later
     * calls skip the WebView.
     */
    public static String getUserAgent(Context context) {
        String userAgent = AdStorage.getString(context, "dcloud-ads", "u-a");
        if (TextUtils.isEmpty(userAgent) && PermissionChecker.getInstance().isAllowed(context)
                && PrivacyManager.getInstance().isPrivacyAgreed()) {
            try {
                WebView webView = new WebView(context);
                WebSettings webSettings = webView.getSettings();
                webSettings.setSavePassword(false);
                userAgent = webSettings.getUserAgentString();
                webView.destroy();
                AdStorage.putString(context, "dcloud-ads", "u-a", userAgent);
            } catch (Throwable e) {
            }
        }
        // Returns the stored value unchanged when the WebView path is skipped or throws.
        return userAgent;
    }
}
