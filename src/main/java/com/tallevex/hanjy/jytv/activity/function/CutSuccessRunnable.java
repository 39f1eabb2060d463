/*
 * Runs on the UI thread after the second cut succeeds, and starts merging the first cut's file
 * with the second.
 */
package com.tallevex.hanjy.jytv.activity.function;

final class CutSuccessRunnable implements Runnable {
    final CutCallback cutCallback;

    CutSuccessRunnable(CutCallback cutCallback) {
        this.cutCallback = cutCallback;
    }

    @Override
    public final void run() {
        JoinerActivity.startMerge(cutCallback.activity, cutCallback.sourcePath, cutCallback.outputPath);
    }
}
