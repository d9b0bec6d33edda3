/*
 * Fetches book details, chapter catalogs, chapter text, a ticket balance and a recharge address
 * from a remote reading service, and obtains the app configuration and access token these calls
 * need. Most requests go through requestJson, which can pass the URL through addAuthParams. That
 * step reads the config and token held by the MiguCredentialStore singleton, so requests carry
 * credentials only once a config has been set there, as fetchAppConfig does. fetchChapterList also
 * writes each catalog page into a temporary cache file, which is closed as one JSON object and
 * renamed. Each public method catches its checked exceptions, prints them and returns what it has
 * built so far, often null or -1.
 */
package com.ixneren.migu;

import android.text.Html;
import android.text.TextUtils;

import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.reader.util.encrypt.DataDecoder;
import com.ixneren.reader.util.encrypt.RsaEncryptor;
import com.ixneren.readerapi.common.GlobalConstants;
import com.ixneren.readerapi.entity.AccountData;
import com.ixneren.readerapi.entity.BookInfo;
import com.ixneren.readerapi.entity.Chapter;
import com.ixneren.readerapi.entity.ShelfBook;
import com.ixneren.readerapi.network.ErrorMsgException;
import com.ixneren.readerapi.network.HttpHelper;
import com.ixneren.readerapi.network.NetErrorException;
import com.ixneren.readerapi.network.UrlManager;
import com.ixneren.readerapi.utils.ChapterParser;
import com.ixneren.readerapi.utils.FileUtils;
import com.ixneren.readerapi.utils.LogUtil;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MiguApi {

    private static final String TAG = MiguApi.class.getSimpleName();

    /**
     * Sent URL-encoded as the purl parameter of the recharge page built in getRechargeUrl.
     */
    public static final String PAYED_CALLBACK_URL = "/cysanor://third.payed";

    /**
     * Returns the MD5 digest of the UTF-8 bytes of text as 32 lowercase hex characters, because
     * Integer.toHexString gives lowercase digits and each byte yields exactly two of them.
     */
    private static String md5(String text) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest md = MessageDigest.getInstance("MD5");
        md.update(text.getBytes("UTF-8"));
        byte[] arrayOfByte = md.digest();
        StringBuilder localStringBuilder = new StringBuilder();
        for (int j = 0; j < arrayOfByte.length; ++j) {
            // Masking with 0xFF stops sign extension: byte -1 would otherwise give "ffffffff",
            // while the mask gives 255, which is "ff".
            String s = Integer.toHexString(arrayOfByte[j] & 0xFF);
            // Bytes below 0x10 give a single digit, for example 0x0A gives "a", so a "0" is
            // prepended to keep two digits per byte.
            if (s.length() == 1) {
                localStringBuilder.append("0");
            }
            localStringBuilder.append(s);
        }

        return localStringBuilder.toString();
    }

    private static String addAuthParams(String url) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        MiguAppConfig appConfig = MiguCredentialStore.getInstance().getAppConfig();
        if (appConfig != null) {
            if (url.regionMatches(true, 0, "http://", 0, "http://".length())) {
                url = "https://" + url.substring("http://".length());
            }
            StringBuilder urlBuilder = new StringBuilder(url);
            if (url.contains("?")) {
                urlBuilder.append("&");
            } else {
                urlBuilder.append("?");
            }

            // vt=9 is added only when the URL has no vt parameter yet, so the vt=3 in
            // getRechargeUrl's URL is kept.
            if (!url.contains("&vt=") && !url.contains("?vt=")) {
                urlBuilder.append("vt=9&");
            }
            urlBuilder.append("cm=").append(appConfig.getChannelCode()).append("&appkey=").append(appConfig.getClientId());

            MiguAccessToken accessCode = MiguCredentialStore.getInstance().getAccessToken();
            // The token is URL-encoded in the query, but sign_code hashes the raw token: uppercase
            // MD5 of clientId + token + channelCode + clientSecret.
            if (accessCode != null && !TextUtils.isEmpty(accessCode.getAccessToken())) {
                urlBuilder.append("&third_accesstoken=").append(URLEncoder.encode(accessCode.getAccessToken(), "utf-8"))
                        .append("&backurl=").append(appConfig.getRedirectUri())
                        .append("&sign_code=").append(md5(appConfig.getClientId() + accessCode.getAccessToken()
                                + appConfig.getChannelCode() + appConfig.getClientSecret()).toUpperCase());
            } else {
                // Without a token, the request still goes out, carrying only vt, cm and appkey.
                LogUtil.d(TAG, "empty migu token");
            }

            url = urlBuilder.toString();
        }
        return url;
    }

    /**
     * Downloads the config, stores it as the current config, saves it together with pk, and
     * returns it. Returns null if the body is empty, decryption fails, parsing yields nothing or
     * any exception is thrown.
     */
    public static MiguAppConfig fetchAppConfig() {
        MiguAppConfig result = null;
        try {
            String responseJone;
            responseJone = HttpHelper.get(UrlManager.getExtensionUrl("MIGU"), false);
            if (!TextUtils.isEmpty(responseJone)) {
                JSONObject jsonObject = new JSONObject(responseJone);
                String pk = jsonObject.optString("pk");
                String data = jsonObject.optString("data");
                // Data is decoded and RSA-decrypted only when both pk and data are present. When
                // pk is empty, data is parsed as it arrived.
                if (!TextUtils.isEmpty(data) && !TextUtils.isEmpty(pk)) {
                    byte[] buffer = RsaEncryptor.decrypt(DataDecoder.decode(data), pk);
                    if (buffer != null) {
                        data = new String(buffer, "UTF-8");
                    } else {
                        // A failed decryption clears data, so the check below skips parsing and
                        // nothing is stored.
                        data = null;
                    }
                }
                if (!TextUtils.isEmpty(data)) {
                    result = MiguCredentialStore.getInstance().parseAppConfig(data);
                    if (result != null) {
                        MiguCredentialStore.getInstance().setAppConfig(result);
                        MiguCredentialStore.getInstance().saveAppConfig(pk, data);
                    }
                }
            }
        } catch (NetErrorException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns null for an empty body. When needMiguAuth is false, the first request goes out
     * unsigned, and only a login response leads to a signed second request.
     */
    private static JSONObject requestJson(String url, boolean needMiguAuth) throws IOException, NoSuchAlgorithmException,
            ErrorMsgException, JSONException {
        String responseJson;
        responseJson = HttpHelper.get(needMiguAuth ? addAuthParams(url) : url, false);
        JSONObject result = null;
        if (!TextUtils.isEmpty(responseJson)) {
            JSONObject jsonObject = new JSONObject(responseJson);
            result = jsonObject;
            // The server asks for a login: retry once with auth parameters
            if (jsonObject.has("loginSubmitUrl")) {
                // Marks the stored token expired before the retry. The retry's addAuthParams still
                // appends whatever token the store holds.
                MiguCredentialStore.getInstance().setTokenExpired(true);
                responseJson = HttpHelper.get(addAuthParams(url), false);
                if (!TextUtils.isEmpty(responseJson)) {
                    // If the retry returns an empty body, the first response, the one asking for a
                    // login, is returned.
                    result = new JSONObject(responseJson);
                }
            }
        }
        return result;
    }

    /**
     * Works only for a signed-in account with an id above 0. It uses the stored config or, failing
     * that, downloads one. The token is returned but not put into MiguCredentialStore here, and
     * any exception gives null.
     */
    public static MiguAccessToken fetchAccessToken() {
        MiguAccessToken result = null;
        AccountData user = GlobalApp.getInstance().getAccountData();
        if (user != null && user.getId() > 0) {
            MiguAppConfig appConfig = MiguCredentialStore.getInstance().loadAppConfig();
            if (appConfig == null) {
                appConfig = fetchAppConfig();
            }
            if (appConfig != null) {
                // The secret goes only into this string, which is hashed. It is never one of the
                // posted params.
                StringBuilder sb = new StringBuilder()
                        .append("client_id=").append(appConfig.getClientId())
                        .append("&client_secret=").append(appConfig.getClientSecret())
                        .append("&redirect_uri=").append(appConfig.getRedirectUri())
                        .append("&grant_type=").append(appConfig.getGrantType())
                        .append("&e_c=").append(appConfig.getChannelCode())
                        .append("&e_uid=").append(user.getId())
                        .append("&e_ca=MD5");
                try {
                    // The order of the appended pairs is part of the hash input, so reordering
                    // them changes code.
                    String code = md5(sb.toString()).toLowerCase();
                    LogUtil.v(TAG, "code generated");

                    Map<String, String> params = new HashMap<>();
                    params.put("client_id", appConfig.getClientId());
                    params.put("redirect_uri", appConfig.getRedirectUri());
                    params.put("grant_type", appConfig.getGrantType());
                    params.put("code", code);
                    params.put("e_c", appConfig.getChannelCode());
                    params.put("e_uid", Integer.toString(user.getId()));
                    params.put("e_ca", "MD5");

                    // Captured before the POST and stored in the token as its login time.
                    long loginTime = System.currentTimeMillis();
                    String responseJson = HttpHelper.post(UrlManager.getMiGuUrl() + "/sso/token4sdk", params, false, false);
                    LogUtil.i(TAG, "uid:" + user.getId() + ", result length:"
                            + (responseJson == null ? 0 : responseJson.length()));

                    if (!TextUtils.isEmpty(responseJson)) {
                        JSONObject jsonObject = new JSONObject(responseJson);
                        // A response that has an "error" member, or no access_token, leaves the
                        // result null.
                        if (!jsonObject.has("error")) {
                            String accessToken = jsonObject.optString("access_token");
                            if (!TextUtils.isEmpty(accessToken)) {
                                result = new MiguAccessToken();
                                result.setAccessToken(accessToken);
                                result.setTokenType(jsonObject.optString("token_type"));
                                result.setExpiresIn(jsonObject.optLong("expires_in"));
                                result.setExtUid(jsonObject.optString("ext_uid"));
                                result.setLoginTime(loginTime);
                                result.setUserId(user.getId());
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * The URL uses ShelfBook.paresBookId(bookId), while the result keeps the bookId that was
     * passed in. Any non-null JSON yields a BookInfo, and missing fields fall back to opt
     * defaults: empty strings, 0, and NaN for price.
     */
    public static BookInfo fetchBookInfo(String bookId) {
        BookInfo result = null;
        try {
            JSONObject jsonObject = requestJson(UrlManager.getMiGuUrl() + "/r/p/viewdata.jsp?bid="
                    + ShelfBook.paresBookId(bookId), true);
            if (jsonObject != null) {
                result = new BookInfo();
                result.setBookId(bookId);
                result.setName(jsonObject.optString("showName"));
                result.setAuthor(jsonObject.optString("author"));
                result.setUpdateTime(jsonObject.optString("lastChapterUpdateTime"));

                BookInfo.ChargeMode chargeMode = BookInfo.ChargeMode.UNKNOWN;
                // A missing chargeMode reads as 0 and so maps to FREE. Only values outside 0 to 3
                // leave UNKNOWN.
                switch (jsonObject.optInt("chargeMode")) {
                    case 0: // 免费
                        chargeMode = BookInfo.ChargeMode.FREE;
                        break;
                    case 1: // 按本
                        chargeMode = BookInfo.ChargeMode.BOOK;
                        break;
                    case 2: // 按章
                        chargeMode = BookInfo.ChargeMode.CHAPTER;
                        break;
                    case 3: // 按字
                        chargeMode = BookInfo.ChargeMode.WORDS;
                        break;
                }
                result.setChargeMode(chargeMode);
                result.setPrice(jsonObject.optDouble("price"));
                result.setFree(jsonObject.optInt("isFree") == 1);
                result.setDescription(jsonObject.optString("desc"));
                result.setWordSize(jsonObject.optString("wordSize"));
                result.setChapterSize(jsonObject.optInt("chapterSize"));
                // status is true only for 1, and offShelf is true when isOnShelf is 0 or absent.
                result.setStatus(jsonObject.optInt("status") == 1);
                result.setOffShelf(jsonObject.optInt("isOnShelf") == 0);
                // bigCoverLogo is appended to the service base URL; when it is absent, the cover
                // URL is just the base.
                result.setCoverUrl(UrlManager.getMiGuUrl() + jsonObject.optString("bigCoverLogo"));
                result.setFirstChapterId(jsonObject.optString("firstChpaterCid"));
                result.setLastChapterId(jsonObject.optString("lastChapterCid"));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (ErrorMsgException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Requests ascending pages of 1000 until the count of loaded chapters reaches the totalSize
     * read from the first page. For example, a totalSize of 2500 takes pages 1 to 3, with 1000,
     * 1000 and 500 chapters. If totalSize is 0 or absent, only page 1 is read, because loaded then
     * exceeds total. The raw bookId is used here, without paresBookId.
     */
    public static List<Chapter> fetchChapterList(String bookId) {
        List<Chapter> result = null;
        File cacheFile = null;
        try {
            int pageSize = 1000;
            int total = 0;
            // Starting at -1 makes the loop condition true on the first pass even though total is
            // still 0.
            int loaded = -1;
            int page = 1;
            while (loaded < total) {
                try {
                    if (loaded == -1) {
                        loaded = 0;
                    }

                    JSONObject jsonObject = requestJson(UrlManager.getMiGuUrl() + "/r/p/catalogdata.jsp?orderType=asc&bid="
                            + bookId + "&pageSize=" + pageSize + "&page=" + page, true);
                    if (jsonObject != null) {
                        if (total == 0) {
                            // The opening brace of the cached object is written before the first
                            // page.
                            cacheFile = getCacheFile("MIGU_" + bookId, "{", 0, false);
                            total = jsonObject.optInt("totalSize");
                        }

                        JSONArray jsonArray = jsonObject.optJSONArray("chapterList");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            // Each page becomes a member such as "page2":[...], followed by a
                            // comma, so the pages join into one object body.
                            String page_one = jsonArray.toString();
                            StringBuilder sb = new StringBuilder();
                            sb.insert(0, "\"page" + page + "\":");
                            sb.append(page_one).append(",");
                            cacheFile = getCacheFile("MIGU_" + bookId, sb.toString(), page, false);

                            if (result == null) {
                                result = new ArrayList<Chapter>();
                            }
                            int length = jsonArray.length();
                            for (int i = 0; i < length; ++i) {
                                JSONObject array_one = jsonArray.getJSONObject(i);
                                Chapter chapter = new Chapter();
                                chapter.setId(array_one.optString("cid"));
                                chapter.setBookId(bookId);
                                chapter.setName(array_one.optString("chapterName"));
                                // A chapter counts as free when feeType is 0 or absent.
                                chapter.setFree(array_one.optInt("feeType") == 0);
                                result.add(chapter);
                            }
                            // loaded grows by the size of each page. An empty page or a null
                            // response stops the loop even if fewer than total chapters have
                            // arrived.
                            loaded += length;

                        } else {
                            break;
                        }
                    } else {
                        break;
                    }
                } catch (ErrorMsgException e) {
                    e.printStackTrace();
                    break;
                } catch (IOException e) {
                    e.printStackTrace();
                    break;
                } catch (JSONException e) {
                    e.printStackTrace();
                    break;
                }
                ++page;
            }

            // Finishing the cache is skipped when no page was ever received, because cacheFile
            // then stays null.
            if (cacheFile != null && cacheFile.exists()) {
                // Each page ends with a comma: a last member closes the object as valid JSON.
                getCacheFile("MIGU_" + bookId, "\"total\":" + total + "}", page, false);
                // Moves the completed ".tmp" file to its final name only after the closing member
                // has been written.
                getCacheFile("MIGU_" + bookId, "", page, true);
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns null for null JSON. A "chapterContent" page gives the name, text and stub neighbor
     * chapters that hold only an id and the book id. An "order" page gives a pay URL, name, ticket
     * balance and price instead of text. Any other pageType gives a chapter that holds only the
     * two ids.
     */
    private static Chapter parseChapter(JSONObject jsonObject, String bookId, String cid) {
        Chapter result = null;
        if (jsonObject != null) {
            result = new Chapter();
            result.setBookId(bookId);
            result.setId(cid);

            String pageType = jsonObject.optString("pageType");
            if ("chapterContent".equals(pageType)) {
                result.setName(jsonObject.optString("name"));
                String pre = jsonObject.optString("preChapterId");
                if (!TextUtils.isEmpty(pre)) {
                    Chapter preChapter = new Chapter();
                    preChapter.setId(pre);
                    preChapter.setBookId(bookId);
                    result.setPreChapter(preChapter);
                }
                String next = jsonObject.optString("nextChapterId");
                if (!TextUtils.isEmpty(next)) {
                    Chapter nextChapter = new Chapter();
                    nextChapter.setId(next);
                    nextChapter.setBookId(bookId);
                    result.setNextChapter(nextChapter);
                }

                String html_content = jsonObject.optString("content");
                if (!TextUtils.isEmpty(html_content)) {
                    // Html.fromHtml drops the markup, and ChapterParser runs only when there is
                    // content to parse.
                    result.setContent(Html.fromHtml(html_content).toString());
                    ChapterParser.parse(result, false);
                }

            } else if ("order".equals(pageType)) {
                result.setPayUrl(UrlManager.getMiGuUrl() + jsonObject.optString("orderUrl"));
                result.setName(jsonObject.optString("ChapterName"));
                result.setBalance(jsonObject.optDouble("ticketBalance"));
                // -1 marks an absent consumePrice, so marketPrice is used instead:
                // {"marketPrice":5} gives 5, while {"consumePrice":3,"marketPrice":5} gives 3.
                double consumePrice = jsonObject.optDouble("consumePrice", -1);
                result.setPrice(consumePrice == -1 ? jsonObject.optDouble("marketPrice") : consumePrice);
            }
        }
        return result;
    }

    /**
     * Requests page 1 of the chapter with auth parameters. The path uses paresBookId, while the
     * Chapter keeps the bookId that was passed in.
     */
    public static Chapter fetchChapter(String bookId, String cid) {
        try {
            JSONObject jsonObject = requestJson(UrlManager.getMiGuUrl() + "/r/" + ShelfBook.paresBookId(bookId)
                    + "/" + cid + "/index.htm?page=1", true);
            return parseChapter(jsonObject, bookId, cid);
        } catch (ErrorMsgException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The given url is requested unsigned, so auth parameters are added only if the server answers
     * with a login prompt.
     */
    public static Chapter fetchChapterByUrl(String url, String bookId, String cid) {
        try {
            JSONObject jsonObject = requestJson(url, false);
            return parseChapter(jsonObject, bookId, cid);
        } catch (ErrorMsgException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * -1 is returned on any failure or when ticketBalance is absent, so it can be told apart from
     * a real balance of 0.
     */
    public static double fetchTicketBalance() {
        double result = -1;
        try {
            JSONObject jsonObject = requestJson(UrlManager.getMiGuUrl() + "/r/p/myspacedata.jsp", true);
            if (jsonObject != null) {
                result = jsonObject.optDouble("ticketBalance", -1);
            }
        } catch (ErrorMsgException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Builds the URL without any network call. It is unsigned when no app config is stored, and
     * null if encoding or hashing fails.
     */
    public static String getRechargeUrl() {
        String result = null;
        try {
            result = addAuthParams(UrlManager.getMiGuUrl() + "/r/p/choosemoney.jsp?vt=3&purl=" + URLEncoder.encode(PAYED_CALLBACK_URL, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }

    // Writes into a ".tmp" file; with rename set, moves the ".tmp" file to its final name
    private static File getCacheFile(String cacheKey, String chapterListStr, int arg5, boolean rename) {
        File result = null;
        // Both modes work on CACHE_DIR/cacheKey/CATALOG_FILE_NAME. A rename call always returns
        // null, so only write calls give back a File.
        String cacheDirAndName = GlobalConstants.CACHE_DIR + "/" + cacheKey + "/" + GlobalConstants.CATALOG_FILE_NAME;
        String tmpFileName = cacheDirAndName + ".tmp";
        if (!rename) {
            result = FileUtils.writeFile(tmpFileName, chapterListStr, arg5);
        } else {
            FileUtils.renameFile(tmpFileName, cacheDirAndName);
        }
        return result;
    }
}
