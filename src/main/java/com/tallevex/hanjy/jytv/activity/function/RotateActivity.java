// 视频旋转: the video turned clockwise by the chosen angle.
package com.tallevex.hanjy.jytv.activity.function;

import com.tallevex.hanjy.jytv.R;

public final class RotateActivity extends FunctionBaseActivity {

    public static final Launcher launcher = new Launcher(RotateActivity.class);

    /**
     * Each filter matches the label at the same place in initContent. transpose=1 turns the frame
     * a quarter clockwise, hflip plus vflip make a half turn, and transpose=2 turns it a quarter
     * counter-clockwise, which equals 270° clockwise.
     */
    private static final String[] FILTERS = {"transpose=1", "hflip,vflip", "transpose=2"};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fun_video;
    }

    @Override
    protected void initContent() {
        initVideoTool("视频旋转", "90°", "180°", "270°");
    }

    @Override
    protected void processMedia() {
        close();
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        // choice() indexes FILTERS, so it must stay below 3.
        runCommand("-vf " + FILTERS[choice()], ".mp4");
    }
}
