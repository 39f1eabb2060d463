/*
 * Assigns PrivacyActivity's webView and topBar fields from the inflated layout, failing if either
 * id is missing or has the wrong type. unbind clears those fields again.
 */
package com.tallevex.hanjy.jytv.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallevex.hanjy.jytv.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class PrivacyActivity_ViewBinding implements Unbinder {
    private PrivacyActivity target;

    public PrivacyActivity_ViewBinding(PrivacyActivity target, View view) {
        this.target = target;
        // findRequiredViewAsType checks the view's class as well as its presence before the
        // assignment.
        target.webView = Utils.findRequiredViewAsType(view, R.id.webView, "field 'webView'", WebView.class);
        target.topBar = Utils.findRequiredViewAsType(view, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
    }

    @Override
    public void unbind() {
        target.webView = null;
        target.topBar = null;
        target = null;
    }
}
