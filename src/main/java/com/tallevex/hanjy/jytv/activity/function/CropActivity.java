// 画面裁剪: the largest centred part of the frame with the chosen ratio.
package com.tallevex.hanjy.jytv.activity.function;

import com.tallevex.hanjy.jytv.R;

public final class CropActivity extends FunctionBaseActivity {

    public static final Launcher launcher = new Launcher(CropActivity.class);

    /**
     * Ratios are written as width:height, and choice() must return an index into this array.
     */
    private static final String[] RATIOS = {"1:1", "4:3", "16:9"};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fun_video;
    }

    @Override
    protected void initContent() {
        initVideoTool("画面裁剪", RATIOS);
    }

    @Override
    protected void processMedia() {
        // The ffmpeg run happens in onPageResume, which AppBaseActivity's close() calls.
        close();
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        // Example with 16:9 on a 1080x1920 frame: width is min(1080, 1920*16/9) = 1080. Height is
        // min(1920, 1080*9/16) = 607.5, which is halved, truncated to 303 and doubled to 606.
        String[] r = RATIOS[choice()].split(":");
        // Even sizes for libx264; the crop is centred by default.
        runCommand("-vf crop='trunc(min(iw,ih*" + r[0] + "/" + r[1] + ")/2)*2':'trunc(min(ih,iw*" + r[1] + "/" + r[0] + ")/2)*2'", ".mp4");
    }
}
