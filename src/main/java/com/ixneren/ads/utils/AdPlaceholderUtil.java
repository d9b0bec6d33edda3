/*
 * Offers a static init method whose body is empty, so calling it changes nothing.
 */
package com.ixneren.ads.utils;

public class AdPlaceholderUtil {
    public static void init() {
    }
}
