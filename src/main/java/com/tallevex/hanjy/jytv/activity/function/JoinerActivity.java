/*
 * Screen where the user picks a range in each of two videos and then joins the two ranges into one
 * file. Each video view reports its range through a slice seek bar into cutStart and cutEnd
 * fields, held in whole seconds. When onPageResume runs, a chain of tasks and callbacks does the
 * work in a fixed order: read both sizes and cut the first video, then cut the second, then merge
 * the two cuts at the taller video's size. The static accessors let those callback classes reach
 * private state and steps. The cut and merge failures and the final success delete the
 * intermediate cut files.
 */
package com.tallevex.hanjy.jytv.activity.function;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.VideoView;

import com.tallevex.hanjy.jytv.App;
import com.tallevex.hanjy.jytv.R;
import com.tallevex.hanjy.jytv.ViewIds;
import com.tallevex.hanjy.jytv.util.FileUtils;
import com.tallevex.hanjy.jytv.util.MediaUtils;
import com.tallevex.hanjy.jytv.util.TextFormatter;
import com.tallevex.hanjy.jytv.view.VideoSliceSeekBar;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import VideoHandle.EpEditor;
import VideoHandle.EpVideo;

import kotlin.Pair;
import kotlin.TuplesKt;

import org.jetbrains.anko.internals.AnkoInternals;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public final class JoinerActivity extends FunctionBaseActivity {
    /**
     * Shared instance used to start this screen with its list of video paths.
     */
    public static final Launcher launcher = new Launcher();

    /**
     * Size given to the merge output. readVideoSizes writes it on the worker thread before any cut
     * starts, and mergeVideos reads it later.
     */
    private int outHeight;
    private int outWidth;

    /**
     * Range bounds in whole seconds, taken from the seek bar thumbs (milliseconds divided by
     * 1000). They stay 0 until a seek bar reports a change. The fields ending in 1 belong to the
     * first video and those ending in 2 to the second.
     */
    private int cutStart1;
    private int cutEnd1;
    private int cutStart2;
    private int cutEnd2;

    /**
     * Playback positions in milliseconds that onResume restores. The value 100 is used until
     * onPause records a position, and a view that was not playing at pause keeps its previous
     * value.
     */
    private int resumePos1 = 100;
    private int resumePos2 = 100;
    /**
     * Maps view ids to views already found, so findViewById runs once per id. Created on first
     * use.
     */
    private HashMap viewCache;

    // Accessors used by the callback classes of this screen.
    public static final Context getContext(JoinerActivity activity) {
        return activity.mContext;
    }

    public static final void loadVideoSizes(JoinerActivity activity) {
        activity.readVideoSizes();
    }

    public static final int getCutStart1(JoinerActivity activity) {
        return activity.cutStart1;
    }

    public static final int getCutEnd1(JoinerActivity activity) {
        return activity.cutEnd1;
    }

    /**
     * Called from CutSuccessRunnable once both cut files exist.
     */
    public static final void startMerge(JoinerActivity activity, String path1, String path2) {
        activity.mergeVideos(path1, path2);
    }

    /**
     * Used by the cut and merge failure paths and by the merge success, to remove the two
     * intermediate cut files.
     */
    public static final void cleanUpTempFiles(JoinerActivity activity, String path1, String path2) {
        activity.deleteTempFiles(path1, path2);
    }

    /**
     * Called from SuccessRunnable with the first cut's output file once that cut succeeds.
     */
    public static final void startSecondCut(JoinerActivity activity, String path1) {
        activity.cutSecondVideo(path1);
    }

    public View findViewCached(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        // A null result is stored as well, but get then returns null again, so such an id is
        // looked up on every call.
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    // Pauses playback and starts cutting and joining the videos.
    @Override
    protected void onPageResume() {
        super.onPageResume();
        // Posting to the first video view queues PostLoadTask to run later on the UI thread rather
        // than inside this call.
        findViewCached(ViewIds.VIDEO_VIEW1).post(new PostLoadTask(this));
    }


    /**
     * Wraps the launch so that callers pass only a context and the paths; the list goes out as the
     * videoPaths extra.
     */
    public static final class Launcher {
        private Launcher() {
        }

        public final void start(Context context, ArrayList<String> paths) {
            AnkoInternals.internalStartActivity(context, JoinerActivity.class, new Pair[]{
                    TuplesKt.to("videoPaths", paths)});
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fun_joiner;
    }


    @Override
    protected void initContent() {
        // The title reads "video joining".
        setupTopBar((QMUITopBarLayout) findViewCached(ViewIds.topBar), "视频拼接");

        // The video views are set up only when checkVideoPaths returns true; the banner is added
        // either way.
        if (checkVideoPaths()) {
            setupVideoViews();
        }

        addBanner((FrameLayout) findViewCached(ViewIds.AD_CONTAINER1), (FrameLayout) findViewCached(ViewIds.AD_CONTAINER2));
    }

    @Override
    protected void processMedia() {
        // Only closes the screen; the cut and join work is started from onPageResume.
        close();
    }

    @Override
    protected void onPause() {
        // Saves the position and shows the play button only for a view that is playing, so that
        // onResume seeks back to where playback stopped.
        if (((VideoView) findViewCached(ViewIds.VIDEO_VIEW1)).isPlaying()) {
            resumePos1 = ((VideoView) findViewCached(ViewIds.VIDEO_VIEW1)).getCurrentPosition();
            ((VideoView) findViewCached(ViewIds.VIDEO_VIEW1)).pause();
            ImageButton imageButton = (ImageButton) findViewCached(ViewIds.IB_PLAY1);
            imageButton.setVisibility(View.VISIBLE);
        }

        if (((VideoView) findViewCached(ViewIds.VIDEO_VIEW2)).isPlaying()) {
            resumePos2 = ((VideoView) findViewCached(ViewIds.VIDEO_VIEW2)).getCurrentPosition();
            ((VideoView) findViewCached(ViewIds.VIDEO_VIEW2)).pause();
            ImageButton imageButton = (ImageButton) findViewCached(ViewIds.IB_PLAY2);
            imageButton.setVisibility(View.VISIBLE);
        }

        super.onPause();
    }

    @Override
    protected void onResume() {
        // Seeks both views to the saved positions without restarting playback; the play buttons
        // shown in onPause start it again.
        super.onResume();
        ((VideoView) findViewCached(ViewIds.VIDEO_VIEW1)).seekTo(resumePos1);
        ((VideoView) findViewCached(ViewIds.VIDEO_VIEW2)).seekTo(resumePos2);
    }

    private final void setupVideoViews() {
        setupVideoView1();
        setupVideoView2();
    }

    @SuppressLint("ClickableViewAccessibility")
    private final void setupVideoView1() {
        ((VideoView) findViewCached(ViewIds.VIDEO_VIEW1)).setOnPreparedListener(
                new MediaPlayer.OnPreparedListener() {
                    // The seek bar is set up only after the player is prepared, because its
                    // maximum and right thumb come from the duration in milliseconds. Both thumbs
                    // start at the full range, and setProgressMinDiff(0) lets them meet.
                    @Override
                    public final void onPrepared(MediaPlayer it) {
                        ((VideoSliceSeekBar) findViewCached(ViewIds.VIDEO_SEEK_BAR1)).setSeekBarChangeListener(
                                new VideoSliceSeekBar.SeekBarChangeListener() {
                                    @Override
                                    public final void SeekBarValueChanged(int leftThumb, int rightThumb) {
                                        TextView textView = (TextView) findViewCached(ViewIds.TV_TIME1_1);
                                        textView.setText(MediaUtils.formatTime(leftThumb));

                                        TextView textView2 = (TextView) findViewCached(ViewIds.TV_TIME2_1);
                                        textView2.setText(MediaUtils.formatTime(rightThumb));

                                        // Integer division truncates to whole seconds: thumbs at
                                        // 2500 and 9900 ms give a range of 2 to 9 s.
                                        cutStart1 = leftThumb / 1000;
                                        cutEnd1 = rightThumb / 1000;

                                        TextView textView3 = (TextView) findViewCached(ViewIds.TV_VIDEO_CUTTER_TIME1);
                                        textView3.setText(TextFormatter.formatDuration("裁剪时长：", cutEnd1, cutStart1));
                                    }
                                });
                        VideoSliceSeekBar videoSliceSeekBar = (VideoSliceSeekBar) findViewCached(ViewIds.VIDEO_SEEK_BAR1);
                        videoSliceSeekBar.setMaxValue(it.getDuration());
                        VideoSliceSeekBar videoSliceSeekBar2 = (VideoSliceSeekBar) findViewCached(ViewIds.VIDEO_SEEK_BAR1);
                        videoSliceSeekBar2.setLeftProgress(0);
                        VideoSliceSeekBar videoSliceSeekBar3 = (VideoSliceSeekBar) findViewCached(ViewIds.VIDEO_SEEK_BAR1);
                        videoSliceSeekBar3.setRightProgress(it.getDuration());
                        ((VideoSliceSeekBar) findViewCached(ViewIds.VIDEO_SEEK_BAR1)).setProgressMinDiff(0);
                    }
                });
        // The first path in the list becomes the first part of the joined video.
        setupVideoView((VideoView) findViewCached(ViewIds.VIDEO_VIEW1), videoPaths.get(0));
        ((VideoView) findViewCached(ViewIds.VIDEO_VIEW1)).setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public final boolean onTouch(View v, MotionEvent it) {
                        // A tap pauses on release. Returning false leaves the event unconsumed.
                        if (it.getAction() == MotionEvent.ACTION_UP && ((VideoView) findViewCached(ViewIds.VIDEO_VIEW1)).isPlaying()) {
                            ((VideoView) findViewCached(ViewIds.VIDEO_VIEW1)).pause();
                            ImageButton imageButton = (ImageButton) findViewCached(ViewIds.IB_PLAY1);
                            imageButton.setVisibility(View.VISIBLE);
                        }
                        return false;
                    }
                });
        ((ImageButton) findViewCached(ViewIds.IB_PLAY1)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        // Starting this video pauses the other one and brings back its play
                        // button, so these buttons never leave both videos playing.
                        if (((VideoView) findViewCached(ViewIds.VIDEO_VIEW2)).isPlaying()) {
                            ((VideoView) findViewCached(ViewIds.VIDEO_VIEW2)).pause();
                            ImageButton imageButton = (ImageButton) findViewCached(ViewIds.IB_PLAY2);
                            imageButton.setVisibility(View.VISIBLE);
                        }

                        ImageButton it2 = (ImageButton) findViewCached(ViewIds.IB_PLAY1);
                        it2.setVisibility(View.GONE);
                        ((VideoView) findViewCached(ViewIds.VIDEO_VIEW1)).start();
                    }
                });
    }

    @SuppressLint({"ClickableViewAccessibility"})
    private final void setupVideoView2() {
        ((VideoView) findViewCached(ViewIds.VIDEO_VIEW2)).setVideoPath(videoPaths.get(1));
        ((VideoView) findViewCached(ViewIds.VIDEO_VIEW2)).setOnPreparedListener(
                new MediaPlayer.OnPreparedListener() {
                    @Override
                    public final void onPrepared(MediaPlayer it) {
                        ((VideoSliceSeekBar) findViewCached(ViewIds.VIDEO_SEEK_BAR2)).setSeekBarChangeListener(
                                new VideoSliceSeekBar.SeekBarChangeListener() {
                                    @Override
                                    public final void SeekBarValueChanged(int leftThumb, int rightThumb) {
                                        TextView textView = (TextView) findViewCached(ViewIds.TV_TIME1_2);
                                        textView.setText(MediaUtils.formatTime(leftThumb));

                                        TextView textView2 = (TextView) findViewCached(ViewIds.TV_TIME2_2);
                                        textView2.setText(MediaUtils.formatTime(rightThumb));

                                        // Thumbs at 3000 and 10000 ms give 3 and 10, which becomes
                                        // a 7 s clip in cutSecondVideo.
                                        cutStart2 = leftThumb / 1000;
                                        cutEnd2 = rightThumb / 1000;

                                        TextView textView3 = (TextView) findViewCached(ViewIds.TV_VIDEO_CUTTER_TIME2);
                                        textView3.setText(
                                                TextFormatter.formatDuration("裁剪时长：", cutEnd2, cutStart2));
                                    }
                                });
                        VideoSliceSeekBar videoSliceSeekBar = (VideoSliceSeekBar) findViewCached(ViewIds.VIDEO_SEEK_BAR2);
                        videoSliceSeekBar.setMaxValue(it.getDuration());
                        VideoSliceSeekBar videoSliceSeekBar2 = (VideoSliceSeekBar) findViewCached(ViewIds.VIDEO_SEEK_BAR2);
                        videoSliceSeekBar2.setLeftProgress(0);
                        VideoSliceSeekBar videoSliceSeekBar3 = (VideoSliceSeekBar) findViewCached(ViewIds.VIDEO_SEEK_BAR2);
                        videoSliceSeekBar3.setRightProgress(it.getDuration());
                        ((VideoSliceSeekBar) findViewCached(ViewIds.VIDEO_SEEK_BAR2)).setProgressMinDiff(0);
                    }
                });
        ((VideoView) findViewCached(ViewIds.VIDEO_VIEW2)).setOnCompletionListener(
                new MediaPlayer.OnCompletionListener() {
                    @Override
                    public final void onCompletion(MediaPlayer it) {
                        ((VideoView) findViewCached(ViewIds.VIDEO_VIEW2)).seekTo(0);
                        ((VideoView) findViewCached(ViewIds.VIDEO_VIEW2)).start();
                    }
                });
        ((VideoView) findViewCached(ViewIds.VIDEO_VIEW2)).setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public final boolean onTouch(View v, MotionEvent it) {
                        // Same tap-to-pause rule as the first view.
                        if (it.getAction() == MotionEvent.ACTION_UP && ((VideoView) findViewCached(ViewIds.VIDEO_VIEW2)).isPlaying()) {
                            ((VideoView) findViewCached(ViewIds.VIDEO_VIEW2)).pause();
                            ImageButton imageButton = (ImageButton) findViewCached(ViewIds.IB_PLAY2);
                            imageButton.setVisibility(View.VISIBLE);
                        }
                        return false;
                    }
                });
        ((ImageButton) findViewCached(ViewIds.IB_PLAY2)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        // Mirror of the first play button: pauses the first video before starting
                        // this one.
                        if (((VideoView) findViewCached(ViewIds.VIDEO_VIEW1)).isPlaying()) {
                            ((VideoView) findViewCached(ViewIds.VIDEO_VIEW1)).pause();
                            ImageButton imageButton = (ImageButton) findViewCached(ViewIds.IB_PLAY1);
                            imageButton.setVisibility(View.VISIBLE);
                        }
                        ((VideoView) findViewCached(ViewIds.VIDEO_VIEW2)).start();
                        ImageButton it2 = (ImageButton) findViewCached(ViewIds.IB_PLAY2);
                        it2.setVisibility(View.GONE);
                    }
                });
    }

    // The joined video takes the size of the taller of the two inputs.
    private final void readVideoSizes() {
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        mediaMetadataRetriever.setDataSource(videoPaths.get(0));
        // Missing metadata throws NullPointerException and a non-numeric value throws
        // NumberFormatException, both on the worker thread before any cut starts.
        String extractMetadata = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        Objects.requireNonNull(extractMetadata);
        int width1 = Integer.parseInt(extractMetadata);
        String extractMetadata2 = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        Objects.requireNonNull(extractMetadata2);
        int height1 = Integer.parseInt(extractMetadata2);
        // The same retriever is reused for the second file; all four values are read before
        // release.
        mediaMetadataRetriever.setDataSource(videoPaths.get(1));
        String extractMetadata3 = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        Objects.requireNonNull(extractMetadata3);
        int width2 = Integer.parseInt(extractMetadata3);
        String extractMetadata4 = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        Objects.requireNonNull(extractMetadata4);
        int height2 = Integer.parseInt(extractMetadata4);
        try {
            // release can throw IOException. The sizes are already read by then, so the error is
            // only printed.
            mediaMetadataRetriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        System.out.println("w1=" + width1 + ", h1=" + height1);
        System.out.println("w2=" + width2 + ", h2=" + height2);
        // The comparison is strict, so with equal heights the second video's size wins: 1280x720
        // and 960x720 give 960x720, while 1280x720 and 1920x1080 give 1920x1080.
        if (height1 > height2) {
            outWidth = width1;
            outHeight = height1;
            return;
        }
        outWidth = width2;
        outHeight = height2;
    }

    // Cuts the selected range of the second video; path1 is the already cut first part.
    private final void cutSecondVideo(String path1) {
        // Same naming scheme as the first cut, placed in the app's video directory.
        String path2 = App.getContext().getVideoDir() + "/vid_" + FileUtils.generateName() + ".mp4";
        EpVideo mediaClip = new EpVideo(videoPaths.get(1));
        // clip takes a start and a length, both in seconds here: cutStart2 3 and cutEnd2 10 cut 7
        // s starting at 3 s.
        mediaClip.clip(cutStart2, cutEnd2 - cutStart2);
        // The callback keeps both cut files, so its success path can merge them and its failure
        // path can delete them.
        EpEditor.exec(mediaClip, new EpEditor.OutputOption(path2), new CutCallback(this, path1, path2));
    }


    private final void mergeVideos(String path1, String path2) {
        // The joined output file. path1 and path2 are the intermediate cuts.
        String path3 = App.getContext().getVideoDir() + "/vid_" + FileUtils.generateName() + ".mp4";
        ArrayList<EpVideo> arrayList = new ArrayList<>();
        // List order sets the order in the joined video: first cut, then second.
        arrayList.add(new EpVideo(path1));
        arrayList.add(new EpVideo(path2));
        EpEditor.OutputOption outputOption = new EpEditor.OutputOption(path3);
        // Both parts come out at the size chosen by readVideoSizes.
        outputOption.setWidth(outWidth);
        outputOption.setHeight(outHeight);
        EpEditor.merge(arrayList, outputOption, new MergeCallback(this, path1, path2, path3));
    }

    private final void deleteTempFiles(String path1, String path2) {
        // Deletes only the two intermediate cuts; the merged output is not touched here.
        FileUtils.deleteFile(path1);
        FileUtils.deleteFile(path2);
    }
}
