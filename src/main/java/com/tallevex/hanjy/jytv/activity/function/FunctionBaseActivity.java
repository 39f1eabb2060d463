/*
 * Base for single-screen media tools. Subclasses read their inputs from the launching intent with
 * the check methods, wire the top bar with setupTopBar, and implement processMedia. The confirm
 * button reaches processMedia only through checkPermissionAndProcess. Work is sent to EpEditor
 * with one of the two callback factories. showProgress and dismissProgress share the
 * progressDialog field, and each callback dismisses the dialog and updates media entries on the UI
 * thread. initVideoTool, choice and runCommand give a ready path for tools built on one looping
 * video and a list of radio choices.
 */
package com.tallevex.hanjy.jytv.activity.function;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;
import android.widget.VideoView;

import com.tallevex.hanjy.jytv.App;
import com.tallevex.hanjy.jytv.R;
import com.tallevex.hanjy.jytv.base.AppBaseActivity;
import com.tallevex.hanjy.jytv.util.FileUtils;
import com.tallevex.hanjy.jytv.util.MediaUtils;
import com.tallevex.hanjy.jytv.util.PermissionHelper;
import com.luck.picture.lib.k0;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import VideoHandle.EpEditor;
import VideoHandle.OnEditorListener;

import kotlin.Pair;
import kotlin.TuplesKt;

import org.jetbrains.anko.internals.AnkoInternals;

import java.io.File;
import java.util.ArrayList;

public abstract class FunctionBaseActivity extends AppBaseActivity {

    /**
     * Created lazily by showProgress and reset to null by dismissProgress, so each run after a
     * dismiss builds a fresh dialog.
     */
    protected ProgressDialog progressDialog;
    /**
     * Set by checkVideoPath from the intent extra, and used as the input file by runCommand and by
     * subclasses.
     */
    protected String videoPath;

    protected String imagePath;
    protected String audioPath;

    /**
     * Filled by checkVideoPaths and checkImagePaths, and left null when the extra is absent.
     */
    protected ArrayList<String> videoPaths;
    protected ArrayList<String> imagePaths;

    private void onCancelClick(View view) {
        finish();
    }

    private void onConfirmClick(View view) {
        checkPermissionAndProcess();
    }

    protected abstract void processMedia();

    /**
     * The right-hand button does not call processMedia directly; it goes through the permission
     * request first.
     */
    protected void setupTopBar(QMUITopBarLayout topBar, String title) {
        topBar.setTitle(title);
        topBar.addLeftBackImageButton().setOnClickListener(view -> onCancelClick(view));
        topBar.addRightTextButton("处理并保存", R.id.top_bar_right_text).setOnClickListener(view -> onConfirmClick(view));
    }

    /**
     * Reads the audioPath extra into audioPath. On an empty value or a missing file it shows a
     * toast, finishes the activity and returns false, so callers must stop when false comes back.
     * The other single-path checks follow the same pattern.
     */
    protected boolean checkAudioPath() {
        audioPath = getIntent().getStringExtra("audioPath");
        if (TextUtils.isEmpty(audioPath) || !new File(audioPath).exists()) {
            Toast.makeText(mContext, "音频有误或不存在！", Toast.LENGTH_SHORT).show();
            finish();
            return false;
        }
        return true;
    }

    protected boolean checkImagePath() {
        imagePath = getIntent().getStringExtra("imagePath");
        if (TextUtils.isEmpty(imagePath) || !new File(imagePath).exists()) {
            Toast.makeText(mContext, "图片有误或不存在！", Toast.LENGTH_SHORT).show();
            finish();
            return false;
        }
        return true;
    }

    /**
     * Only checks that the list is present and non-empty; unlike the single-path checks, entries
     * are not tested for existence.
     */
    protected boolean checkImagePaths() {
        imagePaths = getIntent().getStringArrayListExtra("imagePaths");
        if (imagePaths == null || imagePaths.isEmpty()) {
            Toast.makeText(mContext, "图片有误或不存在！", Toast.LENGTH_SHORT).show();
            finish();
            return false;
        }
        return true;
    }

    protected boolean checkVideoPath() {
        videoPath = getIntent().getStringExtra("videoPath");
        if (TextUtils.isEmpty(videoPath) || !new File(videoPath).exists()) {
            Toast.makeText(mContext, "视频有误或不存在！", Toast.LENGTH_SHORT).show();
            finish();
            return false;
        }
        return true;
    }

    protected boolean checkVideoPaths() {
        videoPaths = getIntent().getStringArrayListExtra("videoPaths");
        if (videoPaths == null || videoPaths.isEmpty()) {
            Toast.makeText(mContext, "视频有误或不存在！", Toast.LENGTH_SHORT).show();
            finish();
            return false;
        }
        return true;
    }

    /**
     * On success it dismisses progress, registers outputPath through MediaUtils, opens
     * PreviewPicActivity on that file and finishes the screen. Both outcomes are posted with
     * runOnUiThread before they touch dialogs, toasts or activities.
     */
    protected OnEditorListener createGifCallback(String outputPath) {
        return new OnEditorListener() {
            @Override
            public void onSuccess() {
                System.out.println("onSuccess: ");
                runOnUiThread(() -> {
                    dismissProgress();
                    MediaUtils.notifyMediaSaved(mContext, outputPath);
                    Toast.makeText(getApplicationContext(), "保存成功~", Toast.LENGTH_SHORT).show();
                    PreviewPicActivity.start(mContext, outputPath);
                    finish();
                });
            }

            @Override
            public void onFailure() {
                System.out.println("onFailure: ");
                runOnUiThread(() -> handleFailure(outputPath));
            }

            // Removes any partial output: its media and file entries are dropped and the file is
            // deleted, so a failed run leaves nothing behind. The screen stays open.
            private void handleFailure(String outputPath) {
                dismissProgress();
                MediaUtils.removeMediaEntry(mContext, outputPath);
                MediaUtils.removeFileEntry(mContext, outputPath);
                FileUtils.deleteFile(outputPath);
                Toast.makeText(mContext, "处理失败，可能格式不支持或已处理过！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onProgress(float progress) {
                System.out.println("progress: " + progress);
            }
        };
    }

    /**
     * Same flow as createGifCallback, except that success hands outputPath to k0.a(mActivity).b
     * instead of opening PreviewPicActivity.
     */
    protected OnEditorListener createPreviewCallback(String outputPath) {
        return new OnEditorListener() {
            @Override
            public void onSuccess() {
                System.out.println("onSuccess: ");
                runOnUiThread(() -> handleSuccess(outputPath));
            }

            @Override
            public void onFailure() {
                System.out.println("onFailure: ");
                runOnUiThread(() -> handleFailure(outputPath));
            }

            private void handleSuccess(String outputPath) {
                dismissProgress();
                MediaUtils.notifyMediaSaved(mContext, outputPath);
                Toast.makeText(mContext, "保存成功~", Toast.LENGTH_SHORT).show();
                k0.a(mActivity).b(outputPath);
                finish();
            }

            private void handleFailure(String outputPath) {
                dismissProgress();
                MediaUtils.removeMediaEntry(mContext, outputPath);
                MediaUtils.removeFileEntry(mContext, outputPath);
                FileUtils.deleteFile(outputPath);
                Toast.makeText(mContext, "处理失败，可能格式不支持或已处理过！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onProgress(float progress) {
                System.out.println("progress: " + progress);
            }
        };
    }

    protected void setupVideoView(VideoView videoView, String videoPath) {
        videoView.setVideoPath(videoPath);
        // Loop playback
        videoView.setOnCompletionListener(mp -> {
            // Rewinding and starting again on each completion makes playback loop until something
            // pauses it.
            videoView.seekTo(0);
            videoView.start();
        });
        videoView.start();
    }


    /**
     * Returns early when there is no dialog or it is hidden, so a second call, or a call from
     * another callback, does nothing.
     */
    protected void dismissProgress() {
        if (progressDialog == null || !progressDialog.isShowing()) {
            return;
        }
        progressDialog.dismiss();
        progressDialog = null;
    }


    protected void checkPermissionAndProcess() {
        // processMedia runs only as the granted-callback of PermissionHelper.request; the third
        // argument is passed through as given.
        PermissionHelper.request(this, () -> processMedia(), g.b.a.e_2.a.a);
    }

    /**
     * Neither back press nor outside touch can close the dialog while EpEditor runs; only
     * dismissProgress does.
     */
    protected void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("处理中...");
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    // Shared by the single-video tools (layout activity_fun_video): top bar, looping video, choices, banners.
    protected void initVideoTool(String title, String... choices) {
        setupTopBar(findViewById(R.id.topBar), title);
        // When the check fails, the activity is already finishing, so the video view is left unset
        // while the rest of the layout is still wired.
        if (checkVideoPath()) {
            setupVideoView(findViewById(R.id.video_view), videoPath);
        }
        RadioGroup group = findViewById(R.id.choices);
        // An empty choices array hides the group.
        group.setVisibility(choices.length == 0 ? View.GONE : View.VISIBLE);
        for (int i = 0; i < choices.length; i++) {
            RadioButton button = new RadioButton(this);
            // Each id is the index plus one, matching choice(), which subtracts one. For choices
            // {"Fast", "Slow"} the ids are 1 and 2, and check(1) preselects "Fast".
            button.setId(i + 1);
            button.setText(choices[i]);
            group.addView(button);
        }
        group.check(1);
        addBanner(findViewById(R.id.firstFrame), findViewById(R.id.secondFrame));
    }

    // Index of the checked choice of initVideoTool.
    protected int choice() {
        // Reverses the id scheme of initVideoTool: checked id 2 gives index 1. With nothing
        // checked, RadioGroup reports -1, which gives -2.
        return ((RadioGroup) findViewById(R.id.choices)).getCheckedRadioButtonId() - 1;
    }

    // Pauses the video and runs "-i videoPath ARGS OUT", OUT a new file of type EXT in the video folder.
    protected void runCommand(String args, String ext) {
        ((VideoView) findViewById(R.id.video_view)).pause();
        // The preview is not restarted here, because success finishes the screen.
        showProgress();
        // ext must carry its own dot: ".mp4" gives video_<name>.mp4 in the app's video folder.
        String outPath = App.getContext().getVideoDir() + "/video_" + FileUtils.generateName() + ext;
        // With args "-an" and ext ".mp4" the command is "-i <videoPath> -an <outPath>", and
        // createPreviewCallback handles the result.
        EpEditor.execCmd("-i " + videoPath + " " + args + " " + outPath, 0, createPreviewCallback(outPath));
    }

    // The launcher of a tool screen that takes one video.
    public static class Launcher {
        /**
         * The activity class that start opens, so one Launcher type serves any single-video tool.
         */
        private final Class<? extends Activity> screen;

        public Launcher(Class<? extends Activity> screen) {
            this.screen = screen;
        }

        public final void start(Context context, String videoPath) {
            // Passes the path under the "videoPath" key, the same key checkVideoPath reads.
            AnkoInternals.internalStartActivity(context, screen, new Pair[]{TuplesKt.to("videoPath", videoPath)});
        }
    }
}
