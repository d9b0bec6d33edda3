/*
 * Static registry from PlatformId strings to per-platform loader factories. It is filled once when
 * the class loads, and getLoader returns the factory for a channel key.
 */
package adsdk.loader;

import adsdk.channel.AdCodes.PlatformId;
import com.adsdk.core.loader.baidu.BaiduLoaderFactory;
import com.adsdk.core.loader.gdt.GdtLoaderFactory;
import com.adsdk.core.loader.huawei.HuaweiLoaderFactory;
import com.adsdk.core.loader.iflytek.IflytekLoaderFactory;
import com.adsdk.core.loader.iqiyi.IqiyiLoaderFactory;
import com.adsdk.core.loader.kuaishou.KuaishouLoaderFactory;
import com.adsdk.core.loader.meitu.MeituLoaderFactory;
import com.adsdk.core.loader.sougou.SougouLoaderFactory;
import com.adsdk.core.loader.toutiao.ToutiaoLoaderFactory;
import com.adsdk.core.loader.vivo.VivoLoaderFactory;
import com.adsdk.core.loader.zhongguan.ZhongguanLoaderFactory;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 广告Loader注册表
 */
public class AdLoaderRegistry {
    /**
     * Values are typed as Object. The cast in getLoader is the only type check, so a value that is
     * not an AdLoaderFactory fails with ClassCastException at lookup.
     */
    private static ConcurrentHashMap<String, Object> registry = new ConcurrentHashMap<>();

    static {
        // Keys are the PlatformId values such as "KW", not the constant names.
        registry.put(PlatformId.KUAISHOU, new KuaishouLoaderFactory());
        registry.put(PlatformId.IFLYTEK, new IflytekLoaderFactory());
        registry.put(PlatformId.GDT, new GdtLoaderFactory());
        registry.put(PlatformId.TOUTIAO, new ToutiaoLoaderFactory());
        registry.put(PlatformId.BAIDU, new BaiduLoaderFactory());
        registry.put(PlatformId.MEITU, new MeituLoaderFactory());
        registry.put(PlatformId.SOUGOU, new SougouLoaderFactory());
        registry.put(PlatformId.VIVO, new VivoLoaderFactory());
        registry.put(PlatformId.HUAWEI, new HuaweiLoaderFactory());
        registry.put(PlatformId.IQIYI, new IqiyiLoaderFactory());
        registry.put(PlatformId.ZHONGGUAN, new ZhongguanLoaderFactory());
    }

    /**
     * An unknown key returns null, and casting null yields null. A null key makes
     * ConcurrentHashMap.get throw NullPointerException.
     */
    public static AdLoaderFactory getLoader(String platForm) {
        return (AdLoaderFactory) registry.get(platForm);
    }
}
