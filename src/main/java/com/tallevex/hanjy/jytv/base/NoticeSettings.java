/*
 * Reads and writes one boolean under "notice_enabled" in the default preferences, and returns true
 * when it was never set. apply updates the in-memory value at once and writes to disk later, so
 * isEnabled sees a change immediately.
 */
package com.tallevex.hanjy.jytv.base;

import android.preference.PreferenceManager;

import com.tallevex.hanjy.jytv.App;

// The personalised-recommendation choice, kept in the app's preferences; on at first.
public final class NoticeSettings {
    public static boolean isEnabled() {
        return PreferenceManager.getDefaultSharedPreferences(App.getContext()).getBoolean("notice_enabled", true);
    }

    public static void setEnabled(boolean enabled) {
        PreferenceManager.getDefaultSharedPreferences(App.getContext()).edit().putBoolean("notice_enabled", enabled).apply();
    }
}
