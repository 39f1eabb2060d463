/*
 * onCreate stores the screen as mActivity and mContext, sets the subclass's layout, binds
 * ButterKnife fields and then calls initContent. This order means views exist and are bound when a
 * subclass sets itself up. close() goes straight to onPageResume, which subclasses override with
 * the step that comes next.
 */
package com.tallevex.hanjy.jytv.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

public abstract class AppBaseActivity extends AppCompatActivity {
    protected Activity mActivity;
    protected Context mContext;

    protected abstract int getLayoutId();

    protected abstract void initContent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        mContext = this;
        setContentView(getLayoutId());
        // Binding needs the views created by setContentView, so this call must stay after it.
        ButterKnife.bind(this);
        initContent();
    }

    // Shows the interstitial ad, then goes on; no ad network is linked, so it goes straight on.
    protected void close() {
        onPageResume();
    }

    // What follows the ad step.
    protected void onPageResume() {
    }

    // Banners stay empty: no ad network is linked.
    protected void addBanner(FrameLayout first, ViewGroup second) {
    }
}
