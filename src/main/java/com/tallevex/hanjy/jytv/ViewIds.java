/*
 * Gathers layout view ids from R under fixed names, so screen code reads them from one place. The
 * ids ending in 1 and 2 come in pairs: each pair names the same kind of view in two copies of a
 * panel, with a player, a play button, a seek bar, time labels, a cut-time label and an ad
 * container.
 */
package com.tallevex.hanjy.jytv;

// The view ids that screens read through one name.
public final class ViewIds {
    public static final int btnBack = R.id.btnBack;
    public static final int topBar = R.id.topBar;
    public static final int recyclerMain = R.id.recyclerMain;
    public static final int bannerLayout = R.id.bannerLayout;
    public static final int topBarMine = R.id.topBarMine;
    public static final int qibUserNotice = R.id.qib_user_notice;
    /**
     * From here on, each id has a twin whose last digit differs, one for each of the two panels.
     */
    public static final int VIDEO_VIEW1 = R.id.video_view1;
    public static final int VIDEO_VIEW2 = R.id.video_view2;
    public static final int IB_PLAY1 = R.id.ib_play1;
    public static final int IB_PLAY2 = R.id.ib_play2;
    public static final int VIDEO_SEEK_BAR1 = R.id.video_seek_bar1;
    public static final int VIDEO_SEEK_BAR2 = R.id.video_seek_bar2;
    public static final int TV_TIME1_1 = R.id.tv_time1_1;
    public static final int TV_TIME2_1 = R.id.tv_time2_1;
    public static final int TV_TIME1_2 = R.id.tv_time1_2;
    public static final int TV_TIME2_2 = R.id.tv_time2_2;
    public static final int TV_VIDEO_CUTTER_TIME1 = R.id.tv_video_cutter_time1;
    public static final int TV_VIDEO_CUTTER_TIME2 = R.id.tv_video_cutter_time2;
    public static final int AD_CONTAINER1 = R.id.ad_container1;
    public static final int AD_CONTAINER2 = R.id.ad_container2;
}
