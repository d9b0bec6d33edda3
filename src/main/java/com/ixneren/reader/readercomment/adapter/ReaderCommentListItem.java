/*
 * Binds each comment in a chapter or paragraph comment list and opens the reply and detail dialogs
 * for it. convert sets night or day colors, the text, like state and VIP state. It then hands
 * avatar, like, reply, detail and row taps to listener classes built with this item, the comment
 * and its position. showCommentDialog checks the account first: no account shows a toast, an
 * account without a bound phone opens the binding dialog, and only a bound account gets the reply
 * dialog. showDetailDialog opens the full comment dialog with the book and chapter context held in
 * this item's fields, which callers set through the setters.
 */
package com.ixneren.reader.readercomment.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixneren.readerapi.entity.AccountData;
import com.ixneren.dbservice.entity.comment.CommentBean;
import com.ixneren.reader.readercomment.ChapterDetailCommentDialog;
import com.ixneren.reader.readercomment.ReaderCommentReplyDialog;
import com.ixneren.reader.ui.comment.delegate.holder.CommentViewHolder;
import com.ixneren.reader.ui.comment.delegate.items.CommonItem;
import com.ixneren.reader.ui.dialog.BindMobileNumber;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.reader.ui.util.ToastUtil;
import com.ixneren.readerapi.common.CommentConstants;
import com.common.util.image.ImageLoader;
import com.cysanor.library.dialog.XPopup;
import com.mianfeia.book.R;

public class ReaderCommentListItem extends CommonItem<CommentBean> {
    /**
     * Paragraph text passed to the detail dialog; it is set through setParaCommentContent and may
     * be null.
     */
    private String paraContent;
    private String mUserId;
    private boolean isEmpty;
    int mMaxCollapsedLines = 5;

    /**
     * Defaults to false. This item never reads NightModeManager, so setNight must be called before
     * binding for night colors to show.
     */
    boolean isNight;
    String bookAuthro;
    String paraCommentID;
    String bookID;
    String chapterID;
    String bookName;
    int paraIndex;
    /**
     * Compared with the COMMENT_TYPE values to choose the binding-dialog label, and passed to both
     * dialogs.
     */
    int commentTYPE;
    CommentActionCallback commentBack;

    public interface CommentActionCallback {
        void onLikeChanged(CommentBean commentData, boolean isLike, int position);

        void onDetailClick(CommentBean commentData, int position);

        void onReplyClick(CommentBean commentData, int position);
    }

    public boolean isNight() {
        return isNight;
    }

    public void setBookAuthro(String bookAuthro) {
        this.bookAuthro = bookAuthro;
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

    public void setCommentBack(CommentActionCallback commentBack) {
        this.commentBack = commentBack;
    }

    public void setCommentTYPE(int commentTYPE) {
        this.commentTYPE = commentTYPE;
    }

    public void setEmptyData(boolean empty) {
        isEmpty = empty;
    }

    public void setNight(boolean night) {
        isNight = night;
    }

    public void setParaCommentContent(String content) {
        this.paraContent = content;
    }

    public void setParaCommentID(String paraCommentID) {
        this.paraCommentID = paraCommentID;
    }

    public void setParaIndex(int paraIndex) {
        this.paraIndex = paraIndex;
    }

    /**
     * Must be set before binding for the viewer's own comments to be recognised.
     */
    public void setmUserId(String mUserId) {
        this.mUserId = mUserId;
    }

    public ReaderCommentListItem() {
        super(R.layout.reader_comment_detail_item);
    }

    public void showCommentDialog(CommentBean commentData, int position) {
        AccountData data = GlobalApp.getInstance().getAccountData();
        // With no account, a toast is shown and nothing else opens.
        if (data == null) {
            ToastUtil.showToast("请先登录！");
            return;
        } else if (!data.isBind()) {
            String type = "";
            if (commentTYPE == CommentConstants.COMMENT_TYPE.CHAPTR_TYPE.value) {
                type = "章评";
            } else if (commentTYPE == CommentConstants.COMMENT_TYPE.PARAGRAPH_TYPE.value) {
                type = "段评";
            }
            // getContext() must be an Activity here, or the cast throws ClassCastException.
            BindMobileNumber.newInstance(bookID, "2019", "1-5", type).show((Activity) getContext());
        } else {
            // The reply dialog gets the comment's target id and the comment's own id as text;
            // ReplySubmitListener is built with the comment and its list position.
            String content = commentData.getTargetId();
            ReaderCommentReplyDialog dialog = new ReaderCommentReplyDialog(getContext(), 1, commentTYPE, content, String.valueOf(commentData.getId()), "", new ReplySubmitListener(this, commentData, position));
            dialog.setBookID(bookID);
            dialog.setBookAuthor(bookAuthro);
            dialog.setBookName(bookName);
            dialog.setChapterID(chapterID);
            dialog.setParaIndex(paraIndex);
            // The input is pre-filled with a reply prefix and the nickname, if the comment has a user.
            dialog.setEditText("回复  " + (commentData.getUser() == null ? "" : commentData.getUser().getNickName()));
            dialog.showDialog();
        }
    }

    public void showDetailDialog(CommentBean commentData, int position) {
        // The reply count is read from the comment at the moment the dialog is built.
        ChapterDetailCommentDialog dialog = new ChapterDetailCommentDialog(getContext(), commentData, bookID, bookName, bookAuthro, commentData.getReplyCount(), commentTYPE, paraIndex, chapterID);
        dialog.setParaComment(paraContent);
        // The status-change listener is built with this item, the comment and its position.
        dialog.setDetailStatusChangeBack(new DetailStatusChangeListener(this, commentData, position));
        XPopup.Builder builder = new XPopup.Builder(getContext()).f((Boolean) false).b(true).e(false);
        builder.a((ChapterDetailCommentDialog) dialog).y();
    }

    @Override
    protected void convert(final CommentViewHolder holder, final int position, int viewtype, final CommentBean commentData) {
        // A null comment returns before any view is touched.
        if (commentData == null) {
            return;
        }
        final TextView ttvContent = holder.getTextView(R.id.ttv_comment_content);
        final TextView tvUserName = holder.getTextView(R.id.tv_user_name);
        TextView tvTime = holder.getTextView(R.id.tv_comment_time);
        TextView tvLikeCount = (TextView) holder.getView(R.id.tv_comment_like);
        TextView tvReplyCount = (TextView) holder.getView(R.id.tv_comment_reply_count);
        View diverSpace = holder.getView(R.id.diver_space);
        ConstraintLayout consCommentLayout = (ConstraintLayout) holder.getView(R.id.main_constrainlayout);
        int color222222 = getContext().getResources().getColor(R.color.color_222222);
        int color555555 = getContext().getResources().getColor(R.color.color_555555);
        int color8e8 = getContext().getResources().getColor(R.color.gray_999);
        // The overlay on the avatar is shown only in night mode.
        holder.setVisibility(R.id.imgAvatarNight, isNight ? View.VISIBLE : View.GONE);
        // Both branches set every text color, the divider and the background, so a reused row
        // never keeps the other mode's colors.
        if (isNight) {
            tvUserName.setTextColor(getContext().getResources().getColor(R.color.color_555555));
            ttvContent.setTextColor(getContext().getResources().getColor(R.color.gray_666));
            tvTime.setTextColor(getContext().getResources().getColor(R.color.color_555555));
            tvLikeCount.setTextColor(getContext().getResources().getColor(R.color.color_555555));
            tvReplyCount.setTextColor(getContext().getResources().getColor(R.color.color_555555));
            diverSpace.setBackgroundColor(Color.parseColor("#353535"));
            consCommentLayout.setBackground(getContext().getResources().getDrawable(R.color.transparent));
        } else {
            tvUserName.setTextColor(getContext().getResources().getColor(R.color.color_333333));
            ttvContent.setTextColor(getContext().getResources().getColor(R.color.color_222222));
            tvTime.setTextColor(getContext().getResources().getColor(R.color.gray_999));
            tvLikeCount.setTextColor(getContext().getResources().getColor(R.color.gray_999));
            tvReplyCount.setTextColor(getContext().getResources().getColor(R.color.gray_999));
            diverSpace.setBackgroundColor(Color.parseColor("#F3F3F3"));
            consCommentLayout.setBackground(getContext().getResources().getDrawable(R.drawable.comment_item_translate_click));
        }

        // The detail link starts hidden on every bind. It is made visible only through the layout
        // listener registered below.
        TextView tvCommentDetail = (TextView) holder.getView(R.id.tv_go_comment_dateail);
        tvCommentDetail.setVisibility(View.GONE);
        tvCommentDetail.setOnClickListener(new ListDetailClickListener(this, commentData, position));
        ttvContent.setText(commentData.getContent());
        // Registered after the text is set, so the listener runs on a layout pass that has this
        // comment's text. It receives both the content view and the detail link.
        ttvContent.getViewTreeObserver().addOnGlobalLayoutListener(new ExpandCollapseLayoutListener(this, ttvContent, tvCommentDetail));
        holder.itemView.setVisibility(View.VISIBLE);
        boolean isMe = false;
        String userContent = "";
        // A comment without a user never counts as the viewer, nor does an empty stored id.
        if (commentData.getUser() != null && !TextUtils.isEmpty(this.mUserId) && this.mUserId.equals(String.valueOf(commentData.getUser().getId()))) {
            isMe = true;
            userContent = "我";
        } else {
            // A comment without a user shows an empty name.
            userContent = commentData.getUser() != null ? commentData.getUser().getNickName() : "";
        }
        tvUserName.setText(userContent);
        final ImageView icon = (ImageView) holder.getView(R.id.image_user_avatar);
        // A comment without a user passes null as the image source, together with the default head
        // drawable.
        ImageLoader.with(icon).load(commentData.getUser() != null ? commentData.getUser().getLogo() : null, R.drawable.icon_dft_user_head);
        tvReplyCount.setText(String.valueOf(commentData.getReplyCount()) + "");
        tvTime.setText(commentData.getTime());
        tvLikeCount.setText(commentData.getLikeCount() + "");
        final ImageView likeImage = ((ImageView) holder.getView(R.id.image_comment_like));
        // This runs after the mode block above, so a liked comment's count color replaces the gray
        // set there with the accent color.
        if (commentData.getThumbUpStatus() == 1) {
            tvLikeCount.setTextColor(isNight ? Color.parseColor("#004A8D") : context.getResources().getColor(R.color.mfzs));
            likeImage.setImageResource(R.drawable.comment_icon_already_likes);
            likeImage.setColorFilter(isNight ? Color.parseColor("#004A8D") : context.getResources().getColor(R.color.mfzs));
        } else {
            tvLikeCount.setTextColor(isNight ? Color.parseColor("#555555") : Color.parseColor("#666666"));
            likeImage.setImageResource(R.drawable.comment_icon_no_likes);
            likeImage.setColorFilter(isNight ? Color.parseColor("#555555") : (context.getResources().getColor(R.color.gray_8e9)));
        }
        ImageView imgTop = (ImageView) holder.getView(R.id.comment_top);
        ImageView imgEssence = (ImageView) holder.getView(R.id.comment_jh);
        TextView tvVip = (TextView) holder.getView(R.id.tv_vip_tag);
        // Both tags are hidden first, so the branch below only has to turn them on.
        tvVip.setVisibility(View.GONE);
        boolean isCrowVip = false;
        imgTop.setVisibility(commentData.getTop() == 1 ? View.VISIBLE : View.GONE);
        imgEssence.setVisibility(commentData.getEssence() == 1 ? View.VISIBLE : View.GONE);
        holder.setVisibility(R.id.tv_crow_vip_tag, View.GONE);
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
        icon.setOnClickListener(new ListAvatarClickListener(this, commentData, finalIsMe, finalIsCrowVip));
        // The like listener receives the icon and count views, which it was given along with the
        // comment.
        holder.setOnClickListener(R.id.comment_like_layout, new ListLikeClickListener(this, commentData, likeImage, tvLikeCount));
        // The reply and row listeners carry the position from this bind, so a reused holder
        // reports its most recent position.
        holder.setOnClickListener(R.id.comment_reply_layout, new ListReplyClickListener(this, commentData, position));
        holder.itemView.setOnClickListener(new ListItemClickListener(this, commentData, position));
        ((ImageView) holder.getView(R.id.image_comment_reply_count)).setColorFilter(isNight ? Color.parseColor("#555555") : Color.parseColor("#979797"));
    }
}
