/*
 * Runs on the UI thread after the merge fails: hides the progress dialog, deletes both
 * intermediate cut files and shows a failure toast.
 */
package com.tallevex.hanjy.jytv.activity.function;

import android.widget.Toast;

final class MergeFailureRunnable implements Runnable {
    final MergeCallback mergeCallback;

    MergeFailureRunnable(MergeCallback mergeCallback) {
        this.mergeCallback = mergeCallback;
    }

    @Override
    public final void run() {
        mergeCallback.activity.dismissProgress();
        JoinerActivity.cleanUpTempFiles(mergeCallback.activity, mergeCallback.path1, mergeCallback.path2);
        Toast.makeText(mergeCallback.activity, "处理失败，可能格式不支持或已处理过！", Toast.LENGTH_SHORT).show();
    }
}
