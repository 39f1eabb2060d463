/*
 * Runs on the UI thread after the first cut succeeds, and passes that cut's output file to the
 * activity to start cutting the second video.
 */
package com.tallevex.hanjy.jytv.activity.function;

final class SuccessRunnable implements Runnable {
    final ProcessCallback processCallback;

    SuccessRunnable(ProcessCallback processCallback) {
        this.processCallback = processCallback;
    }

    @Override
    public final void run() {
        JoinerActivity.startSecondCut(processCallback.processTask.trimTask.postLoadTask.activity, processCallback.processTask.outputPath);
    }
}
