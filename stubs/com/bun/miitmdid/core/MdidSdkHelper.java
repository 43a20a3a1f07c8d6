// Stand-in for the MSA OAID SDK, a device service: with no vendor ID service, as here, it answers
// 1008612 (device not supported) and calls no listener. Only a test's own setDeviceOaid gives it an
// id; then it calls OnSupport(true, supplier) and answers 0.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.supplier.IIdentifierListener;

public class MdidSdkHelper {
    private static String deviceOaid;

    public static void setDeviceOaid(String oaid) {
        deviceOaid = oaid;
    }

    public static int InitSdk(Context context, boolean isGetOAID, IIdentifierListener listener) {
        final String oaid = deviceOaid;
        if (oaid == null) {
            return 1008612;
        }
        listener.OnSupport(true, () -> oaid);
        return 0;
    }
}
