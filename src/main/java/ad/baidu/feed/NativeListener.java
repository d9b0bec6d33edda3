package ad.baidu.feed;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;

import java.util.List;

class NativeListener implements BaiduNative.BaiduNativeNetworkListener{

    final NativeAdAdapter adapter;
    NativeListener(NativeAdAdapter adapter){
        this.adapter = adapter;
    }

    @Override
    public void onNativeFail(NativeErrorCode arg0) {
        adapter.callback.onFail(arg0.name());

    }

    @Override
    public void onNativeLoad(List<NativeResponse> arg0) {
        // Only the first response is used; an empty result, or an adapter already destroyed,
        // gets onEmpty instead of the ad.
        if(!adapter.isDestroyed() && arg0 != null && !arg0.isEmpty()) {
            adapter.callback.onLoad(arg0.get(0), arg0.get(0).getImageUrl());
        }else{
            adapter.callback.onEmpty();
        }

    }

}
