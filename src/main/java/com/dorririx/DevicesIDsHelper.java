/*
 * getOAID only starts the lookup by binding the maker's ID service. Once the service answers, the
 * connection wraps the binder in LenovoIDInterface, checks isSupported, hands the OAID to
 * _listener and unbinds. Everything after the bind happens in the connection's callback, so the
 * caller learns the OAID only through AppIdsUpdater.
 */
package com.dorririx;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.NonNull;

import com.interfaces.LenovoIDInterface;

/**
 * Reads the OAID from the device maker's ID service. Only the Lenovo (and Motorola) service has a
 * contract here; its id arrives through the listener, so getOAID itself answers null.
 */
public class DevicesIDsHelper {
    private AppIdsUpdater _listener;

    public DevicesIDsHelper(AppIdsUpdater callback) {
        _listener = callback;
    }

    public String getOAID(Context context) {
        // Compared without case, so "motorola" matches too.
        if ("LENOVO".equalsIgnoreCase(Build.MANUFACTURER) || "MOTOROLA".equalsIgnoreCase(Build.MANUFACTURER)) {
            getLenovoID(context);
        }
        return null;
    }

    private void getLenovoID(final Context context) {
        Intent intent = new Intent();
        intent.setClassName("com.zui.deviceidservice", "com.zui.deviceidservice.DeviceidService");
        context.bindService(intent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                LenovoIDInterface lenovoID = LenovoIDInterface.Stub.getHelper(service);
                // The listener is called at most once per lookup, and not at all when the service
                // reports no support or no listener was given.
                if (lenovoID != null && lenovoID.isSupported() && _listener != null) {
                    _listener.OnIdsAvalid(lenovoID.getOaid());
                }
                // Unbinding after the first answer leaves no connection behind, which
                // PlatformMgrTest checks.
                context.unbindService(this);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
    }

    public interface AppIdsUpdater {
        void OnIdsAvalid(@NonNull String ids);
    }
}
