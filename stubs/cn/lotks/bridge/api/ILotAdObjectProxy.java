// Stand-in for the QK SDK's loaded ad.
package cn.lotks.bridge.api;

import android.app.Activity;

public interface ILotAdObjectProxy {
    void showRewardVideo(Activity activity);
}
