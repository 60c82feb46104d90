/*
 * Robolectric tests of leaving the app and of links with non-web schemes. Back first walks the
 * WebView history; once no history is left, it opens an exit dialog, and the tests press its No,
 * Yes and More buttons. link() passes mailto, tel, smsto and unknown schemes to the WebView client
 * and checks what each one starts.
 */
package descargar.browser.gratis;

import android.app.Dialog;
import android.content.Intent;

import com.facebook.ads.AdSettings;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ExitAndLinksTest extends AppTest {

    private Dialog exitDialog() {
        // The reset comes first so that getLatestDialog returns the dialog opened by this back
        // press, not an earlier one.
        ShadowDialog.reset();
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void backWalksHistoryThenNoKeepsBrowsingEvenAfterAFacebookInterstitial() {
        installFacebookApp();
        AdSettings.fill = true;
        start();
        org.robolectric.Shadows.shadowOf(webView).pushEntryToHistory("http://a.example/");
        org.robolectric.Shadows.shadowOf(webView).pushEntryToHistory("http://b.example/");
        // With two entries, back goes to a; the next back finds no history left and opens the exit
        // dialog.
        activity.onBackPressed();
        assertEquals("http://a.example/", webView.getUrl());
        Dialog dialog = exitDialog();
        dialog.findViewById(R.id.no).performClick();
        assertFalse(dialog.isShowing());
        int first = Integer.parseInt(app().getString(R.string.first_inter));
        // After first_inter link clicks the first interstitial comes, here the Audience Network
        // one because its app is installed and it fills. The activity must still be running after
        // No was pressed and the ad was shown.
        for (int click = 1; click <= first; click++) {
            link("http://page.example/" + click);
        }
        assertTrue(logs("Ads").contains("Facebook interstitial shown"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void yesWithNoUnityAdReadyEndsTheApp() {
        start();
        exitDialog().findViewById(R.id.yes).performClick();
        // With no Unity ad filled, Yes finishes the activity at once.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void moreOpensTheExitPageAndEndsTheApp() {
        start();
        exitDialog().findViewById(R.id.more).performClick();
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(app().getString(R.string.exit_url), intent.getDataString());
        // More opens exit_url and also finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void linkSchemesOpenTheirAppsOrAreReported() {
        start();
        assertTrue(link("mailto:someone@example.com?subject=Hi&body=Hello"));
        // mailto goes through a chooser, so the send intent is the chooser's EXTRA_INTENT. The
        // address, subject and body are taken from the mailto URI.
        Intent email = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertArrayEquals(new String[]{"someone@example.com"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Hi", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Hello", email.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(link("tel:123456"));
        assertEquals(Intent.ACTION_DIAL, nextStarted().getAction());
        assertTrue(link("smsto:123456"));
        assertEquals("smsto:123456", nextStarted().getDataString());
        // nextStarted removes each intent as it is read, and no toast has been shown for the known
        // schemes.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(link("fb://profile/1"));
        assertEquals("Unhandled URL scheme: fb://profile/1", ShadowToast.getTextOfLatestToast());
        // An unknown scheme is still consumed, but it is only reported by a toast, and nothing is
        // started.
        assertNull(nextStarted());
    }
}
