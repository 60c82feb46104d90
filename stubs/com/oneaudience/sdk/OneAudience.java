// Stand-in for the OneAudience SDK, which no registry here serves: logs the key it starts with.
package com.oneaudience.sdk;

import android.content.Context;
import android.util.Log;

public class OneAudience {

    public static void init(Context context, String key) {
        Log.i("OneAudience", "init " + key);
    }
}
