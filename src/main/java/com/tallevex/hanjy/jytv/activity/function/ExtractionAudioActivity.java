// 提取音频: the video's sound alone as .aac; ffmpeg fails on a video without sound.
package com.tallevex.hanjy.jytv.activity.function;

import com.tallevex.hanjy.jytv.R;

public final class ExtractionAudioActivity extends FunctionBaseActivity {

    public static final Launcher launcher = new Launcher(ExtractionAudioActivity.class);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fun_video;
    }

    @Override
    protected void initContent() {
        initVideoTool("提取音频");
    }

    @Override
    protected void processMedia() {
        // The work runs in onPageResume, which AppBaseActivity's close() calls.
        close();
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        // -vn drops the picture and -c:a aac encodes the sound as AAC, which matches the .aac
        // suffix of the output.
        runCommand("-vn -c:a aac", ".aac");
    }
}
