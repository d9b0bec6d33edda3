/*
 * Feeds a RecyclerView with a mixed list of board sections: titles, book lists and grids, banners,
 * tag clouds, specials, hot lists, carousels and 3+3 blocks, with ad placeholders between them and
 * an optional load-more footer at the end. Callers stage sections with the add methods, and each
 * section may append an ad placeholder. They then call doCompleted, which publishes the staged
 * list into mDatas and refreshes the whole view. getItemViewType turns each entry's class and
 * board type into a view type, onCreateViewHolder builds the matching inner holder, and
 * onBindViewHolder hands the entry to it. Ad content arrives later as AdvertData events on
 * onEventMainThread, which fills, redraws or removes placeholders or starts an SDK request; paging
 * goes through appendBooks and the footer state methods.
 */
package com.ixneren.reader.index.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.global.board.config.BoardHelper;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.RequestParameters;
import com.ads.insert.adInsertAction.FfmobNativeInsertAction;
import com.ixneren.ads.AdConfig;
import com.ixneren.ads.bean.AdvertData;
import com.ixneren.ads.ttapi.TTAdHelper;
import com.ixneren.ads.utils.AdReporter;
import com.ixneren.ads.utils.BoardAdViewBinder;
import com.ixneren.ads.view.AdCloseGroup;
import com.ixneren.ads.view.BoardAdView;
import com.ixneren.readerapi.entity.ShelfBook;
import com.ixneren.reader.index.entity.BoardAdInfo;
import com.ixneren.reader.index.entity.BoardBannerInfo;
import com.ixneren.reader.index.entity.BoardBigHotInfo;
import com.ixneren.reader.index.entity.BoardBookInfo;
import com.ixneren.reader.index.entity.BoardInfo;
import com.ixneren.reader.index.entity.BoardSpecialInfo;
import com.ixneren.reader.index.entity.BoardTagInfo;
import com.ixneren.reader.index.entity.BoardTextTags;
import com.ixneren.reader.index.entity.BoardType;
import com.ixneren.reader.index.fragment.CompetitiveFragment;
import com.ixneren.reader.index.view.BigHotListView;
import com.ixneren.reader.index.view.BoardCarouselBannerView;
import com.ixneren.reader.index.view.BoardImageView;
import com.ixneren.reader.index.view.FlowTagView;
import com.ixneren.reader.index.view.ImageTagView;
import com.ixneren.reader.ui.ReaderNavigator;
import com.ixneren.reader.ui.util.AdPicReporter;
import com.ixneren.reader.ui.util.FontStyleUtil;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.reader.ui.util.StatisticsManager;
import com.ixneren.reader.ui.view.CustomHorizontalScrollView;
import com.ixneren.reader.util.BitmapCache;
import com.ixneren.reader.util.EarnMoneyUtil.EarnMoneyUtil;
import com.ixneren.reader.util.EventLogger;
import com.ixneren.readerapi.EventBus.EventBusHelper;
import com.ixneren.readerapi.utils.ScreenUtils;
import com.common.libraries.log.AppLogger;
import com.comm.advert.wrapper.AdvertViewWrapper;
import com.mianfeia.book.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class BoardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = BoardAdapter.class.getSimpleName();

    /**
     * Caps the placeholders addAd stages per cycle between doCompleted calls; addAd asks
     * BoardHelper for slot 1, then slot 2.
     */
    private static final int MAX_AD_COUNT = 2;

    /**
     * Caps the placeholders addNewZTAd stages per cycle; its three requests use slots 3, 4 and 5
     * in that order.
     */
    private static final int MAX_AD_NEW_COUNT = 3;

    /**
     * Returned by getItemViewType for out-of-range positions and unrecognised entry classes;
     * onCreateViewHolder has no branch for it and returns a null holder.
     */
    public static final int TYPE_INVALID = -1;

    public static final int TYPE_TEXT_TAG = 0;

    public static final int TYPE_LIST_BOOK = 1;

    public static final int TYPE_GRID_BOOK = 2;

    public static final int TYPE_IMAGE_TAG = 3;

    public static final int TYPE_TITLE = 4;

    public static final int TYPE_AD = 5;

    public static final int TYPE_SPECIAL = 6;

    public static final int TYPE_LIST_BANNER = 7;

    public static final int TYPE_GRID_BANNER = 8;

    public static final int TYPE_LOAD_MORE = 9;

    public static final int TYPE_SCROLL_BOOK = 10;

    public static final int TYPE_CAROUSEL_BANNER = 11;

    public static final int TYPE_EXCHANGE_BOOK = 12;

    public static final int TYPE_ONE_PLUS_FOUR_BOOK_1 = 13;//only for 1+4

    public static final int TYPE_ONE_PLUS_FOUR_BOOK_2 = 14;//only for 1+4

    public static final int TYPE_THREE_PLUS_THREE_BOOK = 15;//only for 3+3

    public static final int TYPE_GUESS_U_LIKE = 16;//猜你喜欢

    public static final int TYPE_TODAY_BIG_HOT_LIST = 17;//今日热销榜

    public static String buryingPointMsg = "";

    Context mContext;

    /**
     * Published list that the RecyclerView reads through getItem and getItemCount. changeTextTags,
     * doCompleted, appendBooks and exchangeBooks synchronize on this list object, so the reference
     * must stay the same for the adapter's lifetime.
     */
    final List<Object> mDatas;

    /**
     * Staging list filled by the add methods. Its entries become visible only when doCompleted
     * copies them into mDatas and clears it.
     */
    private List<Object> mTmpDatas;

    BoardSelectListener mListener;

    private int mChannel;

    private String mPageId;

    private int mScreenWidth;

    /**
     * Ad placeholders keyed by adv id. addAd and addNewZTAd reuse an entry requested less than
     * five seconds ago, and onEventMainThread finds entries here to apply load results.
     */
    private Map<String, BoardAdInfo> mBoardAds;

    /**
     * Adv ids already counted as exposed, checked by AdExposureListener.isShown. onEventMainThread
     * removes an id when fresh content arrives, so the new ad can be counted again.
     */
    List<String> mExposuredAdvId;
    private LayoutInflater mInflater;

    /**
     * Sentinel title placed before sections that have no visible heading. TitleHolder compares by
     * identity against this object and draws a thin blank spacer instead of a heading.
     */
    private BoardInfo mEmptyTitle;

    /**
     * Page number last passed to appendBooks; doCompleted resets it to 0.
     */
    private int mPageNo;

    /**
     * Counts addAd placeholders staged since the last doCompleted and also chooses which slot is
     * requested next. mAdNewCount does the same for addNewZTAd.
     */
    private int mAdCount;

    private int mAdNewCount;

    /**
     * 标识第一次加载数据，或者加载更多数据
     */
    private boolean isNewDataSource;
    /**
     * Created by the first loadAdx call with that board's adv id and placeholder views, then
     * reused for every later request of that kind.
     */
    private FfmobNativeInsertAction mADXInsertAction;
    /**
     * Limits the guess-you-like heading exposure to one report per published list; doCompleted and
     * destroy reset it.
     */
    private boolean haveReportTYPE_GUESS_U_LIKE = false;

    /**
     * Every carousel view made by onCreateViewHolder is kept here so onPause, onResume and destroy
     * can pause, resume and destroy each one.
     */
    private List<BoardCarouselBannerView> mCarouselViews;

    //show loading more
    public final int STATE_HIDE = 0;
    /**
     * Footer states stored in LoadMoreState. canPullLoadMore accepts STATE_HIDE and STATE_FIAL,
     * showPullLoadingMore sets STATE_LOADING and disablePullLoading sets STATE_NO_MORE.
     */
    public final int STATE_LOADING = 1;
    public final int STATE_FIAL = 2;
    public final int STATE_NO_MORE = 3;

    /**
     * ZT广告数据
     */
    Map<String, AdvertData> adZTMap;

    /**
     * 标记当前所在的页面
     */
    String from = "";
    /**
     * Passed to each BoardCarouselBannerView only when it is created, so it must be set before the
     * first carousel row is built for that view to receive it.
     */
    private CompetitiveFragment.ColorCallback mIRefreshTabbar;

    public void setmIRefreshTabbar(CompetitiveFragment.ColorCallback iRefreshTabbar) {
        this.mIRefreshTabbar = iRefreshTabbar;
    }

    public interface AdItemCallback {
        void onShow();

        void onClick();

        void onAdClick();
    }

    /**
     * Copied into each CustomHorizontalScrollView when it is created and again on every bind, so a
     * change reaches a scroll row when that row is next bound.
     */
    private boolean swipeRefreshEnabledLock = false;

    public void setSwipeRefreshEnabledLock(boolean swipeRefreshEnabledLock) {
        this.swipeRefreshEnabledLock = swipeRefreshEnabledLock;
    }

    /**
     * Wires click handling onto ad rows that hold content; it is built from the context cast to
     * Activity.
     */
    private BoardAdViewBinder boardAdUtils;
    /**
     * Set by onStop unless adurltype is 0. The next onResume clears it and reloads every adZTMap
     * entry by id.
     */
    private boolean isStop = false;
    /**
     * Set by onPause. onResume and onRefresh clear it, resume the carousels and drain the queued
     * ad reloads.
     */
    boolean isPaused = false;

    /**
     * The context must be an Activity: it is cast here for BoardAdViewBinder and again by the ad
     * loaders. The constructor registers the adapter with EventBusHelper, so destroy or unregister
     * must be called to detach it. The channel number picks the from label that sendSensAction
     * reports. Any channel outside 0 to 5 leaves from empty, and then book clicks are not logged.
     */
    public BoardAdapter(Context context, BoardSelectListener listener, int channel, String pageId) {
        mContext = context;
        mListener = listener;
        mChannel = channel;
        mPageId = pageId;
        // Screen width is read once. Every cell size computed in the holders derives from this
        // value.
        mScreenWidth = ScreenUtils.getScreenSize().first;
        mDatas = new ArrayList<>();
        mTmpDatas = new ArrayList<>();
        mBoardAds = new HashMap<>();
        mExposuredAdvId = new ArrayList<>();
        mInflater = LayoutInflater.from(context);
        mEmptyTitle = new BoardInfo();
        mPageNo = 0;
        failAdids = new ArrayList<>();
        EventBusHelper.getDefault().register(this);
        // Main-looper handler used for delayed queued reloads and delayed exposure reports.
        // onPause clears every callback posted to it.
        mHandler = new Handler(Looper.getMainLooper());
        boardAdUtils = new BoardAdViewBinder((Activity) mContext, null);
        if (mChannel == 0) {
            from = "boutique_page";
        } else if (mChannel == 1) {
            from = "boy_channel";
        } else if (mChannel == 2) {
            from = "girl_channel";
        } else if (mChannel == 3) {
            from = "publishing_channel";
        } else if (mChannel == 4) {
            from = "new_book_channel";
        } else if (mChannel == 5) {
            from = "complete_channel";
        }
    }

    /**
     * Stages a tag cloud under its title, or under the blank sentinel when the title is null or
     * disabled. A null or empty tag set stages nothing, not even an ad.
     */
    public void addTextTags(BoardInfo info,
                            BoardTextTags textTags) {
        if (textTags != null && textTags.getCount() > 0) {
            if (info != null && info.isEnable()) {
                mTmpDatas.add(info);
            } else {
                mTmpDatas.add(mEmptyTitle);
            }
            mTmpDatas.add(textTags);
            addAd();
            addNewZTAd();
        }
    }

    /**
     * Finds the first published BoardTextTags with the same board id, replaces its tags in place
     * and redraws only that row. If no entry matches, nothing changes. The search runs under the
     * mDatas lock.
     */
    public void changeTextTags(BoardTextTags newTags) {
        if (newTags != null) {
            synchronized (mDatas) {
                BoardTextTags oldTags = null;
                int index = 0;
                int count = mDatas.size();
                for (int i = 0; i < count; i++) {
                    Object obj = mDatas.get(i);
                    if (obj instanceof BoardTextTags) {
                        BoardTextTags tmpTags = (BoardTextTags) obj;
                        if (tmpTags.getBoardId() == newTags.getBoardId()) {
                            oldTags = tmpTags;
                            index = i;
                            break;
                        }
                    }
                }
                if (oldTags != null) {
                    oldTags.setTags(newTags.getTags());
                    notifyItemChanged(index);
                }
            }
        }
    }

    public void addTopRecommended(BoardInfo info,
                                  List<BoardBookInfo> books) {

    }

    /**
     * Stages one book section. A scroll board becomes a single ScrollBooksData row, and other
     * boards add one row per book. Grid and guess-you-like boards are padded with blank
     * BoardBookInfo cells up to a multiple of four, so the last line lays out like a full one.
     * Blanks have no book id, so the holders draw them empty and unclickable. A null info or an
     * empty list stages nothing.
     */
    public void addBooks(BoardInfo info,
                         List<BoardBookInfo> books) {
        if (info != null && books != null && !books.isEmpty()) {
            if (info.isEnable()) {
                mTmpDatas.add(info);
            }

            if (info.getType() == BoardType.SCROLL_BOOK) {
                mTmpDatas.add(new ScrollBooksData(books));
            } else {
                mTmpDatas.addAll(books);

                if (info.getType() == BoardType.GRID_BOOK || info.getType() == BoardType.GUESS_U_LIKE) {
                    //EMPTY VIEW
                    int offset = books.size() % 4;
                    int numEmptyView = 4 - offset;
                    if ((numEmptyView > 0) && (numEmptyView < 4)) {
                        for (int i = 0; i < numEmptyView; i++) {
                            BoardBookInfo temp = new BoardBookInfo();
                            // Every blank takes the book count as its position, which
                            // GridBookHolder uses for column padding. With 6 books, both blanks
                            // get position 6.
                            temp.setPosition(books.size());
                            temp.setBoardType(info.getType());
                            temp.setBoardId(info.getId());
                            temp.setBoardName(info.getName());
                            mTmpDatas.add(temp);
                        }
                    }
                }
            }
            addAd();
            addNewZTAd();
        }
    }

    /**
     * Stages the hot-list title as given, with no enable check, followed by one BigHotData row
     * that carries both the board and its items.
     */
    public void addHotList(BoardInfo info, List<BoardBigHotInfo> books) {
        if (books != null && !books.isEmpty()) {
            mTmpDatas.add(info);
            mTmpDatas.add(new BigHotData(info, books));
            addAd();
            addNewZTAd();
        }
    }

    /**
     * Stages each banner as its own row behind the blank sentinel, so the group has no visible
     * heading.
     */
    public void addBanners(List<BoardBannerInfo> banners) {
        if (banners != null && !banners.isEmpty()) {
            mTmpDatas.add(mEmptyTitle);
            mTmpDatas.addAll(banners);
            addAd();
            addNewZTAd();
        }
    }

    /**
     * Stages all image tags as a single ImageTagData row behind the blank sentinel.
     */
    public void addImageTags(List<BoardTagInfo> tags) {
        if (tags != null && !tags.isEmpty()) {
            mTmpDatas.add(mEmptyTitle);
            mTmpDatas.add(new ImageTagData(tags));
            addAd();
            addNewZTAd();
        }
    }

    /**
     * Stages specials directly, with no title row before them.
     */
    public void addSpecials(List<BoardSpecialInfo> specialInfos) {
        if (specialInfos != null && !specialInfos.isEmpty()) {
            mTmpDatas.addAll(specialInfos);
            addAd();
            addNewZTAd();
        }
    }

    /**
     * Prepares the list for looping: the first banner is appended and the original last banner is
     * prepended, which changes the caller's list. [A, B, C] becomes [A, B, C, A]; then get(size -
     * 2) picks C, giving [C, A, B, C, A]. A single [A] becomes [A, A, A]. No ad is staged after a
     * carousel.
     */
    public void addCarouselBanners(List<BoardBannerInfo> infos) {
        if (infos != null && !infos.isEmpty()) {
            infos.add(infos.get(0));
            infos.add(0, infos.get(infos.size() - 2));
            mTmpDatas.add(new CarouselData(infos));
        }
    }

    public void addTwoTimesThreeBooks(BoardInfo board, List<BoardBookInfo> oneData) {

    }

    /**
     * 添加3+3布局
     */
    public void addThreePlusThreeBooks(BoardInfo boardInfo, List<BoardBookInfo> books) {
        // Stages an optional title and, only for THREE_PLUS_THREE_BOOK boards, one
        // ThreePlusThreeData row. Other board types stage just the title.
        if (boardInfo != null && books != null && !books.isEmpty()) {
            if (boardInfo.isEnable()) {
                mTmpDatas.add(boardInfo);
            }
            if (boardInfo.getType() == BoardType.THREE_PLUS_THREE_BOOK) {
                mTmpDatas.add(new ThreePlusThreeData(boardInfo, books));
            }
            // An ad follows only when the last two staged entries are both 3+3 rows. An enabled
            // title sits between two blocks, so this back-to-back case arises only when the second
            // block's title is disabled.
            if (mTmpDatas.size() > 1) {
                Object obj = mTmpDatas.get(mTmpDatas.size() - 1);
                if (obj instanceof ThreePlusThreeData) {
                    Object obj_1 = mTmpDatas.get(mTmpDatas.size() - 2);
                    if (obj_1 instanceof ThreePlusThreeData) {
                        //如果连续插入两排3+3，插入广告
                        addAd();
                        addNewZTAd();
                    }
                }
            }
        }
    }

    /**
     * Appends the next regular ad placeholder to the staging list. mAdCount picks slot 1 or 2 from
     * BoardHelper. When that slot has no adv id, nothing is added and the count stays the same, so
     * the next section tries the same slot again. The request started here reports back through
     * onEventMainThread.
     */
    private void addAd() {
        if (!mTmpDatas.isEmpty()) {
            //增加广告数量
            if (mAdCount >= MAX_AD_COUNT) {
                return;
            }
            String boardAd = null;
            if (mAdCount == 0) {
                boardAd = BoardHelper.getBoardAdvId(mChannel, 1);
            } else if (mAdCount == 1) {
                boardAd = BoardHelper.getBoardAdvId(mChannel, 2);
            }
            if (!TextUtils.isEmpty(boardAd)) {
                BoardAdInfo info = null;
                if (mBoardAds.containsKey(boardAd)) {
                    info = mBoardAds.get(boardAd);
                }
                // Freshness check. With requestTime 10000 and now 14000, 10000 < 9000 is false, so
                // the entry is reused without a new request. At now 16000, 10000 < 11000 is true,
                // so a new placeholder and request are made.
                if (info != null && info.getRequestTime() < (System.currentTimeMillis() - 5000)) {
                    info = null;
                }
                if (info == null) {
                    info = new BoardAdInfo(boardAd);
                    info.setRequestTime(System.currentTimeMillis());
                    AdConfig.loadAdvert(boardAd);
                }
                // The same object goes into both the map and the staging list, so
                // onEventMainThread's changes to the map entry reach the staged row.
                mBoardAds.put(boardAd, info);
                mTmpDatas.add(info);
                mAdCount++;
            }
        }
    }

    /**
     * Same flow as addAd for slots 3 to 5, using mAdNewCount. A new placeholder is requested
     * through loadAdvertById with the stored AdvertData id when adZTMap has an entry for the adv
     * id, and otherwise by adv id alone.
     */
    private void addNewZTAd() {
        if (!mTmpDatas.isEmpty()) {
            //增加广告数量
            if (mAdNewCount >= MAX_AD_NEW_COUNT) {
                return;
            }
            String boardAd = null;
            if (mAdNewCount == 0) {
                boardAd = BoardHelper.getBoardAdvId(mChannel, 3);
            } else if (mAdNewCount == 1) {
                boardAd = BoardHelper.getBoardAdvId(mChannel, 4);
            } else if (mAdNewCount == 2) {
                boardAd = BoardHelper.getBoardAdvId(mChannel, 5);
            }
            if (!TextUtils.isEmpty(boardAd)) {
                BoardAdInfo info = null;

                if (mBoardAds.containsKey(boardAd)) {
                    info = mBoardAds.get(boardAd);
                }

                if (info != null && info.getRequestTime() < (System.currentTimeMillis() - 5000)) {
                    info = null;
                }

                if (info == null) {
                    info = new BoardAdInfo(boardAd);
                    info.setRequestTime(System.currentTimeMillis());
                    if (adZTMap != null && adZTMap.containsKey(boardAd)) {
                        AdConfig.loadAdvertById(boardAd, adZTMap.get(boardAd).getId());
                    } else {
                        AdConfig.loadAdvert(boardAd);
                    }
                }

                mBoardAds.put(boardAd, info);
                mTmpDatas.add(info);
                mAdNewCount++;
            }
        }
    }

    /**
     * Chooses a view type from the entry's class. Book entries split by board type: list cell,
     * exchange cell, the 1+4 wide cell for position 0, or the smaller 1+4 cells. Any other board
     * type, including grid and guess-you-like, uses the grid cell. Out-of-range positions and
     * unknown classes yield TYPE_INVALID.
     */
    @Override
    public int getItemViewType(int wholePosition) {
        if (wholePosition >= 0 && wholePosition < getItemCount()) {
            Object object = getItem(wholePosition);
            if (object instanceof BoardInfo) {
                return TYPE_TITLE;
            }
            if (object instanceof ImageTagData) {
                return TYPE_IMAGE_TAG;
            }
            if (object instanceof BoardBookInfo) {
                BoardBookInfo book = (BoardBookInfo) object;
                if (book.getBoardType() == BoardType.LIST_BOOK) {
                    return TYPE_LIST_BOOK;
                }

                if (book.getBoardType() == BoardType.EXCHANGE_BOOK) {
                    return TYPE_EXCHANGE_BOOK;
                }

                if (book.getBoardType() == BoardType.ONE_PLUS_FOUR_BOOK) {
                    if (book.getPosition() == 0) {
                        return TYPE_ONE_PLUS_FOUR_BOOK_1;
                    } else {
                        return TYPE_ONE_PLUS_FOUR_BOOK_2;
                    }
                } else {
                    return TYPE_GRID_BOOK;
                }
            }
            if (object instanceof BoardBannerInfo) {
                BoardBannerInfo banner = (BoardBannerInfo) object;
                if (banner.getShowType() == BoardType.SMALL_BANNER) {
                    return TYPE_GRID_BANNER;
                } else {
                    return TYPE_LIST_BANNER;
                }
            }
            if (object instanceof BoardSpecialInfo) {
                return TYPE_SPECIAL;
            }
            if (object instanceof BoardTextTags) {
                return TYPE_TEXT_TAG;
            }
            if (object instanceof LoadMoreState) {
                return TYPE_LOAD_MORE;
            }
            if (object instanceof BoardAdInfo) {
                return TYPE_AD;
            }
            if (object instanceof ScrollBooksData) {
                return TYPE_SCROLL_BOOK;
            }
            if (object instanceof CarouselData) {
                return TYPE_CAROUSEL_BANNER;
            }
            if (object instanceof ThreePlusThreeData) {
                return TYPE_THREE_PLUS_THREE_BOOK;
            }
            if (object instanceof BigHotData) {
                return TYPE_TODAY_BIG_HOT_LIST;
            }
        }
        return TYPE_INVALID;
    }

    /**
     * Position lookup on the published list; it returns null outside 0 to size - 1 instead of
     * throwing.
     */
    public Object getItem(int wholePosition) {
        if (wholePosition >= 0 && wholePosition < mDatas.size()) {
            return mDatas.get(wholePosition);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Last parent given to onCreateViewHolder. Inflating against it with attachToRoot false gives
     * each view that parent's layout params without attaching it.
     */
    ViewGroup mParentGroup;
    /**
     * Plugin-provided loader set by loadTTSdkAd; loadAd and loadBoardAd call it and depend on that
     * assignment happening first.
     */
    AdvertViewWrapper mTTFeedsAdManager;

    /**
     * Inflates a layout for each view type. The carousel view is built in code, receives the
     * colour callback and channel, and is recorded in mCarouselViews for the lifecycle calls. A
     * type with no branch yields null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mParentGroup = parent;
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_TITLE) {
            holder = new TitleHolder(
                    mInflater.inflate(R.layout.item_board_title_layout, mParentGroup, false));
        } else if (viewType == TYPE_IMAGE_TAG) {
            holder = new ImageTagHolder(
                    mInflater.inflate(R.layout.item_board_image_tag_layout, mParentGroup, false));
        } else if (viewType == TYPE_LIST_BOOK) {
            holder = new ListBookHolder(mInflater.inflate(R.layout.item_boutique_list_layout, mParentGroup, false));
        } else if (viewType == TYPE_GRID_BOOK) {
            holder = new GridBookHolder(mInflater.inflate(R.layout.item_search_recommend_layout, mParentGroup, false));
        } else if (viewType == TYPE_GRID_BANNER || viewType == TYPE_LIST_BANNER) {
            holder = new BannerHolder(
                    mInflater.inflate(R.layout.item_board_banner_layout, mParentGroup, false));
        } else if (viewType == TYPE_SPECIAL) {
            holder = new SpecialHolder(
                    mInflater.inflate(R.layout.item_board_special_layout, mParentGroup, false));
        } else if (viewType == TYPE_TEXT_TAG) {
            holder = new TextTagsHolder(
                    mInflater.inflate(R.layout.item_board_txt_tags_layout, mParentGroup, false));
        } else if (viewType == TYPE_LOAD_MORE) {
            holder = new LoadMoreHolder(
                    mInflater.inflate(R.layout.item_loading_more_layout, mParentGroup, false));
        } else if (viewType == TYPE_AD) {
            holder = new AdViewHolder(
                    mInflater.inflate(R.layout.item_board_ad_layout, mParentGroup, false));
        } else if (viewType == TYPE_SCROLL_BOOK) {
            holder = new ScrollBooksHolder(
                    mInflater.inflate(R.layout.item_board_scroll_books_layout, mParentGroup, false));
        } else if (viewType == TYPE_CAROUSEL_BANNER) {
            if (mCarouselViews == null) {
                mCarouselViews = new ArrayList<>();
            }
            BoardCarouselBannerView carouselBannerView = new BoardCarouselBannerView(mContext);
            carouselBannerView.setmIRefreshTabbar(mIRefreshTabbar);
            carouselBannerView.setTitleTabIndex(mChannel);
            holder = new CarouselHolder(carouselBannerView);
            mCarouselViews.add(carouselBannerView);
        } else if (viewType == TYPE_EXCHANGE_BOOK) {
            holder = new ExchangeBookHolder(
                    mInflater.inflate(R.layout.item_board_exchange_book_layout, mParentGroup, false));
        } else if (viewType == TYPE_ONE_PLUS_FOUR_BOOK_1) {
            holder = new OnePlusFourFirstHolder(
                    mInflater.inflate(R.layout.item_boutique_list_layout, mParentGroup, false));
        } else if (viewType == TYPE_ONE_PLUS_FOUR_BOOK_2) {
            holder = new OnePlusFourSecondHolder(
                    mInflater.inflate(R.layout.item_search_recommend_layout, mParentGroup, false));
        } else if (viewType == TYPE_THREE_PLUS_THREE_BOOK) {
            holder = new ThreePlusThreeHolder(
                    mInflater.inflate(R.layout.item_board_three_plus_three_book_layout, mParentGroup, false));
        } else if (viewType == TYPE_TODAY_BIG_HOT_LIST) {
            holder = new BigHotHolder(
                    mInflater.inflate(R.layout.item_today_big_layout, mParentGroup, false));
        }

        return holder;
    }

    /**
     * Binds only when the holder class and entry class match, so a mismatched pair leaves the
     * recycled view unchanged. Book entries are routed by holder class because five holders
     * display BoardBookInfo.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int wholePosition) {
        Object object = getItem(wholePosition);
        if (viewHolder instanceof TitleHolder && object instanceof BoardInfo) {
            ((TitleHolder) viewHolder).bind((BoardInfo) object);
        } else if (viewHolder instanceof ImageTagHolder && object instanceof ImageTagData) {
            ((ImageTagHolder) viewHolder).bind((ImageTagData) object);
        } else if (object instanceof BoardBookInfo) {
            if (viewHolder instanceof ListBookHolder) {
                ((ListBookHolder) viewHolder).bind((BoardBookInfo) object);
            } else if (viewHolder instanceof GridBookHolder) {
                ((GridBookHolder) viewHolder).bind((BoardBookInfo) object);
            } else if (viewHolder instanceof ExchangeBookHolder) {
                ((ExchangeBookHolder) viewHolder).bind((BoardBookInfo) object);
            } else if (viewHolder instanceof OnePlusFourFirstHolder) {
                ((OnePlusFourFirstHolder) viewHolder).bind((BoardBookInfo) object);
            } else if (viewHolder instanceof OnePlusFourSecondHolder) {
                ((OnePlusFourSecondHolder) viewHolder).bind((BoardBookInfo) object);
            }
        } else if (viewHolder instanceof BannerHolder && object instanceof BoardBannerInfo) {
            ((BannerHolder) viewHolder).bind((BoardBannerInfo) object);
        } else if (viewHolder instanceof SpecialHolder && object instanceof BoardSpecialInfo) {
            ((SpecialHolder) viewHolder).bind((BoardSpecialInfo) object);
        } else if (viewHolder instanceof TextTagsHolder && object instanceof BoardTextTags) {
            ((TextTagsHolder) viewHolder).bind((BoardTextTags) object);
        } else if (viewHolder instanceof LoadMoreHolder && object instanceof LoadMoreState) {
            ((LoadMoreHolder) viewHolder).bind((LoadMoreState) object);
        } else if (viewHolder instanceof AdViewHolder && object instanceof BoardAdInfo) {
            ((AdViewHolder) viewHolder).bindAd((BoardAdInfo) object);
        } else if (viewHolder instanceof ScrollBooksHolder && object instanceof ScrollBooksData) {
            ((ScrollBooksHolder) viewHolder).bind(((ScrollBooksData) object).getBooks());
        } else if (viewHolder instanceof CarouselHolder && object instanceof CarouselData) {
            ((CarouselHolder) viewHolder).bind(((CarouselData) object).getBanners());
        } else if (viewHolder instanceof ThreePlusThreeHolder && object instanceof ThreePlusThreeData) {
            ((ThreePlusThreeHolder) viewHolder).bind(((ThreePlusThreeData) object).getInfo(),
                    ((ThreePlusThreeData) object).getBooks());
        } else if (viewHolder instanceof BigHotHolder) {
            ((BigHotHolder) viewHolder).bind((BigHotData) object);
        }
    }

    /**
     * 广告数据返回后更新或移除对应的广告位
     */
    public void onEventMainThread(AdvertData data) {
        // Ignores null events, events without an adv id, events that arrive while no placeholders
        // exist, and adv ids that BoardHelper does not assign to this channel.
        if (data != null && (!mBoardAds.isEmpty()) && !TextUtils.isEmpty(data.getAdvId())) {
            String advId = data.getAdvId();
            if (!BoardHelper.isBoardAdvId(mChannel, advId)) { //不属于加载的广告码位
                return;
            }
            BoardAdInfo board = null;
            if (mBoardAds.containsKey(advId)) {
                board = mBoardAds.get(advId);
            }
            // A visible result copies its ids and the raw AdvertData onto the placeholder. Ad type
            // 4 then goes to an SDK loader chosen by sdk id prefix; GDT prefixes and unrecognised
            // prefixes stop here. Any other type attaches the ad content directly and redraws the
            // row.
            if (board != null) {
                if (data.isVisiable()) { //展示广告
                    board.setId(data.getId());
                    board.setAdId(data.getAdId());
                    board.setOriginal(data);
                    if (data.getAdType() == 4) //信息流 尝试加载SDK广告
                    {
                        if ("GDT".equals(data.getSdkId()) || data.getSdkId().startsWith("GDT_SDK")) {
                            return;
                        } else if (data.getSdkId().startsWith("TT_API")) {
                            loadTTApiAd(board);
                        } else if (data.getSdkId().startsWith("BAI_DU")) {
                            loadBaiduAd(board);
                        } else if (data.getSdkId().startsWith("TT_SDK")) {
                            // The short sdk id is stored on the placeholder first, because
                            // loadTTSdkAd reports board.getSdkId() with the request.
                            board.setSdkId("TT_SDK");
                            loadTTSdkAd(board, "TT_SDK");
                        } else if (data.getSdkId().startsWith("TT_FEED")) {
                            board.setSdkId("TT_FEED");
                            loadTTSdkAd(board, "TT_FEED");
                        } else if (data.getSdkId().startsWith("ADX_SDK")) {
                            loadAdx(board, data);
                        }
                    } else {
                        // For these three adv ids an empty adZTMap is created if none exists;
                        // onResume and addNewZTAd read from it.
                        if (data.getAdvId().equals("GG-69") || (data.getAdvId().equals("GG-70")) || (data.getAdvId().equals("GG-71"))) {
                            if (adZTMap == null) {
                                adZTMap = new HashMap<>();
                            }
                        }
                        board.setAdInfo(data);
                        // Removing the adv id lets the redrawn ad be counted as a new exposure.
                        mExposuredAdvId.remove(board.getAdvId());
                        // The published row is found with indexOf and updated field by field. A
                        // placeholder that is still only staged is not redrawn here; it shows the
                        // new content once doCompleted publishes it.
                        int index = mDatas.indexOf(board);
                        if (index != -1) {
                            BoardAdInfo tmp = (BoardAdInfo) mDatas.get(index);
                            tmp.setAdInfo(board.getAdInfo());
                            tmp.setAdId(board.getAdId());
                            tmp.setId(board.getId());
                            notifyItemChanged(index);
                        }
                    }
                } else { //移除广告
                    int index = mDatas.indexOf(board);
                    if (index != -1) {
                        mDatas.remove(index);
                        notifyItemRemoved(index);
                    }
                }
            }
        }
    }

    /**
     * Requests a native ad through the shared FfmobNativeInsertAction. String resources are used
     * when AdConfig has no app id or code id for this sdk and adv id. Results come back through an
     * AdSlotCallback bound to this adapter and placeholder.
     */
    private void loadAdx(final BoardAdInfo board, final AdvertData data) {

        String boardAdId = AdConfig.getAdCodeId(data.getSdkId(), data.getAdvId());
        String boardAdAppId = AdConfig.getAppId(data.getSdkId());
        if (boardAdAppId.isEmpty()) {
            boardAdAppId = mContext.getString(R.string.adx_appid);
        }
        if (boardAdId.isEmpty()) {
            boardAdId = mContext.getString(R.string.adx_board_banner_id);
        }
        if (mADXInsertAction == null) {
            // Built once with the first board's adv id and throwaway placeholder views, then
            // reused for every later board.
            mADXInsertAction = new FfmobNativeInsertAction((Activity) mContext, board.getAdvId(), new RelativeLayout(mContext), new RelativeLayout(mContext), new ImageView(mContext));
        }
        mADXInsertAction.loadNativeAd(boardAdAppId, boardAdId, data, null, new AdSlotCallback(this, board), "23,9");
    }

    /**
     * Reports the request, then asks BaiduNative for an ad using the code id from AdConfig or the
     * resource default. The listener receives this adapter and the placeholder.
     */
    private void loadBaiduAd(BoardAdInfo boardAd) {
        String baiduAdId = AdConfig.getAdCodeId(boardAd.getOriginal().getSdkId(), boardAd.getAdvId());
        if (baiduAdId.isEmpty()) {
            baiduAdId = mContext.getString(R.string.baidu_board_banner_id);
        }
        AdReporter.reportRequest(boardAd.getAdvId(), boardAd.getSdkId(), baiduAdId, "默认");
        BaiduNative baiduNative = new BaiduNative(mContext, baiduAdId, new BaiduNativeListener(this, boardAd));
        // The request parameters set downloadAppConfirmPolicy to 1 before makeRequest is called.
        RequestParameters requestParameters = new RequestParameters.Builder().downloadAppConfirmPolicy(1).build();
        baiduNative.makeRequest(requestParameters);
    }

    /**
     * Picks the code id from AdConfig, falling back to one resource for TT_SDK and another for
     * TT_FEED. Nothing is requested or reported unless the app's plugin map contains the feeds
     * manager class. Both request paths use the full screen width and a height of 90 dp.
     */
    private void loadTTSdkAd(BoardAdInfo boardAd, String TT_SDK) {
        String codeId = AdConfig.getAdCodeId(boardAd.getOriginal().getSdkId(), boardAd.getAdvId());
        if (codeId.isEmpty() && "TT_SDK".equals(TT_SDK)) {
            codeId = mContext.getString(R.string.ttsdk_board_banner_id);
        }
        if (codeId.isEmpty() && "TT_FEED".equals(TT_SDK)) {
            codeId = mContext.getString(R.string.tt_sdk_feed_id);
        }
        if (GlobalApp.getInstance().getPluginMap().containsKey("com.ixretra.ttadsdk.TTFeedsAdManager")) {
            AdReporter.reportRequest(boardAd.getAdvId(), boardAd.getSdkId(), codeId, "默认");
            mTTFeedsAdManager = (AdvertViewWrapper) GlobalApp.getInstance().getPluginMap().get("com.ixretra.ttadsdk.TTFeedsAdManager");
            // TT_FEED goes to the feed request; every other value, in practice TT_SDK, goes to the
            // banner request.
            if (TT_SDK.startsWith("TT_FEED")) {
                loadAd(boardAd, (Activity) mContext, codeId, ScreenUtils.getScreenSize().first, ScreenUtils.dpToPx(90));
            } else {
                loadBoardAd(boardAd, (Activity) mContext, codeId, ScreenUtils.getScreenSize().first, ScreenUtils.dpToPx(90));
            }
        }
    }

    /**
     * Feed request on mTTFeedsAdManager. FeedsAdCallback receives this adapter and the
     * placeholder.
     */
    private void loadAd(BoardAdInfo boardAd, Activity mActivity, String AdId, final int Width, final int Height) {
        mTTFeedsAdManager.loadFeedAd(((Activity) mContext), AdId, ScreenUtils.getScreenSize().first, ScreenUtils.dpToPx(90),
                new FeedsAdCallback(this, boardAd));
    }

    /**
     * Resolves the app id and code id from AdConfig, falling back to string resources. The code id
     * fallback depends on which of two adv id groups the placeholder belongs to.
     */
    private void loadTTApiAd(BoardAdInfo boardAd) {
        String boardTTApiAd = AdConfig.getAdCodeId(boardAd.getOriginal().getSdkId(), boardAd.getAdvId());
        String boardTTApiAppId = AdConfig.getAppId(boardAd.getOriginal().getSdkId());
        if (boardTTApiAppId.isEmpty()) {
            boardTTApiAppId = mContext.getString(R.string.tt_app_id);
        }
        if (boardTTApiAd.isEmpty()) {
            if ("GG-45".equals(boardAd.getAdvId()) || "GG-58".equals(boardAd.getAdvId()) || "GG-60".equals(boardAd.getAdvId())) {
                boardTTApiAd = mContext.getString(R.string.tt_board_first);
            } else if ("GG-57".equals(boardAd.getAdvId()) || "GG-59".equals(boardAd.getAdvId()) || "GG-61".equals(boardAd.getAdvId())) {
                boardTTApiAd = mContext.getString(R.string.tt_board_second);
            }
        }
        // An adv id in neither group keeps an empty code id, and then nothing is requested or
        // reported.
        if (!TextUtils.isEmpty(boardTTApiAd)) {
            AdReporter.reportRequest(boardAd.getAdvId(), boardAd.getSdkId(), boardTTApiAd, boardTTApiAppId);
            TTAdHelper.loadApiAd(boardTTApiAd, boardTTApiAppId, new TtFeedsListener(this, boardAd));
        }
    }

    /**
     * Reports the failure with the attempt count and the ad ids collected so far, then clears that
     * list and restarts counting at 1.
     */
    final void reportLoadandReset(BoardAdInfo boardAd) {
        AdReporter.reportLoadFail(boardAd.getAdvId(), boardAd.getOriginal().getSdkId(), boardAd.getAdId(), mFailCount, failAdids);
        failAdids.clear();
        mFailCount = 1;
    }

    /**
     * Retry policy for a failed load. The first two failures record the ad id, set
     * AdConfig.reloadFlag and call reloadAdvert; the third reports and resets. Trace: count 1
     * reloads and becomes 2, count 2 reloads and becomes 3, count 3 reports and returns to 1. The
     * counter and id list are shared by all placeholders.
     */
    final void reloadAdAndNotice(BoardAdInfo boardAd) {
        if (mFailCount >= 3) {
            reportLoadandReset(boardAd);
        } else {
            failAdids.add("" + boardAd.getAdId());
            AdConfig.reloadFlag = true;
            AdConfig.reloadAdvert(boardAd.getAdvId(), boardAd.getId(), null, 1);
            mFailCount++;
        }
    }
    /**
     * Attempt counter for reloadAdAndNotice; it starts at 1 and returns to 1 after each report.
     */
    private int mFailCount = 1;
    private List<String> failAdids;

    /**
     * 添加信息流广告
     */
    private void loadBoardAd(BoardAdInfo boardAd, Activity mActivity, String BoardAdId, final int Width, final int Height) {
        mTTFeedsAdManager.loadBannerAd(((Activity) mContext), BoardAdId, ScreenUtils.getScreenSize().first, ScreenUtils.dpToPx(90),
                new AdvFeedCallback(this, boardAd));
    }

    /**
     * Read and reset by onStop; a value of 0 stops onStop from setting isStop.
     */
    int adurltype = -1;

    /**
     * True only when the last entry is a footer in STATE_LOADING. It is false for an empty list or
     * a list without a footer.
     */
    public boolean isShowLoadingMore() {
        boolean result = false;
        int count = getItemCount();
        if (count > 0) {
            Object obj = getItem(count - 1);
            if (obj instanceof BoardAdapter.LoadMoreState) {
                BoardAdapter.LoadMoreState load = (BoardAdapter.LoadMoreState) obj;
                result = load.state == STATE_LOADING;
            }
        }

        return result;
    }

    /**
     * Another page may be requested only while the footer is hidden or after a failure. The
     * loading or no-more states, no footer, or an empty list all return false.
     */
    public boolean canPullLoadMore() {
        boolean result = false;
        int itemCount = getItemCount();
        if (itemCount > 0) {
            Object object = getItem(itemCount - 1);
            if (object instanceof LoadMoreState) {
                LoadMoreState state = (LoadMoreState) object;
                result = (state.state == STATE_HIDE) || (state.state == STATE_FIAL);
            }
        }

        return result;
    }

    /**
     * Each footer setter changes the trailing LoadMoreState in place and redraws just that row.
     * When the list has no footer, these setters do nothing.
     */
    public void showPullLoadingMore() {
        int itemCount = getItemCount();
        if (itemCount > 0) {
            Object object = getItem(itemCount - 1);
            if (object instanceof LoadMoreState) {
                LoadMoreState state = (LoadMoreState) object;
                state.state = STATE_LOADING;
                notifyItemChanged(itemCount - 1);
            }
        }
    }

    public void setPullLoadingFail() {
        int itemCount = getItemCount();
        if (itemCount > 0) {
            Object object = getItem(itemCount - 1);
            if (object instanceof LoadMoreState) {
                LoadMoreState state = (LoadMoreState) object;
                state.state = STATE_FIAL;
                notifyItemChanged(itemCount - 1);
            }
        }
    }

    public void disablePullLoading() {
        int itemCount = getItemCount();
        if (itemCount > 0) {
            Object object = getItem(itemCount - 1);
            if (object instanceof LoadMoreState) {
                LoadMoreState state = (LoadMoreState) object;
                state.state = STATE_NO_MORE;
                notifyItemChanged(itemCount - 1);
            }
        }
    }

    /**
     * Publishes the staged list: clears mDatas, copies in mTmpDatas, then clears the staging list.
     * The ad counters go back to zero so the next staging cycle gets its own placeholders.
     */
    public void doCompleted() {
        synchronized (mDatas) {
            mAdCount = mAdNewCount = 0;
            mDatas.clear();
            if (!mTmpDatas.isEmpty()) {
                mDatas.addAll(mTmpDatas);

                // A footer is added only when the final entry is a book. Its BoardInfo is rebuilt
                // from that book's board id and type so getLastBoard can supply it for paging.
                // Lists ending in any other entry get no paging footer.
                if ((mDatas.size() - 1) >= 0) {
                    Object object = mDatas.get(mDatas.size() - 1);
                    if (object instanceof BoardBookInfo) {
                        BoardInfo board = new BoardInfo();
                        BoardBookInfo book = (BoardBookInfo) object;
                        board.setId(book.getBoardId());
                        board.setType(book.getBoardType());
                        mDatas.add(new LoadMoreState(STATE_HIDE, board));
                    }
                }
            }
            haveReportTYPE_GUESS_U_LIKE = false;
            mTmpDatas.clear();
            // Marks the data as new so the first scroll row bound afterwards jumps back to its
            // start.
            isNewDataSource = true;
            notifyDataSetChanged();
            mPageNo = 0;
        }
    }

    /**
     * Appends one page of books to the last board. The trailing footer is taken off first and put
     * back last so it stays the final row; if none existed, a hidden one is created for info. A
     * null or empty page changes nothing, including mPageNo. The whole list is then redrawn.
     */
    public void appendBooks(BoardInfo info,
                            List<BoardBookInfo> books, int pageNo) {
        if (books != null && !books.isEmpty()) {
            synchronized (mDatas) {
                mPageNo = pageNo;
                LoadMoreState state = null;
                int size = mDatas.size();
                if (size > 0) {
                    Object object = mDatas.get(size - 1);
                    if (object instanceof LoadMoreState) {
                        state = (LoadMoreState) object;
                        mDatas.remove(object);
                    }
                }

                // Grid boards: trailing blanks from the previous page are removed, new books
                // continue numbering after the last real book, and blanks pad the total back to a
                // multiple of four. Example: last real position 5 and 7 new books give positions 6
                // to 12; position ends at 13, 13 % 4 = 1, so 3 blanks take 13, 14 and 15.
                if (info.getType() == BoardType.GRID_BOOK || info.getType() == BoardType.GUESS_U_LIKE) {
                    //第一步：移除空的view
                    while (mDatas.size() > 0) {
                        Object obj = mDatas.get(mDatas.size() - 1);
                        if (obj instanceof BoardBookInfo && TextUtils.isEmpty(((BoardBookInfo) obj).getBookId())) {
                            mDatas.remove(obj);
                        } else {
                            break;
                        }
                    }
                    //第二步：添加新item
                    int position = 0;
                    if (mDatas.size() > 0) {
                        Object object = mDatas.get(mDatas.size() - 1);
                        // If the last remaining entry is not a book, numbering starts again at 0.
                        if (object instanceof BoardBookInfo) {
                            position = ((BoardBookInfo) object).getPosition() + 1;
                        }
                    }
                    for (BoardBookInfo bookInfo : books) {
                        bookInfo.setPosition(position++);
                        mDatas.add(bookInfo);
                    }
                    //第三步：添加空view
                    int offset = position % 4;
                    int numEmptyView = 4 - offset;
                    if ((numEmptyView > 0) && (numEmptyView < 4)) {
                        for (int i = 0; i < numEmptyView; i++) {
                            BoardBookInfo temp = new BoardBookInfo();
                            temp.setPosition(position++);
                            temp.setBoardType(info.getType());
                            temp.setBoardId(info.getId());
                            temp.setBoardName(info.getName());
                            mDatas.add(temp);
                        }
                    }
                } else {
                    // Other board types are appended unchanged, with no renumbering and no
                    // padding.
                    mDatas.addAll(books);
                }

                if (state == null) {
                    state = new LoadMoreState(STATE_HIDE, info);
                } else {
                    state.update(STATE_HIDE, info);
                }
                mDatas.add(state);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Swaps an exchange board's books in place, keeping its rows and their order. Rows are matched
     * by EXCHANGE_BOOK type and board id, and as many as possible take the new books in order.
     * Extra rows take old books picked at random, skipping any whose book id appears in the new
     * list. Rows still left become blank EXCHANGE_BOOK entries. Example: 4 rows and 2 new books
     * give rows 0 and 1 new books, rows 2 and 3 old books or blanks.
     */
    public void exchangeBooks(int boardId, List<BoardBookInfo> books) {
        synchronized (mDatas) {
            List<Integer> indexs = new ArrayList<>();
            List<BoardBookInfo> oldBooks = new ArrayList<>();
            for (int i = 0; i < mDatas.size(); i++) {
                Object object = mDatas.get(i);
                if (object instanceof BoardBookInfo) {
                    BoardBookInfo bookInfo = (BoardBookInfo) object;
                    if (bookInfo.getBoardType() == BoardType.EXCHANGE_BOOK
                            && bookInfo.getBoardId() == boardId) {
                        indexs.add(i);
                        oldBooks.add(bookInfo);
                    }
                }
            }

            int size;
            if (indexs.size() > books.size()) {
                size = books.size();
            } else {
                size = indexs.size();
            }

            // Positions restart at 0 in row order across all three passes, so ExchangeBookHolder
            // pads the replaced cells as a fresh two-column layout.
            int position = 0;

            //orderly replace books
            for (int i = 0; i < size; i++) {
                Integer index = indexs.get(i);
                BoardBookInfo bookInfo = books.get(i);
                bookInfo.setPosition(position++);
                mDatas.set(index, bookInfo);
                notifyItemChanged(index);
            }

            if (indexs.size() > size) {
                AppLogger.info(TAG, "ExchangeBooks complement with old books");

                while (size < indexs.size()) {
                    if (oldBooks.isEmpty()) {
                        break;
                    }
                    // Each pass removes one old book whether or not it is used, so the loop ends
                    // once oldBooks runs out.
                    Random random = new Random();
                    int randomPosition = random.nextInt(oldBooks.size());
                    if (randomPosition >= oldBooks.size()) {
                        continue;
                    }
                    Integer index = indexs.get(size);
                    BoardBookInfo bookInfo = oldBooks.remove(randomPosition);
                    boolean isContains = false;
                    for (BoardBookInfo boardBookInfo : books) {
                        if (TextUtils.equals(bookInfo.getBookId(), boardBookInfo.getBookId())) {
                            isContains = true;
                            break;
                        }
                    }

                    if (isContains) {
                        continue;
                    }

                    bookInfo.setPosition(position++);
                    mDatas.set(index, bookInfo);
                    notifyItemChanged(index);
                    size++;
                }
            }

            // Blanks keep the type and board id so getItemViewType still maps them to the exchange
            // cell and a later exchange finds their rows.
            while (size < indexs.size()) {
                AppLogger.info(TAG, "ExchangeBooks complement with empty books");
                Integer index = indexs.get(size);
                BoardBookInfo bookInfo = new BoardBookInfo();
                bookInfo.setBoardType(BoardType.EXCHANGE_BOOK);
                bookInfo.setBoardId(boardId);
                bookInfo.setPosition(position++);
                mDatas.set(index, bookInfo);
                notifyItemChanged(index);
                size++;
            }
        }
    }

    /**
     * Cover-loading listener shared by every ImageLoader call in the holders; it receives this
     * adapter.
     */
    private ImageLoadingListener bookCoverLoadListener = new BookCoverLoadListener(this);

    /**
     * Two-column exchange cell. Even positions get the outer left padding and odd positions the
     * outer right padding. The inner sides get half of 8.3% of the screen width: on a 1080 px
     * screen that is (int) 89.64 / 2 = 44 px. The cover is 16.67% of the width at a 2:3 ratio,
     * which is 180 by 270 px.
     */
    class ExchangeBookHolder extends RecyclerView.ViewHolder {
        final BoardAdapter adapter = BoardAdapter.this;
        private TextView titleView;
        private TextView authorView;
        private TextView wordsView;
        private TextView typeView;
        private ImageView cover;

        private int topPadding;
        private int leftPadding;
        private int rightPadding;
        private int innerPadding;

        public ExchangeBookHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.item_title_tv);
            authorView = itemView.findViewById(R.id.item_author_tv);
            wordsView = itemView.findViewById(R.id.search_result_words_view);
            typeView = itemView.findViewById(R.id.search_result_type_view);
            cover = itemView.findViewById(R.id.item_cover_iv);

            itemView.setBackgroundResource(R.color.gray_fb);
            topPadding = mContext.getResources().getDimensionPixelSize(R.dimen.board_book_top);
            leftPadding = mContext.getResources().getDimensionPixelSize(R.dimen.board_left);
            rightPadding = leftPadding;
            double length = 0.083 * mScreenWidth;
            innerPadding = ((int) length) / 2;

            //change grid view height
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cover.getLayoutParams();
            double screenWidth = mScreenWidth;
            double diff = 0.1667;
            params.width = (int) (screenWidth * diff);
            params.height = (int) (params.width * 1.5);
            cover.setLayoutParams(params);
        }

        /**
         * The first two positions also get top padding. An entry with a book id shows its cover,
         * text, tag styling and click handling. A blank clears the cover and title, hides the
         * extras and drops the listener, which matters because holders are recycled.
         */
        void bind(BoardBookInfo bookInfo) {
            boolean firstPair = bookInfo.getPosition() < 2;
            int leftPadding = innerPadding;
            int rightPadding = innerPadding;
            if (bookInfo.getPosition() % 2 == 0) {
                leftPadding = this.leftPadding;
            } else if (bookInfo.getPosition() % 2 == 1) {
                rightPadding = this.rightPadding;
            }
            itemView.setPadding(leftPadding, firstPair ? topPadding : 0, rightPadding, topPadding);
            if (!TextUtils.isEmpty(bookInfo.getBookId())) {
                // A cached bitmap that has not been recycled is shown at once. Otherwise the
                // default cover is shown, the URL is stored as the view's tag, and ImageLoader
                // fetches the image when a URL exists.
                Bitmap bitmap = BitmapCache.getBitmap(bookInfo.getCover());
                if (bitmap != null && !bitmap.isRecycled()) {
                    cover.setImageBitmap(bitmap);
                } else {
                    cover.setTag(bookInfo.getCover());
                    cover.setImageBitmap(BitmapCache.getDefaultCover());
                    if (!TextUtils.isEmpty(bookInfo.getCover())) {
                        ImageLoader.getInstance().displayImage(bookInfo.getCover(), cover, bookCoverLoadListener);
                    }
                }

                titleView.setText(bookInfo.getName());
                authorView.setVisibility(View.VISIBLE);
                authorView.setText(bookInfo.getAuthor());

                wordsView.setVisibility(View.VISIBLE);
                wordsView.setText(bookInfo.getWords());
                wordsView.setBackgroundDrawable(BoardHelper.getWordsBackground());
                typeView.setVisibility(View.VISIBLE);
                typeView.setText(bookInfo.getType());
                typeView.setTextColor(bookInfo.getTypeColor());
                typeView.setBackgroundDrawable(BoardHelper.getTypeBackground(GlobalApp.getInstance().getResources().getColor(R.color.item_stroke_back)));

                itemView.setOnClickListener(new BoardBookClickListener(this, bookInfo));
            } else {
                cover.setImageBitmap(null);
                titleView.setText("");
                authorView.setVisibility(View.GONE);
                itemView.setOnClickListener(null);

                wordsView.setVisibility(View.GONE);
                typeView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Four-column grid cell. itemWidth is the screen width minus three gaps of 3.1% of the width
     * and two outer paddings, divided by four. The column offsets then place each cell against a
     * quarter of the screen width. With a 1080 px screen and a 40 px board_left: gap 33, itemWidth
     * (1080 - 99 - 80) / 4 = 225, column1Offset 45 - 16 = 29, column2Offset 16, column3Offset 45 -
     * 40 = 5.
     */
    class GridBookHolder extends RecyclerView.ViewHolder {
        final BoardAdapter adapter = BoardAdapter.this;
        private int topPadding;
        private int leftPadding;
        private int column1Offset;
        private int column2Offset;
        private int column3Offset;

        private ImageView cover;
        private TextView titleView;
        private TextView authorView;

        public GridBookHolder(View itemView) {
            super(itemView);
            itemView.setBackgroundResource(R.color.gray_fb);

            topPadding = mContext.getResources().getDimensionPixelSize(R.dimen.board_book_top);
            leftPadding = mContext.getResources().getDimensionPixelSize(R.dimen.board_left);

            double width = 0.031 * mScreenWidth;
            int itemWidth = (mScreenWidth - ((int) width) * 3 - leftPadding * 2) / 4;
            column1Offset = (mScreenWidth / 4 - itemWidth) - ((int) width) / 2;
            column2Offset = (int) width / 2;
            column3Offset = (mScreenWidth / 4 - itemWidth) - leftPadding;

            cover = (ImageView) itemView.findViewById(R.id.item_search_recommend_iv);
            titleView = (TextView) itemView.findViewById(R.id.item_search_recommend_tv);
            authorView = (TextView) itemView.findViewById(R.id.item_search_author_tv);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cover.getLayoutParams();
            params.width = itemWidth;
            // Covers keep a 2:3 width-to-height ratio: 225 px wide gives 337 px high. The title
            // and author fields are set to the cover width so long text wraps within the cell.
            params.height = (int) (params.width * 1.5);
            cover.setLayoutParams(params);
            LinearLayout.LayoutParams tmpParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
            tmpParams.width = itemWidth;
            titleView.setLayoutParams(tmpParams);
            LinearLayout.LayoutParams tmpParams2 = (LinearLayout.LayoutParams) authorView.getLayoutParams();
            tmpParams2.width = itemWidth;
            authorView.setLayoutParams(tmpParams2);
        }

        /**
         * The column comes from position % 4, and only positions 0 to 3 get top padding. Positions
         * must therefore count from 0 within the board.
         */
        void bind(BoardBookInfo bookInfo) {
            boolean firstLine = bookInfo.getPosition() < 4;
            int leftPadding = 0;
            if (bookInfo.getPosition() % 4 == 0) {
                leftPadding = this.leftPadding;
            } else if (bookInfo.getPosition() % 4 == 3) {
                leftPadding = this.column3Offset;
            } else if (bookInfo.getPosition() % 4 == 1) {
                leftPadding = this.column1Offset;
            } else if (bookInfo.getPosition() % 4 == 2) {
                leftPadding = this.column2Offset;
            }

            itemView.setPadding(leftPadding, firstLine ? topPadding : 0, 0, topPadding);
            if (!TextUtils.isEmpty(bookInfo.getBookId())) {
                Bitmap bitmap = BitmapCache.getBitmap(bookInfo.getCover());
                if (bitmap != null && !bitmap.isRecycled()) {
                    cover.setImageBitmap(bitmap);
                } else {
                    cover.setTag(bookInfo.getCover());
                    cover.setImageBitmap(BitmapCache.getDefaultCover());
                    if (!TextUtils.isEmpty(bookInfo.getCover())) {
                        ImageLoader.getInstance().displayImage(bookInfo.getCover(), cover, bookCoverLoadListener);
                    }
                }

                titleView.setText(bookInfo.getName());
                authorView.setVisibility(View.VISIBLE);
                // A popularity string that contains a decimal point gets one suffix, and any other
                // gets the other suffix.
                authorView.setText(bookInfo.getPopularity().contains(".") ? (bookInfo.getPopularity() + "万人气值") : (bookInfo.getPopularity() + "人气值"));
                itemView.setOnClickListener(new GuessULikeClickListener(this, bookInfo));
            } else {
                cover.setImageBitmap(null);
                titleView.setText("");
                authorView.setVisibility(View.GONE);
                itemView.setOnClickListener(null);
            }
        }
    }

    /**
     * Smaller cells of a 1+4 board, sized exactly like GridBookHolder. The column uses (position -
     * 1) % 4 because position 0 is the wide first cell: position 1 gets the outer left padding and
     * position 4 gets column3Offset. No top padding is applied.
     */
    class OnePlusFourSecondHolder extends RecyclerView.ViewHolder {
        final BoardAdapter adapter = BoardAdapter.this;
        private int topPadding;
        private int leftPadding;
        private int column1Offset;
        private int column2Offset;
        private int column3Offset;

        private ImageView cover;
        private TextView titleView;
        private TextView authorView;

        public OnePlusFourSecondHolder(View itemView) {
            super(itemView);
            itemView.setBackgroundResource(R.color.gray_fb);

            topPadding = mContext.getResources().getDimensionPixelSize(R.dimen.board_book_top);
            leftPadding = mContext.getResources().getDimensionPixelSize(R.dimen.board_left);

            double width = 0.031 * mScreenWidth;
            int itemWidth = (mScreenWidth - ((int) width) * 3 - leftPadding * 2) / 4;
            column1Offset = (mScreenWidth / 4 - itemWidth) - ((int) width) / 2;
            column2Offset = (int) width / 2;
            column3Offset = (mScreenWidth / 4 - itemWidth) - leftPadding;

            cover = (ImageView) itemView.findViewById(R.id.item_search_recommend_iv);
            titleView = (TextView) itemView.findViewById(R.id.item_search_recommend_tv);
            authorView = (TextView) itemView.findViewById(R.id.item_search_author_tv);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cover.getLayoutParams();
            params.width = itemWidth;
            params.height = (int) (params.width * 1.5);
            cover.setLayoutParams(params);
            LinearLayout.LayoutParams tmpParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
            tmpParams.width = itemWidth;
            titleView.setLayoutParams(tmpParams);
            LinearLayout.LayoutParams tmpParams2 = (LinearLayout.LayoutParams) authorView.getLayoutParams();
            tmpParams2.width = itemWidth;
            authorView.setLayoutParams(tmpParams2);
        }

        void bind(BoardBookInfo bookInfo) {
            int leftPadding = 0;
            if (((bookInfo.getPosition() - 1) % 4) == 0) {
                leftPadding = this.leftPadding;
            } else if (((bookInfo.getPosition() - 1) % 4) == 3) {
                leftPadding = this.column3Offset;
            } else if (((bookInfo.getPosition() - 1) % 4) == 1) {
                leftPadding = this.column1Offset;
            } else if (((bookInfo.getPosition() - 1) % 4) == 2) {
                leftPadding = this.column2Offset;
            }

            itemView.setPadding(leftPadding, 0, 0, topPadding);
            if (!TextUtils.isEmpty(bookInfo.getBookId())) {
                Bitmap bitmap = BitmapCache.getBitmap(bookInfo.getCover());
                if (bitmap != null && !bitmap.isRecycled()) {
                    cover.setImageBitmap(bitmap);
                } else {
                    cover.setTag(bookInfo.getCover());
                    cover.setImageBitmap(BitmapCache.getDefaultCover());
                    if (!TextUtils.isEmpty(bookInfo.getCover())) {
                        ImageLoader.getInstance().displayImage(bookInfo.getCover(), cover, bookCoverLoadListener);
                    }
                }

                titleView.setText(bookInfo.getName());
                authorView.setVisibility(View.VISIBLE);
                authorView.setText(bookInfo.getPopularity().contains(".") ? (bookInfo.getPopularity() + "万人气值") : (bookInfo.getPopularity() + "人气值"));
                itemView.setOnClickListener(new ListBookClickListener(this, bookInfo));
            } else {
                cover.setImageBitmap(null);
                titleView.setText("");
                authorView.setVisibility(View.GONE);
                itemView.setOnClickListener(null);
            }
        }
    }

    /**
     * Wide first cell of a 1+4 board, sized like ListBookHolder. The cover is 2:3 at the grid cell
     * width, and the row height is the cover height plus 1.5 gap widths. The author and word-count
     * rows are raised 19 dp from the bottom.
     */
    class OnePlusFourFirstHolder extends RecyclerView.ViewHolder {
        final BoardAdapter adapter = BoardAdapter.this;
        ImageView cover;
        TextView titleView;
        TextView authorView;
        TextView wordsView;
        TextView typeView;
        TextView summaryView;
        TextView readCountView;
        LinearLayout wordsLayout;
        LinearLayout topLayout;
        RelativeLayout bottomLayout;

        public OnePlusFourFirstHolder(View itemView) {
            super(itemView);
            itemView.setBackgroundResource(R.color.gray_fb);
            cover = itemView.findViewById(R.id.search_result_cover_view);
            titleView = itemView.findViewById(R.id.search_result_title_view);
            authorView = itemView.findViewById(R.id.search_result_author_view);
            wordsView = itemView.findViewById(R.id.search_result_words_view);
            typeView = itemView.findViewById(R.id.search_result_type_view);
            summaryView = itemView.findViewById(R.id.search_result_summary_view);
            readCountView = itemView.findViewById(R.id.search_result_read_count_view);
            topLayout = itemView.findViewById(R.id.ll_top_layout);
            wordsLayout = itemView.findViewById(R.id.search_result_words_layout);
            bottomLayout = itemView.findViewById(R.id.rl_buttom_layout);

            int leftPadding = mContext.getResources().getDimensionPixelSize(R.dimen.board_left);
            double width = 0.031 * mScreenWidth;
            int itemWidth = (mScreenWidth - ((int) width) * 3 - leftPadding * 2) / 4;

            //change grid view height
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) cover.getLayoutParams();
            params.width = itemWidth;
            params.height = (int) (params.width * 1.5);
            cover.setLayoutParams(params);
            itemView.setLayoutParams(new GridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (params.width * 1.5) + (int) ((((int) width) * 1.5))));

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) authorView.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, ScreenUtils.dpToPx(19));
            authorView.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) wordsLayout.getLayoutParams();
            layoutParams1.setMargins(0, 0, 0, ScreenUtils.dpToPx(19));
            wordsLayout.setLayoutParams(layoutParams1);
        }

        /**
         * Unlike the grid cells, it has no blank branch, so the entry is expected to be a real
         * book.
         */
        void bind(BoardBookInfo bookInfo) {
            Bitmap bitmap = BitmapCache.getBitmap(bookInfo.getCover());
            if (bitmap != null && !bitmap.isRecycled()) {
                cover.setImageBitmap(bitmap);
            } else {
                cover.setTag(bookInfo.getCover());
                cover.setImageBitmap(BitmapCache.getDefaultCover());
                if (!TextUtils.isEmpty(bookInfo.getCover())) {
                    ImageLoader.getInstance().displayImage(bookInfo.getCover(), cover, bookCoverLoadListener);
                }
            }

            titleView.setText(bookInfo.getName());
            authorView.setText(bookInfo.getAuthor());
            wordsView.setText(bookInfo.getWords());
            wordsView.setBackgroundDrawable(BoardHelper.getWordsBackground());
            typeView.setText(bookInfo.getType());
            typeView.setTextColor(bookInfo.getTypeColor());
            typeView.setBackgroundDrawable(BoardHelper.getTypeBackground(GlobalApp.getInstance().getResources().getColor(R.color.item_stroke_back)));
            summaryView.setText(bookInfo.getSummary());
            itemView.setOnClickListener(new RankBookClickListener(this, bookInfo));

            // The grade must parse as a float; Float.valueOf throws NumberFormatException for any
            // other text.
            if (!TextUtils.isEmpty(bookInfo.getGrade())) {
                FontStyleUtil.showGrade(Float.valueOf(bookInfo.getGrade()), readCountView);
            } else {
                readCountView.setText("");
            }
        }
    }

    /**
     * Three covers across, sized from half the screen width minus the paddings. On a 1080 px
     * screen, with padding, left and right all 20 px: (540 - 40 - 20 - 20) / 3 = 153 px wide and
     * 229 px high.
     */
    class ThreePlusThreeHolder extends RecyclerView.ViewHolder {
        final BoardAdapter adapter = BoardAdapter.this;
        private int topPadding;
        private int leftPadding;
        private int rightPadding;
        private int bottomPadding;

        private TextView titleView;
        private TextView subtitleView;
        private ImageView cover1;
        private ImageView cover2;
        private ImageView cover3;

        public ThreePlusThreeHolder(View itemView) {
            super(itemView);
            itemView.setBackgroundResource(R.color.gray_fb);

            topPadding = mContext.getResources().getDimensionPixelSize(R.dimen.board_book_top);
            leftPadding = mContext.getResources().getDimensionPixelSize(R.dimen.board_left);
            rightPadding = mContext.getResources().getDimensionPixelSize(R.dimen.board_three_plus_three_right);
            bottomPadding = mContext.getResources().getDimensionPixelSize(R.dimen.board_three_plus_three_bottom);
            int padding = mContext.getResources().getDimensionPixelSize(R.dimen.board_three_plus_three_padding);

            int itemWidth = (mScreenWidth / 2 - padding * 2 - leftPadding - rightPadding) / 3;
            int coverHeight = (int) (itemWidth * 1.5);

            titleView = (TextView) itemView.findViewById(R.id.board_title_view);
            subtitleView = (TextView) itemView.findViewById(R.id.item_board_second_title_view);
            cover1 = (ImageView) itemView.findViewById(R.id.book_cover_view_1);
            cover2 = (ImageView) itemView.findViewById(R.id.book_cover_view_2);
            cover3 = (ImageView) itemView.findViewById(R.id.book_cover_view_3);

            LinearLayout.LayoutParams coverParams1 = (LinearLayout.LayoutParams) cover1.getLayoutParams();
            coverParams1.width = itemWidth;
            coverParams1.height = coverHeight;
            cover1.setLayoutParams(coverParams1);

            LinearLayout.LayoutParams coverParams2 = (LinearLayout.LayoutParams) cover2.getLayoutParams();
            coverParams2.width = itemWidth;
            coverParams2.height = coverHeight;
            cover2.setLayoutParams(coverParams2);

            LinearLayout.LayoutParams coverParams3 = (LinearLayout.LayoutParams) cover3.getLayoutParams();
            coverParams3.width = itemWidth;
            coverParams3.height = coverHeight;
            cover3.setLayoutParams(coverParams3);
        }

        /**
         * All covers are hidden first, then up to three books are shown in order; extra books are
         * ignored, and missing ones leave their covers invisible. The row's click listener is set
         * on each pass, so the last book processed decides whether the row stays clickable.
         */
        void bind(BoardInfo info, List<BoardBookInfo> bookInfos) {
            itemView.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
            // Channel 0 logs an exposure on every bind, including rebinds after scrolling back.
            if ((mChannel == 0)) {
                EventLogger.getInstance().trackShow("boutiquePageShow",
                        "" + info.getId(), info.getName(), new String[0]);
            }

            if (!TextUtils.isEmpty(info.getName())) {
                titleView.setText(info.getName());
            } else {
                titleView.setText("");
            }

            if (!TextUtils.isEmpty(info.getNameText())) {
                subtitleView.setText(info.getNameText());
            } else {
                subtitleView.setText("");
            }

            cover1.setVisibility(View.INVISIBLE);
            cover2.setVisibility(View.INVISIBLE);
            cover3.setVisibility(View.INVISIBLE);

            for (int i = 0; i < bookInfos.size(); i++) {
                BoardBookInfo bookInfo = bookInfos.get(i);
                ImageView cover = null;
                if (i == 0) {
                    cover = cover1;
                } else if (i == 1) {
                    cover = cover2;
                } else if (i == 2) {
                    cover = cover3;
                }

                if (cover != null) {
                    cover.setVisibility(View.VISIBLE);
                    if (bookInfo != null && !TextUtils.isEmpty(bookInfo.getBookId())) {
                        Bitmap bitmap = BitmapCache.getBitmap(bookInfo.getCover());
                        if (bitmap != null && !bitmap.isRecycled()) {
                            cover.setImageBitmap(bitmap);
                        } else {
                            cover.setTag(bookInfo.getCover());
                            cover.setImageBitmap(BitmapCache.getDefaultCover());
                            if (!TextUtils.isEmpty(bookInfo.getCover())) {
                                ImageLoader.getInstance().displayImage(bookInfo.getCover(), cover, bookCoverLoadListener);
                            }
                        }
                        itemView.setOnClickListener(new BoardInfoClickListener(this, info));
                    } else {
                        cover.setImageBitmap(null);
                        itemView.setOnClickListener(null);
                    }
                }
            }
        }
    }

    /**
     * Horizontally scrolling row that rebuilds one child view per book on every bind.
     */
    class ScrollBooksHolder extends RecyclerView.ViewHolder {
        final BoardAdapter adapter = BoardAdapter.this;
        private int itemWidth;
        private int itemHeight;
        private int leftMargin;
        private int rightMargin;
        private int gapMargin;
        LinearLayout scrollContainer;

        public ScrollBooksHolder(View itemView) {
            super(itemView);

            int padding = mContext.getResources().getDimensionPixelSize(R.dimen.board_left);

            double width = 0.031 * mScreenWidth;
            // Items use the same width as a grid cell so their covers match. Each side margin
            // between books is half of 1.9% of the screen width: on 1080 px, (int) 20.52 / 2 = 10,
            // so neighbours sit 20 px apart.
            itemWidth = (mScreenWidth - 3 * ((int) width) - 2 * padding) / 4;
            itemHeight = (int) (itemWidth * 1.5);
            leftMargin = mContext.getResources().getDimensionPixelSize(R.dimen.board_left);
            rightMargin = mContext.getResources().getDimensionPixelSize(R.dimen.board_right);

            width = 0.019 * mScreenWidth;
            gapMargin = (int) width / 2;

            scrollContainer = (LinearLayout) itemView.findViewById(R.id.scroll_books_view);

            ((CustomHorizontalScrollView) itemView).setSwipeRefreshEnabledLock(swipeRefreshEnabledLock);
        }

        void bind(List<BoardBookInfo> bookInfos) {
            ((CustomHorizontalScrollView) itemView).setSwipeRefreshEnabledLock(swipeRefreshEnabledLock);
            // Children are removed and inflated again on each bind. Only the first book gets the
            // outer left margin and only the last gets the outer right margin.
            scrollContainer.removeAllViews();
            if (bookInfos != null && !bookInfos.isEmpty()) {
                int count = bookInfos.size();
                for (int i = 0; i < count; i++) {
                    BoardBookInfo info = bookInfos.get(i);
                    View bookView = mInflater.inflate(R.layout.item_search_recommend_layout, null, false);

                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    int leftMargin = (i == 0) ? this.leftMargin : gapMargin;
                    int rightMargin = i == (count - 1) ? this.rightMargin : gapMargin;
                    layoutParams.leftMargin = leftMargin;
                    layoutParams.rightMargin = rightMargin;
                    scrollContainer.addView(bookView, layoutParams);
                    bookView.setBackgroundResource(R.drawable.selector_board_bg);
                    bindBook(bookView, info);
                }
            }

            // isNewDataSource is shared by the whole adapter, so only the first scroll row bound
            // after doCompleted scrolls back to the start.
            if (isNewDataSource) {
                isNewDataSource = false;
                CustomHorizontalScrollView scrollView = (CustomHorizontalScrollView) itemView;
                scrollView.scrollTo(0, 0);
            }
        }

        /**
         * Sizes the inflated book view like a centred grid cell, then fills it or blanks it with
         * the same rules as the other book holders.
         */
        private void bindBook(View bookContainer, BoardBookInfo bookInfo) {
            ImageView cover = (ImageView) bookContainer.findViewById(R.id.item_search_recommend_iv);
            TextView titleView = (TextView) bookContainer.findViewById(R.id.item_search_recommend_tv);
            TextView authorView = (TextView) bookContainer.findViewById(R.id.item_search_author_tv);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cover.getLayoutParams();
            params.width = itemWidth;
            params.height = itemHeight;
            params.gravity = Gravity.CENTER_HORIZONTAL;
            cover.setLayoutParams(params);
            LinearLayout.LayoutParams tmpParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
            tmpParams.width = itemWidth;
            tmpParams.gravity = Gravity.CENTER_HORIZONTAL;
            titleView.setLayoutParams(tmpParams);
            LinearLayout.LayoutParams tmpParams2 = (LinearLayout.LayoutParams) authorView.getLayoutParams();
            tmpParams2.width = itemWidth;
            tmpParams2.gravity = Gravity.CENTER_HORIZONTAL;
            authorView.setLayoutParams(tmpParams2);

            if (!TextUtils.isEmpty(bookInfo.getBookId())) {
                Bitmap bitmap = BitmapCache.getBitmap(bookInfo.getCover());
                if (bitmap != null && !bitmap.isRecycled()) {
                    cover.setImageBitmap(bitmap);
                } else {
                    cover.setTag(bookInfo.getCover());
                    cover.setImageBitmap(BitmapCache.getDefaultCover());
                    if (!TextUtils.isEmpty(bookInfo.getCover())) {
                        ImageLoader.getInstance().displayImage(bookInfo.getCover(), cover, bookCoverLoadListener);
                    }
                }

                titleView.setText(bookInfo.getName());
                authorView.setVisibility(View.VISIBLE);
                authorView.setText(bookInfo.getPopularity().contains(".") ? (bookInfo.getPopularity() + "万人气值") : (bookInfo.getPopularity() + "人气值"));
                bookContainer.setOnClickListener(new GridBookClickListener(this, bookInfo));
            } else {
                cover.setImageBitmap(null);
                titleView.setText("");
                authorView.setVisibility(View.GONE);
                bookContainer.setOnClickListener(null);
            }
        }
    }

    /**
     * Logs a book click for the current page. The channel 0 label uses one event name with the
     * board name and type; other labels use another event that also carries from. An empty from
     * logs nothing. Exceptions, such as a null board type, are printed and swallowed.
     */
    final void sendSensAction(BoardBookInfo bookInfo) {
        if (!TextUtils.isEmpty(from)) {
            if (from.equals("boutique_page")) {
                try {
                    ShelfBook shelfBook = new ShelfBook();
                    shelfBook.setBookName(bookInfo.getName());
                    shelfBook.setBookId(bookInfo.getBookId());
                    shelfBook.setAuthorName(bookInfo.getAuthor());
                    shelfBook.setStatus(bookInfo.getStatus());
                    EventLogger.getInstance().trackBookClick(shelfBook, "boutiquePlateClick",
                            new String[]{bookInfo.getBoardName(), bookInfo.getBoardType().toString()});
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    ShelfBook shelfBook = new ShelfBook();
                    shelfBook.setBookName(bookInfo.getName());
                    shelfBook.setBookId(bookInfo.getBookId());
                    shelfBook.setAuthorName(bookInfo.getAuthor());
                    shelfBook.setStatus(bookInfo.getStatus());
                    EventLogger.getInstance().trackBookClick(shelfBook, "boutiqueSecondPagePlateClick",
                            new String[]{bookInfo.getBoardName(), bookInfo.getBoardType().toString(), from});
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Wraps a 3+3 board and its books as a single list entry.
     */
    private class ThreePlusThreeData {
        private BoardInfo info;
        private List<BoardBookInfo> books;

        ThreePlusThreeData(BoardInfo boardInfo, List<BoardBookInfo> data) {
            info = boardInfo;
            books = data;
        }

        public BoardInfo getInfo() {
            return info;
        }

        public List<BoardBookInfo> getBooks() {
            return books;
        }
    }

    /**
     * Wraps a scroll board's books as a single list entry.
     */
    private class ScrollBooksData {
        private List<BoardBookInfo> books;

        ScrollBooksData(List<BoardBookInfo> data) {
            books = data;
        }

        public List<BoardBookInfo> getBooks() {
            return books;
        }
    }

    /**
     * Wraps all image tags as a single list entry.
     */
    private class ImageTagData {
        private List<BoardTagInfo> tags;

        public ImageTagData(List<BoardTagInfo> data) {
            tags = data;
        }

        public List<BoardTagInfo> getTags() {
            return tags;
        }
    }

    private class LoadMoreHolder extends RecyclerView.ViewHolder {
        private TextView loadingView;
        private ProgressBar progressBar;

        public LoadMoreHolder(View itemView) {
            super(itemView);
            loadingView = (TextView) itemView.findViewById(R.id.item_load_more_view);
            progressBar = (ProgressBar) itemView.findViewById(R.id.item_load_more_pg);
        }

        void bind(LoadMoreState state) {
            // The hidden state collapses the footer. The fail and no-more states show text without
            // a spinner on a transparent background. Any other state, in practice STATE_LOADING,
            // shows the loading text, a spinner and a white background.
            if (state.state == STATE_HIDE) {
                itemView.setVisibility(View.GONE);
            } else if (state.state == STATE_FIAL) {
                itemView.setVisibility(View.VISIBLE);
                itemView.setBackgroundColor(0);
                loadingView.setText(R.string.txt_load_fail);
                progressBar.setVisibility(View.GONE);
            } else if (state.state == STATE_NO_MORE) {
                itemView.setVisibility(View.VISIBLE);
                itemView.setBackgroundColor(0);
                loadingView.setText(R.string.txt_no_more);
                progressBar.setVisibility(View.GONE);
            } else {
                itemView.setVisibility(View.VISIBLE);
                itemView.setBackgroundColor(mContext.getResources().getColor(com.cysanor.mt.R.color.white));
                loadingView.setText(R.string.txt_loading);
                progressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Trailing footer entry. Its boardInfo is the board the next page belongs to, read through
     * getLastBoard.
     */
    private class LoadMoreState {
        private int state;
        private BoardInfo boardInfo;

        public LoadMoreState(int state, BoardInfo info) {
            this.state = state;
            boardInfo = info;
        }

        public BoardInfo getBoardInfo() {
            return boardInfo;
        }

        /**
         * Used by appendBooks so the same footer object carries over from page to page.
         */
        public void update(int state, BoardInfo info) {
            this.state = state;
            boardInfo = info;
        }
    }

    /**
     * Ad row. bindAd sets the close group's adv id and hands the placeholder to BoardAdView with
     * exposure and click listeners. Row clicks are wired only once the placeholder holds ad
     * content.
     */
    class AdViewHolder extends RecyclerView.ViewHolder implements BoardAdapter.AdItemCallback {
        final BoardAdapter adapter = BoardAdapter.this;
        AdvertData advert;
        BoardAdView adView;
        AdCloseGroup closeGroup;

        public AdViewHolder(View itemView) {
            super(itemView);
            adView = (BoardAdView) itemView.findViewById(R.id.item_board_ad_view);
            closeGroup = (AdCloseGroup) itemView.findViewById(R.id.ad_close_group);
        }

        @Override
        public void onShow() {

        }

        @Override
        public void onClick() {

        }

        @Override
        public void onAdClick() {
            // Falls back to an empty adv id when no ad content has been bound to this holder.
            ReaderNavigator.handleAdClick(mContext, advert == null ? "" : advert.getAdvId());
        }

        public void bindAd(BoardAdInfo adInfo) {
            if (adInfo != null) {
                closeGroup.setAdvId(adInfo.getAdvId());
            }

            adView.bindAd(adInfo, new AdExposureListener(closeGroup, adInfo.getOriginal()), new BoardAdClickListener(this, adInfo));
            if (adInfo != null) {
                if ((adInfo.getAdInfo() != null)) {
                    advert = adInfo.getOriginal();
                    boardAdUtils.bindClickListener(itemView, adInfo, new AdvertClickCallback(this, adInfo));
                } else {
                    itemView.setOnClickListener(null);
                }
            }
        }

        /**
         * Queues an ad reload and schedules loadAfterClicked two seconds later. PendingAdLoad
         * equality uses only the adv id, so a second request for the same adv id is dropped even
         * with a different slot, and no extra callback is posted.
         */
        final void queueAdLoad(String advId, int slot) {
            if (mNextLoadAds == null) {
                mNextLoadAds = new ArrayList<>();
            }
            PendingAdLoad pendingAdLoad = new PendingAdLoad(advId, slot);
            if (!mNextLoadAds.contains(pendingAdLoad)) {
                mNextLoadAds.add(pendingAdLoad);
                if (mHandler != null) {
                    mHandler.postDelayed(loadAfterClicked, 2000);
                }
            }
        }

        void reportEarnMoneyAd(String advId) {
            if (mContext instanceof EarnMoneyUtil.EarnMoneyCallback) {
                int type = ((EarnMoneyUtil.EarnMoneyCallback) mContext).getEarnType();
                int id = ((EarnMoneyUtil.EarnMoneyCallback) mContext).getEarnId();
                // Reports only when the context implements EarnMoneyCallback and its earn type
                // equals 256.
                if (type == 256) {
                    AdPicReporter.reportAd(id, 0, 9, advId);
                }
            }
        }
    }

    private class ImageTagHolder extends RecyclerView.ViewHolder {
        private ImageTagView tagView;

        public ImageTagHolder(View itemView) {
            super(itemView);
            tagView = (ImageTagView) itemView;
        }

        /**
         * On channel 0, logs an exposure using the first tag. An empty tag list makes that throw,
         * which is caught, so the tags are still set.
         */
        public void bind(ImageTagData tagData) {
            try {
                if ((mChannel == 0)) {
                    EventLogger.getInstance().trackShow("boutiquePageShow", ""
                            + tagData.getTags().get(0).getBoardId(), tagData.getTags().get(0).getBoardName(), new String[0]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            tagView.setTags(tagData.getTags());
        }
    }

    private class BigHotHolder extends RecyclerView.ViewHolder {
        private final BigHotListView hotListView;

        public BigHotHolder(View itemView) {
            super(itemView);
            hotListView = itemView.findViewById(R.id.big_hotlist_view);
        }

        /**
         * Logs an event on every bind, then passes the items and the board to the list view.
         */
        public void bind(BigHotData bigHotData) {
            StatisticsManager.getInstance().logEvent("2540", "1-1");
            hotListView.setData(bigHotData.getItems(), bigHotData.getInfo());
        }

    }

    private class BigHotData {
        private final BoardInfo info;
        private List<BoardBigHotInfo> items;

        BigHotData(BoardInfo info, List<BoardBigHotInfo> books) {
            this.info = info;
            items = books;
        }

        public BoardInfo getInfo() {
            return info;
        }

        public List<BoardBigHotInfo> getItems() {
            return items;
        }
    }

    private class CarouselData {
        List<BoardBannerInfo> banners;

        CarouselData(List<BoardBannerInfo> data) {
            banners = data;
        }

        public List<BoardBannerInfo> getBanners() {
            return banners;
        }
    }

    private class CarouselHolder extends RecyclerView.ViewHolder {
        BoardCarouselBannerView bannerView;

        public CarouselHolder(View itemView) {
            super(itemView);
            bannerView = (BoardCarouselBannerView) itemView;
        }

        /**
         * On channel 0, logs an exposure using the first banner, catching any failure. The wrapped
         * list and the channel then go to the carousel view.
         */
        void bind(List<BoardBannerInfo> bannerInfos) {

            try {
                if ((mChannel == 0)) {
                    EventLogger.getInstance().trackShow("boutiquePageShow"
                            , "" + bannerInfos.get(0).getBoardIds(), bannerInfos.get(0).getBoardName(), new String[0]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            bannerView.setBanners(bannerInfos, mChannel);
        }
    }

    /**
     * Full-width list cell. The row height is the cover height plus 1.5 gap widths: on a 1080 px
     * screen with a 40 px board_left, a 225 by 337 cover plus 49 gives 386 px.
     */
    class ListBookHolder extends RecyclerView.ViewHolder {
        final BoardAdapter adapter = BoardAdapter.this;
        ImageView cover;
        TextView titleView;
        TextView authorView;
        TextView wordsView;
        TextView typeView;
        TextView summaryView;
        TextView readCountView;
        LinearLayout topLayout;
        RelativeLayout bottomLayout;
        LinearLayout wordsLayout;
        LinearLayout searchLayout;

        public ListBookHolder(View itemView) {
            super(itemView);
            itemView.setBackgroundResource(R.drawable.selector_board_bg);
            cover = (ImageView) itemView.findViewById(R.id.search_result_cover_view);
            titleView = (TextView) itemView.findViewById(R.id.search_result_title_view);
            authorView = (TextView) itemView.findViewById(R.id.search_result_author_view);
            wordsView = (TextView) itemView.findViewById(R.id.search_result_words_view);
            typeView = (TextView) itemView.findViewById(R.id.search_result_type_view);
            summaryView = (TextView) itemView.findViewById(R.id.search_result_summary_view);
            readCountView = (TextView) itemView.findViewById(R.id.search_result_read_count_view);
            topLayout = (LinearLayout) itemView.findViewById(R.id.ll_top_layout);
            bottomLayout = (RelativeLayout) itemView.findViewById(R.id.rl_buttom_layout);
            wordsLayout = (LinearLayout) itemView.findViewById(R.id.search_result_words_layout);
            searchLayout = (LinearLayout) itemView.findViewById(R.id.ll_search);


            int leftPadding = mContext.getResources().getDimensionPixelSize(R.dimen.board_left);

            LinearLayout.LayoutParams bottomLayoutParams = (LinearLayout.LayoutParams) bottomLayout.getLayoutParams();
            bottomLayout.setLayoutParams(bottomLayoutParams);

            double width = 0.031 * mScreenWidth;
            int itemWidth = (mScreenWidth - ((int) width) * 3 - leftPadding * 2) / 4;

            //change grid view height
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) cover.getLayoutParams();
            params.width = itemWidth;
            params.height = (int) (params.width * 1.5);
            cover.setLayoutParams(params);
            itemView.setLayoutParams(new GridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (params.width * 1.5) + (int) ((((int) width) * 1.5))));
        }

        void bind(BoardBookInfo bookInfo) {
            Bitmap bitmap = BitmapCache.getBitmap(bookInfo.getCover());
            if (bitmap != null && !bitmap.isRecycled()) {
                cover.setImageBitmap(bitmap);
            } else {
                cover.setTag(bookInfo.getCover());
                cover.setImageBitmap(BitmapCache.getDefaultCover());
                if (!TextUtils.isEmpty(bookInfo.getCover())) {
                    ImageLoader.getInstance().displayImage(bookInfo.getCover(), cover, bookCoverLoadListener);
                }
            }

            titleView.setText(bookInfo.getName());
            authorView.setText(bookInfo.getAuthor());
            wordsView.setText(bookInfo.getWords());
            wordsView.setBackgroundDrawable(BoardHelper.getWordsBackground());
            typeView.setText(bookInfo.getType());
            typeView.setTextColor(bookInfo.getTypeColor());
            typeView.setBackgroundDrawable(BoardHelper.getTypeBackground(GlobalApp.getInstance().getResources().getColor(R.color.item_stroke_back)));
            summaryView.setText(bookInfo.getSummary());
            itemView.setOnClickListener(new MoreBookClickListener(this, bookInfo));

            if (!TextUtils.isEmpty(bookInfo.getGrade())) {
                FontStyleUtil.showGrade(Float.valueOf(bookInfo.getGrade()), readCountView);
            } else {
                readCountView.setText("");
            }
        }
    }

    /**
     * Exposure bookkeeping for an ad row, backed by mExposuredAdvId. isShown and markShown both
     * show the close control unless the sdk id starts with TT_SDK, in which case they hide it.
     */
    public class AdExposureListener implements BoardAdView.BoardAdEventListener {
        private AdCloseGroup closeGroup;
        private AdvertData advert;

        public AdExposureListener(AdCloseGroup group, AdvertData advert) {
            closeGroup = group;
            this.advert = advert;
        }

        /**
         * An empty adv id counts as already shown, so no exposure is recorded for it.
         */
        @Override
        public boolean isShown(String advId) {
            if (!TextUtils.isEmpty(advId)) {
                if (closeGroup != null && advert != null) {
                    if (!advert.getSdkId().startsWith("TT_SDK")) {
                        closeGroup.setCloseIsShow(true);
                    } else {
                        closeGroup.setCloseIsShow(false);
                    }
                }
                return mExposuredAdvId.contains(advId);
            }
            return true;
        }

        @Override
        public void markShown(String advId) {
            if (!TextUtils.isEmpty(advId)) {
                // Ids are appended without a duplicate check; each fresh ad in onEventMainThread
                // removes one occurrence.
                mExposuredAdvId.add(advId);
                if (closeGroup != null && advert != null) {
                    if (!advert.getSdkId().startsWith("TT_SDK")) {
                        closeGroup.setCloseIsShow(true);
                    } else {
                        closeGroup.setCloseIsShow(false);
                    }
                }
            }
        }

        @Override
        public void onShow2() {
            if (closeGroup != null) {
                closeGroup.setCloseIsShow(false);
            }
        }

        /**
         * A positive carousel time schedules an AdExposureReporter that many seconds later; for
         * example, 5 gives 5000 ms. onPause cancels it along with every other handler callback.
         */
        @Override
        public void onDataReady(AdvertData advert) {
            if (advert != null && advert.getCarouselTime() > 0) {
                mHandler.postDelayed(new AdExposureReporter(this, advert), advert.getCarouselTime() * 1000);
            }
        }
    }

    /**
     * Banner cell with two layouts. Small banners are 42% of the screen width at a 0.4 height
     * ratio: 1080 px gives 453 by 181. They sit two per line, with the outer margin on the
     * outside, 6 dp on the inside, and 6 dp above from the second line on. Big banners span the
     * screen minus the side padding at a 0.36 ratio.
     */
    class BannerHolder extends RecyclerView.ViewHolder {
        final BoardAdapter adapter = BoardAdapter.this;
        private BoardImageView imageView;
        private FrameLayout frameContainer;
        private int sidePadding;

        public BannerHolder(View itemView) {
            super(itemView);
            imageView = (BoardImageView) itemView.findViewById(R.id.item_board_banner_iv);
            frameContainer = (FrameLayout) itemView.findViewById(R.id.frame_container);
            sidePadding = mContext.getResources().getDimensionPixelSize(R.dimen.board_left);
        }

        public void bind(BoardBannerInfo bannerInfo) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imageView.getLayoutParams();
            if (params == null) {
                params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            int width = 0;
            int height = 0;
            String reportId = "";
            String clickId = "";
            String reportName = "";
            if (bannerInfo.getShowType() == BoardType.SMALL_BANNER) {
                itemView.setBackgroundColor(0);
                double screenWidth = mScreenWidth;
                double diff = 0.42;
                width = (int) (screenWidth * diff);
                height = (int) (width * 0.4);

                itemView.setPadding(0, 0, 0, 0);
                if ((bannerInfo.getPosition() % 2) == 0) {
                    params.leftMargin = sidePadding;
                    params.rightMargin = ScreenUtils.dpToPx(6);
                } else {
                    params.leftMargin = ScreenUtils.dpToPx(6);
                    params.rightMargin = sidePadding;
                }

                if (bannerInfo.getPosition() >= 2) {
                    params.topMargin = ScreenUtils.dpToPx(6);
                } else {
                    params.topMargin = 0;
                }

                reportId = "2031";
                clickId = "2030";

                // Only the first four positions get a report name and container padding: the top
                // two are padded above and the bottom two below.
                switch (bannerInfo.getPosition()) {
                    case 0:
                        reportName = "banner1";
                        frameContainer.setPadding(0, ScreenUtils.dpToPx(13), 0, 0);
                        break;
                    case 1:
                        reportName = "banner2";
                        frameContainer.setPadding(0, ScreenUtils.dpToPx(13), 0, 0);
                        break;
                    case 2:
                        reportName = "banner3";
                        frameContainer.setPadding(0, 0, 0, ScreenUtils.dpToPx(16));
                        break;
                    case 3:
                        reportName = "banner4";
                        frameContainer.setPadding(0, 0, 0, ScreenUtils.dpToPx(16));
                        break;
                    default:
                        break;
                }
            } else {
                itemView.setPadding(sidePadding, sidePadding, sidePadding, sidePadding);
                itemView.setBackgroundColor(0xffffffff);
                width = mScreenWidth - 2 * sidePadding;
                double diff = 0.36;
                height = (int) (width * diff);

                reportId = "2029";
                clickId = "2028";
                reportName = bannerInfo.getName();
            }

            // Logs an item event on every bind, with the id pair chosen by banner size.
            StatisticsManager.getInstance().logItemEvent("" + bannerInfo.getId(), reportId, "", reportName);

            params.width = width;
            params.height = height;
            imageView.setLayoutParams(params);

            // The tag holds the image URL. Small banners load with the app's shared image options,
            // and big ones with ImageLoader's defaults.
            imageView.setTag(bannerInfo.getImageUrl());
            imageView.setImageDefault(bannerInfo.getShowType() == BoardType.BIG_BANNER);
            ImageLoader.getInstance().displayImage(bannerInfo.getImageUrl(), imageView,
                    bannerInfo.getShowType() == BoardType.SMALL_BANNER ? GlobalApp.getInstance().getImageOptions() : null);

            itemView.setOnClickListener(new BannerClickListener(this, bannerInfo, clickId, reportName));
        }
    }

    /**
     * Special cell. The constructor fixes the image height at 36% of the screen width.
     */
    class SpecialHolder extends RecyclerView.ViewHolder {
        final BoardAdapter adapter = BoardAdapter.this;
        private View contentView;
        private TextView nameView;
        private TextView desView;
        private BoardImageView imageView;

        public SpecialHolder(View itemView) {
            super(itemView);

            contentView = itemView.findViewById(R.id.item_board_special_content_view);
            nameView = (TextView) itemView.findViewById(R.id.item_board_special_name_view);
            desView = (TextView) itemView.findViewById(R.id.item_board_special_des_view);
            imageView = (BoardImageView) itemView.findViewById(R.id.item_board_special_img_view);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            double screenWidth = mScreenWidth;
            double diff = 0.36;
            params.height = (int) (screenWidth * diff);
            imageView.setLayoutParams(params);
        }

        /**
         * Channel 0 logs an exposure, and every bind also logs an item event. The default image is
         * always set before any load, so an empty image URL leaves only the default.
         */
        public void bind(BoardSpecialInfo specialInfo) {

            if ((mChannel == 0)) {
                EventLogger.getInstance().trackShow("boutiquePageShow"
                        , "" + specialInfo.getId(), specialInfo.getName(), new String[0]);
            }
            nameView.setText(specialInfo.getName());

            if (TextUtils.isEmpty(specialInfo.getDescribe())) {
                desView.setVisibility(View.GONE);
                desView.setText("");
            } else {
                desView.setText(specialInfo.getDescribe());
                desView.setVisibility(View.VISIBLE);
            }

            imageView.setTag(specialInfo.getImage());
            if (!TextUtils.isEmpty(specialInfo.getImage())) {
                imageView.setImageDefault(true);
                ImageLoader.getInstance().displayImage(specialInfo.getImage(), imageView);
            } else {
                imageView.setImageDefault(true);
            }

            contentView.setOnClickListener(new SpecialClickListener(this, specialInfo));
            StatisticsManager.getInstance().logItemEvent("" + specialInfo.getId(), "2033", "", specialInfo.getName());
        }
    }

    private class TextTagsHolder extends RecyclerView.ViewHolder {
        private FlowTagView tagView;

        public TextTagsHolder(View itemView) {
            super(itemView);
            tagView = (FlowTagView) itemView.findViewById(R.id.item_board_txt_tags_view);
        }

        public void bind(BoardTextTags textTags) {
            tagView.setTags(textTags.getTags());
        }
    }

    /**
     * Queued reload request; equality compares only advId.
     */
    private class PendingAdLoad {
        String advId;
        int slot;

        PendingAdLoad(String adv, int position) {
            slot = position;
            advId = adv;
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof PendingAdLoad) {
                return TextUtils.equals(advId, ((PendingAdLoad) o).advId);
            }
            return super.equals(o);
        }
    }

    /**
     * Pending reloads added by AdViewHolder.queueAdLoad and issued in order by doLoadClickedAds.
     */
    private List<PendingAdLoad> mNextLoadAds;
    private Handler mHandler;
    private Runnable loadAfterClicked = new LoadClickedAdsRunnable(this);

    /**
     * Pauses the carousels and cancels every pending handler callback, including delayed queue
     * runs and exposure reports. The queue itself is kept so onResume can issue it.
     */
    public void onPause() {
        isPaused = true;
        if (mCarouselViews != null) {
            for (BoardCarouselBannerView carouselBannerView : mCarouselViews) {
                carouselBannerView.pause();
            }
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * After a pause, resumes the carousels and issues the queued reloads. After a recorded stop,
     * reloads every adZTMap entry by its stored id.
     */
    public void onResume() {
        if (isPaused) {
            isPaused = false;
            if (mCarouselViews != null) {
                for (BoardCarouselBannerView carouselBannerView : mCarouselViews) {
                    carouselBannerView.resume();
                }
            }
            doLoadClickedAds();
        }

        if (isStop) {
            isStop = false;
            if (adZTMap != null) {
                for (String advId : adZTMap.keySet()) {
                    AdConfig.loadAdvertById(advId, adZTMap.get(advId).getId());
                }
            }
        }
    }

    /**
     * Handles a pause the same way onResume does. It then reloads the given adv id with slot -1
     * unless doLoadClickedAds issued at least one queued load. When the adapter was not paused,
     * isLoad keeps its value from the last drain.
     */
    public void onRefresh(String advId) {
        if (isPaused) {
            isPaused = false;
            if (mCarouselViews != null) {
                for (BoardCarouselBannerView carouselBannerView : mCarouselViews) {
                    carouselBannerView.resume();
                }
            }
            doLoadClickedAds();
        }
        if (!isLoad) {
            //刷新广告
            AdConfig.loadAdvertById(advId, -1);
        }
    }

    /**
     * Records a stop for onResume unless adurltype is 0, then resets adurltype to -1.
     */
    public void onStop() {
        if (adurltype != 0) {
            isStop = true;
        }
        adurltype = -1;
    }

    /**
     * Issues every queued reload in queue order, emptying the queue, and sets isLoad only if at
     * least one was issued.
     */
    final void doLoadClickedAds() {
        isLoad = false;
        while (mNextLoadAds != null && !mNextLoadAds.isEmpty()) {
            isLoad = true;
            PendingAdLoad pendingAdLoad = mNextLoadAds.remove(0);
            AdConfig.loadAdvertById(pendingAdLoad.advId, pendingAdLoad.slot);
        }
    }

    private boolean isLoad = false;

    /**
     * Section heading. Boards that qualify log an exposure on every bind, with the event chosen by
     * channel. The blank sentinel becomes a transparent spacer with 1 px of top padding.
     */
    class TitleHolder extends RecyclerView.ViewHolder {
        final BoardAdapter adapter = BoardAdapter.this;
        private int sidePadding;
        private View iconView;
        private TextView titleView;
        private TextView actionView;

        public TitleHolder(View itemView) {
            super(itemView);
            sidePadding = mContext.getResources().getDimensionPixelSize(R.dimen.board_left);
            iconView = itemView.findViewById(R.id.item_board_title_icon_view);
            titleView = (TextView) itemView.findViewById(R.id.item_board_title_view);
            actionView = (TextView) itemView.findViewById(R.id.item_board_title_action_view);
        }

        public void bind(BoardInfo boardInfo) {
            // An exposure is logged only for boards with a non-zero id and a name, whose type is
            // neither image tag nor carousel.
            if (boardInfo.getId() != 0 && !TextUtils.isEmpty(boardInfo.getName())
                    && boardInfo.getType() != BoardType.IMAGE_TAG && boardInfo.getType() != BoardType.CAROUSEL_BANNER) {
                AppLogger.debug(TAG, boardInfo.getName());
                if ((mChannel == 0)) {
                    EventLogger.getInstance().trackShow("boutiquePageShow",
                            "" + boardInfo.getId(), boardInfo.getName(), new String[0]);
                } else {
                    EventLogger.getInstance().trackPlateShow("boutiqueSecondPagePlateShow"
                            , "" + boardInfo.getId()
                            , boardInfo.getName()
                            , boardInfo.getType().toString()
                    );

                }
            }
            if (boardInfo == mEmptyTitle) { //empty title, don't show title
                iconView.setVisibility(View.GONE);
                titleView.setVisibility(View.GONE);
                actionView.setVisibility(View.GONE);

                itemView.setPadding(0, 1, 0, 0);
                itemView.setBackgroundColor(0);
            } else {
                itemView.setBackgroundColor(mContext.getResources().getColor(R.color.gray_fb));
                itemView.setPadding(sidePadding, 0, sidePadding, 0);

                iconView.setVisibility(View.GONE);
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(boardInfo.getName());

                if (!TextUtils.isEmpty(boardInfo.getActionName())) {
                    actionView.setVisibility(View.VISIBLE);
                    actionView.setText(boardInfo.getActionName());
                    // Text-tag and exchange boards show a refresh icon beside the action; all
                    // other boards show a more icon.
                    if (boardInfo.getType() == BoardType.TXT_TAG || boardInfo.getType() == BoardType.EXCHANGE_BOOK) {
                        Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_board_refresh);
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        actionView.setCompoundDrawables(null, null, drawable, null);
                    } else {
                        Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_board_more);
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        actionView.setCompoundDrawables(null, null, drawable, null);
                    }
                    // Logged at most once per published list, guarded by the flag that doCompleted
                    // resets.
                    if (boardInfo.getType() == BoardType.GUESS_U_LIKE) {
                        //猜你喜欢曝光
                        if (!haveReportTYPE_GUESS_U_LIKE) {
                            StatisticsManager.getInstance().logItemEvent("", "2529", "1-1", "");
                            haveReportTYPE_GUESS_U_LIKE = true;
                        }
                    }
                    actionView.setOnClickListener(new BoardButtonClickListener(this, boardInfo));
                } else {
                    actionView.setVisibility(View.GONE);
                }
            }
        }
    }

    public int getCurrPageNo() {
        return mPageNo;
    }

    /**
     * Returns the board held by the trailing footer, which appendBooks last attached, or null when
     * the list has no footer.
     */
    public BoardInfo getLastBoard() {
        int count = getItemCount();
        if (count > 0) {
            Object object = getItem(count - 1);
            if (object instanceof LoadMoreState) {
                LoadMoreState state = (LoadMoreState) object;
                return state.getBoardInfo();
            }
        }

        return null;
    }

    /**
     * Detaches from the event bus, clears every list and drops the context, listener and inflater,
     * so the adapter must not be bound again. Carousel views are destroyed and forgotten.
     */
    public void destroy() {
        EventBusHelper.getDefault().unregister(this);
        mDatas.clear();
        mTmpDatas.clear();
        mBoardAds.clear();
        mContext = null;
        mListener = null;
        mInflater = null;
        mADXInsertAction = null;
        haveReportTYPE_GUESS_U_LIKE = false;

        if (mCarouselViews != null) {
            for (BoardCarouselBannerView carouselBannerView : mCarouselViews) {
                carouselBannerView.destroy();
            }
            mCarouselViews.clear();
            mCarouselViews = null;
        }
    }

    /**
     * Detaches from the event bus only, leaving the data and views in place.
     */
    public void unregister() {
        EventBusHelper.getDefault().unregister(this);
    }

    public interface BoardSelectListener {
        void onBoardSelected(BoardInfo boardInfo);
    }
}
