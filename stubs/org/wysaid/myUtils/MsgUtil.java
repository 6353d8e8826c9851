// Stand-in for the CGE library's toast helper, MsgUtil.
package org.wysaid.myUtils;

import android.content.Context;
import android.widget.Toast;

public class MsgUtil {

    private MsgUtil() {
    }

    public static void toastMsg(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
