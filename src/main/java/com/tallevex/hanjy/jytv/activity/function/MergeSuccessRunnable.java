/*
 * Ends the job on the UI thread after a merge succeeds. It hides progress, deletes the two
 * intermediate cuts and passes the output to MediaUtils.notifyMediaSaved. It then shows a saved
 * toast, hands the output path to k0 and closes the screen.
 */
package com.tallevex.hanjy.jytv.activity.function;

import android.widget.Toast;

import com.tallevex.hanjy.jytv.util.MediaUtils;
import com.luck.picture.lib.k0;

final class MergeSuccessRunnable implements Runnable {
    final MergeCallback mergeCallback;

    MergeSuccessRunnable(MergeCallback mergeCallback) {
        this.mergeCallback = mergeCallback;
    }

    @Override
    public final void run() {
        mergeCallback.activity.dismissProgress();
        JoinerActivity.cleanUpTempFiles(mergeCallback.activity, mergeCallback.path1, mergeCallback.path2);
        MediaUtils.notifyMediaSaved(mergeCallback.activity, mergeCallback.outputPath);
        Toast.makeText(JoinerActivity.getContext(mergeCallback.activity), "保存成功~", Toast.LENGTH_SHORT).show();
        k0.a(mergeCallback.activity).b(mergeCallback.outputPath);
        // finish comes last, after every step that uses the activity as a context.
        mergeCallback.activity.finish();
    }
}
