// 视频变速: the video and its sound at the chosen speed.
package com.tallevex.hanjy.jytv.activity.function;

import com.tallevex.hanjy.jytv.R;

public final class SlowFastActivity extends FunctionBaseActivity {

    public static final Launcher launcher = new Launcher(SlowFastActivity.class);

    /**
     * The command is built by parsing these labels, so each must stay in the form of a number
     * followed by x.
     */
    private static final String[] SPEEDS = {"0.5x", "2x"};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fun_video;
    }

    @Override
    protected void initContent() {
        initVideoTool("视频变速", SPEEDS);
    }

    @Override
    protected void processMedia() {
        close();
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        // "0.5x" becomes "0.5": setpts=PTS/0.5 doubles every timestamp, which plays the video at
        // half speed, and atempo=0.5 stretches the sound to match. "2x" halves both.
        String speed = SPEEDS[choice()].replace("x", "");
        runCommand("-vf setpts=PTS/" + speed + " -af atempo=" + speed, ".mp4");
    }
}
