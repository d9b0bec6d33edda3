/*
 * Keeps comment counts per chapter for the book being read. updateChapters records the book and
 * appends new chapter ids, then starts a background fetch that requests each chapter's count in
 * turn, and the results land in countByChapter through CommentCountListener. As a CommentManager
 * listener it also refreshes a stored count when a comment list loaded elsewhere shows a different
 * number. getCommentCount reads the map and returns 0 for anything unknown.
 */
package com.zalratec.manager;

import android.text.TextUtils;

import com.ixneren.dbservice.entity.comment.CommentBean;
import com.ixneren.readerapi.comment.CommentManager;
import com.obsalio.bookreader.manager.external.ExternalManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 评论数量管理
 */
public class CommentCountManager implements CommentManager.IdeaClickListener {

    private CommentCountManager(){
        CommentManager.getInstance().addListener(this);
    }
    /**
     * Created eagerly, so the constructor registers this listener with CommentManager as soon as
     * the class loads.
     */
    private static CommentCountManager instance = new CommentCountManager();
    // 记录当前bookId
    String bookId = "";
    // 评论数
    Map<String,Integer> countByChapter = new ConcurrentHashMap<>();
    // 记录关联的章节id
    List<String> chapterIds = new ArrayList<>();
    /**
     * A single thread means at most one fetch task runs at a time; a second submit waits in the
     * queue.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    public static synchronized CommentCountManager getInstance() {
        return instance;
    }

    private void startFetching(){
        executor.submit(new CommentCountFetchTask(this));
    }

    /**
     * Volatile so the worker thread sees reset clearing it; it also stops updateChapters from
     * submitting another task while one is running.
     */
    volatile boolean running = false;

    int currentIndex = 0;

    public void reset() {
        // 停止轮询
        running = false;
        // The worker checks running only between rounds, so one more request can go out after this
        // call.
        currentIndex = 0;
    }

    public synchronized void updateChapters(String bookId, String lastChapterId,List<String> chapterIds) {
        // Switching books clears counts and ids and restarts the fetch index at 0.
        if (!this.bookId.equals(bookId)){ // 书籍发生变更 则重置章节集合
            countByChapter.clear();
            this.chapterIds.clear();
            currentIndex = 0;
        }
        this.bookId = bookId;
        if (null!=chapterIds&&chapterIds.size()>0){
            for (int i = 0;i<chapterIds.size();i++){
                // Empty ids and ids already held are skipped, so each chapter is appended once per
                // book.
                if (!TextUtils.isEmpty(chapterIds.get(i))&&!this.chapterIds.contains(chapterIds.get(i))) {
                    this.chapterIds.add(chapterIds.get(i));
                }
            }
        }else { // 只更新添加当个
            // With no list, only lastChapterId is added; an empty or already known id returns
            // before any fetch is started.
            if (TextUtils.isEmpty(lastChapterId)||this.chapterIds.contains(lastChapterId)){
                return;
            }
            this.chapterIds.add(lastChapterId);
        }
        if (this.chapterIds.size() > 0&&!running){ // 存在则开始计算评论量
            running = true;
            startFetching();
        }
    }

    @Override
    public void doThumbupOrNoComment(boolean flag, int count, String bean) {

    }

    @Override
    public void doWriteComment(boolean isSuccess, int count, String beans) {

    }
    @Override
    public void doGotComments(boolean isSuccess, int count, List<CommentBean> beans) {
        String bookId = CommentManager.getBookId();
        String chapterId = CommentManager.getChapterId();
        // Only chapters whose count was already fetched are updated, and only when the number
        // changed, which avoids redundant ExternalManager updates.
        if (this.bookId.equals(bookId)&&countByChapter.containsKey(chapterId)&&countByChapter.get(chapterId)!=count){ // 已记录且数量变化时才更新
            countByChapter.put(chapterId, count);
            ExternalManager.getInstance().updateCommentCount(chapterId, count);
        }
    }

    @Override
    public void doPosted(boolean isSuccess, String content, String commentBean, String data, String bid) {

    }

    public int getCommentCount(String bookId,String chapterId){
        if (TextUtils.isEmpty(bookId)||TextUtils.isEmpty(chapterId)){
            return 0;
        }
        if (!bookId.equals(this.bookId)){
            return 0;
        }
        if (countByChapter.containsKey(chapterId)){
            return countByChapter.get(chapterId);
        }
        return 0;
    }
}
