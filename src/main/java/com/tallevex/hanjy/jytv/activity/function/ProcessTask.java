/*
 * Runs the first video's cut on the UI thread, where TrimTask posts it. It writes the clip to
 * outputPath and reports through ProcessCallback.
 */
package com.tallevex.hanjy.jytv.activity.function;

import VideoHandle.EpEditor;
import VideoHandle.EpVideo;

final class ProcessTask implements Runnable {
    final TrimTask trimTask;
    final EpVideo clip;
    final String outputPath;

    ProcessTask(TrimTask trimTask, EpVideo clip, String outputPath) {
        this.trimTask = trimTask;
        this.clip = clip;
        this.outputPath = outputPath;
    }

    @Override
    public final void run() {
        EpEditor.exec(clip, new EpEditor.OutputOption(outputPath), new ProcessCallback(this));
    }
}
