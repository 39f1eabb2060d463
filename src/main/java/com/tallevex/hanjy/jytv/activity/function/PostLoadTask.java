/*
 * Runs on the UI thread when the screen resumes. It pauses whichever video views are playing, so
 * nothing plays during processing, shows the progress dialog, then starts TrimTask on a new
 * thread. The dialog stays up until a later success or failure runnable dismisses it.
 */
package com.tallevex.hanjy.jytv.activity.function;

import android.widget.VideoView;

import com.tallevex.hanjy.jytv.ViewIds;

final class PostLoadTask implements Runnable {
    final JoinerActivity activity;

    PostLoadTask(JoinerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        VideoView videoView1 = (VideoView) activity.findViewCached(ViewIds.VIDEO_VIEW1);
        if (videoView1.isPlaying()) {
            ((VideoView) activity.findViewCached(ViewIds.VIDEO_VIEW1)).pause();
        }
        VideoView videoView2 = (VideoView) activity.findViewCached(ViewIds.VIDEO_VIEW2);
        if (videoView2.isPlaying()) {
            ((VideoView) activity.findViewCached(ViewIds.VIDEO_VIEW2)).pause();
        }
        activity.showProgress();
        new Thread(new TrimTask(this)).start();
    }
}
