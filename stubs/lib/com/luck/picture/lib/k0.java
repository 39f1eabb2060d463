// Stand-in for PictureSelector's media opener (com.luck.picture.lib): shows a saved file in the phone's viewer.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;

public class k0 {
    private final Activity activity;

    private k0(Activity activity) {
        this.activity = activity;
    }

    public static k0 a(Activity activity) {
        return new k0(activity);
    }

    public void b(String path) {
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(path.substring(path.lastIndexOf('.') + 1));
        activity.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(new File(path)), type));
    }
}
