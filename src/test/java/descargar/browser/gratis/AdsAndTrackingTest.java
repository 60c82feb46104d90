/*
 * Robolectric tests for the ads bar, interstitial timing and event tracking in MainActivity. Each
 * test sets the static fill switches of the ad classes before start(), then inspects the bar's
 * children and the messages logged under the Ads, Tracker and other tags. AppTest clears the
 * switches after every test.
 */
package descargar.browser.gratis;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.ads.AdSettings;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.unity3d.ads.UnityAds;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AdsAndTrackingTest extends AppTest {

    private LinearLayout adsBar() {
        return (LinearLayout) activity.findViewById(R.id.ads);
    }

    @Test
    public void unfilledNativeAdLeavesTheAdsBar() {
        start();
        assertEquals(0, adsBar().getChildCount());
        // With no fill the bar stays empty, and the failure is tracked with its error label.
        assertTrue(logs("Tracker").contains("UA-00000000-1 {category=Google Admob, action=Native, label=Error: 3}"));
    }

    @Test
    public void filledNativeAdShowsInTheAdsBar() {
        AdRequest.fill = true;
        start();
        assertEquals(1, adsBar().getChildCount());
        View ad = adsBar().getChildAt(0);
        // A positive minimum height shows that the filled native ad was given room in the bar.
        assertTrue(ad instanceof NativeExpressAdView && ad.getMinimumHeight() > 0);
    }

    @Test
    public void facebookNativeAdTakesTheFailedAdMobPlace() {
        // Installing the package makes shouldShowFacebookAds true, so while AdMob does not fill,
        // the bar's one child is the other native ad.
        installFacebookApp();
        AdSettings.fill = true;
        start();
        assertEquals(1, adsBar().getChildCount());
        assertFalse(adsBar().getChildAt(0) instanceof NativeExpressAdView);
    }

    @Test
    public void interstitialsShowAtFirstInterThenEveryNextInterLinkClicks() {
        UnityAds.fill = true;
        start();
        int first = Integer.parseInt(app().getString(R.string.first_inter));
        int next = Integer.parseInt(app().getString(R.string.next_inter));
        List<Integer> shownAt = new ArrayList<>();
        // Worked case: with first_inter 3 and next_inter 2, clicks 1 to 7 are made and
        // interstitials are expected at clicks 3, 5 and 7. A click counts as showing one when the
        // Ads log grows.
        for (int click = 1; click <= first + 2 * next; click++) {
            int before = logs("Ads").size();
            link("http://page.example/" + click);
            if (logs("Ads").size() > before) {
                shownAt.add(click);
            }
        }
        assertEquals(List.of(first, first + next, first + 2 * next), shownAt);
        assertEquals(List.of("Unity ad shown", "Unity ad shown", "Unity ad shown"), logs("Ads"));
        assertFalse(activity.isFinishing());

        // Logs persist across start() calls within a test, so the fourth Ads entry comes from this
        // second run. With both networks filling, AdMob's interstitial is the one shown.
        AdRequest.fill = true;
        start();
        for (int click = 1; click <= first; click++) {
            link("https://page.example/" + click);
        }
        assertEquals("AdMob interstitial shown", logs("Ads").get(3));

        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is saved before going offline so it can be restored right after start().
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        UnityAds.fill = false;
        offline();
        start();
        // The network is back during the clicks, yet the count stays at 4: no interstitial appears
        // after an offline start, even with AdMob still filling.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        for (int click = 1; click <= first; click++) {
            link("https://page.example/" + click);
        }
        assertEquals(4, logs("Ads").size());
    }

    @Test
    public void trackedEventsReachAnalyticsAndAppEventsOnlyAfterAnOnlineStart() {
        // Debug logging of app events makes the Facebook SDK write them to the log, where the test
        // reads the JSON.
        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        start();
        click(R.id.btn_share);
        assertTrue(logs("Tracker").contains("UA-00000000-1 {category=Home menu, action=Action, label=Share}"));
        String appEvent = logs("FacebookSDK.AppEvents").toString();
        assertTrue(appEvent, appEvent.contains("\"Category\":\"Home menu\"") && appEvent.contains("\"Label\":\"Share\""));

        offline();
        int tracked = logs("Tracker").size();
        start();
        click(R.id.btn_share);
        // After an offline start, the share click adds nothing to the Tracker log.
        assertEquals(tracked, logs("Tracker").size());
    }

    @Test
    public void oneAudienceStartsWithItsKey() {
        offline();
        start();
        // The init line is logged exactly once, with the key from resources, even when offline.
        assertEquals(List.of("init " + app().getString(R.string.one_audience)), logs("OneAudience"));
    }
}
