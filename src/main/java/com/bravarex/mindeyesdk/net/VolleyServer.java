/*
 * Cancels queued platform requests by tag through the SDK instance's shared request queue.
 */
package com.bravarex.mindeyesdk.net;

import com.bravarex.mindeyesdk.instance.SdkInstance;

public class VolleyServer {

    /**
     * 取消队列中带此标签的请求（标签见 Constant），被取消的请求不再回调。
     */
    public static void disposeConnect(String tag) {
        SdkInstance.getInstance().getRequestQueue().cancelAll(tag);
    }
}
