/*
 * Callback contracts between the server layer and the game; AntiHttpMgr calls only onSuccess or
 * onFail of OnResponseCallback, always on the main thread.
 */
package com.dorreza.antiaddiction;

import org.json.JSONObject;

//回调接口
public interface AntiInterface {
    //对游戏的回调
    interface OnFunctionCallBack {
        void onSuccess(int code, JSONObject data);

        void onFail(int code, JSONObject data);
    }

    //服务器请求的回调
    interface OnResponseCallback {
        void onSuccess(int code, JSONObject data);

        void onCancel(int code);

        void onFail(int code, JSONObject data);
    }
}
