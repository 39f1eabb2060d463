package com.tallevex.hanjy.jytv.activity.function;

import d.c;
import d.d_2;

/**
 * UI-thread step that cuts the first video's clip into outputPath; ProcessCallback continues the
 * chain.
 */
final class ProcessTask implements Runnable {
    final TrimTask trimTask;
    final d_2 clip;
    final String outputPath;

    ProcessTask(TrimTask trimTask, d_2 clip, String outputPath) {
        this.trimTask = trimTask;
        this.clip = clip;
        this.outputPath = outputPath;
    }

    @Override
    public final void run() {
        c.b(clip, new c.e_2(outputPath), new ProcessCallback(this));
    }
}
