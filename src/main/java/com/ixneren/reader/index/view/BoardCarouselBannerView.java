/*
 * Shows the banners in a ViewPager and drives three loops around it. A main-thread Handler posts
 * turn every TURN_DELAY ms to advance one page. The page listener jumps from a wrapping copy to
 * the real page once scrolling stops. Loaded images are kept in bitmaps by URL, so scrolling can
 * hand the two neighbouring images to colorCallback. paused gates the timer: pause and destroy
 * cancel it, while resume and setBanners restart it. destroy drops the callback and the bitmaps.
 */
package com.ixneren.reader.index.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixneren.reader.index.entity.BoardBannerInfo;
import com.ixneren.reader.index.fragment.CompetitiveFragment;
import com.ixneren.reader.ui.util.StatisticsManager;
import com.ixneren.readerapi.utils.ScreenUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.common.base.core.ActionRouter;

/**
 * The featured page's top carousel. The banner list comes padded for wrapping ([C, A, B, C, A]):
 * reaching either copy jumps to the real one. It turns every few seconds while resumed, and on
 * the featured page (tab 0) tells the title bar the colours of the banners it is between.
 */
public class BoardCarouselBannerView extends FrameLayout {

    private static final long TURN_DELAY = 4000;

    private final ViewPager pager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BoardBannerInfo> banners = new ArrayList<>();
    /**
     * This is filled as images finish loading. A banner whose image has not arrived gives no
     * colour while scrolling.
     */
    private final Map<String, Bitmap> bitmaps = new HashMap<>();
    private CompetitiveFragment.ColorCallback colorCallback;
    private int titleTabIndex;
    private boolean paused;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            // With one banner or none nothing moves, and schedule then posts nothing further, so
            // the loop ends.
            if (!paused && banners.size() > 1) {
                pager.setCurrentItem(pager.getCurrentItem() + 1, true);
            }
            // Posting the next turn from inside this one keeps the carousel going. A swipe by hand
            // does not reset the timer.
            schedule();
        }
    };

    public BoardCarouselBannerView(Context context) {
        super(context);
        pager = new ViewPager(context);
        int width = ScreenUtils.getScreenSize().first;
        // The height is half the screen width, for example 540 px on a 1080 px wide screen.
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (width * 0.5)));
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position and position + 1 are the banners on either side of the scroll. With 5
                // banners, position 4 has no next banner and is skipped.
                if (colorCallback == null || titleTabIndex != 0 || position + 1 >= banners.size()) {
                    return;
                }
                Bitmap from = bitmaps.get(banners.get(position).getImageUrl());
                Bitmap to = bitmaps.get(banners.get(position + 1).getImageUrl());
                if (from != null && to != null) {
                    // positionOffset, which runs from 0 on the left page toward 1 on the right, is
                    // handed on together with both images.
                    colorCallback.onColorsExtracted(positionOffset, from, to);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The list is padded only when there are more than 2 banners. For [C, A, B, C, A]
                // (size 5), resting on index 0 jumps to 3, the real C, and resting on 4 jumps to
                // 1, the real A. The jump has no animation, so it is not seen.
                if (state == ViewPager.SCROLL_STATE_IDLE && banners.size() > 2) {
                    int current = pager.getCurrentItem();
                    if (current == 0) {
                        pager.setCurrentItem(banners.size() - 2, false);
                    } else if (current == banners.size() - 1) {
                        pager.setCurrentItem(1, false);
                    }
                }
            }
        });
    }

    public void setmIRefreshTabbar(CompetitiveFragment.ColorCallback callback) {
        colorCallback = callback;
    }

    public void setTitleTabIndex(int index) {
        titleTabIndex = index;
    }

    public void setBanners(List<BoardBannerInfo> list, int channel) {
        banners.clear();
        if (list != null) {
            banners.addAll(list);
        }
        // A new adapter each time makes the pager drop every old page and build from the new list.
        pager.setAdapter(new BannerAdapter());
        // A padded list starts on index 1, its first real banner; a list of 2 or fewer has no
        // copies and starts at 0.
        pager.setCurrentItem(banners.size() > 2 ? 1 : 0, false);
        schedule();
    }

    private void schedule() {
        // Removing first means repeated calls never leave two turns queued.
        handler.removeCallbacks(turn);
        if (!paused && banners.size() > 1) {
            handler.postDelayed(turn, TURN_DELAY);
        }
    }

    public void pause() {
        paused = true;
        handler.removeCallbacks(turn);
    }

    public void resume() {
        paused = false;
        schedule();
    }

    public void destroy() {
        paused = true;
        // paused stays true afterwards, so nothing here posts again unless resume is called.
        handler.removeCallbacksAndMessages(null);
        colorCallback = null;
        bitmaps.clear();
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return banners.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so the view and the key are
            // compared directly.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final BoardBannerInfo banner = banners.get(position);
            BoardImageView image = new BoardImageView(getContext());
            image.setImageDefault(true);
            image.setContentDescription(banner.getName());
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsManager.getInstance().logClick("" + banner.getId(), "2028", "", banner.getName());
                    ActionRouter.route(getContext(), banner.getAction());
                }
            });
            container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ImageLoader.getInstance().displayImage(banner.getImageUrl(), image, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (loadedImage == null) {
                        return;
                    }
                    // The bitmap is stored under the loaded URI, the same key onPageScrolled looks
                    // up with getImageUrl.
                    bitmaps.put(imageUri, loadedImage);
                    // The callback is told only on tab 0; on other tabs the bitmap is only cached.
                    if (colorCallback != null && titleTabIndex == 0) {
                        colorCallback.onBitmapReady(loadedImage);
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
