// Stand-in for the native ffmpeg editor library (VideoHandle): hands each job to Debian's ffmpeg on a new thread.
package VideoHandle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

public class EpEditor {

    public static class OutputOption {
        final String path;
        int width;
        int height;

        public OutputOption(String path) {
            this.path = path;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }

    /**
     * In this stub, duration is ignored and onProgress is never called. The library uses duration
     * to turn ffmpeg's reported time into progress.
     */
    public static void execCmd(String cmd, long duration, OnEditorListener listener) {
        run(() -> Arrays.asList(cmd.trim().split(" +")), listener);
    }

    public static void exec(EpVideo clip, OutputOption opt, OnEditorListener listener) {
        run(() -> {
            List<String> args = new ArrayList<>(List.of("-ss", "" + clip.start, "-t", "" + clip.length, "-i", clip.path));
            if (opt.width > 0 && opt.height > 0) {
                args.addAll(List.of("-vf", "scale=" + opt.width + ":" + opt.height));
            }
            args.add(opt.path);
            return args;
        }, listener);
    }

    public static void merge(List<EpVideo> clips, OutputOption opt, OnEditorListener listener) {
        run(() -> {
            boolean audio = true;
            for (EpVideo clip : clips) {
                audio &= hasAudio(clip.path);
            }
            List<String> args = new ArrayList<>();
            StringBuilder filter = new StringBuilder();
            StringBuilder concat = new StringBuilder();
            for (int i = 0; i < clips.size(); i++) {
                args.addAll(List.of("-i", clips.get(i).path));
                filter.append("[" + i + ":v]scale=" + opt.width + ":" + opt.height + ",setsar=1,fps=30[v" + i + "];");
                concat.append("[v" + i + "]" + (audio ? "[" + i + ":a]" : ""));
            }
            filter.append(concat + "concat=n=" + clips.size() + ":v=1:a=" + (audio ? "1[v][a]" : "0[v]"));
            args.addAll(List.of("-filter_complex", filter.toString(), "-map", "[v]"));
            if (audio) {
                args.addAll(List.of("-map", "[a]"));
            }
            args.add(opt.path);
            return args;
        }, listener);
    }

    private static boolean hasAudio(String path) throws Exception {
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "a", "-show_entries", "stream=index", "-of", "csv=p=0", path).start();
        return p.getInputStream().readAllBytes().length > 0;
    }

    private static void run(Callable<List<String>> args, OnEditorListener listener) {
        new Thread(() -> {
            int code;
            try {
                List<String> cmd = new ArrayList<>(List.of("ffmpeg", "-y", "-nostdin", "-loglevel", "error"));
                cmd.addAll(args.call());
                code = new ProcessBuilder(cmd).inheritIO().start().waitFor();
            } catch (Exception e) {
                e.printStackTrace();
                code = -1;
            }
            if (code == 0) {
                listener.onSuccess();
            } else {
                listener.onFailure();
            }
        }).start();
    }
}
