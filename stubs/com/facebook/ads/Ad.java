// Stand-in for Facebook Audience Network: no served version has the API the app calls
// (4.14.1 lacks AdListener.onLoggingImpression, 4.99.0 and later lack NativeAdView.Type.HEIGHT_100).
package com.facebook.ads;

public interface Ad {
}
