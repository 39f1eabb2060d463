/*
 * Runs on the UI thread after the second cut fails: hides the progress dialog, deletes both the
 * first cut's file and the second cut's output, and shows a failure toast.
 */
package com.tallevex.hanjy.jytv.activity.function;

import android.widget.Toast;

final class CutFailureRunnable implements Runnable {
    final CutCallback cutCallback;

    CutFailureRunnable(CutCallback cutCallback) {
        this.cutCallback = cutCallback;
    }

    @Override
    public final void run() {
        cutCallback.activity.dismissProgress();
        JoinerActivity.cleanUpTempFiles(cutCallback.activity, cutCallback.sourcePath, cutCallback.outputPath);
        Toast.makeText(cutCallback.activity, "处理失败，可能格式不支持或已处理过！", Toast.LENGTH_SHORT).show();
    }
}
