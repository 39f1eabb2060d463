/*
 * Runs on the UI thread after the first video's cut fails: hides the progress dialog, deletes that
 * cut's output file and shows a failure toast. It reaches the activity through the chain of tasks
 * that started the job.
 */
package com.tallevex.hanjy.jytv.activity.function;

import android.widget.Toast;

import com.tallevex.hanjy.jytv.util.FileUtils;

final class FailureRunnable implements Runnable {
    final ProcessCallback processCallback;

    FailureRunnable(ProcessCallback processCallback) {
        this.processCallback = processCallback;
    }

    @Override
    public final void run() {
        processCallback.processTask.trimTask.postLoadTask.activity.dismissProgress();
        FileUtils.deleteFile(processCallback.processTask.outputPath);
        Toast.makeText(processCallback.processTask.trimTask.postLoadTask.activity, "处理失败，可能格式不支持或已处理过！", Toast.LENGTH_SHORT).show();
    }
}
