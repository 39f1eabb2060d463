// 视频倒放: the video and its sound played backwards (-af is unused when there is no sound).
package com.tallevex.hanjy.jytv.activity.function;

import com.tallevex.hanjy.jytv.R;

public final class InvertedActivity extends FunctionBaseActivity {

    public static final Launcher launcher = new Launcher(InvertedActivity.class);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fun_video;
    }

    @Override
    protected void initContent() {
        initVideoTool("视频倒放");
    }

    @Override
    protected void processMedia() {
        // The command is started from onPageResume, which AppBaseActivity's close() calls.
        close();
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        // ffmpeg's reverse and areverse filters hold the whole clip in memory before writing any
        // of it, so long videos need a lot of memory.
        runCommand("-vf reverse -af areverse", ".mp4");
    }
}
