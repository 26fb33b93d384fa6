// Stand-in for the support library's MultiDex: the runtime (API 21 and up) loads every dex file of
// the app itself, so there is nothing to install.
package android.support.multidex;

import android.content.Context;
import android.util.Log;

public final class MultiDex {
    private MultiDex() {
    }

    public static void install(Context context) {
        Log.i("MultiDex", "runtime loads all dex files itself; nothing installed for " + context.getPackageName());
    }
}
