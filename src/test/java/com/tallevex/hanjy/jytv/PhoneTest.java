/*
 * Base class for the app's end-to-end tests on Robolectric. A test makes media with the ffmpeg
 * command line in a fresh media folder, then calls start() to boot the Phone harness on that
 * folder. It moves through screens with text commands and checks what the app wrote using ffprobe
 * and decoded pixel colours. Media must be made after folders() and before start(), because the
 * phone's media store lists the folder only when the phone is created. After each test, stop()
 * closes the phone if it was started.
 */
package com.tallevex.hanjy.jytv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import phone.Phone;

// The jobs are driven as a user drives them: from the main menu, through the phone stand-in.
@RunWith(RobolectricTestRunner.class)
public abstract class PhoneTest {
    /**
     * The rule deletes its folders after each test, so every test starts with empty media and
     * server folders.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    protected File media;
    protected File server;
    protected Phone phone;

    @Before
    public void folders() throws Exception {
        media = tmp.newFolder("media");
        server = tmp.newFolder("server");
    }

    protected void start() throws Exception {
        phone = new Phone(media, server);
    }

    @After
    public void stop() {
        if (phone != null) {
            phone.close();
        }
    }

    // Runs each command on the phone; returns the last answer.
    protected String run(String... commands) throws Exception {
        String answer = "";
        for (String command : commands) {
            answer = phone.run(command);
        }
        return answer;
    }

    // Makes a media file with ffmpeg in the media folder.
    protected File make(String name, String args) throws Exception {
        File file = new File(media, name);
        // The command is split at single spaces, so neither args nor the file path may contain a
        // space. The pixel format option comes after args, so it applies to the output file.
        exec(("ffmpeg -y -loglevel error " + args + " -pix_fmt yuv420p " + file).split(" "));
        return file;
    }

    protected static String exec(String... command) throws Exception {
        Process process = new ProcessBuilder(command).start();
        // Standard output is read to the end before waiting. A nonzero exit fails the test, with
        // the command as the message.
        String out = new String(process.getInputStream().readAllBytes());
        assertEquals(String.join(" ", command), 0, process.waitFor());
        return out.trim();
    }

    // ffprobe's value of one entry, e.g. "format=duration" or "stream=width,height".
    protected static String probe(File file, String entry) throws Exception {
        // With csv=p=0, each stream prints one line of comma-joined values. For example,
        // stream=codec_type on a file with sound gives a video line and then an audio line.
        return exec("ffprobe", "-v", "error", "-show_entries", entry, "-of", "csv=p=0", file.getPath());
    }

    protected static double duration(File file) throws Exception {
        return Double.parseDouble(probe(file, "format=duration"));
    }

    // RGB of the frame at the given time (negative: from the end), scaled down to w x h pixels.
    protected static byte[] pixels(File file, String seek, int w, int h) throws Exception {
        // Splitting at runs of spaces lets seek be empty. The output is w*h*3 raw RGB bytes, row
        // by row. The exit status is not checked, so a failed decode shows only as a short array.
        Process process = new ProcessBuilder(("ffmpeg -loglevel error " + seek + " -i " + file
                + " -frames:v 1 -vf format=rgb24,scale=" + w + ":" + h + ":flags=area -f rawvideo -pix_fmt rgb24 -").split(" +")).start();
        return process.getInputStream().readAllBytes();
    }

    protected static boolean red(byte[] rgb, int pixel) {
        // Pixel p occupies bytes 3p to 3p+2 as R, G, B. Green is not checked, and & 0xff reads
        // each byte as 0 to 255.
        return (rgb[pixel * 3] & 0xff) > 200 && (rgb[pixel * 3 + 2] & 0xff) < 60;
    }

    protected static boolean blue(byte[] rgb, int pixel) {
        return (rgb[pixel * 3] & 0xff) < 60 && (rgb[pixel * 3 + 2] & 0xff) > 200;
    }

    // The files the app wrote into its video folder.
    protected static List<File> videos() {
        return new ArrayList<>(Arrays.asList(new File(App.getContext().getVideoDir()).listFiles()));
    }

    protected static File onlyVideo() {
        List<File> files = videos();
        assertEquals(files.toString(), 1, files.size());
        return files.get(0);
    }

    // From the main menu: a tool's tile (or the big button), the named files picked, confirmed.
    protected void pick(String tile, String... names) throws Exception {
        // Each step's answer is ignored, so a name that is not on screen surfaces only in later
        // assertions.
        run(tile);
        for (String name : names) {
            run("tap " + name);
        }
        run("tap 确定");
    }

    protected void save() throws Exception {
        // Only the wait answer is checked. It is ok once no worker thread is left and the screen
        // has stopped changing.
        assertTrue(run("tap 处理并保存", "wait").equals("ok"));
    }
}
