/*
 * Holds one process-wide mutable map of string keys to any objects; the setter swaps out the whole
 * map, so holders of the old reference stop seeing new entries.
 */
package com.evmevex.mindeye.android.store;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TempValue {
    public static Map<String,Object> tempMap  = new ConcurrentHashMap<String, Object>();

    public static Map<String, Object> getTempMap() {
        return tempMap;
    }

    public static void setTempMap(Map<String, Object> tempMap) {
        TempValue.tempMap = tempMap;
    }
}
