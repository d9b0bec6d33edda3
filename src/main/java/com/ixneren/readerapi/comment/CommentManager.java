/*
 * Singleton that fetches, caches and posts comments and broadcasts every result to a shared
 * listener list. The chapter-comment calls (requestComments, loadMoreComments and the
 * three-argument postComment) only pack their arguments into a Message for sendToWorker.
 * handleWorkerMessage later runs fetchComments or doPostComment, which call the server
 * synchronously, read and write the chapter's cached comments and count in BookshelfDatabase, and
 * hand results to listeners through postToMain. The book-comment postComment uses HttpUtil with a
 * callback instead and never touches the cache. Results reach every registered listener regardless
 * of who asked, so listeners filter by the ids they receive.
 */
package com.ixneren.readerapi.comment;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.android.volley.toolbox.RequestFuture;
import com.cysanor.base.okutil.HttpUtil;
import com.cysanor.base.okutil.callback.StringCallback;
import com.cysanor.base.okutil.model.Response;
import com.google.gson.Gson;
import com.ixneren.dbservice.entity.comment.CommentBean;
import com.ixneren.dbservice.entity.comment.RxObject;
import com.ixneren.readerapi.EventBus.EventBusManager;
import com.ixneren.readerapi.network.UrlManager;
import com.ixneren.reader.thread.MessageThread;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.reader.ui.util.ToastUtil;
import com.ixneren.readerapi.comment.bean.ChapterCommentBean;
import com.ixneren.readerapi.comment.bean.ChapterCommentItem;
import com.ixneren.readerapi.db.BookshelfDatabase;
import com.ixneren.readerapi.network.request.GetFutureRequest;
import com.ixneren.readerapi.network.request.PostFutureRequest;
import com.ixneren.readerapi.network.request.RequestApi;
import com.ixneren.readerapi.utils.NetworkUtils;
import com.mianfeia.book.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论管理类，用于处理评论的相关操作
 */

public class CommentManager extends MessageThread {
    /**
     * Created lazily by getInstance and set back to null by quitThread, so the first getInstance
     * after a quit builds a new manager.
     */
    private static CommentManager instance;
    /**
     * Number of comments asked for per page by loadMoreComments; it is sent as the "size" query
     * parameter.
     */
    public static final int PAGE_SIZE = 10;

    /**
     * Chapter-comment pages use the on* methods, book-comment pages the do* methods; each listener
     * overrides the ones it needs.
     */
    public interface CommentListener {
        default void onCommentCountChanged(String bookId, String chapterId, int count) {
        }

        default void onPostResult(boolean success, String bookId, String chapterId, String errorMsg) {
        }

        default void onCommentsLoaded(boolean fromCache, String bookId, String chapterId, List<ChapterCommentItem> items) {
        }

        /** A chapter's comment count was refreshed (requestComments); count is the server's total. */
        default void doGotComments(boolean success, int count, List<CommentBean> list) {
        }

        default void doThumbupOrNoComment(boolean success, int count, String bean) {
        }

        /** A book comment was posted with the 7-argument postComment. */
        default void doPosted(boolean success, String targetId, String content, String fromUser, String toUser) {
        }

        default void doWriteComment(boolean success, int count, String msg) {
        }
    }

    public interface IdeaClickListener extends CommentListener {
    }

    /**
     * The ids of the last count request, read by listeners of doGotComments.
     */
    private static volatile String sBookId = "";
    private static volatile String sChapterId = "";

    public static String getBookId() {
        return sBookId;
    }

    public static String getChapterId() {
        return sChapterId;
    }

    /**
     * Has the same result as getInstance; this method does nothing beyond returning the singleton.
     */
    public static CommentManager startWorker() {
        return getInstance();
    }

    /**
     * This method and removeCommentListener only delegate to addListener and removeListener.
     */
    public void addCommentListener(CommentListener listener) {
        addListener(listener);
    }

    public void removeCommentListener(CommentListener listener) {
        removeListener(listener);
    }

    /**
     * Guarded by synchronizing on the list itself in add and remove and while the notify methods
     * copy it.
     */
    private final List<CommentListener> listeners = new ArrayList<>();

    /**
     * Synchronized so two threads calling it for the first time cannot create two managers.
     */
    public static synchronized CommentManager getInstance() {
        if (instance == null) {
            instance = new CommentManager();
        }
        return instance;
    }

    private CommentManager() {
    }

    public void addListener(CommentListener listener) {
        synchronized (listeners) {
            // Null and already-registered listeners (compared with equals) are ignored, so
            // registering twice still delivers one callback per event.
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeListener(CommentListener listener) {
        synchronized (listeners) {
            if (listener != null && listeners.contains(listener)) {
                listeners.remove(listener);
            }
        }
    }

    @Override
    public void quitThread() {
        // Clears listeners and drops the singleton after the base class quits, so no old screen
        // keeps receiving results and the next getInstance starts over.
        super.quitThread();
        listeners.clear();
        instance = null;
    }

    /**
     * Message codes switched on in handleWorkerMessage; they only need to differ from one another.
     */
    private static final int MSG_REFRESH_COMMENTS = 1000;
    private static final int MSG_LOAD_MORE_COMMENTS = 10001;
    private static final int MSG_POST_COMMENT = 10002;

    /**
     * Count refresh, skipped silently when offline or when either id is empty. It ends in
     * fetchComments with page size 0, which only updates the stored count and fires doGotComments.
     */
    public void requestComments(String bookId, String chapterId) {
        if (NetworkUtils.isNetworkAvailable() && !TextUtils.isEmpty(bookId) && !TextUtils.isEmpty(chapterId)) {
            Message msg = Message.obtain();
            msg.what = MSG_REFRESH_COMMENTS;

            Bundle data = new Bundle();
            data.putString("bid", bookId);
            data.putString("cid", chapterId);
            msg.setData(data);

            sendToWorker(msg);
        }
    }

    /**
     * No network check here, because fetchComments shows the cache first for a first page and
     * reports being offline itself. An empty startId means the first page.
     */
    public void loadMoreComments(String bookId, String chapterId, String startId) {
        if (!TextUtils.isEmpty(bookId) && !TextUtils.isEmpty(chapterId)) {
            Message msg = Message.obtain();
            msg.what = MSG_LOAD_MORE_COMMENTS;

            Bundle data = new Bundle();
            data.putString("bid", bookId);
            data.putString("cid", chapterId);
            data.putString("sid", startId);
            msg.setData(data);

            sendToWorker(msg);
        }
    }

    /**
     * The mode comes from the arguments. Page size 0 (a count refresh) sets loadMore: only the
     * count is updated, doGotComments fires and errors stay silent. A positive page size with an
     * empty startId (first page) sets fromCache: cached comments are shown first, and the server's
     * first page then replaces the cache. A positive page size with a startId (later page) only
     * notifies onCommentsLoaded with fromCache false.
     */
    private void fetchComments(String bookId, String chapterId, int pageSize, String startId) {
        boolean fromCache = pageSize > 0 && TextUtils.isEmpty(startId);
        boolean loadMore = pageSize <= 0;
        // Cached items are delivered before the network call so the list appears at once; a broken
        // cache only logs, and the network result still follows.
        if (fromCache) {
            ChapterCommentBean cacheBean = BookshelfDatabase.getInstance().getChapterComment(bookId, chapterId);
            if (cacheBean != null && !TextUtils.isEmpty(cacheBean.getData())) {
                try {
                    List<ChapterCommentItem> items = CommentJsonCodec.parseComments(cacheBean.getData());
                    if (items != null && !items.isEmpty()) {
                        notifyCommentsLoaded(true, bookId, chapterId, items);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }

        if (NetworkUtils.isNetworkAvailable()) {
            // "tmp_id" is the id doPostComment gives a locally added comment, which the server
            // does not know, so paging from it restarts at "0" as an empty start id does.
            final String prevId = TextUtils.isEmpty(startId) || startId.equals("tmp_id") ? "0" : startId;
            GetCommentsRequest request = new GetCommentsRequest(bookId, chapterId, pageSize, prevId);
            RequestFuture<String> future = RequestFuture.newFuture();
            GetFutureRequest futureRequest = new GetFutureRequest(request, future);

            try {
                // Blocks until the response arrives; this runs from handleWorkerMessage, not from
                // the thread that called loadMoreComments.
                String json = RequestApi.executeSync(futureRequest);
                if (!TextUtils.isEmpty(json)) {
                    JSONObject result = new JSONObject(json);
                    // A response with no code defaults to -1 and is treated as a failure.
                    int code = result.optInt("code", -1);
                    if (code == 0) {
                        int count = result.optInt("count");
                        // onCommentCountChanged fires only when the server total differs from the
                        // stored count; for example, stored 5 and server 7 gives listeners 7.
                        int cacheCount = BookshelfDatabase.getInstance().getCommentCount(bookId, chapterId);

                        if (cacheCount != count) {
                            notifyCountChanged(bookId, chapterId, count);
                        }

                        // Only the count-refresh path writes the count on its own; the first-page
                        // path saves it inside the ChapterCommentBean below.
                        if (loadMore && cacheCount != count) {
                            BookshelfDatabase.getInstance().updateCommentCount(bookId, chapterId, count);
                        }
                        if (loadMore) {
                            notifyGotComments(bookId, chapterId, count);
                        }

                        if (!loadMore) {
                            // Here fromCache marks a first-page load (true) versus a later page
                            // (false), not where these items came from.
                            notifyCommentsLoaded(fromCache, bookId, chapterId,
                                    CommentJsonCodec.parseComments(result.optJSONArray("list")));
                            if (fromCache) {
                                ChapterCommentBean bean = new ChapterCommentBean();
                                bean.setCount(count);
                                bean.setBookId(bookId);
                                bean.setChapterId(chapterId);
                                // The raw "list" JSON string is stored, which parseComments reads
                                // back on the cached path.
                                bean.setData(result.optString("list"));

                                BookshelfDatabase.getInstance().saveChapterComment(bean);
                            }
                        }
                    } else {
                        // Failures toast only for page loads, because showErrorToast does nothing
                        // when loadMore is set.
                        showErrorToast(loadMore, null);
                    }
                } else {
                    showErrorToast(loadMore, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
                showErrorToast(loadMore, null);
            }
        } else {
            showErrorToast(loadMore, null);
        }
    }

    /**
     * Empty ids or content are dropped here with no callback, so no onPostResult arrives for them.
     */
    public void postComment(String bookId, String chapterId, String content) {
        if (!TextUtils.isEmpty(bookId) && !TextUtils.isEmpty(chapterId) && !TextUtils.isEmpty(content)) {
            Message msg = Message.obtain();
            msg.what = MSG_POST_COMMENT;

            Bundle data = new Bundle();
            data.putString("bid", bookId);
            data.putString("cid", chapterId);
            data.putString("content", content);
            msg.setData(data);

            sendToWorker(msg);
        }
    }

    private void doPostComment(final String bookId, final String chapterId, final String content) {
        if (TextUtils.isEmpty(bookId) || TextUtils.isEmpty(chapterId) || TextUtils.isEmpty(content)) {
            notifyPostResult(false, bookId, chapterId, GlobalApp.getInstance().getString(R.string.comment_param_error));
            return;
        }

        if (!NetworkUtils.isNetworkAvailable()) {
            // Being offline is reported with a null message, so the posting screen shows its
            // default failure text.
            notifyPostResult(false, bookId, chapterId, null);
            return;
        }

        try {
            AddCommentRequest request = new AddCommentRequest(bookId, chapterId, content);
            RequestFuture<String> future = RequestFuture.newFuture();
            PostFutureRequest postRequest = new PostFutureRequest(request, future);

            String json = RequestApi.executeSync(postRequest);
            if (!TextUtils.isEmpty(json)) {
                JSONObject result = new JSONObject(json);
                // optInt defaults to 0 here, so a response without a code counts as success.
                int code = result.optInt("code");
                if (code == 0) {
                    ChapterCommentBean bean = BookshelfDatabase.getInstance().getChapterComment(bookId, chapterId);
                    if (bean == null) {
                        bean = new ChapterCommentBean();
                        bean.setChapterId(chapterId);
                        bean.setBookId(bookId);
                    }
                    // The new count is the cached count plus one, not a server value; for example,
                    // cached 4 gives 5, and with no cached bean the count starts at 1.
                    final int count = bean.getCount() + 1;
                    bean.setCount(count);
                    postToMain(new Runnable() {
                        @Override
                        public void run() {
                            // 更新评论数
                            List<CommentListener> snapshot;
                            synchronized (listeners) {
                                // The copy is taken under the lock, so a listener that adds or
                                // removes listeners inside its callback does not disturb the loop.
                                snapshot = new ArrayList<>(listeners);
                            }
                            for (CommentListener listener : snapshot) {
                                // Each listener gets the count change first and then the success
                                // result.
                                listener.onCommentCountChanged(bookId, chapterId, count);
                                listener.onPostResult(true, bookId, chapterId, null);
                            }
                        }
                    });

                    // A local copy of the new comment with TEMP_COMMENT_ID is put at the front of
                    // the cached list. The next cached first-page load shows it until the server
                    // list replaces the cache.
                    List<ChapterCommentItem> items = CommentJsonCodec.parseComments(bean.getData());
                    items = items == null ? new ArrayList<ChapterCommentItem>() : items;
                    ChapterCommentItem item = new ChapterCommentItem();
                    item.setCommentId(TEMP_COMMENT_ID);
                    item.setUserName(GlobalApp.getInstance().getUserNickName());
                    item.setTime(System.currentTimeMillis());
                    item.setContent(content);
                    item.setUserId(String.valueOf(GlobalApp.getInstance().getMyUserId()));
                    items.add(0, item);
                    bean.setData(CommentJsonCodec.toJson(items));

                    BookshelfDatabase.getInstance().saveChapterComment(bean);
                } else {
                    // The server's errorMsg is passed on as is; when it is empty, the posting
                    // screen falls back to its own failure text.
                    final String errorMsg = result.optString("errorMsg");
                    notifyPostResult(false, bookId, chapterId, errorMsg);
                }
            } else {
                notifyPostResult(false, bookId, chapterId, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            notifyPostResult(false, bookId, chapterId, null);
        }
    }

    /**
     * Toasts only when loadMore is false. A null or empty msg shows the generic network-exception
     * text, and every caller here passes null.
     */
    private void showErrorToast(boolean loadMore, String msg) {
        if (!loadMore) {
            if (TextUtils.isEmpty(msg)) {
                ToastUtil.showToast(R.string.txt_network_exception);
            } else {
                ToastUtil.showToastText(msg);
            }
        }
    }

    /**
     * Placeholder id for locally inserted comments; fetchComments maps it back to "0" when it is
     * used as a start id.
     */
    private static final String TEMP_COMMENT_ID = "tmp_id";

    @Override
    protected void handleWorkerMessage(Message msg) {
        switch (msg.what) {
            case MSG_REFRESH_COMMENTS: {
                Bundle data = msg.getData();
                // Page size 0 selects the count-only path in fetchComments.
                fetchComments(data.getString("bid"), data.getString("cid"), 0, null);
            }
            break;

            case MSG_LOAD_MORE_COMMENTS: {
                Bundle data = msg.getData();
                fetchComments(data.getString("bid"), data.getString("cid"), PAGE_SIZE, data.getString("sid"));
            }
            break;

            case MSG_POST_COMMENT: {
                Bundle data = msg.getData();
                doPostComment(data.getString("bid"), data.getString("cid"), data.getString("content"));
            }
            break;
        }
    }

    /**
     * Skipped when either id is empty; otherwise a copy of the listeners is notified through
     * postToMain.
     */
    private void notifyCountChanged(final String bookId, final String chapterId, final int count) {
        if (!TextUtils.isEmpty(bookId) && !TextUtils.isEmpty(chapterId)) {
            postToMain(new Runnable() {
                @Override
                public void run() {
                    // 更新评论数
                    List<CommentListener> snapshot;
                    synchronized (listeners) {
                        snapshot = new ArrayList<>(listeners);
                    }
                    for (CommentListener listener : snapshot) {
                        listener.onCommentCountChanged(bookId, chapterId, count);
                    }
                }
            });
        }
    }

    private void notifyCommentsLoaded(final boolean fromCache, final String bookId, final String chapterId, final List<ChapterCommentItem> items) {
        if (!TextUtils.isEmpty(bookId) && !TextUtils.isEmpty(chapterId)) {
            postToMain(new Runnable() {
                @Override
                public void run() {
                    List<CommentListener> snapshot;
                    synchronized (listeners) {
                        snapshot = new ArrayList<>(listeners);
                    }
                    for (CommentListener listener : snapshot) {
                        listener.onCommentsLoaded(fromCache, bookId, chapterId, items);
                    }
                }
            });
        }
    }

    /**
     * The static ids are set before the callbacks, so listeners that call getBookId or
     * getChapterId inside doGotComments see this request's ids. The callback always reports
     * success with a null list.
     */
    private void notifyGotComments(final String bookId, final String chapterId, final int count) {
        postToMain(new Runnable() {
            @Override
            public void run() {
                sBookId = bookId;
                sChapterId = chapterId;
                for (CommentListener listener : new ArrayList<>(listeners)) {
                    listener.doGotComments(true, count, null);
                }
            }
        });
    }

    /**
     * Posts a book (or topic) comment: commentTarget is the key, e.g. "book_" + book id; replyToId
     * "0" means none; score is the 0-5 rating. Listeners hear doWriteComment and doPosted on the main
     * thread; a successful comment also goes out as RxObject(CommentBean) for the comment lists.
     */
    public void postComment(int funType, int sortType, final String commentTarget, final String userId, String replyToId,
                            final String content, String score) {
        // A replyToId of "0" is sent as an empty string, meaning no reply target.
        HttpUtil.<String>post(UrlManager.getCommentUrl() + "/cx/bookComment/add")
                .params("key", commentTarget)
                .params("uid", userId)
                .params("replyToId", "0".equals(replyToId) ? "" : replyToId)
                .params("content", content)
                .params("score", score)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        boolean ok = false;
                        String msg = null;
                        CommentBean bean = null;
                        try {
                            JSONObject result = new JSONObject(response.body());
                            // A missing code becomes -1 and counts as failure; msg keeps the
                            // server's text for the failure message.
                            ok = result.optInt("code", -1) == 0;
                            msg = result.optString("msg");
                            JSONObject data = result.optJSONObject("data");
                            if (ok && data != null) {
                                // A CommentBean is parsed only when the post succeeded and a
                                // "data" object is present.
                                bean = new Gson().fromJson(data.toString(), CommentBean.class);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The success text is fixed; on failure the server msg is used when it is
                        // not empty, otherwise the generic failure string.
                        String text = ok ? GlobalApp.getInstance().getString(R.string.comment_post_success)
                                : (TextUtils.isEmpty(msg) ? GlobalApp.getInstance().getString(R.string.comment_post_fail) : msg);
                        if (bean != null) {
                            // The posted comment goes out on the event bus before listeners are
                            // told the result.
                            EventBusManager.getDefault().post(new RxObject(bean));
                        }
                        notifyBookCommentPosted(ok, commentTarget, content, userId, text);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // An HTTP or network error is reported as failure with the generic failure
                        // text.
                        notifyBookCommentPosted(false, commentTarget, content, userId,
                                GlobalApp.getInstance().getString(R.string.comment_post_fail));
                    }
                });
    }

    /**
     * Every listener gets doWriteComment with count 0 and the result text, then doPosted with the
     * target, content, poster id and an empty toUser.
     */
    private void notifyBookCommentPosted(boolean success, String target, String content, String userId, String msg) {
        for (CommentListener listener : new ArrayList<>(listeners)) {
            listener.doWriteComment(success, 0, msg);
            listener.doPosted(success, target, content, userId, "");
        }
    }

    /**
     * Unlike notifyCountChanged, this has no empty-id check, so doPostComment can report bad
     * parameters through it.
     */
    private void notifyPostResult(final boolean success, final String bookId, final String chapterId, final String errorMsg) {
        postToMain(new Runnable() {
            @Override
            public void run() {
                List<CommentListener> snapshot;
                synchronized (listeners) {
                    snapshot = new ArrayList<>(listeners);
                }
                for (CommentListener listener : snapshot) {
                    listener.onPostResult(success, bookId, chapterId, errorMsg);
                }
            }
        });
    }
}
