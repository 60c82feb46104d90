package descargar.browser.gratis;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Starts MainActivity as its host does and plays the WebView's part for the tests. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Set by start; each start replaces both.
     */
    MainActivity activity;
    WebView webView;

    /**
     * The support library's SnackbarManager is a process singleton: a snackbar left "current" by an
     * earlier test's activity would hold a new one back (only weakly referenced) until it is gone.
     */
    @Before
    public void noSnackbarLeft() throws ReflectiveOperationException {
        Field manager = Class.forName("android.support.design.widget.SnackbarManager").getDeclaredField("sSnackbarManager");
        manager.setAccessible(true);
        manager.set(null, null);
    }

    /** The stand-ins' fill switches are static: each test starts with none filling. */
    @After
    public void noFill() {
        com.google.android.gms.ads.AdRequest.fill = false;
        com.facebook.ads.AdSettings.fill = false;
        com.unity3d.ads.UnityAds.fill = false;
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * With no active network, AppUtils.isOnline returns false.
     */
    static void offline() {
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /**
     * Runs the main-thread tasks already posted, such as those queued during setup.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setup takes the activity through create, start and resume, like a real launch.
     */
    MainActivity start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        webView = (WebView) activity.findViewById(R.id.web_view);
        return activity;
    }

    void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** A link click, as the WebView hands it to its client; true when the app consumed it. */
    boolean link(String url) {
        // Calls the client directly, because no page is really loaded.
        boolean handled = shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
        idle();
        return handled;
    }

    static void installFacebookApp() {
        android.content.pm.PackageInfo facebook = new android.content.pm.PackageInfo();
        facebook.packageName = "com.facebook.katana";
        facebook.applicationInfo = new android.content.pm.ApplicationInfo();
        facebook.applicationInfo.packageName = facebook.packageName;
        // Lets getPackageInfo find the package, so AppUtils.shouldShowFacebookAds returns true.
        shadowOf(app().getPackageManager()).installPackage(facebook);
    }

    String snackbar() {
        View text = activity.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        // Null when no snackbar is on screen.
        return text == null ? null : ((TextView) text).getText().toString();
    }

    Intent nextStarted() {
        // Takes the intent off the queue, so each call sees the next one, and null once none are
        // left.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Messages for the tag, in the order they were logged.
     */
    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
