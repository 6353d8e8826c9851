// Stand-in for the CGE library's toast helper (obfuscated org.wysaid.b.a_2).
package org.wysaid.b;

import android.content.Context;
import android.widget.Toast;

public class a_2 {

    private a_2() {
    }

    public static void a(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
