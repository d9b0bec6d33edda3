/*
 * Backs the bookmark list: each row shows a record's chapter name, excerpt and formatted time, and
 * gets first-row spacing plus theme drawables and colors. setBookMarks swaps the list and
 * refreshes the view. setStyle only stores the theme name, which affects rows drawn afterwards.
 * Rows are read by position straight from the held list, not through getItem.
 */
package com.obsalio.bookreader.readView.slideslip.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsalio.bookreader.bean.ReaderRecordInfo;
import com.obsalio.bookreader.manager.style.StyleManager;
import com.obsalio.bookreader.utils.DisplayUtils;
import com.obsalio.bookreaderlibrary.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class BookMarkAdapter extends BaseAdapter {
   /**
    * This field is public and not final, so changing it alters the output of every later
    * formatTime call.
    */
   public static String DATE_FORMAT = "yyyy-MM-dd HH:mm";

   private List<ReaderRecordInfo> bookMarks;
   private final LayoutInflater inflater;
   private String styleName;
   private int firstItemTopMargin;
   private int contentLeftMargin;
   private int itemSideMargin;

   public BookMarkAdapter(Context context) {
      this.inflater = LayoutInflater.from(context);
      this.firstItemTopMargin = DisplayUtils.dp2px(20f);
      this.itemSideMargin = DisplayUtils.dp2px(15f);
      this.contentLeftMargin = DisplayUtils.dp2px(26.5f);
   }

   /**
    * Treats time as epoch milliseconds and formats it to minute resolution in the default time
    * zone and locale. A formatter is built per call, so no formatter state is shared between
    * calls.
    */
   public static String formatTime(long time) {
      Date date = new Date(time);
      SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
      return sdf.format(date);
   }

   /**
    * Returns 0 for a null list, which also keeps getView from indexing a missing list.
    */
   public int getCount() {
      int count = 0;
      if (this.bookMarks != null) {
         count = this.bookMarks.size();
      }

      return count;
   }

   /**
    * Always returns null, and getItemId always returns 0. The fragment's long-click listener reads
    * records from its own bookMarks list instead.
    */
   public Object getItem(int position) {
      return null;
   }

   public long getItemId(int position) {
      return 0L;
   }

   public View getView(int position, View convertView, ViewGroup parent) {
      BookMarkAdapter.BookMarkViewHolder viewHolder;
      if (convertView == null) {
         convertView = this.inflater.inflate(R.layout.book_mark_item_layout, parent, false);
         viewHolder = new BookMarkAdapter.BookMarkViewHolder(convertView);
         convertView.setTag(viewHolder);
      } else {
         viewHolder = (BookMarkAdapter.BookMarkViewHolder)convertView.getTag();
      }

      // Both params objects are edited in place and reassigned, and both branches set every
      // margin, because recycled rows keep whatever margins their last position gave them.
      RelativeLayout.LayoutParams contentLayoutParams = (RelativeLayout.LayoutParams)viewHolder.contentLayout.getLayoutParams();
      RelativeLayout.LayoutParams markIconlayoutParams = (RelativeLayout.LayoutParams)viewHolder.markIcon.getLayoutParams();
      // Only the first row gets the extra top margin of 20 dp, and every other row gets 0. Left
      // and right margins are the same on all rows.
      if (position == 0) {
         int topMargin = this.firstItemTopMargin;
         markIconlayoutParams.topMargin = this.firstItemTopMargin;
         markIconlayoutParams.leftMargin = this.contentLeftMargin;
         contentLayoutParams.topMargin = topMargin;
         contentLayoutParams.leftMargin = this.itemSideMargin;
         contentLayoutParams.rightMargin = this.itemSideMargin;
      } else {
         markIconlayoutParams.topMargin = 0;
         markIconlayoutParams.leftMargin = this.contentLeftMargin;
         contentLayoutParams.topMargin = 0;
         contentLayoutParams.leftMargin = this.itemSideMargin;
         contentLayoutParams.rightMargin = this.itemSideMargin;
      }

      viewHolder.contentLayout.setLayoutParams(contentLayoutParams);
      viewHolder.markIcon.setLayoutParams(markIconlayoutParams);
      // position is assumed to be below getCount, so the list is non-null here.
      ReaderRecordInfo marksInfo = this.bookMarks.get(position);
      viewHolder.chapterTitleView.setText(marksInfo.getChapterName());
      viewHolder.contentView.setText(marksInfo.getContent());
      String time = formatTime(marksInfo.getTime());
      viewHolder.dateView.setText(time);
      // Theme lookups run on every bind using styleName, which is null until setStyle is called.
      viewHolder.markIcon.setBackgroundResource(StyleManager.getMenuSlidesMarkIcon(this.styleName));
      viewHolder.contentLayout.setBackgroundResource(StyleManager.getMenuSlidesMarkBg(this.styleName));
      viewHolder.dividerView.setBackgroundColor(StyleManager.getMenuSlidesLinsColor(this.styleName));
      viewHolder.chapterTitleView.setTextColor(StyleManager.getMenuSlidesTextBoldColor(this.styleName));
      viewHolder.contentView.setTextColor(StyleManager.getMenuSlidesTextDefaultColor(this.styleName));
      viewHolder.dateView.setTextColor(StyleManager.getMenuSlidesTextDefaultColor(this.styleName));
      return convertView;
   }

   public void setBookMarks(List<ReaderRecordInfo> bookMarks) {
      this.bookMarks = bookMarks;
      this.notifyDataSetChanged();
   }

   public void setStyle(String style) {
      this.styleName = style;
   }

     /**
      * Caches a row's subviews once per inflated row. It is stored as the row's tag and read back
      * when the row is recycled.
      */
     class BookMarkViewHolder {
      public final TextView chapterTitleView;
      private final View dividerView;
      public final TextView dateView;
      public final TextView contentView;
        private final LinearLayout contentLayout;
        private final ImageView markIcon;

      public BookMarkViewHolder(View itemView) {
         this.chapterTitleView = (TextView) itemView.findViewById(R.id.mark_chapter_title);
         this.dividerView = itemView.findViewById(R.id.view_line);
         this.dateView = (TextView)itemView.findViewById(R.id.mark_date);
         this.contentView = (TextView)itemView.findViewById(R.id.mark_content);
         this.contentLayout = (LinearLayout)itemView.findViewById(R.id.content_view);
          this.markIcon = (ImageView) itemView.findViewById(R.id.iv_mark);
      }
   }
}
