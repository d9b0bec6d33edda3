/*
 * Binds ChapterCommentItem objects to list rows made of a user-name line and a content line. Row
 * views are recycled through a ViewHolder kept in each view's tag. Night mode and the signed-in
 * user's id are read once, when the adapter is built, so later changes take effect only in a new
 * adapter.
 */
package com.ixneren.readerapi.comment.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixneren.reader.ui.ReaderSettings;
import com.ixneren.reader.ui.adapter.BaseListAdapter;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.readerapi.comment.bean.ChapterCommentItem;
import com.mianfeia.book.R;

/**
 * 章节评论列表适配器.
 */
public class ChapterCommentAdapter extends BaseListAdapter<ChapterCommentItem> {

    private boolean nightMode;
    private String currentUserId;

    public ChapterCommentAdapter(Context context) {
        super(context);
        nightMode = ReaderSettings.isNightMode();
        currentUserId = String.valueOf(GlobalApp.getInstance().getMyUserId());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_chapter_commnet_layout, null);
            viewHolder = new ViewHolder();
            viewHolder.userView = (TextView) convertView.findViewById(R.id.comment_user_view);
            viewHolder.contentView = (TextView) convertView.findViewById(R.id.comment_content_view);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final ChapterCommentItem entity = getItem(position);
        // Only night mode overrides the layout's text colours. The flag is fixed for the adapter's
        // life, so recycled rows never need their colours reset.
        if (nightMode) {
            viewHolder.userView.setTextColor(Color.parseColor("#2e2e2e"));
            viewHolder.contentView.setTextColor(Color.parseColor("#292929"));
        }
        String userName;
        // The author's own comments show 我. With no current user id, every row shows the author's
        // name.
        if (TextUtils.isEmpty(currentUserId) || !currentUserId.equals(entity.getUserId())) {
            userName = entity.getUserName();
        } else {
            userName = "我";
        }
        // A null name or null content is shown as empty text.
        viewHolder.userView.setText(userName == null ? "" : userName);
        viewHolder.contentView.setText(entity.getContent() == null ? "" : entity.getContent());
        return convertView;
    }

    class ViewHolder {
        public TextView userView, contentView;
    }
}
