// Stand-in for Facebook Audience Network: the switch that makes its ads fill, set only by a
// test's own call; loads are answered on the main thread.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Supplier;

public class AdSettings {

    /**
     * The real AdSettings has no such switch.
     */
    public static boolean fill;

    /** The listener is read when the answer runs, so one set just after loadAd hears it. */
    static void answer(Ad ad, Supplier<? extends AdListener> listeners) {
        new Handler(Looper.getMainLooper()).post(() -> {
            AdListener listener = listeners.get();
            if (listener == null) {
                return;
            }
            if (fill) {
                listener.onAdLoaded(ad);
            } else {
                listener.onError(ad, AdError.NO_FILL);
            }
        });
    }
}
