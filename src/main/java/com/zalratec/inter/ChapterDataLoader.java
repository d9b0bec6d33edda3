/*
 * Supplies the reader with chapter data. URLs and CDN content go to a DragCallback whose first
 * result argument gives the kind (0 for a URL, 1 for dat bytes, 2 for text), and each failure path
 * calls onFail with an empty message. Volume lists are loaded from VolumeRepository and copied
 * into the reader's BookVolume and BookChapter beans. The chapter-end recommendation is posted to
 * the recommend URL, and its body or null is passed to a callback. Account, network and statistics
 * checks are forwarded to app-wide singletons.
 */
package com.zalratec.inter;

import android.text.TextUtils;

import bridge.net.http.client.HttpClient;
import bridge.reader.api.core.EventTracker;

import com.ixneren.readerapi.entity.AccountData;
import com.ixneren.dbservice.entity.BookChapterEndRecommend;
import com.ixneren.readerapi.entity.Chapter;
import com.ixneren.reader.ui.reading.chapter.ChapterFetcher;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.reader.util.EventLogger;
import com.ixneren.reader.util.volume.VolumeRepository;
import com.ixneren.readerapi.entity.Volume;
import com.ixneren.readerapi.network.UrlManager;
import com.ixneren.readerapi.network.request.ChapterUrlBuilder;
import com.ixneren.readerapi.utils.ScreenUtils;
import com.obsalio.bookreader.bean.BookChapter;
import com.obsalio.bookreader.bean.BookVolume;
import com.obsalio.bookreader.manager.chapter.ChapterViewController;
import com.cysanor.base.okutil.model.Response;
import com.cysanor.base.okutil.request.PostRequest;
import com.cysanor.freebook.common.JsonCallback;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class ChapterDataLoader implements EventTracker.ChapterDataApi {

    private static final String CHAPTER_LOCK_NAME = "chapterlock";

    /**
     * The txt and dat suffixes are matched with contains against the CDN path's suffix.
     * DAT_CHAPTER_FLAG is only an internal marker compared against the content and is never sent
     * to the callback.
     */
    private static final String TXT_SUFFIX = "txt";

    private static final String DAT_SUFFIX = "dat";

    private static final String DAT_CHAPTER_FLAG = "dat_chapter";

    @Override
    public void pullPrimaryChapterUrl(String bookId,
                  String chapterId,
                  EventTracker.DragCallback dragChapterCallback) {
        // The primary and backup URL calls differ only in the builder method; notifyCallback
        // delivers the URL and reports an empty one as a failure.
        String urlPath = ChapterUrlBuilder.buildPrimaryUrl(bookId, chapterId);
        notifyCallback(dragChapterCallback, urlPath);

    }

    @Override
    public void pullBackupChapterUrl(String bookId,
                  String chapterId,
                  EventTracker.DragCallback dragChapterCallback) {
        String urlPath = ChapterUrlBuilder.buildBackupUrl(bookId, chapterId);
        notifyCallback(dragChapterCallback, urlPath);
    }

    @Override
    public boolean isShieldAdForNewUser() {
        AccountData accountData = GlobalApp.getInstance().getAccountData();
        if (accountData != null) {
            // Ads are shielded only for an account flagged both shield-ad and new; with no account
            // data the answer is false.
            return accountData.isShieldAd() && accountData.isNew();
        }
        return false;
    }

    @Override
    public void pullPrimaryCdnChapter(String bookId,
                  String chapterId,
                  String cdn,
                  int cdnType,
                  EventTracker.DragCallback dragChapterCallback) {
        // Both CDN entry points share pullCdnChapter, and the flag picks the primary or the backup
        // CDN domain.
        pullCdnChapter(true,
                bookId,
                chapterId,
                cdn,
                cdnType,
                dragChapterCallback);
    }

    @Override
    public void pullBackupCdnChapter(String bookId,
                  String chapterId,
                  String cdn,
                  int cdnType,
                  EventTracker.DragCallback dragChapterCallback) {
        pullCdnChapter(false,
                bookId,
                chapterId,
                cdn,
                cdnType,
                dragChapterCallback);
    }

    @Override
    public void destroy() {

    }

    @Override
    public boolean isNetworkAvailable() {
        return ScreenUtils.isNetworkAvailable();
    }

    @Override
    public boolean isStatisticsEnabled() {
        return EventLogger.getInstance().isEnabled();
    }

    @Override
    public List<BookVolume> getCachedVolumes(String bookid) {
        // Returns null, not an empty list, when nothing is cached, and null volumes or chapters
        // are skipped. getVolumes performs the same copy over VolumeRepository.loadVolumes instead
        // of the cache.
        List<Volume> volumeList = VolumeRepository.loadCachedVolumes(bookid);
        List<BookVolume> list = null;
        if (volumeList != null && volumeList.size() > 0) {
            list = new ArrayList<BookVolume>();
            for (Volume tempVolume : volumeList) {
                if (null != tempVolume) {
                    BookVolume bookVolume = new BookVolume();
                    bookVolume.setName(tempVolume.getName());
                    // The volume name is also used as its id.
                    bookVolume.setId(tempVolume.getName());
                    bookVolume.setBuyout(tempVolume.getBuyout());
                    List<Chapter> tempChapters = tempVolume.getChapters();
                    // A volume with no chapters is left without setChapters being called, rather
                    // than given an empty list.
                    if (null != tempChapters && tempChapters.size() > 0) {
                        List<BookChapter> bookChapters = new ArrayList<BookChapter>();
                        for (Chapter tempChapter : tempChapters) {
                            if (null != tempChapter) {
                                BookChapter chapter = null;
                                chapter = toBookChapter(tempChapter);
                                // Neighbouring chapters are converted by toBookChapter into
                                // separate beans, not links to entries in this list, and their own
                                // neighbours are not filled in.
                                Chapter pchapter = tempChapter.getPreChapter();
                                if (null != pchapter) {
                                    chapter.setPreChapter(toBookChapter(pchapter));
                                }
                                Chapter nChapter = tempChapter.getNextChapter();
                                if (null != nChapter) {
                                    chapter.setNextChapter(toBookChapter(nChapter));
                                }
                                bookChapters.add(chapter);
                            }
                        }
                        bookVolume.setChapters(bookChapters);
                    }
                    list.add(bookVolume);
                }
            }
        }
        return list;
    }

    @Override
    public List<BookVolume> getVolumes(String bookid) {
        // Same conversion as getCachedVolumes, applied to the list from loadVolumes.
        List<Volume> volumeList = VolumeRepository.loadVolumes(bookid);
        List<BookVolume> list = null;
        if (volumeList != null && volumeList.size() > 0) {
            list = new ArrayList<BookVolume>();
            for (Volume tempVolume : volumeList) {
                if (null != tempVolume) {
                    BookVolume bookVolume = new BookVolume();
                    bookVolume.setName(tempVolume.getName());
                    bookVolume.setId(tempVolume.getName());
                    bookVolume.setBuyout(tempVolume.getBuyout());
                    List<Chapter> tempChapters = tempVolume.getChapters();
                    if (null != tempChapters && tempChapters.size() > 0) {
                        List<BookChapter> bookChapters = new ArrayList<BookChapter>();
                        for (Chapter tempChapter : tempChapters) {
                            if (null != tempChapter) {
                                BookChapter chapter = null;
                                chapter = toBookChapter(tempChapter);
                                Chapter pchapter = tempChapter.getPreChapter();
                                if (null != pchapter) {
                                    chapter.setPreChapter(toBookChapter(pchapter));
                                }
                                Chapter nChapter = tempChapter.getNextChapter();
                                if (null != nChapter) {
                                    chapter.setNextChapter(toBookChapter(nChapter));
                                }
                                bookChapters.add(chapter);
                            }
                        }
                        bookVolume.setChapters(bookChapters);
                    }
                    list.add(bookVolume);
                }
            }
        }
        return list;
    }

    @Override
    public void requestChapterEndRecommend(String bookId, final ChapterViewController.RecommendCallback mCallback) {
        // Offline, the callback runs at once with null and no request is made. Online, it runs
        // from the response: with null on error, or on success with the parsed body, which may
        // itself be null.
        if (ScreenUtils.isNetworkAvailable()) {
            PostRequest id = HttpClient.post(UrlManager.UrlType.getRecommendUrl().toString())
                    .params("bookId", bookId)
                    .params("cnid", GlobalApp.getInstance().getCnid())
                    .params("type", "2")
                    .retryCount(1);
            id.execute(new JsonCallback<BookChapterEndRecommend>() {
                @Override
                public void onError(Response<BookChapterEndRecommend> response) {
                    mCallback.onResult(null);
                }

                @Override
                public void onSuccess(Response<BookChapterEndRecommend> response) {
                    BookChapterEndRecommend result = response.body();
                    mCallback.onResult(result);
                }
            });
        } else {
            mCallback.onResult(null);
        }
    }

    private BookChapter toBookChapter(Chapter chapter) {
        BookChapter bookChapter = new BookChapter();
        bookChapter.setContent(chapter.getContent());
        bookChapter.setCdnUrl(chapter.getCdnUrl());
        bookChapter.setCdn(chapter.getCdn());
        bookChapter.setBookId(chapter.getBookId());
        // An empty version becomes -1; a non-numeric version makes Integer.parseInt throw
        // NumberFormatException, which propagates out of the volume copy.
        bookChapter.setVersion(TextUtils.isEmpty(chapter.getVersion())?-1:Integer.parseInt(chapter.getVersion()));
        bookChapter.setS3Exist(chapter.getS3Exist());
        bookChapter.setFree(chapter.isFree());
        bookChapter.setIsVip(chapter.getIsVip());
        bookChapter.setBalance(chapter.getBalance());
        bookChapter.setContentStatus(chapter.getContentStatus());
        bookChapter.setChapterId(chapter.getId());
        bookChapter.setChapterName(chapter.getName());
        bookChapter.setPayUrl(chapter.getPayUrl());
        bookChapter.setPrice(chapter.getPrice());
        bookChapter.setMp3Exist(chapter.getMp3Exist());
        return bookChapter;
    }

    private void notifyCallback(EventTracker.DragCallback dragCallback, String urlPath) {
        // A result uses type 0 with the URL as the text and no bytes, and a null callback drops
        // either outcome silently.
        if (TextUtils.isEmpty(urlPath)) {
            if (dragCallback != null) {
                dragCallback.onFail("");
            }
        } else {
            if (dragCallback != null) {
                dragCallback.onResult(0, urlPath, null);
            }
        }
    }

    // 结果类型：1 为 dat 章节字节，2 为 txt 文本内容
    private void pullCdnChapter(
            boolean isPrimaryCdn,
            String bookId,
            String chapterId,
            String chapterCdn,
            int chapterCdnType,
            EventTracker.DragCallback dragChapterCallback) {
        // An empty bookId, chapterId or cdn path fails with an empty message before any CDN request
        // is made.
        if (TextUtils.isEmpty(bookId) ||
                TextUtils.isEmpty(chapterId) ||
                TextUtils.isEmpty(chapterCdn)) {
            if (dragChapterCallback != null) {
                dragChapterCallback.onFail("");
            }
            return;
        }
        // The chapter path is appended to the chosen domain after a slash; for example, path
        // "b1/c1.txt" gives the domain followed by "/b1/c1.txt".
        String domainName = (isPrimaryCdn ? UrlManager.UrlType.getPrimaryCdn() : UrlManager.UrlType.getBackupCdn()).getDomainName();
        String cdnUrl = domainName + "/" + chapterCdn;
        // The suffix runs from the last dot and keeps that dot, so "b1/c1.txt" gives ".txt"; only
        // the text after the last dot is tested.
        String cdnSuffix = cdnUrl.substring(cdnUrl.lastIndexOf("."));
        String chapterTemp = "";


        if (TextUtils.isEmpty(cdnSuffix)) {
            if (dragChapterCallback != null) {
                dragChapterCallback.onFail("");
            }
            return;
        } else {
            if (cdnSuffix.contains(TXT_SUFFIX)) {
                // A txt chapter is fetched under the fixed name "chapterlock.txt", while a dat
                // chapter gets a per-chapter name: chapterId "c12" with CDN type 3 gives
                // "c12-3.dat". Any other suffix leaves the name empty.
                chapterTemp = CHAPTER_LOCK_NAME + "." + TXT_SUFFIX;
            } else if (cdnSuffix.contains(DAT_SUFFIX)) {
                chapterTemp = chapterId + "-" + chapterCdnType + "." + DAT_SUFFIX;
            }
        }

        String targetPath = "";
        ChapterFetcher chapterFetcher = new ChapterFetcher();
        // fetch returns the bytes directly, so this method blocks until the download ends; the
        // target path is empty, and a null return is reported as a failure.
        byte[] fContent = chapterFetcher.fetch(cdnUrl, targetPath, chapterTemp, cdnSuffix);
        if (fContent != null) {
            try {
                String orignalContent = "";
                // Text is decoded as UTF-8, while dat bytes are passed on unread and get the
                // marker only when non-empty. An empty dat payload, or a suffix that is neither
                // txt nor dat, falls through to type 2 with empty text.
                if (cdnSuffix.contains(TXT_SUFFIX)) {
                    orignalContent = new String(fContent, Charset.forName("UTF-8"));
                } else if (cdnSuffix.contains(DAT_SUFFIX)) {
                    if (fContent != null && fContent.length > 0) {
                        orignalContent = DAT_CHAPTER_FLAG;
                    }
                }

                if (dragChapterCallback != null) {
                    if (orignalContent.equals(DAT_CHAPTER_FLAG)) {
                        dragChapterCallback.onResult(1, "", fContent);
                    } else {
                        dragChapterCallback.onResult(2, orignalContent, null);
                    }
                }
                return;
            } catch (RuntimeException e) {
                e.printStackTrace();
                if (dragChapterCallback != null) {
                    dragChapterCallback.onFail("");
                }
            }
        } else {
            if (dragChapterCallback != null) {
                dragChapterCallback.onFail("");
            }
        }
    }
}
