/*
 * Robolectric tests of the browser screen: the visit counter and home page on start, the address
 * bar, the history buttons, page progress, JavaScript dialogs, and the rate and share actions.
 * Each test starts MainActivity through AppTest and calls the WebView's clients directly. It then
 * checks the last URL handed to loadUrl, snackbars, toasts and the intents that were started.
 */
package descargar.browser.gratis;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowJsResult;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BrowserTest extends AppTest {

    /**
     * Only sets the text; the caller still has to press Go or Enter.
     */
    private void type(String url) {
        ((EditText) activity.findViewById(R.id.text_url)).setText(url);
    }

    private String loaded() {
        // Returns null when nothing has been loaded yet.
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void startCountsTheVisitAndLoadsTheHomePageOnline() {
        start();
        // The counter is stored under the key cuantasVeces in the Browser preferences and grows by
        // one per start, giving 1 and then 2.
        assertEquals(1, app().getSharedPreferences("Browser", 0).getInt("cuantasVeces", 0));
        assertEquals(app().getString(R.string.home_url), loaded());
        assertNull(snackbar());
        start();
        assertEquals(2, app().getSharedPreferences("Browser", 0).getInt("cuantasVeces", 0));
    }

    @Test
    public void startOfflineShowsNoInternetAndLoadsNothing() {
        offline();
        start();
        assertEquals(app().getString(R.string.no_internet), snackbar());
        // Offline, the home page is not loaded, but the visit is still counted.
        assertNull(loaded());
        assertEquals(1, app().getSharedPreferences("Browser", 0).getInt("cuantasVeces", 0));
    }

    @Test
    public void typedAddressLoadsWithSchemeByGoOrEnter() {
        start();
        type("example.com");
        click(R.id.btn_go);
        assertEquals("http://example.com", loaded());
        type("https://example.org/a");
        shadowOf(activity).setCurrentFocus(activity.findViewById(R.id.text_url));
        activity.findViewById(R.id.text_url).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("https://example.org/a", loaded());
        type("");
        click(R.id.btn_go);
        // An empty address raises a toast and loads nothing, so the previous page stays as the
        // last one loaded.
        assertEquals("Please enter a valid URL", ShadowToast.getTextOfLatestToast());
        assertEquals("https://example.org/a", loaded());
    }

    @Test
    public void typedAddressOfflineShowsNoInternet() {
        start();
        offline();
        type("example.com");
        click(R.id.btn_go);
        assertEquals(app().getString(R.string.no_internet), snackbar());
        // Offline, the typed address is not loaded, so the last loaded URL is still the home page
        // from the online start.
        assertEquals(app().getString(R.string.home_url), loaded());
    }

    @Test
    public void navigationButtonsWalkHistoryAndReload() {
        start();
        // Two history entries let back go to a and forward return to b.
        shadowOf(webView).pushEntryToHistory("http://a.example/");
        shadowOf(webView).pushEntryToHistory("http://b.example/");
        click(R.id.btn_back);
        assertEquals("http://a.example/", webView.getUrl());
        click(R.id.btn_forward);
        assertEquals("http://b.example/", webView.getUrl());
        click(R.id.btn_refresh);
        assertEquals(1, shadowOf(webView).getReloadInvocations());
        // After Stop, a typed load and then Home, the last loaded URL ends up as the home address.
        click(R.id.btn_stop);
        type("example.com");
        click(R.id.btn_go);
        click(R.id.btn_home);
        assertEquals(app().getString(R.string.home_url), loaded());
        offline();
        // Offline, refresh does not reach reload, so the count stays at 1 and the no-internet
        // snackbar shows instead.
        click(R.id.btn_refresh);
        assertEquals(1, shadowOf(webView).getReloadInvocations());
        assertEquals(app().getString(R.string.no_internet), snackbar());
    }

    @Test
    public void pageProgressShowsWhileLoading() {
        start();
        View label = activity.findViewById(R.id.label_overlay);
        android.widget.ProgressBar bar = (android.widget.ProgressBar) activity.findViewById(R.id.progress_bar);
        assertEquals(View.INVISIBLE, bar.getVisibility());
        // onPageStarted copies the URL into the address field and shows the overlay label and the
        // progress bar; onPageFinished hides both again.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, "http://example.com/", null);
        assertEquals("http://example.com/", ((EditText) activity.findViewById(R.id.text_url)).getText().toString());
        assertEquals(View.VISIBLE, label.getVisibility());
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Progress from the chrome client goes straight to the bar: 60 in, 60 shown.
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 60);
        assertEquals(60, bar.getProgress());
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "http://example.com/");
        assertEquals(View.INVISIBLE, label.getVisibility());
        assertEquals(View.INVISIBLE, bar.getVisibility());
    }

    @Test
    public void pageJavaScriptDialogsAreCancelledWithoutShowing() {
        start();
        int dialogs = ShadowDialog.getShownDialogs().size();
        JsResult alert = new JsResult(null);
        JsResult confirm = new JsResult(null);
        JsPromptResult prompt = new JsPromptResult(null);
        WebChromeClient client = shadowOf(webView).getWebChromeClient();
        // Each handler returns true, meaning it dealt with the dialog itself, and cancels the
        // result instead of showing anything, so the shown-dialog count must not change.
        assertTrue(client.onJsAlert(webView, "http://a/", "hi", alert));
        assertTrue(client.onJsConfirm(webView, "http://a/", "ok?", confirm));
        assertTrue(client.onJsPrompt(webView, "http://a/", "name?", "x", prompt));
        for (JsResult result : new JsResult[]{alert, confirm, prompt}) {
            assertTrue(((ShadowJsResult) Shadow.extract(result)).wasCancelled());
        }
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void rateShowsToastAndOpensStorePage() {
        start();
        click(R.id.app_stars);
        assertEquals(app().getString(R.string.rate_vote), ShadowToast.getTextOfLatestToast());
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The store link carries the app's package name.
        assertEquals("market://details?id=descargar.browser.gratis", intent.getDataString());
    }

    @Test
    public void shareSendsTitleBodyAndStoreLink() {
        start();
        click(R.id.btn_share);
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals(app().getString(R.string.share_title), intent.getStringExtra(Intent.EXTRA_SUBJECT));
        // The share body is followed by a newline, a space and the Play Store link.
        assertEquals(app().getString(R.string.share_body) + "\n https://play.google.com/store/apps/details?id=descargar.browser.gratis",
                intent.getStringExtra(Intent.EXTRA_TEXT));
    }
}
