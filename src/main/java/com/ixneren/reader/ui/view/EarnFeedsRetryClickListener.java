/*
 * Inherits every field and onClick unchanged, so a tap opens the app when hasInstalled is true and
 * downloads it otherwise.
 */
package com.ixneren.reader.ui.view;

import com.ixneren.reader.index.entity.EarnIntegralDataInfo;

/**
 * 下载得积分的信息流条目(已有别的应用的记录、这个还没有)：点击同 EarnFeedsDefaultClickListener
 */
class EarnFeedsRetryClickListener extends EarnFeedsDefaultClickListener {

    EarnFeedsRetryClickListener(EarnIntegralFeedsAdatper adapter, int position, EarnIntegralDataInfo info, boolean hasInstalled, String appName) {
        super(adapter, position, info, hasInstalled, appName);
    }
}
