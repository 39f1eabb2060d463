/*
 * Listens to the editor merge job and keeps both intermediate cut files and the joined output
 * path. Success and failure are moved to the UI thread. On success the result is saved and
 * reported; on failure the cuts are deleted. Progress is only printed.
 */
package com.tallevex.hanjy.jytv.activity.function;

import VideoHandle.OnEditorListener;

public final class MergeCallback implements OnEditorListener {
    final JoinerActivity activity;
    final String path1;
    final String path2;
    final String outputPath;

    MergeCallback(JoinerActivity activity, String path1, String path2, String outputPath) {
        this.activity = activity;
        this.path1 = path1;
        this.path2 = path2;
        this.outputPath = outputPath;
    }

    @Override
    public void onProgress(float progress) {
        System.out.println("progress: " + progress);
    }

    @Override
    public void onFailure() {
        activity.runOnUiThread(new MergeFailureRunnable(this));
    }

    @Override
    public void onSuccess() {
        activity.runOnUiThread(new MergeSuccessRunnable(this));
    }
}
