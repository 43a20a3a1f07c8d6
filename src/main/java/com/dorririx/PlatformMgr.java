/*
 * Static helpers that read device and app identifiers (OAID, Android ID, IMEI, a stored UUID and
 * the Wi-Fi MAC), hash strings with MD5, open the dialer, read the clipboard and read manifest
 * meta-data. Most of these use the Activity stored by setActivity, so it has to be called first.
 * OAID, Android ID, IMEI and UUID are cached in static fields once a non-empty value is found.
 * MAC, clipboard and meta-data lookups run again on each call.
 */
package com.dorririx;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.PermissionChecker;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class PlatformMgr {
    private static Activity _activity;
    public static void setActivity(Activity activity){
        _activity = activity;
    }

    public static boolean checkStatePermission(Context context) {
        // Below API 23 permissions are granted at install time, so true is returned without
        // checking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permission = PermissionChecker.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
            return permission == PackageManager.PERMISSION_GRANTED;
        } else {
            return true;
        }
    }

    private static String _oaid = "";
    /**
     * 获取OAID
     */
    public static String getOaid() {
        // Only a non-empty value short-circuits. An empty result is not cached, so each later call
        // tries again.
        if (!_oaid.isEmpty())
            return _oaid;
        // The listener stores any id the helper delivers through OnIdsAvalid. A non-null value
        // returned directly by getOAID is stored at once; otherwise the current _oaid, which may
        // still be "", is returned.
        DevicesIDsHelper.AppIdsUpdater _listener  = new DevicesIDsHelper.AppIdsUpdater() {
            @Override
            public void OnIdsAvalid(@NonNull String s) {
                _oaid = s;
            }
        };

        DevicesIDsHelper _devicesIds = new DevicesIDsHelper(_listener);
        String oaId = _devicesIds.getOAID(_activity);
        if (oaId != null) {
            _oaid = oaId;
            Log.w("OnIdsAvalid GetoaId", oaId);
        }
        return _oaid;
    }

    private static String _androidId = "";
    public String getAndroidID() {
        if (!_androidId.isEmpty())
            return _androidId;

        //获取androidid
        String str = Settings.Secure.getString(_activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null from the secure settings leaves the cache empty, so the next call asks again.
        if (str != null) {
            _androidId = str;
        }

        return _androidId;
    }

    private static String _deviceId = "";
    /**
     * 获取IMEI号
     */
    public static String getDeviceId() {
        if (!_deviceId.isEmpty())
            return _deviceId;
        // Without READ_PHONE_STATE the id stays empty and is not cached, so later calls check the
        // permission again.
        if (checkStatePermission(_activity)) {
            TelephonyManager tm = (TelephonyManager) _activity.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                //国际移动设备辨识 (International Mobile Equipment Identity)
                String deviceId = tm.getDeviceId();
                if (deviceId != null) {
                    _deviceId = deviceId;
                }
            }
        }

        return _deviceId;
    }

    private static String _uuid = "";
    public static String getUUID(){
        if(!_uuid.isEmpty())
            return _uuid;

        // The UUID persists in the "SharedPrefer.xml" preferences under key "UUID", so the same
        // value survives restarts. A new one is generated only when the key is absent, and commit
        // writes it synchronously.
        SharedPreferences preferences = _activity.getSharedPreferences("SharedPrefer.xml", Context.MODE_PRIVATE);
        String uuid = preferences.getString("UUID",null);
        if(uuid==null){
            uuid = UUID.randomUUID().toString();
            preferences.edit().putString("UUID",uuid).commit();
        }
        _uuid = uuid;
        return _uuid;
    }
    /**
     * 获取MAC地址
     */
    public static String getLocalMac() {
        String mac = "";
        final WifiManager wifiMgr = (WifiManager) _activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        final WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
        if (wifiInfo == null)
            return "";
        mac = wifiInfo.getMacAddress();
        Log.d("mac", "mac:" + mac);

        // When Wi-Fi reports 02:00:00:00:00:00, the address is read from the network interfaces
        // instead. An empty result from that lookup keeps the original value.
        if (TextUtils.equals(mac, "02:00:00:00:00:00")) {
            String temp = getMacAddress();
            Log.d("mac", "temp:" + temp);
            if (!TextUtils.isEmpty(temp))
                mac = temp;
        }

        return mac;
    }


    public static String getMacAddress() {
        try {
            // Only wlan0's address is returned. Other interfaces are formatted and logged but
            // skipped, and "" is returned when wlan0 has no address or on a SocketException.
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null || macBytes.length == 0) {
                    continue;
                }

                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte becomes two upper-case hex digits and a colon; for example, bytes
                    // 0x0A and 0x1B give "0A:1B:" before the trailing colon is removed.
                    res1.append(String.format("%02X:",b));
                }

                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                String interfaceName = nif.getName();
                String mac = res1.toString();
                Log.d("mac","interfaceName="+interfaceName+", mac="+mac);
                if(TextUtils.equals(interfaceName,"wlan0"))
                    return mac;
            }

        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "";
    }

    //md5加密
    public static String md5(String string) {
        // Empty input returns "" without hashing.
        if(string.isEmpty())
            return  "";

        byte[] hash;
        try {
            // getBytes uses the platform default charset, so the digest depends on it for
            // non-ASCII input.
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes());
        } catch (NoSuchAlgorithmException e) {
            System.out.println(e);

            return "";
        }

        StringBuilder hex = new StringBuilder();
        for (byte b : hash) {
            // b & 0xFF maps the signed byte to 0 to 255, and a one-digit result gets a leading
            // zero (0x05 gives "05"). The result is always 32 hex characters, upper-cased at the
            // end.
            String hs = Integer.toHexString(b & 0xFF);
            if (hs.length() == 1) {
                hex.append("0");
            }
            hex.append(hs);
        }
        return hex.toString().toUpperCase();
    }
    public static void callPhone(final String phone) {
        // Runs on the UI thread. ACTION_DIAL only opens the dialer with the number filled in, and
        // a missing dialer app is ignored.
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Uri uri = Uri.parse("tel:" + phone);
                    final Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    _activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {

                }

            }
        });
    }


    /**
     * 获取剪切板内容
     */
    public static String getClipboardData(){
        String result = "";
        ClipboardManager clipboard = (ClipboardManager) _activity.getSystemService(Context.CLIPBOARD_SERVICE);
        try {
            // A missing clip, item or text throws inside the chain and is caught, leaving "".
            result = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取Manifest里meta_data 值
     */
    public static String getMetaValue(String key) {
        // A key absent from the meta-data makes getString return null rather than "". A
        // NameNotFoundException leaves the "" default.
        if (key == null || key.isEmpty()) {
            return "";
        }
        String apiKey = "";
        try {
            ApplicationInfo ai = _activity.getPackageManager().getApplicationInfo(_activity.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            apiKey = bundle.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return apiKey;
    }

    /**
     * 获取渠道号 ODAO_CHANNEL
     */
    public static String getChannelId() {
        return getMetaValue("ODAO_CHANNEL");
    }

    /**
     * 获取版本号 VERSION
     */
    public static String getVersion() {
        return getMetaValue("VERSION");
    }
}
