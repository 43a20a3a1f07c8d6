/*
 * Stores the app id, context, host layout and machine id in AntiGlobal's static fields, then runs
 * AntiGlobal's init callback with empty arguments. showAge reads AntiGlobal.age and reports it to
 * the caller. init must run first so that AntiGlobal holds a context and a layout.
 */
package com.dorreza.antiaddiction;

import android.content.Context;
import android.widget.FrameLayout;

import org.json.JSONObject;

//外部调用的接口
public class AntiManager {
    public static AntiManager manager;
    public static AntiManager getInstance() {
        if (manager == null) {
            manager = new AntiManager();
        }
        return manager;
    }

    public void init(Context context, String AppId, FrameLayout frameLayout, String MacID) {
        AntiGlobal.AppId = AppId;
        AntiGlobal.global_context = context;
        AntiGlobal.global_layout = frameLayout;
        AntiGlobal.g_macId = MacID;
        AntiGlobal.getInstance().InitcallBack("","");
    }
    //年龄检测
    public void showAge(FrameLayout frameLayout, final AntiInterface.OnFunctionCallBack functionCallBack) {
        // Ages -1 and 0 are passed back as failure codes. Any other value reports success with 18
        // and then shows the main view in the given layout.
        if(AntiGlobal.age == -1){
            functionCallBack.onFail(-1,new JSONObject());
        }
        else if(AntiGlobal.age == 0){
            functionCallBack.onFail(0,new JSONObject());
        }
        else{
            functionCallBack.onSuccess(18,new JSONObject());
            AntiGlobal.getInstance().showMain(frameLayout);
        }
    }



}
