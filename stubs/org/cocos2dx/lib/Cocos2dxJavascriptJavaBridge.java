// Stand-in for the Cocos2d-x JavaScript bridge: where the script engine would run the string, it
// logs it.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static void evalString(String value) {
        // Only logs; the real bridge has the JavaScript engine run the string.
        Log.i("Cocos2dxJavascriptJavaBridge", value);
    }
}
