/*
 * Supplies an ad scale factor; this default always returns zero.
 */
package com.zalratec.manager;

public class DefaultAdScaleProvider {
    public float getScale() {
        return 0.0F;
    }
}
