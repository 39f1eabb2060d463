/*
 * Joins a prefix, end minus start, and "s"; note that end comes before start, so ("裁剪时长：", 7, 2)
 * gives 裁剪时长：5s.
 */
package com.tallevex.hanjy.jytv.util;

public final class TextFormatter {
    public static String formatDuration(String prefix, int end, int start) {
        return prefix + (end - start) + "s";
    }
}
