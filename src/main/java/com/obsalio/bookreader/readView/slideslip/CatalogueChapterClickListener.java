/*
 * Bridges chapter clicks from ChapterTitleAdapter to ExternalManager, passing the clicked item,
 * whatever its type, straight to openChapter.
 */
package com.obsalio.bookreader.readView.slideslip;

import com.obsalio.bookreader.manager.external.ExternalManager;
import com.obsalio.bookreader.readView.slideslip.adapter.ChapterTitleAdapter;

class CatalogueChapterClickListener implements ChapterTitleAdapter.OnChapterClickListener {
   final CatalogueFragment fragment;

   CatalogueChapterClickListener(CatalogueFragment catalogueFragment) {
      this.fragment = catalogueFragment;
   }

   public void onChapterClick(Object chapterInfo) {
      ExternalManager.getInstance().openChapter(chapterInfo);
   }
}
