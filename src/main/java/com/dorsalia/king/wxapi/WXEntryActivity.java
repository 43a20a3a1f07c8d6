/*
 * Receives results from the WeChat SDK. Both onCreate and onNewIntent pass the current intent to
 * the shared IWXAPI from WXShareManager, with this activity as handler. A response is turned into
 * an app-local broadcast and the activity then closes.
 */
package com.dorsalia.king.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import com.sdk.WXShareManager;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    public static final String TAG = "WXEntryActivity";
    private IWXAPI api;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Takes the API instance held by WXShareManager rather than creating one, so it must
        // already exist when this activity starts.
        api = WXShareManager.getInstance().getApi();
        try {
            boolean result = api.handleIntent(getIntent(), WXEntryActivity.this);
            // A false result or an exception closes the activity.
            if (!result) {
                Log.e(TAG, "参数不合法");
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent; without it the handler would process
        // the old one again.
        setIntent(intent);
        try {
            // Follows the same rule as onCreate, closing on a false result or on an exception.
            boolean result = api.handleIntent(getIntent(), WXEntryActivity.this);
            if (!result) {
                Log.e(TAG, "参数不合法");
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests are only logged, and the activity is not finished on this path.
        Log.e(TAG, "onReq: " + baseReq.transaction + " " + baseReq.openId);
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // setPackage limits delivery of this broadcast to receivers in this app's own package.
        Intent intent = new Intent("action_wx_share_response");
        intent.setPackage(getPackageName());
        // The response type and error code are always included; result_code is added only for auth
        // responses.
        intent.putExtra("result_type", baseResp.getType());
        intent.putExtra("result_error_code", baseResp.errCode);
        // 1: 授权登录的返回
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            // The cast relies on the type check above, since only SendAuth responses carry a code.
            SendAuth.Resp authResp = (SendAuth.Resp) baseResp;
            intent.putExtra("result_code", authResp.code);
        }
        sendBroadcast(intent);
        // Finishes right after broadcasting, so any further handling happens in the receivers.
        finish();
    }
}
