// Stand-in for Facebook Audience Network: a native ad that answers "no fill" unless a test sets
// AdSettings.fill.
package com.facebook.ads;

import android.content.Context;

public class NativeAd implements Ad {

    private AdListener listener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdSettings.answer(this, () -> listener);
    }
}
