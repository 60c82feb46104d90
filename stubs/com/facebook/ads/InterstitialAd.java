// Stand-in for Facebook Audience Network: an interstitial that answers "no fill" unless a test
// sets AdSettings.fill; a filled one shows by calling displayed, then dismissed.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd implements Ad {

    private InterstitialAdListener listener;
    private boolean loaded;

    /**
     * Placement id ignored; the real SDK loads by it.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        loaded = false;
        AdSettings.answer(this, () -> {
            loaded = AdSettings.fill;
            return listener;
        });
    }

    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        Log.i("Ads", "Facebook interstitial shown");
        listener.onInterstitialDisplayed(this);
        listener.onInterstitialDismissed(this);
        return true;
    }
}
