/*
 * Robolectric tests of DeviceInfo's network, user-agent, device and combined reports, driven
 * through shadow telephony, connectivity and location services. They pin down the gates the class
 * keeps: phone-derived values need both READ_PHONE_STATE and privacy consent, and otherwise fall
 * back to fixed defaults or "". GPS data needs only fine-location permission. Consent lives in a
 * singleton whose flag outlives each test, so setUp resets it.
 */
package io.dcloud.ads.core.device.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import io.dcloud.ads.core.storage.AdStorage;
import io.dcloud.sdk.poly.base.utils.PrivacyManager;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {
    private static final String PHONE = "android.permission.READ_PHONE_STATE";
    private static final String LOCATION = "android.permission.ACCESS_FINE_LOCATION";

    private Application app;
    private ShadowTelephonyManager telephony;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        telephony = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        // Without this reset, consent set to true by an earlier test would carry over into the
        // next one.
        PrivacyManager.getInstance().setPrivacyAgreed(false);
    }

    @Test
    public void networkInfo() throws Exception {
        // Once both gates are open, "46001" splits into mcc 460 and mnc 01, and the GSM cell
        // 4097/12345 supplies lac and cid.
        telephony.setNetworkOperator("46001");
        GsmCellLocation gsm = new GsmCellLocation();
        gsm.setLacAndCid(4097, 12345);
        telephony.setCellLocation(gsm);
        setActiveNetwork(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);

        // Consent without the phone permission, then the permission without consent: defaults, nothing cached
        PrivacyManager.getInstance().setPrivacyAgreed(true);
        assertNetwork(DeviceInfo.getNetworkInfo(app), "460", "10", "1");
        PrivacyManager.getInstance().setPrivacyAgreed(false);
        shadowOf(app).grantPermissions(PHONE);
        assertNetwork(DeviceInfo.getNetworkInfo(app), "460", "10", "1");

        PrivacyManager.getInstance().setPrivacyAgreed(true);
        JSONObject net = DeviceInfo.getNetworkInfo(app);
        // With both gates open, the operator string is used and an LTE mobile network reports type
        // "6".
        assertNetwork(net, "460", "01", "6");
        assertEquals(4097, net.getInt("lac"));
        assertEquals(12345, net.getInt("cid"));

        // The type is read once and kept; China Telecom's cell comes from the CDMA location
        setActiveNetwork(ConnectivityManager.TYPE_WIFI, 0);
        // The active network is now Wi-Fi, yet the next report still shows type "6".
        telephony.setNetworkOperator("46003");
        CdmaCellLocation cdma = new CdmaCellLocation();
        // setCellLocationData takes the base station id first and the network id last, so 77
        // becomes cid and 21 becomes lac.
        cdma.setCellLocationData(77, 0, 0, 0, 21);
        telephony.setCellLocation(cdma);
        net = DeviceInfo.getNetworkInfo(app);
        assertNetwork(net, "460", "03", "6");
        assertEquals(21, net.getInt("lac"));
        assertEquals(77, net.getInt("cid"));

        // A three-digit network code is read whole; HSPA+ and iDEN are 3G and 2G, not 4G
        telephony.setNetworkOperator("405854");
        assertNetwork(DeviceInfo.getNetworkInfo(app), "405", "854", "6");
        // The type cache is a private static flag; clearing it by reflection before each read
        // makes DeviceInfo query the active network again.
        Field cached = DeviceInfo.class.getDeclaredField("networkTypeCached");
        cached.setAccessible(true);
        cached.set(null, false);
        setActiveNetwork(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_HSPAP);
        assertEquals("5", DeviceInfo.getNetworkType(app));
        cached.set(null, false);
        setActiveNetwork(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_IDEN);
        assertEquals("4", DeviceInfo.getNetworkType(app));
    }

    @Test
    public void userAgent() {
        // Neither gate is open here, so the agent is empty.
        assertEquals("", DeviceInfo.getUserAgent(app));

        shadowOf(app).grantPermissions(PHONE);
        PrivacyManager.getInstance().setPrivacyAgreed(true);
        String userAgent = DeviceInfo.getUserAgent(app);
        assertFalse(userAgent.isEmpty());
        // A computed agent is saved in the "dcloud-ads" file under the key "u-a".
        assertEquals(userAgent, AdStorage.getString(app, "dcloud-ads", "u-a"));

        // A value already in storage wins over computing a new one.
        AdStorage.putString(app, "dcloud-ads", "u-a", "stored agent");
        assertEquals("stored agent", DeviceInfo.getUserAgent(app));
    }

    @Test
    public void deviceInfo() throws Exception {
        shadowOf(app).grantPermissions(PHONE);
        // There are two slots, so getDeviceInfo joins both IMEIs with a comma, in slot order.
        telephony.setPhoneCount(2);
        telephony.setImei(0, "860000000000001");
        telephony.setImei(1, "860000000000002");
        telephony.setSubscriberId("460011234567890");
        telephony.setSimSerialNumber("89860112345678901234");

        // The phone permission alone is not enough: before consent, the OAID is left empty.
        assertEquals("", DeviceInfo.getDeviceInfo(app).getString("oaid"));

        PrivacyManager.getInstance().setPrivacyAgreed(true);
        JSONObject device = DeviceInfo.getDeviceInfo(app);
        assertEquals("Android", device.getString("os"));
        assertEquals("860000000000001,860000000000002", device.getString("imei"));
        assertEquals("460011234567890", device.getString("imsi"));
        assertEquals("89860112345678901234", device.getString("iccid"));
        assertFalse(device.getString("oaid").isEmpty());
        assertFalse(device.getString("gaid").isEmpty());
        assertFalse(device.getString("ua").isEmpty());
    }

    @Test
    public void allInfo() throws Exception {
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(39.9);
        location.setLongitude(116.4);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);

        // No location permission has been granted yet, so the gps object is empty even though a
        // fix is set.
        assertEquals(0, DeviceInfo.getAllInfo(app).getJSONObject("gps").length());

        shadowOf(app).grantPermissions(LOCATION);
        // Consent stays false and no phone permission is granted, yet gps fills from the network
        // fix (GPS has none) and mcc still reads 460.
        JSONObject all = DeviceInfo.getAllInfo(app);
        assertEquals("Android", all.getJSONObject("device").getString("os"));
        assertEquals("460", all.getJSONObject("net").getString("mcc"));
        assertEquals(39.9, all.getJSONObject("gps").getDouble("lat"), 0);
        assertEquals(116.4, all.getJSONObject("gps").getDouble("lon"), 0);
    }

    /**
     * Installs a connected, available NetworkInfo of the given type and subtype as the active
     * network.
     */
    private void setActiveNetwork(int type, int subtype) {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Checks mcc, mnc and type together, each read as a string.
     */
    private static void assertNetwork(JSONObject net, String mcc, String mnc, String type) throws Exception {
        assertEquals(mcc, net.getString("mcc"));
        assertEquals(mnc, net.getString("mnc"));
        assertEquals(type, net.getString("type"));
    }
}
