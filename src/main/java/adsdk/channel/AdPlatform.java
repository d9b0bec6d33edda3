package adsdk.channel;

/**
 *  广告平台
 */
public class AdPlatform {
    /**
     * 广点通
     */
    public static final String GDT_NAME = "GDT";

    /**
     * 科大讯飞
     */
    public static final String IFLYTEK_NAME = "Iflytek";
}
