/*
 * Contract between the coins-for-browsing page and AggergationPresenter: the view receives the
 * filtered ad list, and the empty and network-error signals the presenter calls come from MvpView.
 */
package com.zalratec.utils.admvp;

import com.cysanor.freebook.mvpbase.base.MvpView;
import com.ixneren.ads.bean.AdvertData;

import java.util.ArrayList;

/**
 * 看资讯得金币页(AggregationActivity)与 AggergationPresenter 之间的约定
 */
public interface AggregationContract {

    interface IView extends MvpView {
        /** 该广告位下可展示的广告(未排序) */
        void resultAggergationAds(ArrayList<AdvertData> result);
    }
}
