/*
 * Shows the server's hot words as tappable chips. A chip tap or the search button requests
 * matching books and replaces the chips with a result list or an empty notice. Both requests are
 * tagged with the activity so onDestroy can cancel them. Each callback refills the shared results
 * list before redrawing. The result adapter reads that same list, so every change to it must be
 * followed by showResults, which calls notifyDataSetChanged. Tapping a result opens the book
 * through ReaderNavigator.
 */
package com.ixneren.reader.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysanor.base.okutil.HttpUtil;
import com.cysanor.base.okutil.callback.StringCallback;
import com.cysanor.base.okutil.model.Response;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixneren.reader.ui.AnalyticsSupportedActivity;
import com.ixneren.reader.ui.ReaderNavigator;
import com.ixneren.reader.ui.TitleBarClickListener;
import com.ixneren.reader.ui.view.EmptyView;
import com.ixneren.reader.ui.view.widget.TitleBarView;
import com.ixneren.reader.util.EventLogger;
import com.ixneren.readerapi.network.UrlManager;
import com.mianfeia.book.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The search screen: the server's hot words (a tap searches one), a keyword box, and the books
 * found (a tap opens the book). Opened with "from" (where the search started) and an optional
 * "hotWord" to prefill.
 */
public class SearchActivity extends AnalyticsSupportedActivity {

    /**
     * One shared Gson instance maps each result element to a SearchBookItem by field name.
     */
    private static final Gson GSON = new Gson();

    EditText inputView;
    LinearLayout hotWordsView;
    RecyclerView resultView;
    EmptyView emptyView;
    /**
     * The books shown. Only the response callbacks replace its contents, and the adapter reads it
     * directly.
     */
    final List<SearchBookItem> results = new ArrayList<>();
    private String from;

    /**
     * Only "from" is set here; a caller that wants a prefilled hint adds the "hotWord" extra
     * itself.
     */
    public static Intent newIntent(Context context, String from) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("from", from);
        return intent;
    }

    @Override
    public String getPageId() {
        return "SearchActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_search_layout);
        from = getIntent().getStringExtra("from");
        TitleBarView titleBar = (TitleBarView) findViewById(R.id.title_bar_view);
        titleBar.setTitle(getString(R.string.txt_search));
        titleBar.setLeftDrawable(R.drawable.icon_back);
        titleBar.setOnTitleBarClickListener(new TitleBarClickListener(this));

        inputView = (EditText) findViewById(R.id.search_input_view);
        String hotWord = getIntent().getStringExtra("hotWord");
        // The hot word becomes the hint, not the text, so the box stays empty until the user
        // types.
        if (!TextUtils.isEmpty(hotWord)) {
            inputView.setHint(hotWord);
        }
        findViewById(R.id.search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String keyword = inputView.getText().toString().trim();
                // A blank box searches the hint instead: blank text with hint "X" searches "X".
                // With no hint, the empty keyword makes search return at once.
                if (keyword.isEmpty() && inputView.getHint() != null) {
                    keyword = inputView.getHint().toString();
                }
                search(keyword);
            }
        });
        hotWordsView = (LinearLayout) findViewById(R.id.search_hot_words_view);
        emptyView = (EmptyView) findViewById(R.id.search_empty_view);
        emptyView.setVisibility(View.GONE);
        resultView = (RecyclerView) findViewById(R.id.search_result_view);
        resultView.setLayoutManager(new LinearLayoutManager(this));
        resultView.setAdapter(new ResultAdapter());
        // Hot words load once per screen creation. Until they arrive, or if the request fails, the
        // chip row holds nothing.
        loadHotWords();
    }

    private void loadHotWords() {
        HttpUtil.<String>get(UrlManager.getMainHttpsUrl() + "/cx/search")
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        List<String> words = new ArrayList<>();
                        try {
                            // Expects a JSON object whose "hotWords" array holds strings. A
                            // missing or non-array field leaves the list empty.
                            JsonObject root = new JsonParser().parse(response.body()).getAsJsonObject();
                            if (root.has("hotWords") && root.get("hotWords").isJsonArray()) {
                                for (JsonElement e : root.getAsJsonArray("hotWords")) {
                                    words.add(e.getAsString());
                                }
                            }
                        } catch (RuntimeException e) {
                            // A bad element partway through would leave a partial list. Clearing
                            // it shows no chips rather than only some.
                            words.clear();
                        }
                        showHotWords(words);
                    }
                });
    }

    final void showHotWords(List<String> words) {
        // Old chips are removed first so a repeated call does not stack duplicates.
        hotWordsView.removeAllViews();
        for (final String word : words) {
            TextView view = (TextView) LayoutInflater.from(this).inflate(R.layout.item_search_hot_word, hotWordsView, false);
            view.setText(word);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped word is also put in the box so it stays visible and can be
                    // searched again with the button.
                    inputView.setText(word);
                    search(word);
                }
            });
            hotWordsView.addView(view);
        }
    }

    /** Asks the server for the books matching keyword; an empty keyword does nothing. */
    void search(final String keyword) {
        // Guards both the button path and hot-word taps against a blank keyword before anything is
        // logged or requested.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        EventLogger.getInstance().track("searchClick", keyword, from);
        // The loading indicator is dismissed in onFinish rather than in each result branch.
        showLoading();
        // Only page 1 is ever requested; the list never loads further pages.
        HttpUtil.<String>get(UrlManager.getMainHttpsUrl() + "/cx/searchbooks")
                .tag(this)
                .params("keyword", keyword)
                .params("page", 1)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The list is cleared on every response, so a new search replaces the
                        // earlier books instead of appending to them.
                        results.clear();
                        try {
                            // Books sit under data.list. A missing "data" or "list" throws and
                            // lands in the catch, which shows the empty notice.
                            JsonObject data = new JsonParser().parse(response.body()).getAsJsonObject().getAsJsonObject("data");
                            for (JsonElement e : data.getAsJsonArray("list")) {
                                results.add(GSON.fromJson(e, SearchBookItem.class));
                            }
                        } catch (RuntimeException e) {
                            results.clear();
                        }
                        showResults();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // A failed request shows the same empty notice as a search that found
                        // nothing.
                        results.clear();
                        showResults();
                    }

                    @Override
                    public void onFinish() {
                        dismissLoading();
                    }
                });
    }

    final void showResults() {
        // Once any search has run, the hot words stay hidden, even when it found nothing.
        hotWordsView.setVisibility(View.GONE);
        resultView.getAdapter().notifyDataSetChanged();
        if (results.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            // Shows the no-result text inside the empty view.
            emptyView.show(EmptyView.EmptyViewType.NO_DATA, -1, getString(R.string.txt_search_no_result), "");
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels any pending hot-word or search request tagged with this activity, so no callback
        // touches views after destroy.
        HttpUtil.getInstance().cancelTag(this);
        super.onDestroy();
    }

    /**
     * Holds no data of its own; it binds straight to the outer results list.
     */
    private class ResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            return results.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Reuses the rankings row layout. The empty anonymous subclass exists because
            // RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(LayoutInflater.from(SearchActivity.this)
                    .inflate(R.layout.item_book_rankings_layout, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final SearchBookItem book = results.get(position);
            // Search rows have no rank, so the rank text is blanked, and the read-count slot shows
            // the category name from getType.
            View v = holder.itemView;
            ((TextView) v.findViewById(R.id.item_rank_view)).setText("");
            ((TextView) v.findViewById(R.id.search_result_title_view)).setText(book.getName());
            ((TextView) v.findViewById(R.id.search_result_author_view)).setText(book.getAuthor());
            ((TextView) v.findViewById(R.id.search_result_summary_view)).setText(book.getSummary());
            ((TextView) v.findViewById(R.id.search_result_read_count_view)).setText(book.getType());
            // The cover URL is handed to Universal Image Loader, which fills the row's image view.
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(book.getCover(),
                    (android.widget.ImageView) v.findViewById(R.id.search_result_cover_view));
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // "search" is passed as the source when the book is opened.
                    ReaderNavigator.openBook(SearchActivity.this, book.getBookId(), "search");
                }
            });
        }
    }
}
