/*
 * Connects MineActivity's four clickable views to its viewClick method. The constructor finds each
 * required view under the given root and attaches a debouncing listener that forwards the click.
 * unbind detaches the listeners and drops the view references.
 */
package com.tallevex.hanjy.jytv.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tallevex.hanjy.jytv.R;

public final class MineActivity_ViewBinding implements Unbinder {
    private View feedback;
    private View policy;
    private View privacy;
    private View userNotice;

    public MineActivity_ViewBinding(final MineActivity target, View view) {
        // findRequiredView throws if the id is missing from the layout, and the description text
        // names the bound method in that error.
        feedback = Utils.findRequiredView(view, R.id.feedback, "method 'viewClick'");
        // DebouncingOnClickListener ignores a click that arrives too soon after the previous one,
        // so a quick double tap triggers viewClick once.
        feedback.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.viewClick(clicked);
            }
        });
        policy = Utils.findRequiredView(view, R.id.policy, "method 'viewClick'");
        policy.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.viewClick(clicked);
            }
        });
        privacy = Utils.findRequiredView(view, R.id.layoutPrivacy, "method 'viewClick'");
        privacy.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.viewClick(clicked);
            }
        });
        userNotice = Utils.findRequiredView(view, R.id.qib_user_notice, "method 'viewClick'");
        userNotice.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.viewClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        // Clearing the listeners releases the target captured by each anonymous listener before
        // the fields are nulled.
        feedback.setOnClickListener(null);
        policy.setOnClickListener(null);
        privacy.setOnClickListener(null);
        userNotice.setOnClickListener(null);
        feedback = policy = privacy = userNotice = null;
    }
}
