// Stands in for the phone (on Robolectric): media store, player lengths and sizes by ffprobe, permissions, screens, taps, the app's server.
package phone;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.qqface.QMUIQQFaceView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.robolectric.Shadows.shadowOf;

public final class Phone {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final Set<String> probed = new HashSet<>();
    private final Set<View> prepared = new HashSet<>();
    private final List<String> outside = new ArrayList<>();
    private final AppServer server;
    private int toasts;

    public Phone(File mediaFolder, File serverFolder) throws Exception {
        MediaStoreProvider.folder = mediaFolder;
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        PackageManager pm = app.getPackageManager();
        // Every permission the app asks for is granted before launch, so no request prompt or
        // denial ever happens. Android 6 and later ask the user for dangerous ones at run time.
        shadowOf(app).grantPermissions(pm.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        server = new AppServer(serverFolder);
        server.start();
        String url = "http://127.0.0.1:" + server.port() + "/";
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("server_url", url).commit();
        l.f.i.p.setDomain(url);
        Intent launch = pm.getLaunchIntentForPackage(app.getPackageName());
        stack.add(Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup());
        settle();
    }

    public Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    // Registers the file's length, width and height with the player and metadata reader.
    private void probe(String path) throws Exception {
        if (!probed.add(path)) {
            return;
        }
        Properties info = new Properties();
        info.load(new ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries",
                "format=duration:stream=width,height", "-of", "default=nw=1", path).start().getInputStream());
        String duration = info.getProperty("duration", "");
        int ms = duration.matches("[0-9.]+") ? (int) (Double.parseDouble(duration) * 1000) : 0;
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(ms, 0));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, info.getProperty("width"));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, info.getProperty("height"));
    }

    public String run(String line) throws Exception {
        String[] w = line.trim().split("\\s+", 3);
        View view = w.length > 1 ? find(w[1]) : null;
        if (view == null && List.of("tap", "type", "drag").contains(w[0])) {
            return "no view " + (w.length > 1 ? w[1] : "");
        }
        switch (w[0]) {
            case "screen":
            case "wait":
                break;
            case "tap":
                if (w.length < 3) {
                    // A tap is a direct performClick with no touch events, unlike a finger, so
                    // views that act only on touch don't react.
                    view.performClick();
                    break;
                }
                int n = Integer.parseInt(w[2]);
                RecyclerView list = (RecyclerView) view;
                list.scrollToPosition(n);
                list.measure(makeMeasureSpec(list.getWidth(), EXACTLY), makeMeasureSpec(list.getHeight(), EXACTLY));
                list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(n);
                if (holder == null) {
                    return "no item " + n + " in " + w[1];
                }
                holder.itemView.performClick();
                break;
            case "type":
                ((TextView) view).setText(w.length > 2 ? w[2] : "");
                break;
            case "drag":
                String[] range = w[2].split("\\s+");
                float from = Float.parseFloat(range[0]) * view.getWidth(), to = Float.parseFloat(range[1]) * view.getWidth();
                long time = SystemClock.uptimeMillis();
                for (int i = 0; i <= 11; i++) {
                    int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
                    MotionEvent event = MotionEvent.obtain(time, time + i * 10, action, from + (to - from) * Math.min(i, 10) / 10, view.getHeight() / 2f, 0);
                    // Drag events go straight to this view and skip its parents. On a phone, the
                    // parents get them first and may intercept them.
                    view.dispatchTouchEvent(event);
                    event.recycle();
                }
                break;
            case "back":
                top().onBackPressed();
                break;
            case "quit":
                close();
                return "bye";
            default:
                return "unknown command: " + line;
        }
        settle();
        if (w[0].equals("wait")) {
            return waitIdle() ? "ok" : "still busy";
        }
        return w[0].equals("screen") ? screen() + news() : "ok";
    }

    // Runs the main thread's work and shows, drops and prepares screens until nothing changes.
    private void settle() throws Exception {
        for (boolean changed = true; changed; ) {
            changed = false;
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null) {
                changed = true;
                ComponentName component = intent.getComponent();
                if (component != null && component.getPackageName().equals(app.getPackageName())) {
                    stack.get(stack.size() - 1).pause().stop();
                    stack.add(Robolectric.buildActivity(Class.forName(component.getClassName()).asSubclass(Activity.class), intent).setup());
                } else {
                    // Intents for other apps are only recorded for the next screen command.
                    // Nothing opens, unlike on a phone, which starts a matching app.
                    outside.add(intent.getAction() + " " + intent.getData() + " " + intent.getType());
                }
            }
            for (ActivityController<? extends Activity> controller : new ArrayList<>(stack)) {
                if (controller.get().isFinishing() && stack.size() > 1) {
                    changed = true;
                    boolean wasTop = controller.get() == top();
                    stack.remove(controller);
                    (wasTop ? controller.pause().stop() : controller).destroy();
                    if (wasTop) {
                        stack.get(stack.size() - 1).restart().resume();
                    }
                }
            }
            for (View view : views()) {
                ShadowVideoView video = view instanceof VideoView ? shadowOf((VideoView) view) : null;
                if (video != null && video.getVideoPath() != null && video.getOnPreparedListener() != null && prepared.add(view)) {
                    changed = true;
                    // The video only reports prepared, with its length taken from ffprobe. No
                    // frames are decoded or shown, unlike a real VideoView.
                    probe(video.getVideoPath());
                    MediaPlayer player = new MediaPlayer();
                    player.setDataSource(video.getVideoPath());
                    player.prepare();
                    video.getOnPreparedListener().onPrepared(player);
                }
            }
        }
    }

    // Settles until no background thread is left and the screen stays the same; false after 300 s.
    private boolean waitIdle() throws Exception {
        String last = null;
        for (long end = System.currentTimeMillis() + 300_000; System.currentTimeMillis() < end; Thread.sleep(100)) {
            settle();
            String now = screen();
            boolean busy = Thread.getAllStackTraces().keySet().stream()
                    .anyMatch(t -> t.getName().matches("(Thread|RxNewThreadScheduler)-\\d+"));
            if (!busy && shadowOf(Looper.getMainLooper()).isIdle() && now.equals(last)) {
                return true;
            }
            last = now;
        }
        return false;
    }

    private List<View> views() {
        List<View> views = new ArrayList<>();
        walk(top().getWindow().getDecorView(), views);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && ((ContextWrapper) dialog.getContext()).getBaseContext() == top()) {
            walk(dialog.getWindow().getDecorView(), views);
        }
        return views;
    }

    private static void walk(View view, List<View> views) {
        if (view.isShown()) {
            views.add(view);
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                walk(((ViewGroup) view).getChildAt(i), views);
            }
        }
    }

    private static String idName(View view) {
        if (view.getId() == View.NO_ID || view.getId() >>> 24 == 0) {
            return "-";
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException e) {
            return "-";
        }
    }

    private static String text(View view) {
        CharSequence text = view instanceof TextView ? ((TextView) view).getText()
                : view instanceof QMUIQQFaceView ? ((QMUIQQFaceView) view).getText() : null;
        return text == null ? "" : text.toString().replace('\n', ' ');
    }

    // The last shown view whose id name or text is the given one.
    private View find(String name) {
        View found = null;
        for (View view : views()) {
            if (idName(view).equals(name) || text(view).equals(name)) {
                found = view;
            }
        }
        return found;
    }

    private String screen() {
        Bundle extras = top().getIntent().getExtras();
        StringBuilder s = new StringBuilder(top().getClass().getName());
        for (String key : extras == null ? Set.<String>of() : extras.keySet()) {
            s.append(" ").append(key).append("=").append(extras.get(key));
        }
        for (View view : views()) {
            String id = idName(view), text = text(view);
            if (id.equals("-") && text.isEmpty()) {
                continue;
            }
            s.append("\n").append(id).append(" ").append(view.getClass().getSimpleName());
            if (!text.isEmpty()) {
                s.append(" \"").append(text).append("\"");
            }
            if (view instanceof Checkable) {
                s.append(" checked=").append(((Checkable) view).isChecked());
            }
            if (view instanceof WebView) {
                s.append(" url=").append(shadowOf((WebView) view).getLastLoadedUrl());
            }
            if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
                s.append(" items=").append(((RecyclerView) view).getAdapter().getItemCount());
            }
            if (view instanceof AdapterView) {
                s.append(" items=").append(((AdapterView<?>) view).getCount());
            }
        }
        return s.toString();
    }

    // The toasts and the intents sent outside the app since the last screen.
    private String news() {
        StringBuilder s = new StringBuilder();
        List<Toast> shown = shadowOf(app).getShownToasts();
        for (Toast toast : shown.subList(toasts, shown.size())) {
            s.append("\ntoast \"").append((Object) ReflectionHelpers.getField(Shadow.extract(toast), "text")).append("\"");
        }
        toasts = shown.size();
        for (String intent : outside) {
            s.append("\nintent ").append(intent);
        }
        outside.clear();
        return s.toString();
    }

    public void close() {
        server.stop();
        for (int i = stack.size() - 1; i >= 0; i--) {
            (i == stack.size() - 1 ? stack.get(i).pause().stop() : stack.get(i)).destroy();
        }
        stack.clear();
    }
}
