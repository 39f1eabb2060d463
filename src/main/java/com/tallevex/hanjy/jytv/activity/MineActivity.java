/*
 * Shows the settings page: it sets the top bar title and back button and draws the notice toggle
 * icon from the stored NoticeSettings flag. The toggle is visible only when the channel string
 * resource equals one of three fixed names. Taps on the feedback, privacy, policy and notice views
 * reach viewClick through MineActivity_ViewBinding, which opens the matching screen or flips the
 * notice setting.
 */
package com.tallevex.hanjy.jytv.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.OnClick;

import com.tallevex.hanjy.jytv.R;
import com.tallevex.hanjy.jytv.ViewIds;
import com.tallevex.hanjy.jytv.base.NoticeSettings;
import com.tallevex.hanjy.jytv.ui.TopBarActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.HashMap;

public final class MineActivity extends TopBarActivity {
    /**
     * Maps view ids to views for getCachedView; created on the first lookup.
     */
    private HashMap viewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting_ui;
    }

    @Override
    protected void initContent() {
        ((QMUITopBarLayout) getCachedView(ViewIds.topBarMine)).setTitle("我的");
        ((QMUITopBarLayout) getCachedView(ViewIds.topBarMine)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                MineActivity.this.finish();
            }
        });
        // The icon is picked from the saved flag so that it matches the state viewClick will
        // toggle from.
        if (NoticeSettings.isEnabled()) {
            ImageView imageView = (ImageView) getCachedView(ViewIds.qibUserNotice);
            imageView.setImageResource(R.mipmap.icon_set_notice_open);
        } else {
            ImageView imageView2 = (ImageView) getCachedView(ViewIds.qibUserNotice);
            imageView2.setImageResource(R.mipmap.icon_set_notice_close);
        }
        // The channel resource is compared against three fixed names. Any other channel hides the
        // toggle with GONE, so it also takes no layout space.
        if ("vivo".equals(getString(R.string.channel)) || "xiaomi".equals(getString(R.string.channel)) || "baidu".equals(getString(R.string.channel))) {
            ImageView qibUserNotice = (ImageView) getCachedView(ViewIds.qibUserNotice);
            qibUserNotice.setVisibility(View.VISIBLE);
        } else {
            ImageView qibUserNotice2 = (ImageView) getCachedView(ViewIds.qibUserNotice);
            qibUserNotice2.setVisibility(View.GONE);
        }
    }

    public View getCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(i);
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(i, view);
        }
        return view;
    }

    @OnClick({R.id.feedback, R.id.layoutPrivacy, R.id.policy, R.id.qib_user_notice})
    public final void viewClick(View view) {
        switch (view.getId()) {
            case R.id.feedback:
                startActivity(new Intent(this.mActivity, FeedbackActivity.class));
                return;
            case R.id.layoutPrivacy:
                PrivacyActivity.launch(this.mActivity, 0);
                return;
            case R.id.policy:
                PrivacyActivity.launch(this.mActivity, 1);
                return;
            case R.id.qib_user_notice:
                // Each tap flips the stored flag and the icon together and reports the new state
                // in a toast; the early return keeps the enable branch from also running.
                if (NoticeSettings.isEnabled()) {
                    ImageView imageView = (ImageView) getCachedView(ViewIds.qibUserNotice);
                    imageView.setImageResource(R.mipmap.icon_set_notice_close);
                    NoticeSettings.setEnabled(false);
                    Toast.makeText(this.mActivity, "个性化推荐已关闭", Toast.LENGTH_SHORT).show();
                    return;
                }
                ImageView imageView2 = (ImageView) getCachedView(ViewIds.qibUserNotice);
                imageView2.setImageResource(R.mipmap.icon_set_notice_open);
                NoticeSettings.setEnabled(true);
                Toast.makeText(this.mActivity, "个性化推荐已开启", Toast.LENGTH_SHORT).show();
                return;
            default:
                return;
        }
    }
}
