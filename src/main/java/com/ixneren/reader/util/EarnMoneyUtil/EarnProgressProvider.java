package com.ixneren.reader.util.EarnMoneyUtil;

/**
 *        <p>content：进度
 *        <p/>
 */

public interface EarnProgressProvider {
    /**
     * 当前进度
     * @return 当前进度
     */
    int getProgress();

    /**
     * 最大进度
     * @return 最大进度
     */
    int getMaxProgress();
}
