/*
 * Builds the request that reports an earned-points event. getBody turns the four constructor
 * values into a query-style string, encrypts it with one of several public keys, and passes the
 * result through StreamSigner. getParams sends the chosen key index as "ek" alongside the common
 * parameters. The index is drawn once per instance, so getParams and getBody always refer to the
 * same key.
 */
package com.ixneren.readerapi.network.request.api;

import com.ixneren.reader.util.encrypt.RsaEncryptor;
import com.ixneren.reader.util.encrypt.StreamSigner;
import com.ixneren.readerapi.network.ReaderApiClient;
import com.ixneren.readerapi.network.UrlManager;
import com.ixneren.readerapi.network.request.BaseRequest;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Map;
import java.util.Random;

public class AddIntegralRequest extends BaseRequest {

    private int earnId;
    private String earnApkName;
    private int adType;
    private int eventType;
    private int encryptKeyIndex;

    private final static String CONTENT_TYPE_OCTET = "application/octet-stream";
    private final static String addIntegralUrl = UrlManager.getMainHttpsUrl() + "/cx/itf/addIntegral";

    public AddIntegralRequest(int earnId, String earnApkName,int eventType, int adType) {
        super(addIntegralUrl);
        this.earnId = earnId;
        this.earnApkName = earnApkName;
        this.adType = adType;
        // nextInt(5) yields 0 to 4, the index into ReaderApiClient.earnPublicKeys. It stays fixed
        // for the life of the instance, so repeated getBody calls reuse the same key.
        encryptKeyIndex = new Random().nextInt(5);
        this.eventType = eventType;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = getCommonParams();
        params.put("Connection", "Keep-Alive");
        params.put("Charset", "UTF-8");
        params.put("Content-Type", CONTENT_TYPE_OCTET);
        params.put("ek", encryptKeyIndex+"");
        return params;
    }

    @Override
    public String getContentType() {
        return CONTENT_TYPE_OCTET;
    }

    @Override
    public byte[] getBody() {
        StringBuffer stringBuffer = new StringBuffer();
        // For earnId 7, earnApkName "a.b", eventType 1 and adType 2 this yields
        // "?earnId=7&earnApkName=a.b&etype=1&adType=2", leading question mark included, and that
        // whole text is what gets encrypted.
        stringBuffer.append("?earnId=").append(earnId)
                .append("&earnApkName=").append(earnApkName)
                .append("&etype=").append(eventType)
                .append("&adType=").append(adType);
        byte[] retValue = null;
        try {
            byte[] utf8Bytes = stringBuffer.toString().getBytes("utf-8");
            utf8Bytes =  RsaEncryptor.encrypt(utf8Bytes, ReaderApiClient.earnPublicKeys[encryptKeyIndex]);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bos);
            // 此处要先写加密的数据，然后才能写签名的数据
            dos.write(utf8Bytes);

            byte[] data = bos.toByteArray();
            // After the reset the stream is empty, so the returned body holds only what
            // StreamSigner.sign writes; the encrypted bytes reach sign through the data argument.
            // Any exception leaves retValue null, and getBody then returns null.
            bos.reset();

            StreamSigner.sign(data, dos);
            retValue = bos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retValue;
    }

}
