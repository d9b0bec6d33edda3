package ad.mediation.sdk.listener.stats;

/**
 * 插页广告请求结果统计
 */
public interface AdStatsListener {

    /**
     * @param type       统计类型（1：插页请求）
     * @param finished   0：本次失败后还会重试；1：本次请求已结束
     * @param cycleCount 广告的轮播次数
     */
    void report(int type, int finished, int cycleCount);
}
