/*
 * Shows the home screen: a back button, a top-bar image button and a three-column grid of nine
 * icons. Each of these records a numeric action code and then calls close(). The recorded code is
 * not acted on at click time. onPageResume posts a task that passes it to launchFeature and then
 * marks it consumed with -3. launchFeature either opens MineActivity directly or opens
 * PickerMediaActivity, and its callback forwards the picked path or paths to the matching editing
 * activity. The static accessors let the anonymous listeners reach the private state, and
 * getCachedView memoizes findViewById lookups.
 */
package com.tallevex.hanjy.jytv.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.tallevex.hanjy.jytv.R;
import com.tallevex.hanjy.jytv.ViewIds;
import com.tallevex.hanjy.jytv.activity.function.CropActivity;
import com.tallevex.hanjy.jytv.activity.function.ExtractionAudioActivity;
import com.tallevex.hanjy.jytv.activity.function.InvertedActivity;
import com.tallevex.hanjy.jytv.activity.function.JoinerActivity;
import com.tallevex.hanjy.jytv.activity.function.MirrorActivity;
import com.tallevex.hanjy.jytv.activity.function.RotateActivity;
import com.tallevex.hanjy.jytv.activity.function.SlowFastActivity;
import com.tallevex.hanjy.jytv.activity.function.ToGifActivity;
import com.tallevex.hanjy.jytv.activity.function.ToVideoActivity;
import com.tallevex.hanjy.jytv.activity.function.TrimActivity;
import com.tallevex.hanjy.jytv.adapter.MenuIconAdapter;
import com.tallevex.hanjy.jytv.base.AdManager;
import com.tallevex.hanjy.jytv.base.AppBaseActivity;
import com.tallevex.hanjy.jytv.base.AppConfig;
import com.tallevex.hanjy.jytv.entity.MediaModel;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import org.jetbrains.anko.internals.AnkoInternals;

import kotlin.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

public final class MainActivity extends AppBaseActivity {
    /**
     * Created lazily in getCachedView; maps a view id to the View found for it, so repeated
     * lookups of the same id skip findViewById.
     */
    private HashMap viewCache;
    /**
     * Action code waiting for the next resume: -2 opens MineActivity, -1 and 0 to 8 choose a
     * picker flow in launchFeature, and -3 means nothing is pending.
     */
    private int pendingAction = -1;

    /**
     * Static bridge used by the picker callbacks to reach the base class's mActivity, which each
     * editing activity's launcher receives as its context.
     */
    public static final Activity getActivity(MainActivity activity) {
        return activity.mActivity;
    }

    public static final int getPendingAction(MainActivity activity) {
        return activity.pendingAction;
    }

    /**
     * Bridge so the task posted in onPageResume can call the private launchFeature.
     */
    public static final void launchPendingFeature(MainActivity activity, int feature) {
        activity.launchFeature(feature);
    }

    /**
     * Used by every click listener to record an action, and by the resume task to mark it
     * consumed.
     */
    public static final void setPendingAction(MainActivity activity, int action) {
        activity.pendingAction = action;
    }

    /**
     * Called right after an action is recorded; the action itself runs only later, from
     * onPageResume.
     */
    public static final void finishSelection(MainActivity activity) {
        activity.close();
    }

    /**
     * Wires the three sources of actions. The back button stores -1, the top-bar image button
     * stores -2, and a grid item stores its adapter position. Each then calls finishSelection,
     * leaving the actual launch to the next onPageResume.
     */
    private final void initViews() {
        View layoutBack = getCachedView(ViewIds.btnBack);
        ((QMUIAlphaImageButton) layoutBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                MainActivity.setPendingAction(MainActivity.this, -1);
                MainActivity.finishSelection(MainActivity.this);
            }
        });
        QMUIAlphaImageButton mineButton = ((QMUITopBarLayout) getCachedView(ViewIds.topBar)).addLeftImageButton(R.mipmap.ic_main_mine, R.id.top_bar_left_image);
        mineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                MainActivity.setPendingAction(MainActivity.this, -2);
                MainActivity.finishSelection(MainActivity.this);
            }
        });
        // Nine icons, so grid positions run from 0 to 8 and match cases 0 to 8 in launchFeature;
        // an added icon with no matching case would fall to default and do nothing.
        MenuIconAdapter adapter = new MenuIconAdapter(new ArrayList<>(Arrays.asList(R.mipmap.ic_main_btn01, R.mipmap.ic_main_btn02, R.mipmap.ic_main_btn03, R.mipmap.ic_main_btn04, R.mipmap.ic_main_btn05, R.mipmap.ic_main_btn06, R.mipmap.ic_main_btn07, R.mipmap.ic_main_btn08, R.mipmap.ic_main_btn09)));
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter<?, ?> baseAdapter, View view, int position) {
                MainActivity.setPendingAction(MainActivity.this, position);
                MainActivity.finishSelection(MainActivity.this);
            }
        });
        RecyclerView recyclerView = (RecyclerView) getCachedView(ViewIds.recyclerMain);
        // Three columns, so the nine icons form three rows.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // getCachedView returns the same RecyclerView instance as above, so the adapter goes onto
        // the grid whose layout manager was just set.
        RecyclerView recyclerView2 = (RecyclerView) getCachedView(ViewIds.recyclerMain);
        recyclerView2.setAdapter(adapter);
    }

    /**
     * Maps an action code to a flow. Cases -1, 0 and 3 to 8 call pick with the same arguments and
     * hand only the first picked item's path to one editing activity. Cases 1 and 2 call
     * pickMultiple and pass the paths of all picked items. Any other code, such as 9, reaches
     * default and does nothing.
     */
    private final void launchFeature(int feature) {
        PickerMediaActivity.Launcher pickerLauncher;
        PickerMediaActivity.Callback callback2;
        switch (feature) {
            case -2:
                // An empty Pair array means the intent carries no extras.
                AnkoInternals.internalStartActivity(this, MineActivity.class, new Pair[0]);
                return;
            case -1:
                pickerLauncher = PickerMediaActivity.launcher;
                // The callback runs only when the picker delivers onPicked, and it reaches the
                // activity through getActivity rather than the local this.
                callback2 = new PickerMediaActivity.Callback() {
                    @Override
                    public void onPicked(ArrayList<MediaModel> mediaList) {
                        TrimActivity.Launcher launcher = TrimActivity.launcher;
                        Activity mActivity = MainActivity.getActivity(MainActivity.this);
                        // Only the first item is used; an empty list would throw
                        // IndexOutOfBoundsException, so this relies on the picker returning at
                        // least one item.
                        MediaModel mediaModel = mediaList.get(0);
                        String path = mediaModel.getPath();
                        launcher.start(mActivity, path);
                    }
                };
                pickerLauncher.pick(this, 2, 1, callback2);
                return;
            case 0:
                pickerLauncher = PickerMediaActivity.launcher;
                callback2 = new PickerMediaActivity.Callback() {
                    @Override
                    public void onPicked(ArrayList<MediaModel> mediaList) {
                        CropActivity.Launcher launcher = CropActivity.launcher;
                        Activity mActivity = MainActivity.getActivity(MainActivity.this);
                        MediaModel mediaModel = mediaList.get(0);
                        String path = mediaModel.getPath();
                        launcher.start(mActivity, path);
                    }
                };
                pickerLauncher.pick(this, 2, 1, callback2);
                return;
            case 1:
                // Unlike the single-pick cases, this collects the path of every picked item in
                // list order and passes the whole list to JoinerActivity.
                PickerMediaActivity.launcher.pickMultiple(this, 2, 2, 2, new PickerMediaActivity.Callback() {
                    @Override
                    public void onPicked(ArrayList<MediaModel> mediaList) {
                        System.out.println("mediaList.size=" + mediaList.size());
                        ArrayList arrayList = new ArrayList();
                        Iterator<MediaModel> it = mediaList.iterator();
                        while (it.hasNext()) {
                            arrayList.add(it.next().getPath());
                        }
                        JoinerActivity.Launcher launcher = JoinerActivity.launcher;
                        Activity mActivity = MainActivity.getActivity(MainActivity.this);
                        launcher.start(mActivity, arrayList);
                    }
                });
                return;
            case 2:
                // Same path-collecting loop as case 1, but with different pickMultiple arguments,
                // and the list goes to ToVideoActivity.
                PickerMediaActivity.launcher.pickMultiple(this, 1, 2, 50, new PickerMediaActivity.Callback() {
                    @Override
                    public void onPicked(ArrayList<MediaModel> mediaList) {
                        System.out.println("mediaList.size=" + mediaList.size());
                        ArrayList arrayList = new ArrayList();
                        Iterator<MediaModel> it = mediaList.iterator();
                        while (it.hasNext()) {
                            arrayList.add(it.next().getPath());
                        }
                        ToVideoActivity.Launcher launcher = ToVideoActivity.launcher;
                        Activity mActivity = MainActivity.getActivity(MainActivity.this);
                        launcher.start(mActivity, arrayList);
                    }
                });
                return;
            case 3:
                pickerLauncher = PickerMediaActivity.launcher;
                callback2 = new PickerMediaActivity.Callback() {
                    @Override
                    public void onPicked(ArrayList<MediaModel> mediaList) {
                        MirrorActivity.Launcher launcher = MirrorActivity.launcher;
                        Activity mActivity = MainActivity.getActivity(MainActivity.this);
                        MediaModel mediaModel = mediaList.get(0);
                        String path = mediaModel.getPath();
                        launcher.start(mActivity, path);
                    }
                };
                pickerLauncher.pick(this, 2, 1, callback2);
                return;
            case 4:
                pickerLauncher = PickerMediaActivity.launcher;
                callback2 = new PickerMediaActivity.Callback() {
                    @Override
                    public void onPicked(ArrayList<MediaModel> mediaList) {
                        ToGifActivity.Launcher launcher = ToGifActivity.launcher;
                        Activity mActivity = MainActivity.getActivity(MainActivity.this);
                        MediaModel mediaModel = mediaList.get(0);
                        String path = mediaModel.getPath();
                        launcher.start(mActivity, path);
                    }
                };
                pickerLauncher.pick(this, 2, 1, callback2);
                return;
            case 5:
                pickerLauncher = PickerMediaActivity.launcher;
                callback2 = new PickerMediaActivity.Callback() {
                    @Override
                    public void onPicked(ArrayList<MediaModel> mediaList) {
                        InvertedActivity.Launcher launcher = InvertedActivity.launcher;
                        Activity mActivity = MainActivity.getActivity(MainActivity.this);
                        MediaModel mediaModel = mediaList.get(0);
                        String path = mediaModel.getPath();
                        launcher.start(mActivity, path);
                    }
                };
                pickerLauncher.pick(this, 2, 1, callback2);
                return;
            case 6:
                pickerLauncher = PickerMediaActivity.launcher;
                callback2 = new PickerMediaActivity.Callback() {
                    @Override
                    public void onPicked(ArrayList<MediaModel> mediaList) {
                        SlowFastActivity.Launcher launcher = SlowFastActivity.launcher;
                        Activity mActivity = MainActivity.getActivity(MainActivity.this);
                        MediaModel mediaModel = mediaList.get(0);
                        String path = mediaModel.getPath();
                        launcher.start(mActivity, path);
                    }
                };
                pickerLauncher.pick(this, 2, 1, callback2);
                return;
            case 7:
                pickerLauncher = PickerMediaActivity.launcher;
                callback2 = new PickerMediaActivity.Callback() {
                    @Override
                    public void onPicked(ArrayList<MediaModel> mediaList) {
                        RotateActivity.Launcher launcher = RotateActivity.launcher;
                        Activity mActivity = MainActivity.getActivity(MainActivity.this);
                        MediaModel mediaModel = mediaList.get(0);
                        String path = mediaModel.getPath();
                        launcher.start(mActivity, path);
                    }
                };
                pickerLauncher.pick(this, 2, 1, callback2);
                return;
            case 8:
                pickerLauncher = PickerMediaActivity.launcher;
                callback2 = new PickerMediaActivity.Callback() {
                    @Override
                    public void onPicked(ArrayList<MediaModel> mediaList) {
                        ExtractionAudioActivity.Launcher launcher = ExtractionAudioActivity.launcher;
                        Activity mActivity = MainActivity.getActivity(MainActivity.this);
                        MediaModel mediaModel = mediaList.get(0);
                        String path = mediaModel.getPath();
                        launcher.start(mActivity, path);
                    }
                };
                pickerLauncher.pick(this, 2, 1, callback2);
                return;
            default:
                return;
        }
    }

    /**
     * Returns at once when AppConfig.hideAds is set. When adMode is 2, the shared AdManager is
     * attached to this activity with auto-show off before the containers go to addBanner. For any
     * other mode, addBanner runs without that setup.
     */
    private final void showBanner() {
        if (AppConfig.hideAds) {
            return;
        }
        if (AppConfig.adMode == 2) {
            AdManager adManager = AdManager.getInstance();
            adManager.attach(this);
            adManager.setAutoShow(false);
        }
        // Two containers are passed: the cached bannerLayout frame and bannerView2, which is
        // looked up directly rather than through the cache.
        addBanner((FrameLayout) getCachedView(ViewIds.bannerLayout), (ViewGroup) findViewById(R.id.bannerView2));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initContent() {
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        // initViews runs before showBanner, and both read views through getCachedView.
        initViews();
        showBanner();
    }

    @Override
    protected void onPageResume() {
        // The base resume logic runs first. The pending action is then deferred with post, so it
        // runs on the UI thread after this resume callback has returned.
        super.onPageResume();
        View layoutBack = getCachedView(ViewIds.btnBack);
        // Run the pending action once, then mark it as consumed (-3)
        layoutBack.post(new Runnable() {
            @Override
            public final void run() {
                // -3 means the last action was already run; any other value, including -1 and -2,
                // is launched here once.
                if (MainActivity.getPendingAction(MainActivity.this) != -3) {
                    MainActivity mainActivity = MainActivity.this;
                    MainActivity.launchPendingFeature(mainActivity, MainActivity.getPendingAction(mainActivity));
                }
                // Reset even when nothing ran, so a later resume without a new click launches
                // nothing.
                MainActivity.setPendingAction(MainActivity.this, -3);
            }
        });
    }

    /**
     * Looks up a view by id once and then reuses it. The map is created on first use, with ids
     * boxed to Integer keys. A null result from findViewById is stored but reads back as null, so
     * that id is looked up again on every call.
     */
    public View getCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(i);
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(i, view);
        }
        return view;
    }
}
