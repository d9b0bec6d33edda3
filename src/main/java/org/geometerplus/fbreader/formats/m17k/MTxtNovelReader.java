/*
 * Loads book chapters into the reader's text model and moves between them. A chapter is served
 * from the local chapter cache when it is there; otherwise it is fetched in the background, and
 * the foreground step renders it through the same cache path. For book ids that
 * ShelfBook.isMiguBookId accepts, the code can also look up the first chapter, fetch through a pay
 * URL or show a pay dialog. The shared isLoading flag blocks overlapping loads, and after each
 * local render the next chapters are prefetched.
 */
package org.geometerplus.fbreader.formats.m17k;

import android.text.TextUtils;

import com.ixneren.migu.MiguApi;
import com.ixneren.reader.ui.ReadActivity;
import com.ixneren.reader.ui.util.ShelfManager;
import com.ixneren.reader.ui.util.LogService;
import com.ixneren.reader.ui.util.ToastUtil;
import com.ixneren.readerapi.comment.CommentManager;
import com.ixneren.readerapi.entity.BookInfo;
import com.ixneren.readerapi.entity.Chapter;
import com.ixneren.readerapi.entity.ShelfBook;
import com.ixneren.readerapi.network.ErrorMsgException;
import com.ixneren.readerapi.network.ReaderApiClient;
import com.ixneren.readerapi.utils.ChapterParser;
import com.ixneren.readerapi.utils.NetworkUtils;
import com.mianfeia.book.R;

import java.io.IOException;

import org.geometerplus.android.util.UIUtil;
import org.geometerplus.android.util.UiRunAction;
import org.geometerplus.fbreader.bookmodel.BookModel;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.fbreader.fbreader.FBView;
import org.geometerplus.fbreader.formats.BasicChapterReader;
import org.geometerplus.fbreader.formats.IChapterReadBook;
import org.json.JSONException;

public class MTxtNovelReader extends BasicChapterReader{
	/**
	 * Set at the start of doReadChapter and cleared on the paths that finish a load; while it is
	 * true, further doReadChapter calls return at once.
	 */
	private boolean isLoading = false;
	
	public MTxtNovelReader(String file,
			String bookId, BookModel model) {
		super(file, bookId, model);
	}

	public void load() throws ErrorMsgException {
	}
	
	public String getChapterId() {
		Chapter readingChapter = getReadingChapter();
		if (readingChapter != null) {
			return readingChapter.getId();
		}
		return null;
	}

	public String getBookName() {
		return myBookName;
	}
	
	@Override
	public synchronized boolean setContent(String name, char[][] content) {
		if (mBookReader != null) {
			if (content == null) {
				content = FBView.emptyContents;
			}
			mBookReader.setMainTextModel();
			mBookReader.pushKind((byte) 0);
			mBookReader.beginParagraph();
			mBookReader.addTitle("", name);
			mBookReader.endParagraph();
			mBookReader.popKind();
			mBookReader.pushKind((byte) 0);
			formatAndSetChapterCotentData(content);
			mBookReader.popKind();
			return true;
		}
		return false;
	}
	
	@Override
	public boolean readChapter(final String bookId,
			final String chapterId,boolean toEnd,ReadActivity.ReadCallback cb) {
		doReadChapter(bookId, chapterId, toEnd,cb);
		return true;
	}
	
	@Override
	protected void doReadChapter4NetError(FBReaderApp app, Chapter curChapter) {
		BookModel model = app.Model;
		if (model.Book != null) {
			((IChapterReadBook)model.Book).getReader().setReadChapter(curChapter);
		}
	}
	
	@Override
	public void gotoChapter(final Chapter chapter, boolean toEnd, ReadActivity.ReadCallback cb) {
		if (chapter != null) {
			doReadChapter(chapter.getBookId(), chapter.getId(), toEnd, cb);
		}
	}

	@Override
	public void gotoPreChapter(boolean toEnd,ReadActivity.ReadCallback cb) {
		if (hasPreviousChapter()) {// 存在上一章，直接跳转
			gotoChapter(getPreviousChapter(), toEnd,cb);
		} else {
			ToastUtil.showToast(R.string.txt_book_first_chapter);
		}
	}

	@Override
	public void gotoNextChapter(final ReadActivity.ReadCallback cb,boolean toEnd) {
		if (hasNextChapter()) {// 存在下一章节，直接跳转
			Chapter ch  = getNextChapter();
			// The event is logged only for books outside the isMiguBookId group whose next chapter
			// is an asset book chapter on the shelf.
			if(!ShelfBook.isMiguBookId(myBookId)){
				if(ShelfManager.getInstance().containsAssetBook(myBookId, ch.getId()))
					LogService.getInstance().logEventWithMsg(ch.getBookId(), "2015", "1-1", ch.getId());
			}
			gotoChapter(ch, false, cb);
		} else {// 下一章节等于空
			final Chapter curr = getReadingChapter();
			if (curr != null) {
				// The server is asked for a later chapter unless the shelf already shows this
				// chapter as the last one of a finished book.
				boolean update = true;
				ShelfBook book = ShelfManager.getInstance().getShelfBook(myBookId);
				if(book != null && curr.getId().equals(book.getLastChapter()) && book.isEnd()){
					update = false;
				}
				if (update) {
					if (NetworkUtils.isNetworkAvailable()) {// 有网络
						if (FBReaderApp.Instance() != null) {
							UIUtil.doRun(new UiRunAction<Chapter>(
									FBReaderApp.Instance().getAppContext()) {

								@Override
								protected Chapter doInBackground() {
									Chapter chapter = null;
									try {
										// Asks the server about the current chapter so that a next
										// chapter added since the local copy was made can be
										// found.
										chapter = ReaderApiClient.getChapterAlt(
												myBookId,
												curr.getId());
										if (chapter == null || chapter.getNextChapter() != null) {
											return chapter;
										} else {// 最后一章
											// The server reports no next chapter, so the current
											// chapter is stored as the shelf book's last chapter;
											// the next call can then skip the network check when
											// the book is also finished.
											ShelfBook book = ShelfManager.getInstance().getShelfBook(myBookId);
											if(book != null && !curr.getId().equals(book.getLastChapter())){
												book.setLastChapter(curr.getId());
												ShelfManager.getInstance().updateBook(book);
											}
										}
									} catch (ErrorMsgException e) {
										e.printStackTrace();
									} catch (IOException e) {
										e.printStackTrace();
									} catch (JSONException e) {
										e.printStackTrace();
									}
									return chapter;
								}

								@Override
								protected void doInForeground(
										Chapter result) {
									if (result != null) {// 至少能请求到
										// A next chapter that is missing or has an empty id both
										// count as the end of the book.
										if (result.getNextChapter() == null
												|| TextUtils.isEmpty(result
														.getNextChapter().getId())) {// 最后一章
											doEnd(true, myBookId, myBookName);
										} else {// 非最后一章
											doReadChapter(myBookId,
													result.getNextChapter().getId(), false,cb);
										}
									} else {
										ToastUtil.showToast(R.string.txt_load_fail);
									}
								}
							});
						}
					} else {
						ToastUtil.showToast(R.string.txt_network_exception);
					}
				} else {
					// With toEnd, the current chapter is stored as the shelf book's last chapter
					// before doEnd runs; without it, only a toast is shown.
					if (toEnd) {
						ShelfBook shelfBook = ShelfManager.getInstance().getShelfBook(getBookId());
						if(shelfBook != null && (TextUtils.isEmpty(shelfBook.getLastChapter()) || !shelfBook.getLastChapter().equals(curr.getId()))){
							shelfBook.setLastChapter(curr.getId());
							ShelfManager.getInstance().updateBook(shelfBook);
						}
						doEnd(true, getBookId(), getBookName());
					} else
						ToastUtil.showToast(R.string.txt_book_end_chapter);
				}
			}
		}
	}

	/**
	 * Returns false when the chapter is not cached or cannot be read back, and the caller then
	 * falls back to the network. On success it renders the chapter, sets the position, clears
	 * isLoading and starts the prefetch.
	 */
	private boolean doReadLocal(final FBReaderApp app,String bookId,String chapterId,boolean toEnd,final ReadActivity.ReadCallback cb){
		if (ChapterParser.isChapterCached(bookId, chapterId)) {
			final Chapter chapter = ChapterParser.getCachedChapter(
					getBookId(), chapterId);
			if (chapter != null) {
				if (TextUtils.isEmpty(chapter.getName()))
					chapter.setName(myBookName);
				setChapterContent(chapter.getName(),ChapterParser.decodeContent(chapter.getContent()));
				setReadChapter(chapter);
				CommentManager.getInstance().requestComments(bookId,chapterId);
				if(toEnd){
					// For toEnd the end cursor is moved to the end of the last paragraph and the
					// view is laid out backwards from it, so that the last page is shown.
					app.BookTextView.getEndCursor().moveToParagraph(app.BookTextView.getModel().getParagraphsNumber()-1);
					app.BookTextView.getEndCursor().moveToParagraphEnd();
					app.BookTextView.gotoPositionByEnd(app.BookTextView.getEndCursor().getParagraphIndex(),app.BookTextView.getEndCursor().getElementIndex(),app.BookTextView.getEndCursor().getCharIndex());
				}else{
					// Otherwise both cursors are reset to a paragraph start and the view opens at
					// the start cursor.
					app.BookTextView.getStartCursor().moveToParagraphStart();
					app.BookTextView.getEndCursor().moveToParagraphStart();
					app.BookTextView.gotoPosition(
							app.BookTextView.getStartCursor());
				}
				if (app.getViewWidget() != null)
					app.getViewWidget().repaint();
				if (cb != null) {
					// cb.repaint is posted to the UI thread because this method also runs from
					// doInForeground.
					app.getAppContext().runOnUiThread(
							new Runnable() {
								public void run() {
									cb.repaint();
								}
							});
				}

				ReadActivity activity = (ReadActivity) app.getAppContext();
				if (activity != null && !activity.isFinishing()) {
					activity.setLoadingState(true);
					activity.openChapter(chapter, toEnd);
				}
	            // isLoading is cleared here so that the prefetch and later navigation are not
	            // blocked.
	            isLoading = false;
                if (NetworkUtils.isNetworkAvailable())
                    downloadChapter(chapter);
				return true;
			}
		}
		return false;
	}
	
	@Override
	protected void doReadChapter(final String bookId, final String chapterId,final boolean toEnd,final ReadActivity.ReadCallback cb) {
		// Rejects the call while another load runs, when bookId is empty, or when no reader app
		// exists.
		if (isLoading || TextUtils.isEmpty(bookId) || FBReaderApp.Instance() == null)
			return;
		final FBReaderApp reader = (FBReaderApp) FBReaderApp.Instance();
		final ReadActivity activity = (ReadActivity) reader.getAppContext();
		if (activity == null || activity.isFinishing()) {
			isLoading = false;
			return;
		}
		isLoading = true;
		if(ShelfBook.isMiguBookId(bookId)){
			LogService.getInstance().logEventWithMsg(bookId, "2015", "1-1", chapterId);
			// An empty chapterId for these books means the first chapter must be looked up from
			// the book info first.
			if(TextUtils.isEmpty(chapterId)){
	           	//查询首章信息
	        	if (NetworkUtils.isNetworkAvailable()) {
		 			UIUtil.doRun(new UiRunAction<BookInfo>(activity) {
						@Override
						protected BookInfo doInBackground() {
							BookInfo bookInfo = MiguApi.fetchBookInfo(bookId);
							
							//保存的书源里
							if(bookInfo != null){
								ShelfBook sb = ShelfManager.getInstance().getShelfBook(bookId);
								if(sb != null){
									sb.setFirstChapter(bookInfo.getFirstChapterId());
									sb.setLastChapter(bookInfo.getLastChapterId());
									// The shelf copy is given the first and last chapter ids and a
									// status of "03" when the book is finished, or null otherwise.
									sb.setStatus(bookInfo.isFinished() ? "03" : null);
									ShelfManager.getInstance().updateBook(sb);
								}
							}
							return bookInfo;
						}
						
						@Override
						protected void doInForeground(BookInfo result) {
							// Must be cleared before the recursive call below, or the isLoading
							// guard would reject it.
							isLoading = false;
							if(result != null){
								if(result.isOff())
								   ToastUtil.showToast(R.string.txt_book_isoff);
								else if(!TextUtils.isEmpty(result.getFirstChapterId())){
									doReadChapter(bookId,result.getFirstChapterId(),toEnd,cb);
								}else
									ToastUtil.showToast(R.string.txt_load_fail);
							}else
							    ToastUtil.showToast(R.string.txt_load_fail);
						}
					});
	        	}else {
	        		isLoading = false;
	        		ToastUtil.showToast(R.string.txt_network_exception);
	        	}
				return;
			}
		}
		
		//读取本地缓存章节
		if (doReadLocal(reader,bookId, chapterId, toEnd,cb)) {
			return;
		}
		
		if(ShelfBook.isMiguBookId(bookId))
			activity.showLoading("正在加载数据…");
		UIUtil.doRun(new UiRunAction<Chapter>(activity) {
			@Override
			protected Chapter doInBackground() {
				Chapter result = null;
				try {
					FBReaderApp reader = (FBReaderApp) FBReaderApp.Instance();
					if (reader == null)
						return null;
					ReadActivity activity = (ReadActivity) reader.getAppContext();
					if (activity == null || activity.isFinishing())
						return null;
					result = com.ixneren.readerapi.network.ReaderApiClient
							.getChapter(bookId, chapterId);
					if(result != null){
						// An uncached chapter of these books is fetched again through its pay URL,
						// but only when the activity allows payment.
						if(ShelfBook.isMiguBookId(bookId) && !ChapterParser.isChapterCached(result.getBookId(), result.getId())){
							if(activity.isPayEnabled() && !TextUtils.isEmpty(result.getPayUrl())){
								result = MiguApi.fetchChapterByUrl(
										result.getPayUrl(), myBookId, result.getId());
							}
						}
					}
				} catch (ErrorMsgException e) {
					e.printStackTrace();
				} catch (Throwable e) {
					e.printStackTrace();
				}
				return result;
			}

			@Override
			protected void doInForeground(Chapter result) {
				FBReaderApp app = (FBReaderApp) FBReaderApp.Instance();
				if (app == null)
					return;
				ReadActivity appContext = (ReadActivity) app.getAppContext();
				// When the activity is gone the method returns before any UI work.
				if (appContext == null || appContext.isFinishing()) {
					return;
				}
				if(ShelfBook.isMiguBookId(bookId)){
					activity.dismissLoading();
				}
				if (result != null) {
					// Renders only if the chapter can be read from the cache by its returned id;
					// otherwise a chapter of these books leads to the pay dialog, and any other
					// chapter to a load failure toast.
					if (doReadLocal(reader,bookId, result.getId(),toEnd, cb)) {
						return;
					}
					if(ShelfBook.isMiguBookId(result.getBookId())){
						//提示用户, 去支付信息
						if(!appContext.isFinishing()){
							appContext.showPayDialog(result);
							isLoading = false;
							return;
						}
					} else
						ToastUtil.showToast(R.string.txt_load_fail);
				} else
					ToastUtil.showToast(R.string.txt_load_fail);
				isLoading = false;
			}
		});
	}

	/**
	 * Prefetches up to three chapters after the given one, for example chapters 11, 12 and 13
	 * after chapter 10. The chain stops when download returns null or when any request throws.
	 */
	private void downloadChapter(final Chapter chapter){
		FBReaderApp app = (FBReaderApp) FBReaderApp.Instance();
		if (app == null) {
			return;
		}
		ReadActivity activity = (ReadActivity) app.getAppContext();
		if (activity == null || activity.isFinishing()) {
			return;
		}
		// 预加载后续章节
		UIUtil.doRun(new UiRunAction<Void>(activity) {
			
			// Fetches an uncached chapter or reads a cached one. Either way the returned chapter
			// supplies the next link for the chain, and null comes back once canRunn fails or chp
			// is null.
			private Chapter download(Chapter chp) throws JSONException, ErrorMsgException, IOException{
				if(canRunn() && chp != null){
					if(!ChapterParser.isChapterCached(chp.getBookId(), chp.getId())){
						return ReaderApiClient.getChapter(chp.getBookId(), chp.getId());
					}else
					    return ChapterParser.cacheChapter(chp.getBookId(), chp.getId());
				}
				return null;
			}
			
			@Override
			protected Void doInBackground() {
				try{
					if (chapter != null && chapter.getNextChapter() != null) {
						Chapter chp = download(chapter.getNextChapter());
						// Two passes after the first download give the three chapters in total.
						for(int i=1;i<=2;i++){
						  if(chp != null){
							  chp = download(chp.getNextChapter());
						  }
						}
				  }
				}catch (JSONException e) {
					e.printStackTrace();
				} catch (ErrorMsgException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();	
				} 
				return null;
			}
			
			@Override
			protected void doInForeground(Void result) {
				
			}
		});
	}
}
