// Stand-in for the Reyun dna SDK's event calls: logs each call with its arguments. No network.
package com.reyun.mobdna;

import android.util.Log;

public class Models {
    public static void dna_event_adevent(String userId, String adId, int event) {
        Log.i("Models", "dna_event_adevent " + userId + " " + adId + " " + event);
    }
}
