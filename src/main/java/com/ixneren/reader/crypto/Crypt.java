/*
 * Encrypts and decrypts text with AES in CBC mode. The constructor derives both the key and the IV
 * from one passphrase, and ciphertext travels as Base64 text. Failures come back as null rather
 * than as exceptions, except in the constructor.
 */
package com.ixneren.reader.crypto;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 书架备份文件(.fb)的加解密: AES/CBC/PKCS5Padding, 密钥为 MD5(key), 向量为 MD5(密钥) ; 密文以 Base64(NO_WRAP) 文本保存
 */
public class Crypt {

    /**
     * The 16-byte MD5 digest makes this an AES-128 key.
     */
    private final SecretKeySpec keySpec;
    private final IvParameterSpec iv;

    public Crypt(String key) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] k = md5.digest(key.getBytes("UTF-8"));
            keySpec = new SecretKeySpec(k, "AES");
            // The IV is the digest of the key bytes, so it depends only on the passphrase, and the
            // same passphrase always decrypts what it encrypted.
            iv = new IvParameterSpec(MessageDigest.getInstance("MD5").digest(k));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 加密, 失败时返回 null
     */
    public String encrypt(String plain) {
        if (plain == null) {
            return null;
        }
        try {
            // A new Cipher is made on each call because a Cipher object holds state, which lets
            // one Crypt serve several threads.
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, iv);
            return Base64.encodeToString(cipher.doFinal(plain.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 解密, 密文不对或密钥不符时返回 null
     */
    public String decrypt(String encrypted) {
        if (encrypted == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec, iv);
            // trim together with Base64.DEFAULT accepts encrypt's NO_WRAP output as well as text
            // with whitespace around it or line breaks inside it.
            return new String(cipher.doFinal(Base64.decode(encrypted.trim(), Base64.DEFAULT)), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
