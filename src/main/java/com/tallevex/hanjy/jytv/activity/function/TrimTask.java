/*
 * Worker-thread step started by PostLoadTask. It reads both videos' sizes, builds the cut of the
 * first video for the chosen range, and then posts that cut to the UI thread as a ProcessTask.
 */
package com.tallevex.hanjy.jytv.activity.function;

import com.tallevex.hanjy.jytv.App;
import com.tallevex.hanjy.jytv.util.FileUtils;

import VideoHandle.EpVideo;

final class TrimTask implements Runnable {
    final PostLoadTask postLoadTask;

    TrimTask(PostLoadTask postLoadTask) {
        this.postLoadTask = postLoadTask;
    }

    @Override
    public final void run() {
        // Sizes are read first, here off the UI thread, so that outWidth and outHeight are set
        // before the merge needs them.
        JoinerActivity.loadVideoSizes(postLoadTask.activity);
        String outputPath = App.getContext().getVideoDir() + "/vid_" + FileUtils.generateName() + ".mp4";

        EpVideo mediaClip = new EpVideo(postLoadTask.activity.videoPaths.get(0));
        // Start and length in seconds: a range of 2 to 9 cuts 7 s starting at 2 s.
        mediaClip.clip(JoinerActivity.getCutStart1(postLoadTask.activity),
                JoinerActivity.getCutEnd1(postLoadTask.activity) - JoinerActivity.getCutStart1(postLoadTask.activity));

        postLoadTask.activity.runOnUiThread(new ProcessTask(this, mediaClip, outputPath));
    }
}
