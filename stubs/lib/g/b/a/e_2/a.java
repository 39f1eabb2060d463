// Stand-in for the permission library's permission groups (g.b.a): the storage group.
package g.b.a.e_2;

import android.Manifest;

public final class a {
    public static final String[] a = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
}
