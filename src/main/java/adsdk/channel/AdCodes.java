/*
 * Shared constant groups for the ad layer. The PlatformId strings are the keys that
 * ChannelInitializer matches against the channel map and that AdLoaderRegistry stores factories
 * under. The numeric groups are plain long codes sorted by event kind, such as init, load, show,
 * click, close, download, reward, video, native and lifecycle. The ordinal names do not follow
 * numeric order, so compare codes by value.
 */
package adsdk.channel;

public interface AdCodes {

    /**
     * Callers must pass the value, not the constant name: for example KUAISHOU is "KW" and BAIDU
     * is "BAI_DU". Matching is exact and case-sensitive.
     */
    interface PlatformId{
        String KUAISHOU = "KW";
        String IFLYTEK = "IFLYTEK";
        String GDT = "GDT";
        String TOUTIAO = "TT";
        String ADX = "ADX";
        String BAIDU = "BAI_DU";
        String MEITU = "MEI_TU";
        String VIVO = "VIVO";
        String SOUGOU = "SOUGOU";
        String HUAWEI = "HUAWEI";
        String IQIYI = "IQIYI";
        String LB = "LB";
        String ZHONGGUAN = "ZHONG_GUAN";
    }

    interface StatusCode{
        long FIRST = 0x01;
        long SECOND = 0x02;
        long THIRD = 0x03;
        /**
         * FOURTH is 0x08 while SEVENTH is 0x04, so ordering by name differs from ordering by
         * value.
         */
        long FOURTH = 0x08;
        long FIFTH = 0x06;
        long SIXTH = 0x07;
        long SEVENTH = 0x04;
        long EIGHTH = 0x05;
    }

    interface InitCode{
        long FIRST = 0x0101;
        long SECOND = 0x0102;
        long THIRD = 0x0103;
    }

    interface LoadCode{
        long FIRST = 0x0201;
        long SECOND = 0x0206;
        long THIRD = 0x0202;
        long FOURTH = 0x0203;
        long FIFTH = 0x0204;
        long SIXTH = 0x0205;
    }

    interface ShowCode{
        long FIRST = 0x0301;
        long SECOND = 0x0306;
        long THIRD = 0x3011;
        long FOURTH = 0x0302;
        long FIFTH = 0x0303;
        long SIXTH = 0x0304;
        long SEVENTH = 0x0305;
        long EIGHTH = 0x0307;
    }

    interface ClickCode{
        long FIRST = 0x0401;
        long SECOND = 0x0402;
        long THIRD = 0x0403;
    }

    interface CloseCode{
        long FIRST = 0x0501;
        long SECOND = 0x0502;
        long THIRD = 0x0503;
    }

    interface DownloadCode{
        long FIRST = 0x0601;
        long SECOND = 0x0604;
        long THIRD = 0x0602;
        long FOURTH = 0x0603;
    }

    interface RewardCode {
        long FIRST = 0x0701;
        long SECOND = 0x0705;
        long THIRD = 0x0702;
        long FOURTH = 0x0703;
        long FIFTH = 0x0704;
    }

    interface VideoCode {
        long FIRST = 0x0801;
        long SECOND = 0x0802;
        long THIRD = 0x0803;
    }

    interface NativeCode{
        long FIRST = 0x0901;
        long SECOND = 0x0902;
        long THIRD = 0x0903;
    }

    interface LifecycleCode {
        /**
         * These values 0x1 to 0x3 equal StatusCode FIRST to THIRD, so a bare long cannot tell the
         * two groups apart.
         */
        long FIRST = 0x1;
        long SECOND = 0x2;
        long THIRD = 0x3;
    }
}
