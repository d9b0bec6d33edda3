/*
 * Binds one comment into the header row of a comment detail list: name, text, time, like state,
 * VIP tags, top and essence badges, and an optional quoted paragraph. Night mode and the viewer's
 * user id are read once in the constructor, so every later bind uses those values until a new
 * header is created. The item framework calls convert with a holder and a comment. Avatar and like
 * taps go to HeaderAvatarClickListener and HeaderLikeClickListener, each built with this header
 * and the comment. The paragraph text and a ThumbBackListener come in through setters and are
 * shared by all binds.
 */
package com.ixneren.reader.readercomment.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixneren.dbservice.entity.comment.CommentBean;
import com.ixneren.reader.ui.comment.delegate.holder.CommentViewHolder;
import com.ixneren.reader.ui.comment.delegate.items.FixItemT;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.reader.ui.util.NightModeManager;
import com.ixneren.readerapi.common.CommentConstants;
import com.common.util.image.ImageLoader;
import com.mianfeia.book.R;

public class ReaderCommentDetailHeader extends FixItemT<CommentBean> {
    private String mUserId;
    /**
     * Paragraph text quoted above the comment; null or empty hides the quote block on the next
     * bind.
     */
    private String paraCommentComment;
    boolean isNight;
    /**
     * Listener for like results, set through setHeaerThumbBack; the like listener is built with
     * this header instance.
     */
    ThumbBackListener heaerThumbBack;

    public interface ThumbBackListener {
        void onThumbBack(CommentBean commentData, boolean isLike);
    }

    public ReaderCommentDetailHeader() {
        super(R.layout.reader_comment_detail_header);
        // The id is turned into text with + "" so convert can compare it with String.valueOf of
        // the author's id.
        mUserId = GlobalApp.getInstance().getUserId() + "";
        // Read only here, so a switch of night mode after construction is not reflected by this
        // header.
        isNight = NightModeManager.getInstance().isNightMode();
    }

    public void setHeaerThumbBack(ThumbBackListener heaerThumbBack) {
        this.heaerThumbBack = heaerThumbBack;
    }

    public void setParaCommentContent(String content){
        this.paraCommentComment = content;
    }

    @Override
    protected void convert(CommentViewHolder holder, final int position, int viewtype, final CommentBean commentData) {
        // A null comment returns before any view is touched, so the row keeps whatever it showed
        // from its last bind.
        if (commentData == null) {
            return;
        }
        holder.getView(R.id.line).setBackgroundColor(isNight ? Color.parseColor("#222222") : Color.parseColor("#F5F5F5"));
        TextView tvUserName = holder.getTextView(R.id.user_name);
        tvUserName.setTextColor(isNight ? Color.parseColor("#555555") : Color.parseColor("#666666"));
        TextView commentContent = holder.getTextView(R.id.comment);
        commentContent.setText(commentData.getContent());
        commentContent.setTextColor(isNight ? Color.parseColor("#666666") : Color.parseColor("#222222"));
        TextView date = holder.getTextView(R.id.date);
        date.setText(commentData.getTime());
        date.setTextColor(isNight ? Color.parseColor("#555555") : Color.parseColor("#666666"));
        TextView likeNumber = (TextView) holder.getView(R.id.like_number);
        likeNumber.setTextColor(isNight ? Color.parseColor("#555555") : Color.parseColor("#666666"));
        likeNumber.setText(String.valueOf(commentData.getLikeCount()));

        TextView textView = holder.getTextView(R.id.total_reply);
        // The reply count is wrapped in parentheses with a fixed suffix character; for example, 12
        // replies gives "(12" followed by the suffix and ")".
        textView.setText("(" + String.valueOf(commentData.getReplyCount()) + "\u6761)");
        textView.setTextColor(isNight ? Color.parseColor("#555555") : Color.parseColor("#666666"));
        final ImageView likeImage = (ImageView) holder.getView(R.id.image_comment_like);
        // Only the THUMBUP status value shows the filled icon with the accent tint; any other
        // status shows the empty icon tinted gray.
        if (commentData.getThumbUpStatus() == CommentConstants.THUMBUP_STATUS.THUMBUP.value) {
            likeImage.setImageResource(R.drawable.comment_icon_already_likes);
            likeImage.setColorFilter(isNight ? Color.parseColor("#004A8D") : context.getResources().getColor(R.color.mfzs));
        } else {
            likeImage.setColorFilter(isNight ? Color.parseColor("#555555") : context.getResources().getColor(R.color.gray_8e9));
            likeImage.setImageResource(R.drawable.comment_icon_no_likes);
        }
        boolean isMe = false;
        boolean isCrowVip = false;
        String userContent = "";
        // Without a user, the name, avatar, VIP tags and avatar tap handler are not set during
        // this bind.
        if (commentData.getUser() != null) {
            // The viewer's own comment shows a fixed label in place of the nickname; an empty
            // stored id never matches.
            if (!TextUtils.isEmpty(this.mUserId) && this.mUserId.equals(String.valueOf(commentData.getUser().getId()))) {
                isMe = true;
                userContent = "\u6211";
            } else {
                userContent = commentData.getUser().getNickName();
            }
            tvUserName.setText(userContent);
            final ImageView icon = (ImageView) holder.getView(R.id.user_icon);
            ImageLoader.with(icon).load(commentData.getUser().getLogo(), R.drawable.icon_dft_user_head);
            TextView tvVip = (TextView) holder.getView(R.id.tv_vip_tag);
            // Any level above zero shows the VIP tag, and 100 or 101 also show the crown tag.
            // Other positive levels, such as 5, do not change the crown tag's visibility here.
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
            icon.setOnClickListener(new HeaderAvatarClickListener(this, commentData, finalIsMe, finalIsCrowVip));
        }
        ImageView imgNice = (ImageView) holder.getView(R.id.nice_comment);
        ImageView imgEssence = (ImageView) holder.getView(R.id.hot_comment);
        // Each badge needs exactly 1; any other value hides it.
        imgNice.setVisibility(commentData.getTop() == 1 ? View.VISIBLE : View.GONE);
        imgEssence.setVisibility(commentData.getEssence() == 1 ? View.VISIBLE : View.GONE);
        // The like listener receives the icon and count views drawn above, along with the comment.
        holder.setOnClickListener(R.id.comment_like_layout, new HeaderLikeClickListener(this, commentData, likeImage, likeNumber));
        TextView tvParaComment = holder.getTextView(R.id.tv_para_content);
        RelativeLayout relativeLayout = (RelativeLayout) holder.getView(R.id.relative_paralayout);
        // The quote comes from the header-wide field, so every bind shows the same paragraph text
        // no matter which comment is bound.
        if (!TextUtils.isEmpty(paraCommentComment)) {
            tvParaComment.setVisibility(View.VISIBLE);
            relativeLayout.setVisibility(View.VISIBLE);
            tvParaComment.setText(paraCommentComment);
            tvParaComment.setTextColor(isNight ? Color.parseColor("#555555") : Color.parseColor("#999999"));
            relativeLayout.setBackground(getContext().getResources().getDrawable(isNight ? R.drawable.comment_refer_reader_comment_bg_night : R.drawable.comment_refer_reader_comment_bg));
        } else {
            relativeLayout.setVisibility(View.GONE);
            tvParaComment.setVisibility(View.GONE);
        }
        // The overlay on the avatar is shown only in night mode.
        holder.setVisibility(R.id.imgAvatarNight, isNight ? View.VISIBLE : View.GONE);
    }
}
