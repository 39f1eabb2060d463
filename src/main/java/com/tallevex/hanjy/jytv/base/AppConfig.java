/*
 * Two mutable static settings: hideAds starts true and adMode starts at 0.
 */
package com.tallevex.hanjy.jytv.base;

// The ad settings; no ad network is linked.
public final class AppConfig {
    public static boolean hideAds = true;
    public static int adMode = 0;
}
