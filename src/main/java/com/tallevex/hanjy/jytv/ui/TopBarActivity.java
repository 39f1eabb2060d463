/*
 * Adds one loading tip dialog to the base screen. showLoading first dismisses any tip already
 * shown, so at most one is open at a time. hideLoading dismisses the tip and forgets it, and does
 * nothing when no tip is open.
 */
package com.tallevex.hanjy.jytv.ui;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.tallevex.hanjy.jytv.base.AppBaseActivity;

public abstract class TopBarActivity extends AppBaseActivity {
    private QMUITipDialog loading;

    protected void showLoading(String message) {
        hideLoading();
        loading = new QMUITipDialog.Builder(this).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING).setTipWord(message).create();
        loading.show();
    }

    protected void hideLoading() {
        if (loading != null) {
            loading.dismiss();
            loading = null;
        }
    }
}
