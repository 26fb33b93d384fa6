// Stand-in for androidx.appcompat's AppCompatActivity: the plain platform Activity, as the game
// uses no AppCompat feature of its own.
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
