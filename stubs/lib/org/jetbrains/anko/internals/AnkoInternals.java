// Stand-in for Anko's activity starter (org.jetbrains.anko): starts an activity with the pairs as extras.
package org.jetbrains.anko.internals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

import kotlin.Pair;

public final class AnkoInternals {
    public static void internalStartActivity(Context context, Class<? extends Activity> cls, Pair<String, ?>[] params) {
        Intent intent = new Intent(context, cls);
        for (Pair<String, ?> pair : params) {
            // A value that is not Serializable, such as a Bundle, fails this cast. Anko puts it by
            // its type.
            intent.putExtra(pair.getFirst(), (Serializable) pair.getSecond());
        }
        context.startActivity(intent);
    }
}
