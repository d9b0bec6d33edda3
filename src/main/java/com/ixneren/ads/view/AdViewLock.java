/*
 * Final class whose only constructor is private, so outside code cannot create it.
 */
package com.ixneren.ads.view;

/**
 * 创建广告视图单例时同步用的锁.
 */
final class AdViewLock {

    private AdViewLock() {
    }
}
