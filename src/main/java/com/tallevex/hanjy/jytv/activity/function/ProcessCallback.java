package com.tallevex.hanjy.jytv.activity.function;

import d.e_2;

/**
 * Result of cutting the first video. Progress is only logged; success and failure are both moved
 * to the UI thread.
 */
public final class ProcessCallback implements e_2 {
    final ProcessTask processTask;

    ProcessCallback(ProcessTask processTask) {
        this.processTask = processTask;
    }

    @Override
    public void a(float progress) {
        String simpleName = "progress: " + progress;
        System.out.println((Object) simpleName);
    }

    @Override
    public void b() {
        processTask.trimTask.postLoadTask.activity.runOnUiThread(new FailureRunnable(this));
    }

    @Override
    public void onSuccess() {
        processTask.trimTask.postLoadTask.activity.runOnUiThread(new SuccessRunnable(this));
    }
}
