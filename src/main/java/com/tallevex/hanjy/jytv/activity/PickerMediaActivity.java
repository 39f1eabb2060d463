/*
 * Lists every image or video path in the external media store in a three-column grid. The user
 * ticks items in order, and once at least least are ticked, a copy of the ticked list goes to the
 * callback. The launcher stores that callback in a static field before it starts the screen, so
 * each launch replaces the previous callback and confirm calls the one stored last.
 */
package com.tallevex.hanjy.jytv.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.CheckedTextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tallevex.hanjy.jytv.R;
import com.tallevex.hanjy.jytv.base.AppBaseActivity;
import com.tallevex.hanjy.jytv.entity.MediaModel;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.io.File;
import java.util.ArrayList;

// Picks images (type 1) or videos (type 2) from the media store, between a least and a most.
public class PickerMediaActivity extends AppBaseActivity {
    public static final Launcher launcher = new Launcher();
    private static Callback callback;

    /**
     * Holds the ticked items in tick order; each tile shows its 1-based place in this list.
     */
    private final ArrayList<MediaModel> chosen = new ArrayList<>();
    private BaseQuickAdapter<MediaModel, BaseViewHolder> adapter;
    private int least;
    private int most;

    public interface Callback {
        void onPicked(ArrayList<MediaModel> list);
    }

    public static final class Launcher {
        private Launcher() {
        }

        /**
         * pick asks for an exact number. For example, count 3 sets least and most to 3, so confirm
         * needs exactly three ticked.
         */
        public void pick(Activity activity, int type, int count, Callback cb) {
            pickMultiple(activity, type, count, count, cb);
        }

        public void pickMultiple(Activity activity, int type, int least, int most, Callback cb) {
            callback = cb;
            activity.startActivity(new Intent(activity, PickerMediaActivity.class)
                    .putExtra("type", type).putExtra("least", least).putExtra("most", most));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_picker_media;
    }

    @Override
    protected void initContent() {
        // When the extras are missing, the screen picks videos, and exactly one of them.
        int type = getIntent().getIntExtra("type", 2);
        least = getIntent().getIntExtra("least", 1);
        most = getIntent().getIntExtra("most", 1);
        QMUITopBarLayout topBar = findViewById(R.id.topBar);
        topBar.setTitle(type == 1 ? "选择图片" : "选择视频");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        ArrayList<MediaModel> list = new ArrayList<>();
        Uri uri = type == 1 ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        // Reads only the file path column, with rows in the provider's default order.
        try (Cursor c = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            while (c.moveToNext()) {
                list.add(new MediaModel(c.getString(0)));
            }
        }
        adapter = new BaseQuickAdapter<MediaModel, BaseViewHolder>(R.layout.item_picker_media, list) {
            @Override
            protected void convert(BaseViewHolder holder, MediaModel item) {
                // MediaModel keeps Object equality, so indexOf matches the same instance taken
                // from list. The second ticked file gets order 2 and shows "2 name"; an unticked
                // file gets 0 and shows only its name.
                int order = chosen.indexOf(item) + 1;
                String name = new File(item.getPath()).getName();
                CheckedTextView view = (CheckedTextView) holder.itemView;
                view.setChecked(order > 0);
                view.setText(order > 0 ? order + " " + name : name);
            }
        };
        adapter.setOnItemClickListener((a, view, position) -> {
            MediaModel item = list.get(position);
            // A tap on a ticked item unticks it, and the items ticked after it move up one place.
            // A tap on an unticked item does nothing once most are ticked.
            if (!chosen.remove(item)) {
                if (chosen.size() >= most) {
                    return;
                }
                chosen.add(item);
            }
            // The whole grid must refresh, because removing one item changes the numbers shown on
            // other tiles.
            adapter.notifyDataSetChanged();
        });
        RecyclerView recyclerView = findViewById(R.id.recyclerMedia);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(adapter);
        findViewById(R.id.btnConfirm).setOnClickListener(v -> {
            // With least 2 and one item ticked, the toast reads 请至少选择2个 and the screen stays open.
            if (chosen.size() < least) {
                Toast.makeText(this, "请至少选择" + least + "个", Toast.LENGTH_SHORT).show();
                return;
            }
            // The callback gets a copy, so later changes to chosen don't reach it.
            callback.onPicked(new ArrayList<>(chosen));
            finish();
        });
    }
}
