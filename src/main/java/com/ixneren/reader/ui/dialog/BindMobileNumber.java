/*
 * Prompt to bind a phone number, built on TwoButtonDialog, with every value carried in the
 * fragment arguments. On confirm it logs the optional statistics event and opens the bind-mobile
 * page with the stored source page. Cancel only closes the dialog.
 */
package com.ixneren.reader.ui.dialog;

import android.os.Bundle;

import com.ixneren.reader.ui.ReaderNavigator;
import com.ixneren.reader.ui.util.StatisticsManager;
import com.mianfeia.book.R;

/**
 * 发表评论前要求绑定手机号：去绑定打开绑定手机号页。带统计编号的形式在点去绑定时记一次事件。
 */
public class BindMobileNumber extends TwoButtonDialog {

    private static final String ID_KEY = "id";
    private static final String EVENT_KEY = "event";
    private static final String PARAM_KEY = "param";
    private static final String FROM_KEY = "from";

    /**
     * @param id   书号或话题号
     * @param from 来源页面
     */
    public static BindMobileNumber newInstance(String id, String from) {
        // Passes a null event id and parameter, so confirming logs no statistics event.
        return newInstance(id, null, null, from);
    }

    public static BindMobileNumber newInstance(String id, String eventId, String eventParam, String from) {
        BindMobileNumber dialog = new BindMobileNumber();
        Bundle bundle = new Bundle();
        bundle.putString(ID_KEY, id);
        bundle.putString(EVENT_KEY, eventId);
        bundle.putString(PARAM_KEY, eventParam);
        bundle.putString(FROM_KEY, from);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected CharSequence getTitleText(Bundle bundle) {
        return getString(R.string.bind_mobile_title);
    }

    @Override
    protected CharSequence getMessageText(Bundle bundle) {
        return getString(R.string.bind_mobile_content);
    }

    @Override
    protected CharSequence getCancelText(Bundle bundle) {
        return getString(R.string.txt_h3_cancel);
    }

    @Override
    protected CharSequence getConfirmText(Bundle bundle) {
        return getString(R.string.bind_mobile_go);
    }

    @Override
    protected void onButtonClick(boolean confirm) {
        // Does nothing on cancel, or when the dialog is no longer attached to an activity.
        if (!confirm || getActivity() == null) {
            return;
        }
        Bundle bundle = getArguments();
        String eventId = bundle == null ? null : bundle.getString(EVENT_KEY);
        // The event is logged only when an id was given, and its parameter may still be null.
        // bundle is non-null here, because eventId can only be non-null if it was read from it.
        if (eventId != null) {
            StatisticsManager.getInstance().logEvent(eventId, bundle.getString(PARAM_KEY));
        }
        // Only the source page is passed on; the id stored under ID_KEY is not used here.
        ReaderNavigator.openBindMobile(getActivity(), bundle == null ? null : bundle.getString(FROM_KEY));
    }
}
