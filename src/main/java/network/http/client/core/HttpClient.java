/*
 * The private constructor blocks instances, leaving only the members inherited from HttpUtil.
 */
package network.http.client.core;

/**
 * 请求入口的另一个名字: 与 com.cysanor.base.okutil.HttpUtil 是同一个入口
 * (静态的 get/post 及 getInstance() 的 cancelTag/addCommonHeaders 都来自 HttpUtil).
 */
public final class HttpClient extends com.cysanor.base.okutil.HttpUtil {

    private HttpClient() {
    }
}
