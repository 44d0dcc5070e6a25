/*
 * Wraps messages for exchange. encrypt prefixes the text with the string from EvmevexMD5.md5,
 * encrypts the UTF-8 bytes with the EvmevexDESTools instance for secretStr and Base64-encodes the
 * result. decrypt reverses those steps, then checks the leading 32 characters against a fresh
 * digest of the rest. Both methods log every intermediate stage at VERBOSE level and return null
 * rather than throwing.
 */
package com.evmevex.mindeye.android.safe;

import com.evmevex.mindeye.android.utils.EvmevexLogManager;

public class EvmevexSecretUtils {
	
	public static String encrypt(String message,String secretStr) {
		String encryptText=null;
        try {
                
                EvmevexDESTools des = EvmevexDESTools.getInstance(secretStr);
                
                EvmevexLogManager.LogShow("===加密前的消息体===:", message, EvmevexLogManager.VERBOSE);
                //消息体MD5+消息体
                String encryptBody = EvmevexMD5.md5(message)+message;
                EvmevexLogManager.LogShow("===MD5后的字符串===:", encryptBody, EvmevexLogManager.VERBOSE);

                // The body becomes UTF-8 bytes here, and decrypt reads it back with the same
                // charset; if the two sides disagree, multi-byte characters break the digest
                // check.
                byte[] encrypt = des.encrypt(encryptBody.getBytes("UTF8"));
 
				encryptText = EvmevexBase64.encode(encrypt);
				EvmevexLogManager.LogShow("===Base64后的字符串===:", encryptText, EvmevexLogManager.VERBOSE);

        } catch (Exception ex) {                
                // Any failure, including key setup in getInstance, leaves encryptText null, so
                // callers must treat null as failure.
                System.out.println(ex.getMessage());
        }
        
        return encryptText;
}
	public static String decrypt(String message,String secretStr) {
		String decryptText=null;
		String rtnTemp = null;
        try {
                
                EvmevexDESTools des = EvmevexDESTools.getInstance(secretStr);
                
                EvmevexLogManager.LogShow("===对方传来的消息源串===:", message, EvmevexLogManager.VERBOSE);

                byte[] decrypt = EvmevexBase64.decode(message);

 
                String decryptBody = new String(des.decrypt(decrypt),"UTF8");
                EvmevexLogManager.LogShow("===3DES解密后的结果===:", decryptBody, EvmevexLogManager.VERBOSE);

                // Guards the substring calls below, which would throw on a body shorter than the
                // 32-character signature; null is returned instead. For example, a 40-character
                // body splits into a 32-character signature and an 8-character message.
                if(decryptBody.length()<32)
                {
                	EvmevexLogManager.LogShow("===错误===:", "错误!消息体长度小于数字签名长度!", EvmevexLogManager.VERBOSE);
                	return rtnTemp;
                }
                
                //分离数字签名32
                String md5FromClient = decryptBody.substring(0,32);
                EvmevexLogManager.LogShow("===对方传来的数字签名===:", md5FromClient, EvmevexLogManager.VERBOSE);
                //分离消息体
                decryptText = decryptBody.substring(32);
                EvmevexLogManager.LogShow("===对方传来的消息体===:", decryptText, EvmevexLogManager.VERBOSE); 

                String md5FromServer = EvmevexMD5.md5(decryptText);
                EvmevexLogManager.LogShow("===我方对传来消息的数字签名===:", md5FromServer, EvmevexLogManager.VERBOSE);
                
                // On a mismatch the extracted decryptText is discarded and rtnTemp, which is still
                // null, is returned, so a message whose digest differs is never handed back.
                if(!md5FromClient.equals(md5FromServer))
                {
                	EvmevexLogManager.LogShow("===错误===:", "错误!数字签名不匹配:", EvmevexLogManager.VERBOSE);
                	return rtnTemp;
                }
                

        } catch (Exception ex) {                
                // Malformed Base64 or a wrong key ends up here, before the split, so decryptText
                // is still null when it is returned.
                System.out.println(ex.getMessage());
        }
        
        return decryptText;
}
}
