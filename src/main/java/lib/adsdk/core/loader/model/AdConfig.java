/*
 * Holds the request settings shared by a loader and the adapters. It adds view references and
 * display values to AdRequest and maps many adapter-specific getter names onto a few stored
 * values. The slot id, show mode, tag and ad object are kept in AdRequest through setSlotId,
 * setAdType, setTag and setData; everything else lives in private fields here. goldCount,
 * sceneType, hideVideoDetails, sloganDefTime, sloganResId and extras are only read in this class:
 * nothing here assigns them.
 */
package lib.adsdk.core.loader.model;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import adsdk.request.AdRequest;

import java.util.Map;

/**
 * 广告位请求配置：调用方（如 InsertAdLoader）填写，平台适配器 view 读取。
 * <p>
 * Two layouts: the container is the outer layout the caller shows (InsertAdLoader's adContainer),
 * the ad layout is the layout inside it that takes the rendered ad (InsertAdLoader's adLayout).
 * Adapters name them differently: getAdContainer, getContainer and getContentLayout give the layout
 * the ad goes into; getAdRootView, getAdLayout and getAdParentView give the outer one. Where only
 * one of the two is set, both names give that one.
 * <p>
 * The show mode is the request's ad type: 3 renders as soon as the ad arrives, other modes only
 * load it. The ad object, when set, is an ad loaded before that the loader renders without a new
 * request.
 */
public class AdConfig extends AdRequest {
    /**
     * The outer layout. It is also the fallback for getAdContainer when adLayout is null.
     */
    private ViewGroup container;
    /**
     * The inner layout. getAdContainer prefers it, and getAdRootView falls back to it.
     */
    private ViewGroup adLayout;
    private View extraView;
    private ImageView closeView;
    private String positionTag;
    private String sdkId;
    private String advId;
    /**
     * An advert object kept apart from the AdRequest data that setAdObject writes.
     */
    private Object advertData;
    /**
     * Stored as given, with no range check.
     */
    private int price;
    /**
     * Width and height are stored in whatever unit the caller uses. Every width or height alias
     * below returns one of these two fields, which are 0 when unset.
     */
    private int width;
    private int height;
    private int titleColor;
    private int descColor;
    private int goldCount;
    private int sceneType;
    private boolean hideVideoDetails;
    private long sloganDefTime;
    private int sloganResId;
    private Map<String, String> extras;

    /**
     * 广告平台的广告位 id
     */
    public void setPosId(String posId) {
        // The id is kept as AdRequest's slot id, so getAdId, getPlaceId and getCodeId all return
        // the same value.
        setSlotId(posId);
    }

    public String getAdId() {
        return getSlotId();
    }

    public String getPlaceId() {
        return getSlotId();
    }

    public String getCodeId() {
        return getSlotId();
    }

    /**
     * 调用方的广告位标记
     */
    public void setPositionTag(String positionTag) {
        this.positionTag = positionTag;
    }

    /**
     * The ad place code: the advert's id ("GG-31" and the like), else the caller's position tag.
     */
    public String getPositionId() {
        // For example, advId "GG-31" with position tag "reader" gives "GG-31". With advId null it
        // gives "reader", and with both null it gives null.
        return advId != null ? advId : positionTag;
    }

    public String getPositionCode() {
        // getPositionCode and getSourceId give the same result as getPositionId.
        return getPositionId();
    }

    public String getSourceId() {
        return getPositionId();
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    public void setAdLayout(ViewGroup adLayout) {
        this.adLayout = adLayout;
    }

    /**
     * 承载广告视图的布局
     */
    public ViewGroup getAdContainer() {
        // adLayout wins when both layouts are set. With only container set, this returns
        // container, so it is null only when neither layout is set.
        return adLayout != null ? adLayout : container;
    }

    public ViewGroup getContainer() {
        return getAdContainer();
    }

    public ViewGroup getContentLayout() {
        return getAdContainer();
    }

    /**
     * 外层布局，展示广告时设为可见
     */
    public ViewGroup getAdRootView() {
        // This mirrors getAdContainer: container wins and adLayout is the fallback. With a single
        // layout set, both getters return the same object.
        return container != null ? container : adLayout;
    }

    public ViewGroup getAdLayout() {
        return getAdRootView();
    }

    public ViewGroup getAdParentView() {
        return getAdRootView();
    }

    /**
     * 展示方式，即请求的广告类型：3 为加载后立即展示
     */
    public void setShowMode(int showMode) {
        // Kept as AdRequest's ad type; getLoadMode and getAdStyle read the same value back.
        setAdType(showMode);
    }

    public int getLoadMode() {
        return getAdType();
    }

    public int getAdStyle() {
        return getAdType();
    }

    /**
     * 之前加载好的广告对象，设置后直接展示而不再请求
     */
    public void setAdObject(Object adObject) {
        // Kept as the AdRequest data, and it stays there until this is called again.
        setData(adObject);
    }

    /**
     * 复用的视图（如华为的 PPSNativeView），与新广告一起注册
     */
    public void setExtraView(View extraView) {
        this.extraView = extraView;
    }

    public void setNativeView(View nativeView) {
        // Writes the same field as setExtraView, so the later of the two calls wins.
        setExtraView(nativeView);
    }

    public View getExtraView() {
        return extraView;
    }

    public View getClickView() {
        // Returns AdRequest's view, not extraView or either layout.
        return getView();
    }

    public void setCloseView(ImageView closeView) {
        this.closeView = closeView;
    }

    /**
     * 广告角标/关闭按钮
     */
    public ImageView getLogoView() {
        // Returns the image given to setCloseView, or null if none was set.
        return closeView;
    }

    /**
     * The sdk id ("BAI_DU", "TT_BIG", "GDT_ZXR" and the like) is also the request's tag, which the
     * adapters check for "BIG" (large layout) and AdBaseView for "GDT_ZXR".
     */
    public void setSdkId(String sdkId) {
        this.sdkId = sdkId;
        // A null sdk id gives an empty tag, so a tag check on text never meets null, while
        // getSdkId still returns null.
        setTag(sdkId == null ? "" : sdkId);
    }

    public String getSdkId() {
        return sdkId;
    }

    /**
     * 应用内广告位编号，如 "GG-31"（阅读页插页）
     */
    public void setAdvId(String advId) {
        // When set, this takes precedence over the position tag in getPositionId.
        this.advId = advId;
    }

    public String getAdvId() {
        return advId;
    }

    public void setAdvertData(Object advertData) {
        this.advertData = advertData;
    }

    public Object getAdvertData() {
        return advertData;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getPrice() {
        return price;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * getAdWidth, getImageWidth and getExpressWidth all return the single stored width.
     */
    public int getAdWidth() {
        return width;
    }

    public int getImageWidth() {
        return width;
    }

    public int getExpressWidth() {
        return width;
    }

    public int getExpressHeight() {
        return height;
    }

    /**
     * getVideoHeight returns the same height as getExpressHeight.
     */
    public int getVideoHeight() {
        return height;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public void setDescColor(int descColor) {
        this.descColor = descColor;
    }

    public int getTitleColor() {
        // Colors are plain ints, as set. An unset color is 0, which as an ARGB value is fully
        // transparent.
        return titleColor;
    }

    public int getDescColor() {
        return descColor;
    }

    /**
     * 看广告可领的金币数（卡片广告上展示）
     */
    public int getGoldCount() {
        return goldCount;
    }

    /**
     * 场景：3、5 为章末
     */
    public int getSceneType() {
        return sceneType;
    }

    public int getShowType() {
        // getShowType returns sceneType. It does not return the show mode that setShowMode stores
        // as the ad type.
        return sceneType;
    }

    public boolean isHideVideoDetails() {
        return hideVideoDetails;
    }

    /**
     * 开屏广告：默认标语的展示时长（毫秒）与标语图片
     */
    public long getSloganDefTime() {
        return sloganDefTime;
    }

    public int getSloganResId() {
        return sloganResId;
    }

    public Map<String, String> getExtras() {
        return extras;
    }
}
