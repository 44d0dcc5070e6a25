/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the 16-byte digest as 32 lowercase hex
 * characters.
 */
package com.evmevex.mindeye.android.safe;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EvmevexMD5 {

    /**
     * UTF-8字符串的MD5, 32位小写十六进制
     */
    public static String md5(String str) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            // Masking with 0xff avoids sign extension, so byte -1 becomes ff rather than ffffffff,
            // and %02x pads 10 to 0a.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
