/*
 * Static entry point that sends API calls through one Volley RequestQueue created from the
 * application instance when the class loads. Asynchronous methods wrap a request object in
 * JsonRequestTask or FutureObjectRequest with a ResponseListener, enqueue it and return at once.
 * Synchronous fetch methods wrap it in FutureRequest or a RequestFuture and block the caller until
 * a result or failure arrives. Each method first checks connectivity; when offline nothing is
 * queued, the listener is never called, and synchronous methods return null or an empty string.
 */
package com.ixneren.readerapi.network.request;

import android.text.TextUtils;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.Volley;
import com.ixneren.reader.index.entity.EarnIntegralBean;
import com.ixneren.reader.index.entity.IntegralBean;
import com.ixneren.reader.index.entity.ListenBookBean;
import com.ixneren.reader.index.entity.SliderBean;
import com.ixneren.reader.index.entity.VideoInfoToChapter;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.reader.ui.util.ToastUtil;
import com.ixneren.reader.util.EarnMoneyUtil.EarnReportTaskBean;
import com.ixneren.reader.util.EarnMoneyUtil.ReceiveTaskRewardRequest;
import com.ixneren.reader.util.EarnMoneyUtil.TaskStatusUpdateRequest;
import com.ixneren.readerapi.entity.BirthBean;
import com.ixneren.readerapi.entity.BookUpdateBean;
import com.ixneren.readerapi.entity.EarnIntegralAddBean;
import com.ixneren.readerapi.entity.RecommendBookBean;
import com.ixneren.readerapi.entity.ShelfBook;
import com.ixneren.readerapi.entity.TaskValidData;
import com.ixneren.readerapi.entity.VipStatusBean;
import com.ixneren.readerapi.entity.VolumeUpdateBean;
import com.ixneren.readerapi.entity.WanLiuBean;
import com.ixneren.readerapi.network.FutureObjectRequest;
import com.ixneren.readerapi.network.JsonRequestTask;
import com.ixneren.readerapi.network.request.api.AddIntegralRequest;
import com.ixneren.readerapi.network.request.api.AppStatsRequest;
import com.ixneren.readerapi.network.request.api.BirthdayRequest;
import com.ixneren.readerapi.network.request.api.BookshelfListRequest;
import com.ixneren.readerapi.network.request.api.ChapterReadRequest;
import com.ixneren.readerapi.network.request.api.CheckBookIntegralRequest;
import com.ixneren.readerapi.network.request.api.ChapterUpdateRequest;
import com.ixneren.readerapi.network.request.api.ListEarnIntegralRequest;
import com.ixneren.readerapi.network.request.api.PlaybackRequest;
import com.ixneren.readerapi.network.request.api.ReadingVideoRequest;
import com.ixneren.readerapi.network.request.api.ShelfUpdateRequest;
import com.ixneren.readerapi.network.request.api.SidebarRequest;
import com.ixneren.readerapi.network.request.api.TaskValidRequest;
import com.ixneren.readerapi.network.request.api.UserByInfoRequest;
import com.ixneren.readerapi.network.request.api.VolumeRequest;
import com.ixneren.readerapi.utils.LogUtil;
import com.ixneren.readerapi.utils.NetworkUtils;
import com.mianfeia.book.R;

import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * 请求API入口
 */
public class RequestApi {

    /**
     * 单例
     */
    private static RequestQueue requestQueue = Volley.newRequestQueue(GlobalApp.getInstance());

    /**
     * 私有构造方法
     */
    private RequestApi() {
    }

    /**
     * 同步请求方式
     */
    public static String executeSync(FutureRequest request) {
        // Stays null when offline, when the request is null, or when waiting fails, so callers
        // must handle null as well as a body.
        String result = null;
        // Passing true shows the network toast, so even a caller that checked quietly can still
        // see a toast here if the connection dropped in between.
        if (isNetworkAvailable(true)) {
            if (request != null) {
                //将请求加入到全局请求队列中去
                requestQueue.add(request);
                try {
                    //获取请求返回的结果
                    result = request.getResult();
                    LogUtil.d(RequestQueue.class.getSimpleName(), ">>>>>>>>>>>>" + result);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Same flow as executeSync but for PostFutureRequest: enqueue, block on getResult, log, and
     * return null on any failure or when offline.
     */
    public static String executeRequestSync(PostFutureRequest request) {
        String result = null;
        if (isNetworkAvailable(true)) {
            if (request != null) {
                //将请求加入到全局请求队列中去
                requestQueue.add(request);
                try {
                    //获取请求返回的结果
                    result = request.getResult();
                    LogUtil.d(RequestQueue.class.getSimpleName(), ">>>>>>>>>>>>" + result);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    /**
     * 获取目录章节列表
     */
    public static String fetchContent(String url) {
        // Returns an empty string when offline but null when executeSync fails, so callers see two
        // different empty results.
        String result = "";
        if (isNetworkAvailable(true)) {
            VolumeRequest request = new VolumeRequest(url);
            RequestFuture<String> future = RequestFuture.newFuture();
            result = executeSync(new FutureRequest(request, future));
        }
        return result;
    }

    /**
     * 提交生日
     */
    public static void requestBirth(String path, String birthTime, ResponseListener<BirthBean> listener) {
        // This is the only asynchronous method here that shows the network toast when offline.
        if (isNetworkAvailable(true)) {
            // BirthdayRequest takes the birth time first and the path second, the reverse of this
            // method's parameter order.
            BirthdayRequest request = new BirthdayRequest(birthTime, path);
            JsonRequestTask<BirthBean> task = new JsonRequestTask<BirthBean>(BirthBean.class, listener, request);
            requestQueue.add(task);
        }
    }

    /**
     * 获取阅读相关的积分信息
     */
    public static void requestIntegral(String bookId, String uid, ResponseListener<IntegralBean> listener) {
        if (isNetworkAvailable(false)) {
            // Arguments are reordered: uid goes before bookId, the opposite of this method's
            // signature.
            CheckBookIntegralRequest request = new CheckBookIntegralRequest(uid, bookId);
            JsonRequestTask<IntegralBean> task = new JsonRequestTask<IntegralBean>(IntegralBean.class, listener, request);
            requestQueue.add(task);
        }
    }

    /**
     * 获取包含阅读相关的积分信息列表
     */
    public static void requestEarnIntegral(ResponseListener<EarnIntegralBean> listener, long lastUpdate) {
        if (isNetworkAvailable(false)) {
            ListEarnIntegralRequest request = new ListEarnIntegralRequest(lastUpdate);
            JsonRequestTask<EarnIntegralBean> task = new JsonRequestTask<EarnIntegralBean>(EarnIntegralBean.class, listener, request);
            requestQueue.add(task);
        }
    }

    /**
     * Reports NetworkUtils' answer; the toast appears only when needToast is true and the network
     * is down, and the result is false either way in that case.
     */
    private static boolean isNetworkAvailable(boolean needToast) {
        if (NetworkUtils.isNetworkAvailable()) {
            return true;
        } else {
            if (needToast)
                ToastUtil.showToast(R.string.txt_network_exception);
            return false;
        }
    }

    /**
     * 提交积分奖励
     */
    public static void requestEarnIntegralAdd(int bookId, String inNowTime, int freeChapterNum, int num, ResponseListener<EarnIntegralAddBean> listener) {
        if (isNetworkAvailable(false)) {
            AddIntegralRequest request = new AddIntegralRequest(bookId, inNowTime, freeChapterNum, num);
            // Unlike most asynchronous calls here, this wraps the request in FutureObjectRequest
            // with the listener instead of JsonRequestTask.
            FutureObjectRequest<EarnIntegralAddBean> futureRequest = new FutureObjectRequest<EarnIntegralAddBean>(EarnIntegralAddBean.class, listener, request);
            requestQueue.add(futureRequest);
        }
    }

    /**
     * 获取WanLiu数据
     */
    public static void requestWanLiu(ResponseListener<WanLiuBean> listener) {
        if (isNetworkAvailable(false)) {
            AppStatsRequest request = new AppStatsRequest();
            JsonRequestTask<WanLiuBean> task = new JsonRequestTask<WanLiuBean>(WanLiuBean.class, listener, request);
            requestQueue.add(task);
        }
    }

    /**
     * 获取VIP信息
     */
    public static void requestVipStatus(String bookId, ResponseListener<VipStatusBean> listener) {
        if (isNetworkAvailable(false)) {
            UserByInfoRequest request = new UserByInfoRequest(bookId);
            JsonRequestTask<VipStatusBean> task = new JsonRequestTask<VipStatusBean>(VipStatusBean.class, listener, request);
            requestQueue.add(task);
        }
    }

    public static void requestRecommendBooks(long lastUpdate, ResponseListener<RecommendBookBean> listener) {
        if (isNetworkAvailable(false)) {
            // The lastUpdate value goes to a BookshelfListRequest whose response is parsed into
            // RecommendBookBean.
            BookshelfListRequest request = new BookshelfListRequest(lastUpdate);
            JsonRequestTask<RecommendBookBean> task = new JsonRequestTask<RecommendBookBean>(RecommendBookBean.class, listener, request);
            requestQueue.add(task);
        }
    }
    /**
     * 获取章节文本内容
     */
    public static String fetchText(String bookId, String chapterId) {
        String result = "";
        // The quiet check skips the toast here, but executeSync checks again with the toast
        // enabled.
        if (isNetworkAvailable(false)) {
            ChapterReadRequest request = new ChapterReadRequest(bookId, chapterId);
            RequestFuture<String> future = RequestFuture.newFuture();
            result = executeSync(new FutureRequest(request, future));
        }
        return result;
    }



    /**
     * 获取章节文本内容(静默请求)
     */
    public static String fetchTextQuiet(String bookId, String chapterId) {
        String result = "";
        if (isNetworkAvailable(false)) {
            // The only difference from fetchText is the extra false passed to ChapterReadRequest.
            ChapterReadRequest request = new ChapterReadRequest(bookId, chapterId, false);
            RequestFuture<String> future = RequestFuture.newFuture();
            result = executeSync(new FutureRequest(request, future));
        }
        return result;
    }


    /**
     * 获取滑动更多数据
     */
    public static void requestSlider(ResponseListener<SliderBean> listener) {
        if (isNetworkAvailable(false)) {
            SidebarRequest request = new SidebarRequest();
            JsonRequestTask<SliderBean> task = new JsonRequestTask<SliderBean>(SliderBean.class, listener, request);
            requestQueue.add(task);
        }
    }

    /**
     * 获取章节是否有更新
     */
    public static VolumeUpdateBean fetchVolumeUpdate(String bookId, long lastTime) {
        // Null is returned when offline, when the request fails, or when the body is null or
        // empty; only a non-empty body reaches parseJson.
        VolumeUpdateBean result = null;
        if (isNetworkAvailable(false)) {
            ChapterUpdateRequest request = new ChapterUpdateRequest(bookId, lastTime);
            RequestFuture<String> future = RequestFuture.newFuture();
            String json = executeSync(new FutureRequest(request, future));
            if (!TextUtils.isEmpty(json)) {
                result = (VolumeUpdateBean) new VolumeUpdateBean().parseJson(json);
            }
        }
        return result;
    }

    /**
     * 获取任务数据接口
     */
    public static void requestTaskValid(ResponseListener<TaskValidData> listener) {
        if (isNetworkAvailable(false)) {
            TaskValidRequest request = new TaskValidRequest();
            JsonRequestTask<TaskValidData> task = new JsonRequestTask<>(TaskValidData.class, listener, request);
            requestQueue.add(task);
        }
    }

    /**
     * 获取书籍是否有更新
     */
    public static BookUpdateBean fetchBookUpdate(List<ShelfBook> shelfBooks) {
        // Unlike the other synchronous fetches, this bypasses executeSync: the RequestFuture
        // itself is the listener, so there is no second network check, no toast and no logging.
        BookUpdateBean result = null;
        if (isNetworkAvailable(false)) {
            RequestFuture future = RequestFuture.newFuture();
            ShelfUpdateRequest request = new ShelfUpdateRequest(shelfBooks);
            FutureObjectRequest futureRequest = new FutureObjectRequest<>(BookUpdateBean.class, future, request);
            requestQueue.add(futureRequest);
            try {
                // future.get() with no timeout waits until Volley completes or fails the request,
                // and on failure the exception is printed and null returned.
                String json = (String) future.get();
                result = (BookUpdateBean) new BookUpdateBean().parseJson(json);
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
        }
        return result;
    }


    /**
     * 提交激励Report
     */
    public static void requestEarnReport(ResponseListener<EarnReportTaskBean> listener, int type, int answerStatue, int userWelfareId, int quizId) {
        if (isNetworkAvailable(false)) {
            // Arguments are passed in reverse: requestEarnReport(l, 1, 2, 3, 4) builds
            // ReceiveTaskRewardRequest(4, 2, 3, 1), i.e. quizId, answerStatue, userWelfareId,
            // type.
            ReceiveTaskRewardRequest request = new ReceiveTaskRewardRequest(quizId, answerStatue, userWelfareId, type);
            JsonRequestTask<EarnReportTaskBean> task = new JsonRequestTask<EarnReportTaskBean>(EarnReportTaskBean.class, listener, request);
            requestQueue.add(task);
        }
    }

    /**
     * 视频广告接口
     */
    public static void requestVideoInfo(ResponseListener<VideoInfoToChapter> listener, String id, String idClicked) {
        if (isNetworkAvailable(false)) {
            // The id and idClicked strings are forwarded unchanged to ReadingVideoRequest.
            ReadingVideoRequest request = new ReadingVideoRequest(id, idClicked);
            JsonRequestTask<VideoInfoToChapter> task = new JsonRequestTask<VideoInfoToChapter>(VideoInfoToChapter.class, listener, request);
            requestQueue.add(task);
        }
    }

    /**
     * 听书播放接口
     */
    public static void requestListenBook(ResponseListener<ListenBookBean> listener, String chapterId) {
        if (isNetworkAvailable(false)) {
            // Only the chapter id is sent; the response is parsed into ListenBookBean.
            PlaybackRequest request = new PlaybackRequest(chapterId);
            JsonRequestTask<ListenBookBean> task = new JsonRequestTask<ListenBookBean>(ListenBookBean.class, listener, request);
            requestQueue.add(task);
        }
    }

    /**
     * 提交任务状态
     */
    public static void requestEarnTask(ResponseListener<String> listener, String id, int idClicked) {
        if (isNetworkAvailable(false)) {
            TaskStatusUpdateRequest request = new TaskStatusUpdateRequest(id, idClicked);
            // String.class is used as the response type, so the listener gets whatever
            // JsonRequestTask produces for a plain string.
            JsonRequestTask<String> task = new JsonRequestTask<>(String.class, listener, request);
            requestQueue.add(task);
        }
    }

    /**
     * Lets callers enqueue a task they built themselves on the shared queue.
     */
    public static void addRequest(JsonRequestTask request) {
        // A null task and an offline network are both dropped silently, with no toast and no
        // listener call.
        if (request != null && isNetworkAvailable(false)) {
            requestQueue.add(request);
        }
    }

    /**
     * Cancels queued or running requests carrying this tag; Volley compares tags by identity, so
     * the same String object used when tagging must be passed.
     */
    public static void cancelRequest(String cancelTag) {
        // Null and empty tags are skipped, which also keeps a null from reaching cancelAll, which
        // rejects null tags.
        if (!TextUtils.isEmpty(cancelTag)) {
            requestQueue.cancelAll(cancelTag);
        }
    }
}
