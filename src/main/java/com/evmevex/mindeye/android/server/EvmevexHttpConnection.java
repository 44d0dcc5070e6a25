/*
 * Fetches a URL with a blocking GET, reads the whole body into memory and decodes it as UTF-8.
 */
package com.evmevex.mindeye.android.server;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 阻塞的 HTTP GET，须在子线程调用。
 */
public class EvmevexHttpConnection {

    /**
     * 返回应答原文；连接失败或应答不是 200 时返回 null。
     */
    public static String connection(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Connecting and reading each time out after 10 seconds, which ends in the catch below
            // with null.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // Any status other than 200, including other 2xx codes, gives null without reading the
            // body.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            // UTF-8 is assumed whatever charset the server declares.
            return out.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // disconnect runs on every path, including the early null returns.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
