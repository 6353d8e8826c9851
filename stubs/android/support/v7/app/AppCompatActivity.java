// Stand-in for the Android support library's AppCompatActivity (not on Maven Central): a plain
// Activity whose f() hands out the support action bar, which wraps the platform action bar.
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
    private a supportActionBar;

    public a f() {
        if (supportActionBar == null) {
            supportActionBar = new a(this);
        }
        return supportActionBar;
    }
}
