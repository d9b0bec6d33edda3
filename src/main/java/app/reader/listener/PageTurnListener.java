/*
 * Page callbacks: a change reports the page index and count, and a load reports the holder, id,
 * slot and adapter position. PageTurnAdapter ignores loads and reduces every change to
 * onPageSettled, dropping the index and count.
 */
package app.reader.listener;

import com.obsalio.bookreader.readView.pager.ReadPagerManager;

import org.geometerplus.zlibrary.core.view.ZLViewEnums;

public interface PageTurnListener {
    void onPageChanged(int pageIndex, int pageCount);
    void onPageLoaded(ReadPagerManager.PageViewHolder page, String pageId, ZLViewEnums.PageIndex index, int positionInAdapter);

    abstract class PageTurnAdapter implements PageTurnListener {
        @Override
        public void onPageChanged(int pageIndex, int pageCount) {
            onPageSettled();
        }

        @Override
        public void onPageLoaded(ReadPagerManager.PageViewHolder page, String url, ZLViewEnums.PageIndex index, int position) {
        }

        public abstract void onPageSettled();
    }
}
