/*
 * Wraps a Triple DES key built from a UTF-8 secret and encrypts or decrypts whole byte arrays.
 * Each call creates a new Cipher, so one instance serves both directions.
 */
package com.evmevex.mindeye.android.safe;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 3DES(DESede/ECB/PKCS5Padding), 密钥由调用者给出; 16字节的密钥按K1K2K1补成24字节
 */
public class EvmevexDESTools {

    private SecretKeySpec key;

    private EvmevexDESTools(String secretStr) throws GeneralSecurityException {
        byte[] bytes = secretStr.getBytes(StandardCharsets.UTF_8);
        byte[] keyBytes = new byte[24];
        for (int i = 0; i < keyBytes.length; i++) {
            // Repeats the secret bytes cyclically up to 24: a 16-byte secret becomes bytes 0-15
            // then 0-7, an 8-byte one is used three times, longer ones are cut, and an empty one
            // makes the modulo throw ArithmeticException.
            keyBytes[i] = bytes[i % bytes.length];
        }
        key = new SecretKeySpec(keyBytes, "DESede");
    }

    public static EvmevexDESTools getInstance(String secretStr) throws GeneralSecurityException {
        return new EvmevexDESTools(secretStr);
    }

    public byte[] encrypt(byte[] data) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(data);
    }

    public byte[] decrypt(byte[] data) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        // Needs the same key and padding as encrypt; doFinal throws if the length is not a
        // multiple of 8 or the padding does not check out.
        return cipher.doFinal(data);
    }
}
