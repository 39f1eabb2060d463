/*
 * Turns a trimmed span of a video into a GIF. Once the player is prepared, the slice seek bar is
 * sized to the video's duration in milliseconds. The bar's listener keeps startSeconds and
 * endSeconds, in whole seconds, in step with the two handles. onPageResume posts a task that
 * pauses the player and runs an ffmpeg-style command through EpEditor, with createGifCallback
 * handling the outcome. onPause and onResume save and restore the playback position through
 * savedPosition, and every view lookup goes through findViewCached.
 */
package com.tallevex.hanjy.jytv.activity.function;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.tallevex.hanjy.jytv.App;
import com.tallevex.hanjy.jytv.R;
import com.tallevex.hanjy.jytv.util.FileUtils;
import com.tallevex.hanjy.jytv.util.MediaUtils;
import com.tallevex.hanjy.jytv.util.TextFormatter;
import com.tallevex.hanjy.jytv.view.VideoSliceSeekBar;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import VideoHandle.EpEditor;

import kotlin.Pair;
import kotlin.TuplesKt;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.HashMap;

public final class ToGifActivity extends FunctionBaseActivity {

    /**
     * The private Launcher constructor makes this the only instance; callers use
     * ToGifActivity.launcher.start(context, path).
     */
    public static final Launcher launcher = new Launcher();

    /**
     * Whole seconds written by the seek bar listener; both start at 0 and change only when the
     * listener runs.
     */
    private int endSeconds;
    /**
     * Playback position in milliseconds, saved by onPause and restored by onResume; it is 0 before
     * any pause.
     */
    private int savedPosition;
    private int startSeconds;

    /**
     * Raw map from view id to View, filled lazily by findViewCached.
     */
    private HashMap viewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fun_to_gif;
    }

    @Override
    protected void processMedia() {
        // processMedia only calls close(); the GIF command itself is issued from onPageResume.
        close();
    }

    @Override
    protected void initContent() {
        setupTopBar((QMUITopBarLayout) findViewCached(R.id.topBar), "视频转GIF");
        // setupPlayer is skipped when the check fails, since the activity is already finishing and
        // videoPath is unusable.
        if (checkVideoPath()) {
            setupPlayer();
        }
        addBanner((FrameLayout) findViewCached(R.id.firstFrame), (FrameLayout) findViewCached(R.id.secondFrame));
    }

    private void setupPlayer() {
        ((VideoView) findViewCached(R.id.video_view)).setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public final void onPrepared(MediaPlayer it) {
                ((VideoSliceSeekBar) findViewCached(R.id.video_seek_bar)).setSeekBarChangeListener(new VideoSliceSeekBar.SeekBarChangeListener() {
                    @Override
                    public final void SeekBarValueChanged(int leftProgress, int rightProgress) {
                        TextView tv_time1 = (TextView) findViewCached(R.id.tv_time1);
                        tv_time1.setText(MediaUtils.formatTime(leftProgress));
                        TextView tv_time2 = (TextView) findViewCached(R.id.tv_time2);
                        tv_time2.setText(MediaUtils.formatTime(rightProgress));
                        // Handle values are in milliseconds and integer division floors them, so
                        // 3500 becomes 3 and 8999 becomes 8.
                        ToGifActivity.this.startSeconds = (leftProgress / 1000);
                        ToGifActivity.this.endSeconds = (rightProgress / 1000);
                        TextView tv_video_cutter_time = (TextView) findViewCached(R.id.tv_video_cutter_time);
                        tv_video_cutter_time.setText(TextFormatter.formatDuration("裁剪时长：", ToGifActivity.this.endSeconds, ToGifActivity.this.startSeconds));
                    }
                });
                VideoSliceSeekBar video_seek_bar = (VideoSliceSeekBar) findViewCached(R.id.video_seek_bar);
                // The prepared player's duration is in milliseconds, the same unit the listener
                // divides by 1000.
                video_seek_bar.setMaxValue(it.getDuration());
                VideoSliceSeekBar video_seek_bar2 = (VideoSliceSeekBar) findViewCached(R.id.video_seek_bar);
                video_seek_bar2.setLeftProgress(0);
                VideoSliceSeekBar video_seek_bar3 = (VideoSliceSeekBar) findViewCached(R.id.video_seek_bar);
                // The bar starts with the whole video selected: left handle at 0, right handle at
                // the full duration.
                video_seek_bar3.setRightProgress(it.getDuration());
                ((VideoSliceSeekBar) findViewCached(R.id.video_seek_bar)).setProgressMinDiff(0);
            }
        });
        // The prepared listener is attached before setupVideoView sets the path and starts
        // playback, so it is in place when preparation completes.
        setupVideoView((VideoView) findViewCached(R.id.video_view), videoPath);
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        ((VideoView) findViewCached(R.id.video_view)).post(new Runnable() {
            @Override
            public final void run() {
                VideoView video_view = (VideoView) findViewCached(R.id.video_view);
                if (video_view.isPlaying()) {
                    ((VideoView) findViewCached(R.id.video_view)).pause();
                }
                showProgress();
                // The GIF goes to the app's image folder as img_<name>.gif, the same path
                // createGifCallback later previews or, on failure, deletes.
                final String outPath = App.getContext().getImageDir() + "/img_" + FileUtils.generateName() + ".gif";
                StringBuilder sb = new StringBuilder();
                sb.append("-ss ");
                sb.append(startSeconds);
                sb.append(" -i ");
                sb.append(videoPath);
                sb.append(" -t ");
                sb.append(endSeconds - startSeconds);
                // For startSeconds 3 and endSeconds 8, this builds "-ss 3 -i <video> -t 5 -f gif
                // -b 2000k -r 10 -vf scale=320:-1 <out>". That seeks to 3 s and takes 5 s at 10
                // frames per second, scaled to width 320 with the height kept in proportion.
                sb.append(" -f gif -b 2000k -r 10 -vf scale=320:-1 ");
                sb.append(outPath);
                EpEditor.execCmd(sb.toString(), 0, createGifCallback(outPath));
            }
        });
    }

    @Override
    protected void onPause() {
        // The position is saved only when the video was playing; otherwise savedPosition keeps its
        // earlier value.
        VideoView video_view = (VideoView) findViewCached(R.id.video_view);
        if (video_view.isPlaying()) {
            VideoView video_view2 = (VideoView) findViewCached(R.id.video_view);
            savedPosition = video_view2.getCurrentPosition();
            ((VideoView) findViewCached(R.id.video_view)).pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        VideoView video_view = (VideoView) findViewCached(R.id.video_view);
        // Restarts from savedPosition whenever the player is idle on resume, including the first
        // resume, when savedPosition is still 0.
        if (!video_view.isPlaying()) {
            ((VideoView) findViewCached(R.id.video_view)).seekTo(savedPosition);
            ((VideoView) findViewCached(R.id.video_view)).start();
        }
    }

    public static final class Launcher {
        private Launcher() {
        }

        public final void start(Context context, String videoPath) {
            AnkoInternals.internalStartActivity(context, ToGifActivity.class, new Pair[]{TuplesKt.to("videoPath", videoPath)});
        }
    }

    /**
     * Looks each id up once and reuses the result. A null lookup is stored too but reads back as a
     * miss, so it is retried on the next call.
     */
    public View findViewCached(int i) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(i);
        if (view == null) {
            view = findViewById(i);
            viewCache.put(i, view);
        }
        return view;
    }
}
