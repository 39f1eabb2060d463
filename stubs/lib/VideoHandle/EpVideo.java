// Stand-in for the native ffmpeg editor library's clip (VideoHandle): one video file and the part of it to use.
package VideoHandle;

public class EpVideo {
    final String path;
    float start;
    float length;

    public EpVideo(String path) {
        this.path = path;
    }

    public void clip(float start, float length) {
        this.start = start;
        this.length = length;
    }
}
