/*
 * Banner view that inherits all loading, carousel, click and close behavior; it exposes only the
 * code and layout constructors.
 */
package com.ixneren.ads.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 下载书籍弹窗里的横幅广告(广告位由布局的 adv_id 给出, 默认同横幅).
 */
public class AdvtisementDownloadBookView extends AdvtisementBannerView {

    public AdvtisementDownloadBookView(Context context) {
        super(context);
    }

    public AdvtisementDownloadBookView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
