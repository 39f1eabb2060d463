/*
 * Builds an MP4 slideshow from the image paths in the intent, starting as soon as the screen opens
 * and permission is granted. processMedia copies the images on a background thread into the temp
 * directory as sequentially numbered JPEG frames. Back on the UI thread, it hands EpEditor a
 * command that reads that numbered sequence at one frame per second. Either outcome deletes the
 * temp directory and reports through the empty view; on success, a button hands the saved video to
 * k0.a(mActivity).b.
 */
package com.tallevex.hanjy.jytv.activity.function;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.tallevex.hanjy.jytv.App;
import com.tallevex.hanjy.jytv.R;
import com.tallevex.hanjy.jytv.util.FileUtils;
import com.tallevex.hanjy.jytv.util.MediaUtils;
import com.luck.picture.lib.k0;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import VideoHandle.EpEditor;
import VideoHandle.OnEditorListener;

import kotlin.Pair;
import kotlin.TuplesKt;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.ArrayList;
import java.util.HashMap;

public final class ToVideoActivity extends FunctionBaseActivity {

    public static final Launcher launcher = new Launcher();

    private HashMap viewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fun_to_video;
    }

    @Override
    protected void processMedia() {
        // The copying runs on a plain thread so file work stays off the UI thread; the command
        // itself is started from runOnUiThread.
        new Thread(new Runnable() {
            public final void run() {
                // Copy the images as numbered frames into the temp directory
                int length = imagePaths.size();
                for (int i = 0; i < length; i++) {
                    // Index i becomes a four-digit name, so 0 gives 0000.jpg and 12 gives
                    // 0012.jpg, matching the %04d pattern the command reads. Frame order follows
                    // the order of imagePaths.
                    String framePath = App.getContext().getTempDir() + "/" + String.format("%04d", i) + ".jpg";
                    System.out.println(framePath);
                    FileUtils.copyFile(imagePaths.get(i), framePath);
                }
                // generateTaggedName gets an empty tag; the file lands in the video folder as
                // video_<name>.mp4.
                final String outputPath = App.getContext().getVideoDir() + "/video_" + FileUtils.generateTaggedName("") + ".mp4";
                runOnUiThread(new Runnable() {
                    public final void run() {
                        // -r 1 reads the frames at one per second, so 5 images give a video of
                        // about 5 seconds, encoded with libx264.
                        EpEditor.execCmd("-r 1 -f image2 -i " + App.getContext().getTempDir() + "/%04d.jpg -vcodec libx264 " + outputPath, 0, new OnEditorListener() {
                            @Override
                            public void onProgress(float progress) {
                            }

                            @Override
                            public void onFailure() {
                                // The temp frames are removed on both outcomes, so a later run
                                // does not find numbered frames left from an earlier, larger
                                // batch.
                                FileUtils.deleteDir(App.getContext().getTempDir());
                                runOnUiThread(new Runnable() {
                                    public final void run() {
                                        ((QMUIEmptyView) findViewCached(R.id.emptyView)).show("图片转视频失败！", "请检查图片是否异常，或已处理过！");
                                    }
                                });
                            }

                            @Override
                            public void onSuccess() {
                                FileUtils.deleteDir(App.getContext().getTempDir());
                                runOnUiThread(new Runnable() {
                                    public final void run() {
                                        // The file is registered with the media store before the
                                        // empty view offers playback.
                                        MediaUtils.notifyMediaSaved(mContext, outputPath);
                                        ((QMUIEmptyView) findViewCached(R.id.emptyView)).show(false, "图片转视频成功, 视频已保存~", null, "播放视频", new View.OnClickListener() {
                                            public final void onClick(View v) {
                                                k0.a(mActivity).b(outputPath);
                                            }
                                        });
                                    }
                                });
                            }
                        });
                    }
                });
            }
        }).start();
    }

    @Override
    protected void initContent() {
        ((QMUITopBarLayout) findViewCached(R.id.topBar)).setTitle("图片转视频");
        ((QMUITopBarLayout) findViewCached(R.id.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                finish();
            }
        });
        // Processing starts right away rather than through a confirm button; if the list check
        // fails, the screen is already finishing and nothing runs.
        if (checkImagePaths()) {
            checkPermissionAndProcess();
        }
        addBanner((FrameLayout) findViewCached(R.id.firstFrame), (FrameLayout) findViewCached(R.id.secondFrame));
    }

    public static final class Launcher {
        private Launcher() {
        }

        public final void start(Context context, ArrayList<String> paths) {
            // Passes the list under "imagePaths", the key checkImagePaths reads.
            AnkoInternals.internalStartActivity(context, ToVideoActivity.class, new Pair[]{TuplesKt.to("imagePaths", paths)});
        }
    }

    /**
     * Same lazy id-to-view cache as ToGifActivity; the EpEditor callbacks reach it only through
     * runOnUiThread.
     */
    public View findViewCached(int i) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(i);
        if (view == null) {
            view = findViewById(i);
            viewCache.put(i, view);
        }
        return view;
    }
}
