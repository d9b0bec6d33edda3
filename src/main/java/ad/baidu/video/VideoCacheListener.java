/*
 * Receives the outcome of VideoAdAdapter's Baidu request and reports it to the adapter's
 * AdViewHolder. A failure calls onError and then onFail. A load checks the activity, the results
 * and adModel, then reports the first response as a bid result and calls onReady. It renders that
 * response only for ad style 3. Clicks become onClick(null), and the video download and onLpClosed
 * callbacks do nothing.
 */
package ad.baidu.video;

import android.app.Activity;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;

import java.util.List;

class VideoCacheListener implements BaiduNative.VideoCacheListener{

    final VideoAdAdapter owner;

    VideoCacheListener(VideoAdAdapter owner){
        this.owner = owner;
    }

    @Override
    public void onAdClick(NativeResponse nativeResponse) {
        owner.viewHolder.onClick(null);
    }

    @Override
    public void onNativeFail(NativeErrorCode arg0) {
        // The try block ensures that onFail still runs even if onError throws.
        try{
            owner.viewHolder.onError(arg0 != null ? arg0.name() : "");
        }catch (Exception e){
            e.printStackTrace();
        }

        // A null error code leads to the no-argument onFail, not a name string.
        if(arg0 != null){
            owner.viewHolder.onFail(arg0.name());
        }else{
            owner.viewHolder.onFail();
        }
    }

    @Override
    public void onNativeLoad(List<NativeResponse> arg0) {
        // The context must be an Activity, or this cast throws. A missing or finishing activity
        // ends with onError and onFinish instead of onFail.
        if (owner.contextRef.get() == null || ((Activity) owner.contextRef.get()).isFinishing()) {
            owner.viewHolder.onError("素材返回为空");
            owner.viewHolder.onFinish();
            return;
        }

        // Empty results end with onError then onFail; a missing adModel returns with no ready, fail
        // or finish callback.
        if(arg0 == null || arg0.isEmpty()){
            owner.viewHolder.onError("素材返回为空");
            owner.viewHolder.onFail();
            return;
        }

        if(owner.adModel == null){
            return;
        }

        // Only the first response is reported and used.
        owner.reportBidResult(arg0.get(0), true);
        owner.viewHolder.onReady();

        // Style 3 renders at once; any other style stops at onReady, with no rendering here.
        if(owner.adModel.getAdStyle() == 3){
            owner.renderVideo(arg0.get(0), owner.viewHolder );
        }

    }

    @Override
    public void onVideoDownloadFailed() {

    }

    @Override
    public void onVideoDownloadSuccess() {

    }

    @Override
    public void onLpClosed() {

    }

}
