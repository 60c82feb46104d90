// Stand-in for Google Mobile Ads (AdMob): a native ad view that shows a plain coloured box when
// it fills.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class NativeExpressAdView extends View {

    private AdSize adSize;
    private AdListener listener;

    public NativeExpressAdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /**
     * Ignored here, whereas the real loadAd throws IllegalStateException when the ad unit id or ad
     * size was never set.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        AdRequest.post(() -> {
            if (!AdRequest.fill) {
                if (listener != null) {
                    listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
                return;
            }
            setBackgroundColor(Color.rgb(255, 193, 7));
            setMinimumHeight((int) (adSize.height * getResources().getDisplayMetrics().density));
            if (listener != null) {
                listener.onAdLoaded();
            }
        });
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }
}
