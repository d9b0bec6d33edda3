/*
 * Derives one AES key in the constructor and encrypts UTF-8 strings with it. Each encrypt call
 * creates its own Cipher, so no cipher state carries over between calls.
 */
package com.ixneren.reader.ui.security.crypto;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 广告请求参数的加密: AES/ECB/PKCS5Padding, 密钥为 MD5(key) 的 16 字节. 结果由 Encoder 编码为文本
 */
public class CryptUtil {

    private final SecretKeySpec keySpec;

    public CryptUtil(String key) {
        try {
            // MD5 always yields 16 bytes, so the key is 128-bit whatever the length of key; a null
            // key fails here and surfaces as IllegalStateException.
            keySpec = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8")), "AES");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public byte[] encrypt(String plain) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, keySpec);
        // Padding rounds the output up to the next 16-byte block: a 20-byte string gives 32 bytes,
        // and a 16-byte string also gives 32.
        return cipher.doFinal(plain.getBytes("UTF-8"));
    }

}
