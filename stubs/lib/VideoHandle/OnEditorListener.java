// Stand-in for the native ffmpeg editor library's listener (VideoHandle): told how an ffmpeg job ended.
package VideoHandle;

public interface OnEditorListener {
    void onSuccess();

    void onFailure();

    void onProgress(float progress);
}
