/*
 * Keeps one eagerly built instance whose InitSdk fills static fields with the device ID from
 * TelephonyManager and a new Volley request queue; both getters return null until InitSdk has run.
 */
package com.bravarex.mindeyesdk.instance;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class SdkInstance {
    private static final SdkInstance api = new SdkInstance();
    private static RequestQueue requestQueues;
    private static String phoneImei;

    private SdkInstance() {

    }

    public static SdkInstance getInstance() {
        return api;
    }

    /**
     * Calling it again replaces both static values for every caller.
     */
    public void InitSdk(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        phoneImei = tm.getDeviceId();
        requestQueues = Volley.newRequestQueue(context);
    }

    public RequestQueue getRequestQueue() {
        return requestQueues;
    }

    public String getPhoneImei() {
        return phoneImei;
    }
}
