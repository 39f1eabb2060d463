/*
 * A single instance is built when the class loads. attach and setAutoShow accept their arguments
 * and do nothing, so callers can call them at any time.
 */
package com.tallevex.hanjy.jytv.base;

import android.app.Activity;

// The ads stand-in: no ad network is linked, so nothing is ever shown.
public final class AdManager {
    private static final AdManager instance = new AdManager();

    public static AdManager getInstance() {
        return instance;
    }

    public void attach(Activity activity) {
    }

    public void setAutoShow(boolean autoShow) {
    }
}
