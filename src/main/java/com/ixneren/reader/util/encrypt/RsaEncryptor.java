/*
 * The helpers share the private key parsing and block loop: publicKey decodes the Base64 X.509
 * key, modulusBytes sizes the RSA blocks, and doFinalInBlocks runs the cipher over consecutive
 * slices and joins the output. encrypt and decrypt differ only in cipher mode and block size.
 * encryptParams is a separate AES path that builds a query string first.
 */
package com.ixneren.reader.util.encrypt;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.security.Key;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.spec.X509EncodedKeySpec;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 接口报文的加密.
 * <ul>
 * <li>encrypt/encryptByPublicKey: RSA/ECB/PKCS1Padding, 公钥为 Base64 的 X.509 编码; 明文按每段
 * (模长 - 11) 字节分段加密, 密文各段依次相接.</li>
 * <li>decrypt: 用公钥解密服务器以私钥加密的数据, 分段同上(每段为模长字节).</li>
 * <li>encryptParams: 参数拼成 k1=v1&k2=v2(值 URL 编码), 以 AES/ECB/PKCS5Padding 加密, 密钥为 MD5(key) 的 16 字节,
 * 结果为 Base64(NO_WRAP).</li>
 * </ul>
 */
public final class RsaEncryptor {

    private static final String RSA = "RSA/ECB/PKCS1Padding";

    private RsaEncryptor() {
    }

    private static Key publicKey(String base64Key) throws Exception {
        byte[] encoded = Base64.decode(base64Key, Base64.DEFAULT);
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded));
    }

    private static int modulusBytes(Key key) {
        // Byte length of the modulus, rounded up: a 1024-bit key gives (1024 + 7) / 8 = 128.
        return (((java.security.interfaces.RSAKey) key).getModulus().bitLength() + 7) / 8;
    }

    /**
     * Each slice gets its own doFinal call, which also resets the cipher for the next slice; the
     * last slice may be shorter. An empty array runs no iterations and returns an empty array.
     */
    private static byte[] doFinalInBlocks(Cipher cipher, byte[] data, int blockSize) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < data.length; offset += blockSize) {
            int len = Math.min(blockSize, data.length - offset);
            out.write(cipher.doFinal(data, offset, len));
        }
        return out.toByteArray();
    }

    public static byte[] encrypt(byte[] data, String base64PublicKey) throws Exception {
        Key key = publicKey(base64PublicKey);
        Cipher cipher = Cipher.getInstance(RSA);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // PKCS#1 v1.5 padding takes at least 11 bytes per block, so a 128-byte modulus leaves 117
        // plaintext bytes per block; 300 bytes split into 117, 117 and 66 and produce 3 × 128 =
        // 384 bytes of ciphertext.
        return doFinalInBlocks(cipher, data, modulusBytes(key) - 11);
    }

    public static byte[] encryptByPublicKey(byte[] data, String base64PublicKey) throws Exception {
        return encrypt(data, base64PublicKey);
    }

    public static byte[] decrypt(byte[] data, String base64PublicKey) throws Exception {
        Key key = publicKey(base64PublicKey);
        Cipher cipher = Cipher.getInstance(RSA);
        cipher.init(Cipher.DECRYPT_MODE, key);
        // Every ciphertext block is a full modulus long, so the input is cut into modulus-sized
        // pieces and each piece decrypts to its own plaintext chunk.
        return doFinalInBlocks(cipher, data, modulusBytes(key));
    }

    public static String encryptParams(Map<String, String> params, String key) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Keys are appended as they are and only values are URL-encoded, so {a: "x y"} gives
            // "a=x+y"; a null value becomes empty, and pairs follow the map's iteration order.
            sb.append(e.getKey()).append('=').append(e.getValue() == null ? "" : URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        try {
            byte[] aesKey = new byte[16];
            // MD5 yields exactly 16 bytes, so the copy takes the whole digest as an AES-128 key.
            System.arraycopy(MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8")), 0, aesKey, 0, 16);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey, "AES"));
            return Base64.encodeToString(cipher.doFinal(sb.toString().getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("encrypt params failed", e);
        }
    }
}
