/*
 * Shows either the privacy policy or the user agreement in a WebView, chosen by the integer type
 * extra that launch puts in the intent. The page address comes from a network request. On a
 * response code of 200 it loads a server page; on any other code or on an error it loads a bundled
 * asset file. Whenever a page finishes loading, two JavaScript functions on it are called with the
 * company name and app name resources.
 */
package com.tallevex.hanjy.jytv.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.tallevex.hanjy.jytv.App;
import com.tallevex.hanjy.jytv.R;
import com.tallevex.hanjy.jytv.entity.ChannelIdConfig;
import com.tallevex.hanjy.jytv.entity.PolicyInfoModel;
import com.tallevex.hanjy.jytv.ui.TopBarActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.f_2;
import com.rxjava.rxlife.h_2;

import l.f.i.p;
import l.f.i.r;

import io.reactivex.rxjava3.observers.DisposableObserver;

public class PrivacyActivity extends TopBarActivity {

    @BindView(R.id.webView)
    WebView webView;

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;

    /**
     * Requests the policy page info with the privacy umengid value and the current channel id. The
     * loading indicator shown here is hidden by onComplete on success or by onError on failure.
     */
    private void loadPrivacyPolicy() {
        showLoading("加载中...");
        r request = p.n("api/getPolicyInfo");
        request.q("umengid", "com.tallevex.hanjy.jytv");
        request.q("channelId", ChannelIdConfig.getValue());
        ((f_2) request.b(PolicyInfoModel.class).to(h_2.c(this))).a(new DisposableObserver<PolicyInfoModel>() {
            @Override
            public void onComplete() {
                System.out.println("onComplete");
                PrivacyActivity.this.hideLoading();
            }

            @Override
            public void onNext(PolicyInfoModel model) {
                System.out.println("onNext: " + model);
                if (model.getCode() == 200) {
                    // The address is the server url, then m/, then the page url from the response.
                    PrivacyActivity.this.webView.loadUrl(App.getServerUrl() + "m/" + model.getObj().getPageUrl());
                } else {
                    PrivacyActivity.this.webView.loadUrl("file:///android_asset/privacy_policy.html");
                }
            }

            @Override
            public void onError(Throwable e) {
                System.out.println("onError: " + e.getMessage());
                PrivacyActivity.this.webView.loadUrl("file:///android_asset/privacy_policy.html");
                PrivacyActivity.this.hideLoading();
            }
        });
    }

    /**
     * Same request and handling as loadPrivacyPolicy, except for the umengid value and the bundled
     * fallback file.
     */
    private void loadUserAgreement() {
        showLoading("加载中...");
        r request = p.n("api/getPolicyInfo");
        request.q("umengid", "com.tallevex.hanjy.jytv.UserRule");
        request.q("channelId", ChannelIdConfig.getValue());
        ((f_2) request.b(PolicyInfoModel.class).to(h_2.c(this))).a(new DisposableObserver<PolicyInfoModel>() {
            @Override
            public void onComplete() {
                System.out.println("onComplete");
                PrivacyActivity.this.hideLoading();
            }

            @Override
            public void onNext(PolicyInfoModel model) {
                System.out.println("onNext: " + model);
                if (model.getCode() == 200) {
                    PrivacyActivity.this.webView.loadUrl(App.getServerUrl() + "m/" + model.getObj().getPageUrl());
                } else {
                    PrivacyActivity.this.webView.loadUrl("file:///android_asset/user_agreement.html");
                }
            }

            @Override
            public void onError(Throwable e) {
                System.out.println("onError: " + e.getMessage());
                PrivacyActivity.this.webView.loadUrl("file:///android_asset/user_agreement.html");
                PrivacyActivity.this.hideLoading();
            }
        });
    }

    private void onBackClick(View v) {
        finish();
    }

    /**
     * Pass 0 for the privacy policy. Any other value shows the user agreement, because initContent
     * tests only for 0.
     */
    public static void launch(Context context, int type) {
        Intent intent = new Intent(context, PrivacyActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_privacy;
    }

    @Override
    protected void initContent() {
        // A missing extra defaults to 0, which means the privacy policy.
        int type = getIntent().getIntExtra("type", 0);
        // JavaScript must be enabled for the evaluateJavascript calls made in onPageFinished.
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setDefaultTextEncodingName("UTF-8");
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // 在页面加载完成后执行 JavaScript 回调
                PrivacyActivity.this.webView.evaluateJavascript("setCompany('" + PrivacyActivity.this.getString(R.string.companyname) + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
                // 在页面加载完成后执行 JavaScript 回调
                PrivacyActivity.this.webView.evaluateJavascript("textModify('" + PrivacyActivity.this.getString(R.string.app_name) + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
            }
        });
        // The client is set before loading starts, so the first page also gets the onPageFinished
        // calls.
        if (type == 0) {
            topBar.setTitle("隐私政策");
            loadPrivacyPolicy();
        } else {
            topBar.setTitle("用户协议");
            loadUserAgreement();
        }
        topBar.addLeftBackImageButton().setOnClickListener(view -> onBackClick(view));
    }
}
