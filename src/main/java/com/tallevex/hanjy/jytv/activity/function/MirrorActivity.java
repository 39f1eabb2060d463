// 视频镜像: the video flipped left to right, sound kept.
package com.tallevex.hanjy.jytv.activity.function;

import com.tallevex.hanjy.jytv.R;

public final class MirrorActivity extends FunctionBaseActivity {

    public static final Launcher launcher = new Launcher(MirrorActivity.class);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fun_video;
    }

    @Override
    protected void initContent() {
        initVideoTool("视频镜像");
    }

    @Override
    protected void processMedia() {
        // The command runs in onPageResume, which AppBaseActivity's close() calls.
        close();
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        // hflip swaps left and right only; top and bottom stay where they are.
        runCommand("-vf hflip", ".mp4");
    }
}
