/*
 * Listens to the editor job that cuts the first video. Its outcome is moved to the UI thread:
 * success starts the second cut with this job's output, and failure deletes that output and
 * reports. Progress is only printed.
 */
package com.tallevex.hanjy.jytv.activity.function;

import VideoHandle.OnEditorListener;

public final class ProcessCallback implements OnEditorListener {
    final ProcessTask processTask;

    ProcessCallback(ProcessTask processTask) {
        this.processTask = processTask;
    }

    @Override
    public void onProgress(float progress) {
        System.out.println("progress: " + progress);
    }

    @Override
    public void onFailure() {
        processTask.trimTask.postLoadTask.activity.runOnUiThread(new FailureRunnable(this));
    }

    @Override
    public void onSuccess() {
        processTask.trimTask.postLoadTask.activity.runOnUiThread(new SuccessRunnable(this));
    }
}
