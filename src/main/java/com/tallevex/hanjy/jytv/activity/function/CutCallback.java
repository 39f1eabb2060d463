/*
 * Listens to the editor job that cuts the second video. It keeps the first cut's file as
 * sourcePath and the second cut's file as outputPath. Success and failure are both posted to the
 * UI thread: success starts merging the two files, and failure cleans up and reports. Progress is
 * only printed.
 */
package com.tallevex.hanjy.jytv.activity.function;

import VideoHandle.OnEditorListener;

public final class CutCallback implements OnEditorListener {
    final JoinerActivity activity;
    final String sourcePath;
    final String outputPath;

    CutCallback(JoinerActivity activity, String sourcePath, String outputPath) {
        this.activity = activity;
        this.sourcePath = sourcePath;
        this.outputPath = outputPath;
    }

    @Override
    public void onProgress(float progress) {
        System.out.println("progress: " + progress);
    }

    @Override
    public void onFailure() {
        activity.runOnUiThread(new CutFailureRunnable(this));
    }

    @Override
    public void onSuccess() {
        activity.runOnUiThread(new CutSuccessRunnable(this));
    }
}
