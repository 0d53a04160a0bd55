/*
 * Gathers location facts: a JSON object with the last known latitude and longitude, and a map with
 * the serving cell's lac and cid. Both methods swallow exceptions and return whatever was filled
 * so far. That is an empty object or map when the permission, the service or the data is missing.
 * The mnc passed in by the caller decides whether the cell is read as CDMA or GSM.
 */
package io.dcloud.ads.core.device.info;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LocationProvider {
    // Last known location, from GPS or else the network
    public static JSONObject getGpsInfo(Context context) {
        JSONObject gps = new JSONObject();
        try {
            if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                // Without fine-location permission, the empty object is returned before any
                // location service is called.
                return gps;
            }
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            // The GPS fix is preferred; the network fix is used only when GPS has none.
            if (location == null) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (location != null) {
                gps.put("lat", location.getLatitude());
                gps.put("lon", location.getLongitude());
            }
        } catch (Exception e) {
        }
        return gps;
    }

    // lac and cid of the serving cell; China Telecom's networks (mnc 03, 05, 11) are CDMA
    public static Map<String, Object> getCellInfo(Context context, String mnc) {
        Map<String, Object> cell = new HashMap<>();
        try {
            // A null cell location, or one of the other type, throws at the cast or the getter and
            // leaves the map empty.
            CellLocation cellLocation = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getCellLocation();
            if ("03".equals(mnc) || "05".equals(mnc) || "11".equals(mnc)) {
                CdmaCellLocation cdma = (CdmaCellLocation) cellLocation;
                cell.put("lac", cdma.getNetworkId());
                cell.put("cid", cdma.getBaseStationId());
            } else {
                GsmCellLocation gsm = (GsmCellLocation) cellLocation;
                cell.put("lac", gsm.getLac());
                cell.put("cid", gsm.getCid());
            }
        } catch (Exception e) {
        }
        return cell;
    }
}
