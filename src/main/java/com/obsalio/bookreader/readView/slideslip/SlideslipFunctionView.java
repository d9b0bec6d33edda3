package com.obsalio.bookreader.readView.slideslip;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obsalio.bookreader.bean.BookChapter;
import com.obsalio.bookreader.bean.BookVolume;
import com.obsalio.bookreader.bean.ReaderBookSetting;
import com.obsalio.bookreader.manager.external.ExternalManager;

import org.geometerplus.fbreader.bookmodel.TOCTree;

import java.util.ArrayList;
import java.util.List;

/**
 * 阅读页的侧滑栏: 目录 (在线书为卷和章节, 本地书为书的目录), 点一项跳到该章.
 */
public class SlideslipFunctionView extends FrameLayout {

    private final ListView listView;
    private final TextView messageView;
    private final List<Object> items = new ArrayList<>();
    private final ArrayAdapter<String> adapter;
    private ReaderBookSetting bookSetting;

    public SlideslipFunctionView(Context context) {
        this(context, null);
    }

    public SlideslipFunctionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideslipFunctionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.WHITE);
        listView = new ListView(context);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = position < items.size() ? items.get(position) : null;
                if (item instanceof BookChapter || item instanceof TOCTree) {
                    ExternalManager.getInstance().openChapter(item);
                }
            }
        });
        addView(listView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        messageView.setText("加载中...");
        addView(messageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setBookMark(ReaderBookSetting bookSetting) {
        this.bookSetting = bookSetting;
    }

    public void setCatalogueListError(String msg) {
        messageView.setText(msg);
        messageView.setVisibility(VISIBLE);
        listView.setVisibility(GONE);
    }

    /**
     * 本地书的目录
     */
    public void setChapterPositionToList(TOCTree current, List<TOCTree> trees) {
        List<Object> list = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        int selected = -1;
        if (trees != null) {
            for (TOCTree tree : trees) {
                if (tree == current) {
                    selected = list.size();
                }
                list.add(tree);
                titles.add(tree.getText());
            }
        }
        showList(list, titles, selected);
    }

    /**
     * 在线书的目录: 卷名与章节
     */
    public void setChapterPositionToList(String chapterId, List<BookVolume> volumes) {
        List<Object> list = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        int selected = -1;
        if (volumes != null) {
            for (BookVolume volume : volumes) {
                list.add(volume);
                titles.add(volume.getName());
                for (BookChapter chapter : volume.getChapters()) {
                    if (chapter.getChapterId().equals(chapterId)) {
                        selected = list.size();
                    }
                    list.add(chapter);
                    titles.add("    " + chapter.getChapterName());
                }
            }
        }
        showList(list, titles, selected);
    }

    private void showList(List<Object> list, List<String> titles, int selected) {
        items.clear();
        items.addAll(list);
        adapter.clear();
        adapter.addAll(titles);
        adapter.notifyDataSetChanged();
        boolean empty = list.isEmpty();
        messageView.setText(empty ? "暂无目录" : "");
        messageView.setVisibility(empty ? VISIBLE : GONE);
        listView.setVisibility(empty ? GONE : VISIBLE);
        if (selected >= 0) {
            listView.setSelection(selected);
        }
    }

    /**
     * 目录中第 position 项 (卷、章节或目录项)
     */
    public Object getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public int getItemCount() {
        return items.size();
    }
}
