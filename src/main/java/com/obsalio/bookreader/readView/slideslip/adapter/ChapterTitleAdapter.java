/*
 * Renders a mixed catalogue list whose items may be TOCTree nodes, BookVolume headers or
 * BookChapter entries, picking text, font and color by each item's runtime type and the current
 * style. Chapter rows forward clicks to the registered OnChapterClickListener, such as
 * CatalogueChapterClickListener, which passes the chapter to openChapter. TOC rows use
 * ChapterItemClickListener, and volume headers are not clickable. An unselected chapter is dimmed
 * unless the chapter manager reports one of a fixed set of load states for it.
 */
package com.obsalio.bookreader.readView.slideslip.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsalio.bookreader.bean.BookChapter;
import com.obsalio.bookreader.bean.BookVolume;
import com.obsalio.bookreader.manager.chapter.ChapterManager;
import com.obsalio.bookreader.manager.style.StyleManager;
import com.obsalio.bookreaderlibrary.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

import org.geometerplus.fbreader.bookmodel.TOCTree;

public class ChapterTitleAdapter extends BaseAdapter {
   private Context context;
   private LayoutInflater inflater;
   /**
    * The list is held by reference: release clears this same list, so the caller's list is emptied
    * too.
    */
   private List<Object> items;
   private String style;
   OnChapterClickListener listener;

   public ChapterTitleAdapter(Context context, List<Object> items) {
      this.context = context;
      this.inflater = LayoutInflater.from(context);
      this.items = items;
   }

   public int getCount() {
      return this.items == null ? 0 : this.items.size();
   }

   public Object getItem(int position) {
      return null;
   }

   public long getItemId(int position) {
      return 0L;
   }

   public View getView(int position, View convertView, ViewGroup parent) {
      ChapterViewHolder viewHolder;
      if (convertView == null) {
         convertView = this.inflater.inflate(R.layout.chapter_title_item, parent, false);
         viewHolder = new ChapterViewHolder(convertView);
         convertView.setTag(viewHolder);
      } else {
         viewHolder = (ChapterViewHolder)convertView.getTag();
      }

      if (viewHolder != null) {
         Object item = this.items.get(position);
         // Items of any other type leave the recycled row showing its previous content.
         if (item instanceof TOCTree) {
            TOCTree tocTree = (TOCTree)item;

            viewHolder.titleView.setText(tocTree.getText());
            viewHolder.selectTag.setVisibility(View.GONE);
            if (tocTree.isSelect()) {
               // The selected color comes from a color resource, while the other colors are used
               // as ready color values.
               viewHolder.titleView.setTextColor(context.getResources().getColor(StyleManager.getMenuSlidesTextPitchonColor(this.style)));
            } else {
               viewHolder.titleView.setTextColor(StyleManager.getMenuSlidesTextDefaultColor(this.style));
            }

             viewHolder.titleView.setOnClickListener(new ChapterItemClickListener(this,tocTree));
         } else if (item instanceof BookVolume) {
            BookVolume volume = (BookVolume)item;
            viewHolder.selectTag.setVisibility(View.GONE);
            viewHolder.titleView.setText(volume.getName());
            viewHolder.titleView.setTypeface(Typeface.DEFAULT_BOLD);
            viewHolder.titleView.setTextSize(18.0F);
            viewHolder.titleView.setTextColor(StyleManager.getMenuSlidesTextBoldColor(this.style));
            viewHolder.titleView.setOnClickListener(null);
         } else if (item instanceof BookChapter) {
            BookChapter chapter = (BookChapter)item;
            // Typeface and size are reset here because a recycled row may last have shown a bold
            // volume header.
            viewHolder.titleView.setTypeface(Typeface.DEFAULT);
            viewHolder.titleView.setTextSize(15.0F);
            viewHolder.titleView.setText(chapter.getChapterName());
            viewHolder.selectTag.setVisibility(View.GONE);
            if (chapter.isSelect()) {
               viewHolder.titleView.setTextColor(context.getResources().getColor(StyleManager.getMenuSlidesTextPitchonColor(this.style)));
            } else {
               // A missing status becomes "none", which matches none of the listed states, so a
               // chapter with no recorded status is drawn in the shallow color.
               String status = ChapterManager.getInstance().getChapterStatus(chapter.getChapterId());
               if (status == null) {
                  status = "none";
               }

               // Chapters that are downloaded or being parsed are shown in the normal color
               if (status.equals("end_download") || status.equals("end_fb_analysis") || status.equals("end_iks_analysis") || status.equals("start_iks_analysis") || status.equals("end_locad") || status.equals("start_fb_analysis")) {
                  viewHolder.titleView.setTextColor(StyleManager.getMenuSlidesTextDefaultColor(this.style));
               } else {
                  viewHolder.titleView.setTextColor(StyleManager.getMenuSlidesTextShallowColor(this.style));
               }
            }

            // The lambda captures this row's chapter, and the listener is read at click time.
            // Clicks made after release or before registration are still tracked but open nothing.
            viewHolder.titleView.setOnClickListener(v -> {
                if (ChapterTitleAdapter.this.listener != null) {
                    ChapterTitleAdapter.this.listener.onChapterClick(chapter);
                    }

                   SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });
         }
      }

      return convertView;
   }

   public void setOnChapterClickListener(OnChapterClickListener listener) {
      this.listener = listener;
   }

   /**
    * Drops the context, inflater and listener and empties the item list. Afterwards getCount
    * returns 0, so the list shows no rows.
    */
   public void release() {
      this.inflater = null;
      this.context = null;
      this.listener = null;
      if (this.items != null) {
         this.items.clear();
         this.items = null;
      }

   }

   public void setStyle(String style) {
      this.style = style;
   }

   class ChapterViewHolder {

       ImageView selectTag;
      TextView titleView;

      public ChapterViewHolder(View itemView) {
         this.titleView = (TextView)itemView.findViewById(R.id.chapterTitleContent);
         this.selectTag = (ImageView)itemView.findViewById(R.id.select_tag);
      }
   }

   /**
    * Receives the clicked chapter item as a plain Object.
    */
   public interface OnChapterClickListener {
      void onChapterClick(Object item);
   }
}
