// Stand-in for Google Mobile Ads (AdMob), which no registry here serves: loads answer "no fill"
// unless a test sets fill.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;
    /** Set only by a test's own call: ads fill instead of answering "no fill". */
    public static boolean fill;

    /** Runs a load's answer on the main thread, as the SDK does. */
    static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
