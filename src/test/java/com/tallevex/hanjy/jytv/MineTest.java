/*
 * Checks the Mine screen: the recommendation switch and its stored value, where the privacy and
 * user-agreement pages load from, and that feedback reaches the server folder while empty text is
 * refused.
 */
package com.tallevex.hanjy.jytv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tallevex.hanjy.jytv.base.NoticeSettings;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

public class MineTest extends PhoneTest {
    private static final String MINE = "com.tallevex.hanjy.jytv.activity.MineActivity";

    @Test
    public void recommendationSwitchTurnsOffAndOnAndHolds() throws Exception {
        start();
        // On the main screen, top_bar_left_image opens Mine.
        assertTrue(run("tap top_bar_left_image", "screen").startsWith(MINE));
        String screen = run("tap qib_user_notice", "screen");
        // The switch starts on, so the first tap must turn it off and show the matching toast.
        assertTrue(screen, screen.contains("toast \"个性化推荐已关闭\""));
        assertFalse(NoticeSettings.isEnabled());
        run("back", "tap top_bar_left_image");
        // After leaving and reopening Mine, the closed icon must show, so the icon follows the
        // stored value.
        assertEquals(R.mipmap.icon_set_notice_close, shadowImage());
        run("tap qib_user_notice");
        assertTrue(NoticeSettings.isEnabled());
        assertEquals(R.mipmap.icon_set_notice_open, shadowImage());
    }

    private int shadowImage() {
        // Robolectric's shadow reports which mipmap the drawable was made from, so icons are
        // compared by resource id.
        return org.robolectric.Shadows.shadowOf(((android.widget.ImageView) phone.top().findViewById(R.id.qib_user_notice)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void policyPagesComeFromTheServerOrTheApp() throws Exception {
        // The privacy page is placed in the server folder under the package name plus .html.
        Files.writeString(new File(server, "com.tallevex.hanjy.jytv.html").toPath(), "<p>policy</p>");
        start();
        String screen = run("tap top_bar_left_image", "tap 隐私政策", "wait", "screen");
        // The WebView must load that page from the server address, followed by m/ and the file
        // name.
        assertTrue(screen, screen.contains("webView WebView url=" + App.getServerUrl() + "m/com.tallevex.hanjy.jytv.html"));
        screen = run("back", "tap 用户协议", "wait", "screen");
        // The user agreement page loads from the app's own assets.
        assertTrue(screen, screen.contains("url=file:///android_asset/user_agreement.html"));
        // After p.setDomain gets a domain the page can't load from, the privacy page must come
        // from the asset, and the loading tip must be gone.
        l.f.i.p.setDomain("http://127.0.0.1:1/");
        screen = run("back", "tap 隐私政策", "wait", "screen");
        assertTrue(screen, screen.contains("url=file:///android_asset/privacy_policy.html"));
        assertFalse(screen, screen.contains("加载中..."));
    }

    @Test
    public void feedbackReachesTheServerAndEmptyIsNotSent() throws Exception {
        start();
        String screen = run("tap top_bar_left_image", "tap 意见反馈", "tap 提交", "screen");
        // Tapping submit with an empty box must only show the toast and send nothing.
        assertTrue(screen, screen.contains("toast \"请输入反馈内容\""));
        screen = run("type etContent 画面很好", "tap 提交", "wait", "screen");
        assertTrue(screen, screen.startsWith(MINE));
        // The server keeps the feedback in feedback.txt, and the text must arrive exactly as
        // typed.
        assertEquals("画面很好", Files.readString(new File(server, "feedback.txt").toPath()).trim());
    }
}
