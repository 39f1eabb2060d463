// 视频剪切: the range chosen on the bar, as a new mp4.
package com.tallevex.hanjy.jytv.activity.function;

import android.widget.TextView;
import android.widget.VideoView;

import com.tallevex.hanjy.jytv.R;
import com.tallevex.hanjy.jytv.util.MediaUtils;
import com.tallevex.hanjy.jytv.util.TextFormatter;
import com.tallevex.hanjy.jytv.view.VideoSliceSeekBar;

public final class TrimActivity extends FunctionBaseActivity {

    public static final Launcher launcher = new Launcher(TrimActivity.class);

    /**
     * Whole seconds taken from the bar's millisecond values; together they set the ffmpeg range.
     */
    private int startSeconds;
    private int endSeconds;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fun_to_gif;
    }

    @Override
    protected void initContent() {
        setupTopBar(findViewById(R.id.topBar), "视频剪切");
        if (checkVideoPath()) {
            VideoView videoView = findViewById(R.id.video_view);
            VideoSliceSeekBar bar = findViewById(R.id.video_seek_bar);
            // The bar can only be scaled once the player is prepared, because only then is the
            // duration known.
            videoView.setOnPreparedListener(mp -> {
                // The listener is set before the progress calls below, so those calls fill the
                // time labels and the cut length straight away.
                bar.setSeekBarChangeListener((left, right) -> {
                    ((TextView) findViewById(R.id.tv_time1)).setText(MediaUtils.formatTime(left));
                    ((TextView) findViewById(R.id.tv_time2)).setText(MediaUtils.formatTime(right));
                    // Integer division drops the part below a second: 2500 ms gives 2.
                    startSeconds = left / 1000;
                    endSeconds = right / 1000;
                    ((TextView) findViewById(R.id.tv_video_cutter_time)).setText(TextFormatter.formatDuration("裁剪时长：", endSeconds, startSeconds));
                });
                // setMaxValue doesn't call the listener; setRightProgress does. After it, the
                // labels show the full video.
                bar.setMaxValue(mp.getDuration());
                bar.setLeftProgress(0);
                bar.setRightProgress(mp.getDuration());
            });
            setupVideoView(videoView, videoPath);
        }
        // addBanner in AppBaseActivity leaves both frames empty.
        addBanner(findViewById(R.id.firstFrame), findViewById(R.id.secondFrame));
    }

    @Override
    protected void processMedia() {
        // The command runs in onPageResume, which AppBaseActivity's close() calls.
        close();
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        // With the bar at 2500..7900 ms, this gives -ss 2 -t 5, and the clip is re-encoded with
        // libx264 and aac.
        runCommand("-ss " + startSeconds + " -t " + (endSeconds - startSeconds) + " -c:v libx264 -c:a aac", ".mp4");
    }
}
