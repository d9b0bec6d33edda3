/*
 * Bottom sheet that shows one chapter or paragraph comment as a header, followed by its replies,
 * with a bar to reply to it. onCreate wires a RecyclerDelegateAdapter with a
 * ReaderCommentDetailHeader and a ReaderCommentDetailItem, then loads the replies. The replies
 * list is handed to the item by reference, so the view refreshes by changing that list and calling
 * notifyDataSetChanged. Likes and new replies are reported back through DetailStatusChangeBack,
 * which must be set before those events happen for them to be heard.
 */
package com.ixneren.reader.readercomment;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.cysanor.base.okutil.HttpUtil;
import com.cysanor.base.okutil.callback.StringCallback;
import com.cysanor.base.okutil.model.Response;
import com.cysanor.library.dialog.core.BasePopupView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixneren.dbservice.entity.comment.CommentBean;
import com.ixneren.reader.readercomment.adapter.ReaderCommentDetailHeader;
import com.ixneren.reader.readercomment.adapter.ReaderCommentDetailItem;
import com.ixneren.reader.ui.comment.delegate.RecyclerDelegateAdapter;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.readerapi.network.UrlManager;
import com.mianfeia.book.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 阅读器里一条章评/段评的详情(自底部弹出): 头部是这条评论(段评带引用的段落), 下面是它的回复, 底部可回复.
 * 点赞或回复后经 DetailStatusChangeBack 告知列表
 */
public class ChapterDetailCommentDialog extends BasePopupView {

    public interface DetailStatusChangeBack {
        void onLikeChanged(CommentBean commentData, boolean isLike);

        void onReplyCountChanged(CommentBean commentData, int replyCount);
    }

    private final CommentBean commentData;
    private final String bookID;
    private final String bookName;
    private final String bookAuthor;
    private final int commentType;
    private final int paraIndex;
    private final String chapterID;
    /**
     * Starts at the count the caller passed in and goes up by one for each reply posted from this
     * dialog. It is never refreshed from the server.
     */
    private int replyCount;
    /**
     * Read only in onCreate, so setParaComment must be called before the dialog is shown for the
     * quoted paragraph to appear in the header.
     */
    private String paraComment;
    private DetailStatusChangeBack detailStatusChangeBack;
    /**
     * Passed to replyItem as its data, so this list is the one copy the adapter draws replies
     * from.
     */
    private final List<CommentBean> replies = new ArrayList<>();
    private RecyclerDelegateAdapter adapter;
    private ReaderCommentDetailItem replyItem;

    public ChapterDetailCommentDialog(Context context, CommentBean commentData, String bookID, String bookName, String bookAuthor,
                                      int replyCount, int commentType, int paraIndex, String chapterID) {
        super(context);
        this.commentData = commentData;
        this.bookID = bookID;
        this.bookName = bookName;
        this.bookAuthor = bookAuthor;
        this.replyCount = replyCount;
        this.commentType = commentType;
        this.paraIndex = paraIndex;
        this.chapterID = chapterID;
    }

    public void setParaComment(String paraComment) {
        this.paraComment = paraComment;
    }

    public void setDetailStatusChangeBack(DetailStatusChangeBack detailStatusChangeBack) {
        this.detailStatusChangeBack = detailStatusChangeBack;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_chapter_detail_comment;
    }

    @Override
    protected FrameLayout.LayoutParams makeContentParams(View content) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                (int) (getResources().getDisplayMetrics().heightPixels * 0.7f));
        params.gravity = Gravity.BOTTOM;
        return params;
    }

    @Override
    protected void onCreate() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.reader_detail_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RecyclerDelegateAdapter(getContext());
        ReaderCommentDetailHeader header = new ReaderCommentDetailHeader();
        header.setData(commentData);
        header.setParaCommentContent(paraComment);
        // Header likes go straight to the status callback. The null check lets the dialog work
        // with no callback set.
        header.setHeaerThumbBack(new ReaderCommentDetailHeader.ThumbBackListener() {
            @Override
            public void onThumbBack(CommentBean data, boolean isLike) {
                if (detailStatusChangeBack != null) {
                    detailStatusChangeBack.onLikeChanged(data, isLike);
                }
            }
        });
        replyItem = new ReaderCommentDetailItem();
        replyItem.setBookID(bookID);
        replyItem.setBookName(bookName);
        replyItem.setBookAuthor(bookAuthor);
        replyItem.setChapterID(chapterID);
        replyItem.setCommentType(commentType);
        replyItem.setParaIndex(paraIndex);
        replyItem.setmUserId(String.valueOf(GlobalApp.getInstance().getMyUserId()));
        replyItem.setData(replies);
        // Tapping a reply opens the reply box aimed at that reply.
        replyItem.setCommentBack(new ReaderCommentDetailItem.CommentCallback() {
            @Override
            public void onReplyClick(CommentBean target) {
                reply(target);
            }
        });
        adapter.registerItem(header).registerItem(replyItem);
        recyclerView.setAdapter(adapter);
        // The bottom bar replies to the comment itself rather than to one of its replies.
        findViewById(R.id.reader_detail_reply_bar).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                reply(commentData);
            }
        });
        loadReplies();
    }

    /**
     * Opens a ReaderCommentReplyDialog for target, which may be the comment or one of its replies.
     * The parent id sent is always this comment's id, so every reply stays under it. On success
     * the new reply is appended and the count goes up and is written back onto commentData. The
     * list then redraws and the caller hears the new count. For example, replyCount 3 becomes 4
     * after one posted reply.
     */
    private void reply(CommentBean target) {
        ReaderCommentReplyDialog dialog = new ReaderCommentReplyDialog(getContext(), 1, commentType, target.getTargetId(),
                String.valueOf(commentData.getCommentId()), "", new ReaderCommentReplyDialog.OnReplyListener() {
            @Override
            public void onReplySuccess(CommentBean reply) {
                replies.add(reply);
                replyCount++;
                commentData.setReplyCount(replyCount);
                adapter.notifyDataSetChanged();
                if (detailStatusChangeBack != null) {
                    detailStatusChangeBack.onReplyCountChanged(commentData, replyCount);
                }
            }
        });
        dialog.setBookID(bookID);
        dialog.setBookName(bookName);
        dialog.setBookAuthor(bookAuthor);
        dialog.setChapterID(chapterID);
        dialog.setParaIndex(paraIndex);
        // The hint is the reply prefix followed by the target's nickname, or the prefix alone when
        // the target has no user.
        dialog.setEditText("回复  " + (target.getUser() == null ? "" : target.getUser().getNickName()));
        dialog.showDialog();
    }

    /**
     * Fetches the first page of replies, page 0 with at most 50 items, using a key built from the
     * comment id. On success it replaces the whole replies list with the parsed items.
     */
    private void loadReplies() {
        HttpUtil.<String>get(UrlManager.getCommentUrl() + "/cx/bookComment/list")
                .params("key", "reply_" + commentData.getCommentId())
                .params("uid", GlobalApp.getInstance().getMyUserId())
                .params("page", 0)
                .params("pageSize", 50)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JsonObject root = new JsonParser().parse(response.body()).getAsJsonObject();
                            JsonElement data = root.get("data");
                            // A response whose data is not an object holding a list leaves the
                            // current replies untouched.
                            if (data == null || !data.isJsonObject() || !data.getAsJsonObject().has("list")) {
                                return;
                            }
                            JsonArray list = data.getAsJsonObject().getAsJsonArray("list");
                            replies.clear();
                            for (JsonElement e : list) {
                                replies.add(new Gson().fromJson(e, CommentBean.class));
                            }
                            adapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
