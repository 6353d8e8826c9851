// Stand-in for the Android support library's ContextCompat (not on Maven Central): b() is
// checkSelfPermission for the calling process.
package android.support.v4.content;

import android.content.Context;
import android.os.Process;

public class a_2 {
    public static int b(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
