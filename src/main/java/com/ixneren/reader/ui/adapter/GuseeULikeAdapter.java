/*
 * RecyclerView adapter for the guess-you-like book list. It reads rows straight from the list it
 * was given, not from a copy, so the owner must call the notify methods after changing that list.
 * Each bind fills a row from one BoardBookInfo and takes the cover from the bitmap cache or the
 * image loader. It also sets a click listener that logs the tap and opens the book with a source
 * tag built from typeId and sourceId.
 */
package com.ixneren.reader.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixneren.reader.index.entity.BoardBookInfo;
import com.ixneren.reader.ui.ReaderNavigator;
import com.ixneren.reader.ui.util.StatisticsManager;
import com.ixneren.reader.util.BitmapCache;
import com.mianfeia.book.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Guess-you-like's "more" list: a row a book (cover, name, author, summary, category, words); a
 * row opens the book. The list is the activity's own and is shown as it changes.
 */
public class GuseeULikeAdapter extends RecyclerView.Adapter<GuseeULikeAdapter.BookHolder> {

    private final Context context;
    private final List<BoardBookInfo> books;
    private final String typeId;
    private final int sourceId;
    private final String sourceName;

    public GuseeULikeAdapter(Context context, List<BoardBookInfo> books, String typeId, int sourceId, String sourceName) {
        this.context = context;
        // The list is stored by reference, so getItemCount and binding follow whatever it holds at
        // that moment.
        this.books = books;
        this.typeId = typeId;
        this.sourceId = sourceId;
        this.sourceName = sourceName;
    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    @Override
    public BookHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BookHolder(LayoutInflater.from(context).inflate(R.layout.item_boutique_list_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(BookHolder holder, int position) {
        final BoardBookInfo book = books.get(position);
        holder.title.setText(book.getName());
        holder.author.setText(book.getAuthor());
        holder.summary.setText(book.getSummary());
        holder.type.setText(book.getType());
        holder.type.setTextColor(book.getTypeColor());
        holder.words.setText(book.getWords());
        // A non-empty grade gets the 分 suffix, so "8.5" shows as 8.5分; an empty or null grade
        // clears the text.
        holder.grade.setText(TextUtils.isEmpty(book.getGrade()) ? "" : book.getGrade() + "分");
        Bitmap bitmap = BitmapCache.getBitmap(book.getCover());
        // A cached bitmap is used only while it is not recycled, because drawing a recycled bitmap
        // fails.
        if (bitmap != null && !bitmap.isRecycled()) {
            holder.cover.setImageBitmap(bitmap);
        } else {
            // The default cover is set first, so a reused row never shows the previous book's
            // cover while the loader fetches this one.
            holder.cover.setImageBitmap(BitmapCache.getDefaultCover());
            if (!TextUtils.isEmpty(book.getCover())) {
                ImageLoader.getInstance().displayImage(book.getCover(), holder.cover);
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsManager.getInstance().logClick(book.getBookId(), "2531", "1-2", sourceName);
                // For typeId "3" and sourceId 7, the source tag is guess_u_like_3_7.
                ReaderNavigator.openBook(context, book.getBookId(), "guess_u_like_" + typeId + "_" + sourceId);
            }
        });
    }

    /**
     * Holds the row's views; the layout is shared with search results, and the grade goes into the
     * read-count view.
     */
    static class BookHolder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView title;
        final TextView author;
        final TextView summary;
        final TextView type;
        final TextView words;
        final TextView grade;

        BookHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.search_result_cover_view);
            title = (TextView) itemView.findViewById(R.id.search_result_title_view);
            author = (TextView) itemView.findViewById(R.id.search_result_author_view);
            summary = (TextView) itemView.findViewById(R.id.search_result_summary_view);
            type = (TextView) itemView.findViewById(R.id.search_result_type_view);
            words = (TextView) itemView.findViewById(R.id.search_result_words_view);
            grade = (TextView) itemView.findViewById(R.id.search_result_read_count_view);
        }
    }
}
