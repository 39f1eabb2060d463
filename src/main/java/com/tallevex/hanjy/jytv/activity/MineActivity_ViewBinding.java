package com.tallevex.hanjy.jytv.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tallevex.hanjy.jytv.R;

public final class MineActivity_ViewBinding implements Unbinder {
    public MineActivity_ViewBinding(final MineActivity target, View view) {
        View feedback = Utils.findRequiredView(view, R.id.feedback, "method 'viewClick'");
        feedback.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.viewClick(clicked);
            }
        });
        View policy = Utils.findRequiredView(view, R.id.policy, "method 'viewClick'");
        policy.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.viewClick(clicked);
            }
        });
        View privacy = Utils.findRequiredView(view, R.id.layoutPrivacy, "method 'viewClick'");
        privacy.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.viewClick(clicked);
            }
        });
        View qib_user_notice = Utils.findRequiredView(view, R.id.qib_user_notice, "method 'viewClick'");
        qib_user_notice.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.viewClick(clicked);
            }
        });
    }
}
