/*
 * Calls getInstance once for each algorithm the encryption code uses, so that provider lookup
 * happens up front; the returned objects are thrown away, and any failure is only printed.
 */
package com.ixneren.reader.util.encrypt;

import java.security.KeyFactory;
import java.security.MessageDigest;

import javax.crypto.Cipher;

/**
 * 启动时预先载入加密算法(RSA, AES, SHA-256), 避免第一次上报时才初始化
 */
public class EncryptInitializer {

    public void init() {
        try {
            KeyFactory.getInstance("RSA");
            Cipher.getInstance("RSA/ECB/PKCS1Padding");
            Cipher.getInstance("AES/ECB/PKCS5Padding");
            MessageDigest.getInstance("SHA-256");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
