/*
 * Requests device identifiers through MdidSdkHelper and feeds the outcome into GameApplication's
 * static OAID state. The init return code from getDeviceIds can mark OAID unsupported right away.
 * The later OnSupport callback records support and passes the OAID to the AppIdsUpdater given in
 * the constructor.
 */
package com.dorsalia.king;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

public class MiitHelper implements IIdentifierListener {
    private AppIdsUpdater _listener;

    public MiitHelper(AppIdsUpdater listener) {
        _listener = listener;
    }


    /**
     * Any return code other than the five listed leaves the support flag and errorCode as they
     * were.
     */
    public void getDeviceIds(Context cxt) {
        int ret = initMdidSdk(cxt);
        // 以下返回码均视为不支持OAID
        if (ret == 1008612) {
            GameApplication.setIsSupportOaid(false, ret);
        } else if (ret == 1008613) {
            GameApplication.setIsSupportOaid(false, ret);
        } else if (ret == 1008611) {
            GameApplication.setIsSupportOaid(false, ret);
        } else if (ret == 1008614) {
            GameApplication.setIsSupportOaid(false, ret);
        } else if (ret == 1008615) {
            GameApplication.setIsSupportOaid(false, ret);
        }
        Log.d(getClass().getSimpleName(), "return value: " + ret);
    }


    private int initMdidSdk(Context cxt) {
        // Passing this registers the helper as the identifier listener, so the result arrives in
        // OnSupport.
        return MdidSdkHelper.InitSdk(cxt, true, this);
    }


    //回调中取得OAID并通知监听者
    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        // A null supplier returns before the support flag is touched, so earlier state is kept.
        if (_supplier == null) {
            return;
        }
        // Uses the one-argument setter, so any code stored by getDeviceIds is left in place.
        GameApplication.setIsSupportOaid(isSupport);
        String oaid = _supplier.getOAID();
        if (_listener != null) {
            _listener.OnIdsAvalid(oaid);
        }
    }


    public interface AppIdsUpdater {
        void OnIdsAvalid(@NonNull String ids);
    }
}
