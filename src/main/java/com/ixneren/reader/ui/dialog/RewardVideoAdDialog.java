/*
 * Reward-video prompt in two forms, each built by its own factory on top of a shared create. The
 * ad form shows an optional image, a cancel button, and a watch button that calls
 * OnConfirmListener. The time form sets is_time and shows the earned minutes with a single OK
 * button. Every text hook checks isTimeDialog against the same arguments to choose its text.
 */
package com.ixneren.reader.ui.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.mianfeia.book.R;

/**
 * 激励视频弹窗：广告弹窗显示广告图，点看视频回调OnConfirmListener；时长弹窗告知看视频得到的免广告分钟数
 */
public class RewardVideoAdDialog extends TwoButtonDialog {

    private static final String TYPE_KEY = "type";
    private static final String IMG_KEY = "img";
    private static final String MINUTES_KEY = "minutes";
    private static final String BOOK_KEY = "bookId";
    private static final String CHAPTER_KEY = "chapterId";
    private static final String TIME_KEY = "is_time";

    public interface OnConfirmListener {
        void onConfirm();
    }

    private OnConfirmListener listener;

    public static RewardVideoAdDialog createAdDialog(int type, String imgUrl, OnConfirmListener listener, String bookId, String chapterId) {
        // Adding to getArguments afterwards works because it returns the bundle set inside create.
        RewardVideoAdDialog dialog = create(type, bookId, chapterId);
        dialog.getArguments().putString(IMG_KEY, imgUrl);
        dialog.listener = listener;
        return dialog;
    }

    public static RewardVideoAdDialog createTimeDialog(int type, long minutes, String bookId, String chapterId) {
        RewardVideoAdDialog dialog = create(type, bookId, chapterId);
        // This form sets no listener, so OK only dismisses.
        dialog.getArguments().putBoolean(TIME_KEY, true);
        dialog.getArguments().putLong(MINUTES_KEY, minutes);
        return dialog;
    }

    private static RewardVideoAdDialog create(int type, String bookId, String chapterId) {
        RewardVideoAdDialog dialog = new RewardVideoAdDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE_KEY, type);
        bundle.putString(BOOK_KEY, bookId);
        bundle.putString(CHAPTER_KEY, chapterId);
        dialog.setArguments(bundle);
        return dialog;
    }

    private boolean isTimeDialog(Bundle bundle) {
        // False when the key is absent, which is always the case for dialogs from createAdDialog.
        return bundle.getBoolean(TIME_KEY);
    }

    @Override
    protected void initViews(Bundle bundle) {
        super.initViews(bundle);
        String img = bundle.getString(IMG_KEY);
        // The image loads through Glide tied to this fragment. With no URL, the icon is left as
        // the layout has it.
        if (!isTimeDialog(bundle) && !TextUtils.isEmpty(img)) {
            iconView.setVisibility(View.VISIBLE);
            Glide.with(this).load(img).into(iconView);
        }
    }

    @Override
    protected CharSequence getTitleText(Bundle bundle) {
        return getString(R.string.reward_video_title);
    }

    @Override
    protected CharSequence getMessageText(Bundle bundle) {
        if (isTimeDialog(bundle)) {
            // For example, minutes 30 becomes the format argument of reward_video_time.
            return getString(R.string.reward_video_time, bundle.getLong(MINUTES_KEY));
        }
        return getString(R.string.reward_video_content);
    }

    @Override
    protected CharSequence getCancelText(Bundle bundle) {
        // Null makes TwoButtonDialog hide the cancel button and divider, leaving only OK.
        return isTimeDialog(bundle) ? null : getString(R.string.txt_h3_cancel);
    }

    @Override
    protected CharSequence getConfirmText(Bundle bundle) {
        return getString(isTimeDialog(bundle) ? R.string.txt_h3_ok : R.string.reward_video_watch);
    }

    @Override
    protected void onButtonClick(boolean confirm) {
        if (confirm && listener != null) {
            listener.onConfirm();
        }
    }
}
