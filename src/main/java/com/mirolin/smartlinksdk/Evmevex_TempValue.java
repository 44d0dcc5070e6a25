/*
 * Holds static values shared between screens and threads: the latest search result list, another
 * response entity, a string-keyed map of objects such as the WifiSetUpManager, a bounded
 * byte-array queue, and lists of nodes, times and Wi-Fi entries. Every field is public and static,
 * so any class can read or replace it directly.
 */
package com.mirolin.smartlinksdk;

import com.evmevex.mindeye.protocol.NodeInfo;
import com.evmevex.mindeye.protocol.WifiInfoEvmevex;
import com.evmevex.mindeye.protocol.response_entity.Response11231Entity;
import com.evmevex.mindeye.protocol.response_entity.Response11236Entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

public class Evmevex_TempValue {
    public static Response11236Entity response11236Entity;
    public static ArrayList<Response11231Entity> response11231List;
    /**
     * This map is a ConcurrentHashMap, so it rejects null keys and values; setTempMap can swap in
     * any other Map type.
     */
    public static Map<String, Object> tempMap = new ConcurrentHashMap<String, Object>();

    /**
     * Bounded to 10000 entries: once the queue is full, put blocks and offer returns false.
     */
    public static LinkedBlockingQueue<byte[]> tempQueue = new LinkedBlockingQueue<byte[]>(10000);
    public static ArrayList<Integer> tempTimeList=new ArrayList<Integer>();
    public static List<NodeInfo> tempNodeList = new ArrayList<NodeInfo>();
    public static List<WifiInfoEvmevex> wifiList;
    public static Map<String, Object> getTempMap() {
        return tempMap;
    }
    public static void setTempMap(Map<String, Object> tempMap) {
        Evmevex_TempValue.tempMap = tempMap;
    }

    public static LinkedBlockingQueue<byte[]> getTempQueue() {
        return tempQueue;
    }
    public static void setTempQueue(LinkedBlockingQueue<byte[]> tempQueue) {
        Evmevex_TempValue.tempQueue = tempQueue;
    }

}
