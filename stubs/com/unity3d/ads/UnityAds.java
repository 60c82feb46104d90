// Stand-in for Unity Ads, which no registry here serves: never ready unless a test sets fill;
// a ready ad shows by calling start, then finish.
package com.unity3d.ads;

import android.app.Activity;
import android.util.Log;

public class UnityAds {

    private static final String PLACEMENT = "video";
    /** Set only by a test's own call: an ad is ready to show. */
    public static boolean fill;
    private static IUnityAdsListener listener;

    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { NOT_INITIALIZED, SHOW_ERROR }

    /**
     * Never calls onUnityAdsReady, unlike Unity Ads once an ad loads.
     */
    public static void initialize(Activity activity, String gameId, IUnityAdsListener listener) {
        UnityAds.listener = listener;
        Log.i("UnityAds", "initialize " + gameId);
    }

    public static boolean isReady() {
        return fill && listener != null;
    }

    public static void show(Activity activity) {
        if (isReady()) {
            Log.i("Ads", "Unity ad shown");
            listener.onUnityAdsStart(PLACEMENT);
            listener.onUnityAdsFinish(PLACEMENT, FinishState.COMPLETED);
        }
    }
}
