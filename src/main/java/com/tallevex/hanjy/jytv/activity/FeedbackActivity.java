/*
 * Shows a text box with a submit button. Submit trims the text and refuses empty input with a
 * toast. Otherwise it shows a loading tip and sends the text, the package name and the channel id
 * as fields of the request made by p.n. Only a code of 200 in the server's answer closes the
 * screen.
 */
package com.tallevex.hanjy.jytv.activity;

import android.widget.EditText;
import android.widget.Toast;

import com.tallevex.hanjy.jytv.R;
import com.tallevex.hanjy.jytv.entity.ChannelIdConfig;
import com.tallevex.hanjy.jytv.entity.PolicyInfoModel;
import com.tallevex.hanjy.jytv.ui.TopBarActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.f_2;
import com.rxjava.rxlife.h_2;

import io.reactivex.rxjava3.observers.DisposableObserver;

import l.f.i.p;
import l.f.i.r;

// Sends the user's feedback text to the app's server.
public class FeedbackActivity extends TopBarActivity {
    private EditText etContent;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initContent() {
        QMUITopBarLayout topBar = findViewById(R.id.topBar);
        topBar.setTitle("意见反馈");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        etContent = findViewById(R.id.etContent);
        findViewById(R.id.btnSubmit).setOnClickListener(v -> submit());
    }

    private void submit() {
        // Trimming first means input made only of spaces counts as empty and is never sent.
        String text = etContent.getText().toString().trim();
        if (text.isEmpty()) {
            Toast.makeText(this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
            return;
        }
        // showLoading closes any tip already open, so a second tap while a request is running
        // leaves only one tip on screen.
        showLoading("提交中...");
        r request = p.n("api/feedback");
        request.q("content", text);
        request.q("umengid", "com.tallevex.hanjy.jytv");
        request.q("channelId", ChannelIdConfig.getValue());
        ((f_2) request.b(PolicyInfoModel.class).to(h_2.c(this))).a(new DisposableObserver<PolicyInfoModel>() {
            @Override
            public void onNext(PolicyInfoModel model) {
                // Any code other than 200 keeps the screen and the typed text, so the user can
                // submit again.
                if (model.getCode() == 200) {
                    Toast.makeText(FeedbackActivity.this, "感谢您的反馈", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(FeedbackActivity.this, "提交失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                // In RxJava a stream ends with either onError or onComplete, never both, so the
                // tip must also be hidden here.
                hideLoading();
                Toast.makeText(FeedbackActivity.this, "提交失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {
                hideLoading();
            }
        });
    }
}
