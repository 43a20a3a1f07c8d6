// Stand-in for the QK SDK's ad factory: a plain ad service, no network. A request ends later on
// the main looper: an empty slot id fails through onAdFailed, otherwise onADLoaded hands an ad
// whose showRewardVideo reports show, video complete, reward and close.
package cn.lotks.shell.proxy;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.lotks.bridge.api.IMultiAdRequest;
import cn.lotks.bridge.api.LotAdRequestParam;
import cn.lotks.shell.ShellParams;

public class LotAdFactoryProxyImpl {
    private final ShellParams params;

    private LotAdFactoryProxyImpl(ShellParams params) {
        this.params = params;
    }

    public static LotAdFactoryProxyImpl getFactoryProxy(Context context, ShellParams params) {
        return new LotAdFactoryProxyImpl(params);
    }

    public IMultiAdRequest createNativeMultiAdRequest() {
        return param -> {
            final Handler main = new Handler(Looper.getMainLooper());
            main.post(() -> {
                if (TextUtils.isEmpty(param.adslotID)) {
                    param.adLoadListener.onAdFailed("slot id is empty");
                    return;
                }
                param.adLoadListener.onADLoaded(activity -> main.post(() -> {
                    LotAdRequestParam.ADRewardVideoListener listener = param.adRewardVideoListener;
                    listener.onAdShow(new Bundle());
                    listener.onVideoComplete(new Bundle());
                    listener.onReward(new Bundle());
                    listener.onAdClose(new Bundle());
                }));
            });
        };
    }
}
