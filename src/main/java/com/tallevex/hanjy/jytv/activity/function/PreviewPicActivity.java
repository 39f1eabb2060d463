// Shows a saved image (the GIF) under a top bar whose back button returns.
package com.tallevex.hanjy.jytv.activity.function;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.tallevex.hanjy.jytv.R;
import com.tallevex.hanjy.jytv.base.AppBaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public final class PreviewPicActivity extends AppBaseActivity {

    /**
     * The path travels as the "path" extra and is read back in initContent.
     */
    public static void start(Context context, String path) {
        context.startActivity(new Intent(context, PreviewPicActivity.class).putExtra("path", path));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_preview_pic;
    }

    /**
     * Decodes the image straight from the file with Drawable.createFromPath. That call returns
     * null for a file it cannot read, which leaves the view empty. The back button in the top bar
     * just finishes the screen.
     */
    @Override
    protected void initContent() {
        QMUITopBarLayout topBar = findViewById(R.id.topBar);
        topBar.setTitle("预览");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        ((ImageView) findViewById(R.id.image)).setImageDrawable(Drawable.createFromPath(getIntent().getStringExtra("path")));
    }
}
