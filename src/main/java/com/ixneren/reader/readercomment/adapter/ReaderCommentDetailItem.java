/*
 * Binds each reply row in a comment detail list: name, text, time, like state, VIP tags, top and
 * essence badges, and a quoted line naming the comment being replied to. The nickname and text of
 * every bound comment are stored in a LongSparseArray keyed by id. A later row whose parent id is
 * found there shows "@nickname  text" with the name colored. Quoting therefore depends on bind
 * order: a parent bound before its reply can be quoted, and otherwise the quote is hidden. Night
 * mode is read once in the constructor, the viewer id comes from setmUserId, and taps go to
 * avatar, like and item listener classes built with this item and the comment.
 */
package com.ixneren.reader.readercomment.adapter;

import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.LongSparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixneren.dbservice.entity.comment.CommentBean;
import com.ixneren.dbservice.entity.comment.CommentReferenceBean;
import com.ixneren.reader.ui.comment.delegate.holder.CommentViewHolder;
import com.ixneren.reader.ui.comment.delegate.items.CommonItem;
import com.ixneren.reader.ui.util.NightModeManager;
import com.common.util.image.ImageLoader;
import com.mianfeia.book.R;

public class ReaderCommentDetailItem extends CommonItem<CommentBean> {
    private String mUserId;
    private boolean isEmpty;
    // Author and text of every bound comment, keyed by comment id, so replies can quote them
    private LongSparseArray<CommentReferenceBean> longSparseArray = new LongSparseArray();

    String bookID;
    String paraCommentID;
    String chapterID;
    String bookAuthor;
    String bookName;
    int paraIndex;
    int commentType;
    CommentCallback commentBack;
    /**
     * Read once in the constructor, so every row of this item uses the mode in force when it was
     * created.
     */
    boolean isNight;

    public interface CommentCallback {
        void onReplyClick(CommentBean commentData);
    }

    public interface LikeCallback {
        void onLikeChanged(CommentBean commentData, boolean isLike);
    }

    public void setBookAuthor(String bookAuthor) {
        this.bookAuthor = bookAuthor;
    }

    public void setBookID(String bookID) {
        this.bookID = bookID;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public void setChapterID(String chapterID) {
        this.chapterID = chapterID;
    }

    public void setCommentBack(CommentCallback commentBack) {
        this.commentBack = commentBack;
    }

    public void setCommentType(int commentType) {
        this.commentType = commentType;
    }

    public void setEmptyData(boolean empty) {
        isEmpty = empty;
    }

    public void setParaCommentID(String paraCommentID) {
        this.paraCommentID = paraCommentID;
    }

    public void setParaIndex(int paraIndex) {
        this.paraIndex = paraIndex;
    }

    /**
     * Must be set before binding for the viewer's own rows to be recognised; it is compared with
     * String.valueOf of the author's id.
     */
    public void setmUserId(String mUserId) {
        this.mUserId = mUserId;
    }

    public ReaderCommentDetailItem() {
        super(R.layout.book_comment_detail_item);
        isNight = NightModeManager.getInstance().isNightMode();
    }

    @Override
    protected void convert(CommentViewHolder holder, final int position, int viewtype, final CommentBean commentData) {
        // A null comment returns before anything is stored or drawn.
        if (commentData == null) {
            return;
        }
        // A missing user stores an empty nickname, so any later quote of this comment shows "@"
        // with no name.
        String userName = commentData.getUser() != null ? (commentData.getUser().getNickName()) : "";
        String replyContent = commentData.getContent();
        CommentReferenceBean reference = new CommentReferenceBean();
        reference.setNickName(userName);
        reference.setContent(replyContent);
        // Stored before the parent lookup below, so this comment can be quoted by any reply bound
        // after it; binding the same id again replaces the stored entry.
        longSparseArray.put(commentData.getId(), reference);
        holder.itemView.setVisibility(View.VISIBLE);
        ConstraintLayout constraintLayout = (ConstraintLayout) holder.getView(R.id.container);
        // Night mode uses a transparent background, while day mode uses the click-feedback
        // drawable.
        constraintLayout.setBackground(isNight ?
                getContext().getResources().getDrawable(R.color.transparent) : getContext().getResources().getDrawable(R.drawable.comment_item_translate_click));
        holder.getView(R.id.diver_space).setBackgroundColor(isNight ? Color.parseColor("#353535") : Color.parseColor("#F3F3F3"));
        holder.getView(R.id.reference_line).setBackgroundColor(isNight ? Color.parseColor("#353535") : Color.parseColor("#ebebeb"));
        TextView commentContent = holder.getTextView(R.id.comment);
        commentContent.setText(commentData.getContent());
        commentContent.setTextColor(isNight ? Color.parseColor("#666666") : Color.parseColor("#222222"));
        TextView tvUserName = holder.getTextView(R.id.user_name);
        boolean isMe = false;
        String userContent = "";
        // A comment without a user never counts as the viewer, nor does an empty stored id.
        if (commentData.getUser() != null && !TextUtils.isEmpty(this.mUserId) && this.mUserId.equals(String.valueOf(commentData.getUser().getId()))) {
            isMe = true;
            userContent = "\u6211";
        } else {
            userContent = userName;
        }
        tvUserName.setText(userContent);
        tvUserName.setTextColor(isNight ? Color.parseColor("#555555") : Color.parseColor("#666666"));
        TextView referenceReplyView = ((TextView) holder.getView(R.id.reference_reply));
        // If no entry exists for the parent id, the parent has not been bound through this item,
        // and the quote line is hidden.
        CommentReferenceBean data = longSparseArray.get(commentData.getParentId());
        if (data != null) {
            String tclrStr = "@";
            SpannableStringBuilder text = new SpannableStringBuilder();
            text.append(tclrStr);
            String nickName = data.getNickName();
            // oldEnd marks where the colored name ends; it stays 0 when there is no nickname.
            int oldEnd = 0;
            // With the nickname "Ann", the text becomes "@Ann  " and oldEnd = 3 + 1 = 4, so the
            // span covers "@Ann" but not the two spaces or the content. An empty nickname leaves
            // oldEnd at 0, so the span covers nothing.
            if (!TextUtils.isEmpty(nickName)) {
                text.append(nickName + "  ");
                oldEnd = nickName.length() + tclrStr.length();
            }
            ForegroundColorSpan blueSpan = new ForegroundColorSpan(isNight ? Color.parseColor("#004A8D")
                    : ContextCompat.getColor(context, R.color.color_1479DF));
            String content = data.getContent();
            // The quoted body is the parent's stored content, appended after the name.
            text.append(content);
            text.setSpan(blueSpan, 0, oldEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            referenceReplyView.setMovementMethod(LinkMovementMethod.getInstance());
            // The highlight color matches the name color in each mode.
            referenceReplyView.setHighlightColor(isNight ? Color.parseColor("#004A8D") : ContextCompat.getColor(context, R.color.color_1479DF));
            referenceReplyView.setTextColor(isNight ? Color.parseColor("#555555") : ContextCompat.getColor(context, R.color.gray_999));
            referenceReplyView.setText(text);
            referenceReplyView.setVisibility(View.VISIBLE);
        } else {
            referenceReplyView.setVisibility(View.GONE);
        }
        // The reply counter is given a fixed label but kept invisible, so it holds its layout
        // space without showing.
        holder.setVisibility(R.id.tv_comment_reply_count, View.INVISIBLE);
        holder.setText(R.id.tv_comment_reply_count, "回复");
        final ImageView icon = (ImageView) holder.getView(R.id.user_icon);
        // A comment without a user passes null as the image source, together with the default head
        // drawable.
        ImageLoader.with(icon).load(commentData.getUser() != null ? commentData.getUser().getLogo() : null, R.drawable.icon_dft_user_head);
        TextView commentTime = holder.getTextView(R.id.tv_comment_time);
        commentTime.setText(commentData.getTime());
        commentTime.setTextColor(isNight ? Color.parseColor("#555555") : Color.parseColor("#999999"));
        TextView likeCount = (TextView) holder.getView(R.id.tv_comment_like);
        likeCount.setTextColor(isNight ? Color.parseColor("#555555") : Color.parseColor("#666666"));
        likeCount.setText(commentData.getLikeCount() + "");
        final ImageView likeImage = (ImageView) holder.getView(R.id.image_comment_like);
        // Here a status of 1 counts as liked, compared as a literal rather than through the
        // constant the header uses.
        if (commentData.getThumbUpStatus() == 1) {
            likeImage.setImageResource(R.drawable.comment_icon_already_likes);
            likeImage.setColorFilter(isNight ? Color.parseColor("#004A8D") : context.getResources().getColor(R.color.mfzs));
        } else {
            likeImage.setColorFilter(isNight ? Color.parseColor("#555555") : context.getResources().getColor(R.color.gray_8e9));
            likeImage.setImageResource(R.drawable.comment_icon_no_likes);
        }
        ImageView imgTop = (ImageView) holder.getView(R.id.comment_top);
        ImageView imgEssence = (ImageView) holder.getView(R.id.comment_jh);
        boolean isCrowVip = false;
        TextView tvVip = (TextView) holder.getView(R.id.tv_vip_tag);
        imgTop.setVisibility(commentData.getTop() == 1 ? View.VISIBLE : View.GONE);
        imgEssence.setVisibility(commentData.getEssence() == 1 ? View.VISIBLE : View.GONE);
        // Both tags are hidden first, so the branch below only has to turn them on and a reused
        // row keeps no tag from an earlier comment.
        holder.setVisibility(R.id.tv_crow_vip_tag, View.GONE);
        tvVip.setVisibility(View.GONE);
        // Level 5 shows only the VIP tag; 100 or 101 show both tags; level 0 or no user shows
        // neither.
        if (commentData.getUser() != null && commentData.getVipLevel() > 0) {
            tvVip.setVisibility(View.VISIBLE);
            if (commentData.getVipLevel() == 100 || commentData.getVipLevel() == 101) {
                isCrowVip = true;
                holder.setVisibility(R.id.tv_crow_vip_tag, View.VISIBLE);
            }
        } else {
            tvVip.setVisibility(View.GONE);
            holder.setVisibility(R.id.tv_crow_vip_tag, View.GONE);
        }
        // Final copies let the listener be built with this bind's values.
        final boolean finalIsMe = isMe;
        final boolean finalIsCrowVip = isCrowVip;
        icon.setOnClickListener(new ItemAvatarClickListener(this, commentData, finalIsMe, finalIsCrowVip));
        // The like listener receives the icon and count views drawn above, along with the comment.
        holder.setOnClickListener(R.id.comment_like_layout, new ItemLikeClickListener(this, commentData, likeImage, likeCount));
        // A tap anywhere on the row goes to ItemClickListener with this comment.
        holder.itemView.setOnClickListener(new ItemClickListener(this, commentData));
        // The reply area is invisible rather than gone, so it still takes its space in the layout.
        holder.setVisibility(R.id.comment_reply_layout, View.INVISIBLE);
        // The overlay on the avatar is shown only in night mode.
        holder.setVisibility(R.id.imgAvatarNight, isNight ? View.VISIBLE : View.GONE);
    }
}
