// Stand-in for the Android support library's AppCompatActivity (not on Maven Central): a plain
// Activity whose getSupportActionBar() hands out the support action bar, which wraps the platform
// action bar.
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
    private ActionBar supportActionBar;

    /**
     * Never null here, unlike AppCompatActivity, which gives null when the theme has no action
     * bar.
     */
    public ActionBar getSupportActionBar() {
        if (supportActionBar == null) {
            supportActionBar = new ActionBar(this);
        }
        return supportActionBar;
    }
}
