/*
 * End-to-end checks of the app's video tools, each driven from the main menu. A test makes its
 * input files, starts the phone, and opens a tool by its tile position in recyclerMain (or
 * btnBack). It then picks files, sets options on the tool's screen and saves. The single result is
 * checked by length, stream types, size or pixel colours, with a tolerance on lengths.
 */
package com.tallevex.hanjy.jytv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

public class VideoJobsTest extends PhoneTest {
    /**
     * A 320x240 test pattern at 25 fps with a sine tone. -shortest ends the file with the shorter
     * stream, so both streams last 4 s.
     */
    private static final String TONE_4S = "-f lavfi -i testsrc=size=320x240:rate=25:duration=4 -f lavfi -i sine=duration=4 -shortest";

    @Test
    public void trimKeepsTheDraggedRangeWithSound() throws Exception {
        make("a.mp4", TONE_4S);
        start();
        pick("tap btnBack", "a.mp4");
        assertTrue(run("screen").startsWith("com.tallevex.hanjy.jytv.activity.function.TrimActivity"));
        // Each drag spans fractions of the bar's width. The left handle moves from 0 to a quarter
        // and the right from the end to three quarters, so 0.5 × 4 s = 2 s is kept.
        run("drag video_seek_bar 0 0.25", "drag video_seek_bar 1 0.75");
        save();
        File out = onlyVideo();
        assertEquals(2, duration(out), 0.3);
        assertEquals("video\naudio", probe(out, "stream=codec_type"));
        // The saved file is handed to another app to view, which the phone reports as an outside
        // intent on the next screen command.
        assertTrue(run("screen").contains("intent android.intent.action.VIEW file://" + out));
    }

    @Test
    public void cropTakesTheCentredPartOfTheChosenRatio() throws Exception {
        make("a.mp4", "-f lavfi -i testsrc=size=320x240:rate=25:duration=2");
        start();
        pick("tap recyclerMain 0", "a.mp4");
        // The 320x240 input is 4:3. Its centred 16:9 part at full width is 320 × 9/16 = 180 rows
        // high.
        run("tap 16:9");
        save();
        File out = onlyVideo();
        assertEquals("320,180", probe(out, "stream=width,height"));
        assertEquals(2, duration(out), 0.2);
    }

    @Test
    public void mirrorSwapsLeftAndRight() throws Exception {
        make("a.mp4", "-f lavfi -i color=red:size=160x240:duration=2 -f lavfi -i color=blue:size=160x240:duration=2 -filter_complex hstack");
        start();
        pick("tap recyclerMain 3", "a.mp4");
        save();
        // The input is red on its left half and blue on its right. Scaled to 2x1, each pixel
        // averages one half, so after mirroring the left pixel must be blue.
        byte[] rgb = pixels(onlyVideo(), "", 2, 1);
        assertTrue(blue(rgb, 0) && red(rgb, 1));
    }

    @Test
    public void reversePlaysTheEndFirst() throws Exception {
        make("a.mp4", "-f lavfi -i color=red:size=320x240:duration=1 -f lavfi -i color=blue:size=320x240:duration=2 -filter_complex concat=n=2:v=1:a=0");
        start();
        pick("tap recyclerMain 5", "a.mp4");
        save();
        File out = onlyVideo();
        // The input is 1 s of red, then 2 s of blue, 3 s in all. Reversed, the first frame is blue
        // and the last 0.2 s are red.
        assertTrue(blue(pixels(out, "", 1, 1), 0));
        assertTrue(red(pixels(out, "-sseof -0.2", 1, 1), 0));
        assertEquals(3, duration(out), 0.3);
    }

    @Test
    public void speedTwiceHalvesTheLengthAndKeepsSound() throws Exception {
        make("a.mp4", TONE_4S);
        start();
        pick("tap recyclerMain 6", "a.mp4");
        run("tap 2x");
        save();
        File out = onlyVideo();
        assertEquals(2, duration(out), 0.3);
        assertEquals("video\naudio", probe(out, "stream=codec_type"));
    }

    @Test
    public void rotateTurnsClockwise() throws Exception {
        make("a.mp4", "-f lavfi -i color=blue:size=320x240:duration=2[b];color=red:size=160x120:duration=2[r];[b][r]overlay");
        start();
        pick("tap recyclerMain 7", "a.mp4");
        save();
        File out = onlyVideo();
        // The red 160x120 box sits at the top left of the blue 320x240 frame. Turned clockwise to
        // 240x320, it lands at the top right, so in the 2x2 scale-down pixel 0 is blue and pixel 1
        // is red.
        assertEquals("240,320", probe(out, "stream=width,height"));
        byte[] rgb = pixels(out, "", 2, 2);
        assertTrue(blue(rgb, 0) && red(rgb, 1));
    }

    @Test
    public void extractAudioGivesTheSoundAloneAndFailsWithoutSound() throws Exception {
        make("a.mp4", "-f lavfi -i testsrc=size=320x240:duration=3 -f lavfi -i sine=duration=3 -shortest");
        make("b.mp4", "-f lavfi -i testsrc=size=320x240:duration=3");
        start();
        pick("tap recyclerMain 8", "a.mp4");
        save();
        File out = onlyVideo();
        assertEquals("audio", probe(out, "stream=codec_type"));
        assertEquals(3, duration(out), 0.3);
        // Deleting the first result lets the second check expect an empty video folder.
        out.delete();
        pick("tap recyclerMain 8", "b.mp4");
        save();
        // b.mp4 has no sound stream, so the job fails with a toast and writes nothing.
        assertTrue(run("screen").contains("toast \"处理失败，可能格式不支持或已处理过！\""));
        assertEquals(0, videos().size());
    }

    @Test
    public void gifOfTheRangeOpensInThePreview() throws Exception {
        make("a.mp4", TONE_4S);
        start();
        pick("tap recyclerMain 4", "a.mp4");
        run("drag video_seek_bar 0 0.25", "drag video_seek_bar 1 0.75");
        save();
        // The GIF goes to the image folder, not the video folder. Its 2 s come from the same
        // quarter-to-three-quarters range as in the trim test.
        File[] gifs = new File(App.getContext().getImageDir()).listFiles();
        assertEquals(1, gifs.length);
        assertEquals("gif,320", probe(gifs[0], "stream=codec_name,width"));
        assertEquals(2, duration(gifs[0]), 0.3);
        assertTrue(run("screen").startsWith("com.tallevex.hanjy.jytv.activity.function.PreviewPicActivity path=" + gifs[0]));
    }

    @Test
    public void imagesMakeAVideoOfOneSecondEachOrSayTheyFailed() throws Exception {
        for (String name : new String[]{"1.jpg", "2.jpg", "3.jpg"}) {
            make(name, "-f lavfi -i testsrc=size=320x240 -frames:v 1");
        }
        // These hold text under a .jpg name. The media store lists them as images by their
        // extension, but they don't decode.
        Files.writeString(new File(media, "bad1.jpg").toPath(), "not an image");
        Files.writeString(new File(media, "bad2.jpg").toPath(), "not an image");
        start();
        pick("tap recyclerMain 2", "1.jpg", "2.jpg", "3.jpg");
        // No save tap follows the pick here. Three images at one second each give 3 s.
        assertEquals("ok", run("wait"));
        File out = onlyVideo();
        assertEquals(3, duration(out), 0.3);
        assertTrue(run("tap 播放视频", "screen").contains("intent android.intent.action.VIEW file://" + out + " video/mp4"));
        run("back");
        pick("tap recyclerMain 2", "bad1.jpg", "bad2.jpg");
        assertEquals("ok", run("wait"));
        assertTrue(run("screen").contains("\"图片转视频失败！\""));
        assertFalse(new File(App.getContext().getTempDir(), "0000.jpg").exists());
    }

    @Test
    public void joinCutsBothRangesAtTheTallerSize() throws Exception {
        make("a.mp4", TONE_4S);
        make("b.mp4", "-f lavfi -i testsrc=size=240x320:rate=30:duration=4 -f lavfi -i sine=duration=4:sample_rate=48000 -shortest");
        start();
        pick("tap recyclerMain 1", "a.mp4", "b.mp4");
        // a keeps 1 s to 4 s (3 s) and b keeps 0 to 2 s (2 s), 5 s in all. b is 240x320, taller
        // than a's 320x240, and its frame rate and sample rate differ from a's.
        run("drag video_seek_bar1 0 0.25", "drag video_seek_bar2 1 0.5");
        save();
        File out = onlyVideo();
        assertEquals(5, duration(out), 1);
        // Only the first line, the video stream's, is compared.
        assertEquals("240,320", probe(out, "stream=width,height").split("\n")[0]);
    }
}
