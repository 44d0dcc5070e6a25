/*
 * Base64 helpers over android.util.Base64 with NO_WRAP, so encoded strings contain no line breaks.
 */
package com.evmevex.mindeye.android.safe;

import android.util.Base64;

public class EvmevexBase64 {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String str) {
        return Base64.decode(str, Base64.NO_WRAP);
    }
}
