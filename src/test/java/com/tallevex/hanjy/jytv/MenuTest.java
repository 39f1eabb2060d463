/*
 * Checks the main menu through PhoneTest's scripted phone. It covers the first screen, the picker
 * limits of the join tile, and a tool opened on a file that doesn't exist.
 */
package com.tallevex.hanjy.jytv;

import static org.junit.Assert.assertTrue;

import com.tallevex.hanjy.jytv.activity.function.CropActivity;

import org.junit.Test;

public class MenuTest extends PhoneTest {
    @Test
    public void startShowsTheMenu() throws Exception {
        start();
        String screen = run("screen");
        assertTrue(screen, screen.startsWith("com.tallevex.hanjy.jytv.activity.MainActivity"));
        // The menu list must hold nine tiles, so adding or removing a tile breaks this test.
        assertTrue(screen, screen.contains("recyclerMain RecyclerView items=9"));
        assertTrue(screen, screen.contains("btnBack QMUIAlphaImageButton"));
        assertTrue(screen, screen.contains("topBar QMUITopBarLayout"));
    }

    @Test
    public void joinTileHandsOnExactlyTwoVideos() throws Exception {
        // Three one-second test-pattern clips made from ffmpeg's lavfi testsrc source feed the
        // picker.
        make("a.mp4", "-f lavfi -i testsrc=duration=1");
        make("b.mp4", "-f lavfi -i testsrc=duration=1");
        make("c.mp4", "-f lavfi -i testsrc=duration=1");
        start();
        pick("tap recyclerMain 1", "a.mp4");
        String screen = run("screen");
        // After tile 1 is tapped and only a.mp4 is picked, the picker must still be on top,
        // showing the toast that asks for at least two.
        assertTrue(screen, screen.startsWith("com.tallevex.hanjy.jytv.activity.PickerMediaActivity"));
        assertTrue(screen, screen.contains("toast \"请至少选择2个\""));
        // A third pick is past the most and is ignored.
        run("tap b.mp4", "tap c.mp4", "tap 确定");
        // The joiner must receive the paths in tick order, a then b.
        assertTrue(run("screen").startsWith("com.tallevex.hanjy.jytv.activity.function.JoinerActivity videoPaths=["
                + media + "/a.mp4, " + media + "/b.mp4]"));
    }

    @Test
    public void aMissingVideoClosesTheTool() throws Exception {
        start();
        // Starting the crop tool on a missing file must return to the menu with the error toast.
        CropActivity.launcher.start(phone.top(), media + "/gone.mp4");
        String screen = run("screen");
        assertTrue(screen, screen.startsWith("com.tallevex.hanjy.jytv.activity.MainActivity"));
        assertTrue(screen, screen.contains("toast \"视频有误或不存在！\""));
    }
}
