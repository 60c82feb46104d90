/*
 * Robolectric tests of the start-up notices and of file downloads. Notices are read from the
 * latest dialog after each start. Downloads are checked through the shadow DownloadManager, with
 * the storage permission either granted beforehand or refused through onRequestPermissionsResult.
 */
package descargar.browser.gratis;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NoticesAndDownloadsTest extends AppTest {

    private static String shownMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when no dialog has been shown since the last reset.
        return dialog == null ? null : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private ShadowDownloadManager downloads() {
        return shadowOf((DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE));
    }

    private void grantStorage() {
        // The permission is granted at app level before start, so the activity has no need to ask.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void firstStartWelcomesAndSecondShowsAVisitNotice() {
        start();
        // Visit 1 gets the welcome. Visit 2 maps to visit_messages[2 / 2 - 1], which is entry 0.
        // Visit 3, an odd count, gets no notice.
        assertEquals(app().getString(R.string.welcome_message), shownMessage());
        // The reset between starts makes each check see only the dialog from that start.
        ShadowDialog.reset();
        start();
        assertEquals(app().getResources().getStringArray(R.array.visit_messages)[0], shownMessage());
        ShadowDialog.reset();
        start();
        assertNull(shownMessage());
    }

    @Test
    public void downloadLinkWithPermissionEnqueuesTheFileIntoDownloads() {
        grantStorage();
        start();
        assertTrue(link("http://files.example/dir/app.zip"));
        // link returns true because the app took the URL as a download; it shows init_desc and
        // queues one request.
        assertEquals(app().getString(R.string.init_desc), snackbar());
        assertEquals(1, downloads().getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads().getRequest(0));
        assertEquals("http://files.example/dir/app.zip", request.getUri().toString());
        // The file keeps the last path segment as its name in the Download directory.
        assertTrue(request.getDestination().getPath().endsWith("/Download/app.zip"));
    }

    @Test
    public void downloadThePageStartsIsEnqueued() {
        grantStorage();
        start();
        // A download started by the page itself, through the WebView's download listener, is
        // handled the same way.
        shadowOf(webView).getDownloadListener().onDownloadStart("https://files.example/report.pdf", "agent", "", "application/pdf", 10);
        idle();
        assertEquals(app().getString(R.string.init_desc), snackbar());
        assertTrue(shadowOf(downloads().getRequest(0)).getDestination().getPath().endsWith("/report.pdf"));
    }

    @Test
    public void downloadLinkWithPermissionRefusedShowsNoPermission() {
        start();
        assertTrue(link("http://files.example/app.apk"));
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        // Simulates the user refusing the permission: the denied result yields a toast and no
        // queued request.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        assertEquals(app().getString(R.string.no_permission), ShadowToast.getTextOfLatestToast());
        assertEquals(0, downloads().getRequestCount());
    }

    @Test
    public void downloadRuleLooksAtThePathExtensionOnly() {
        grantStorage();
        start();
        // The query and fragment are ignored and the extension match ignores case, so Song.MP3
        // downloads. The .html extension is not listed, a .zip before a later slash or inside the
        // query does not count, and a path with no dot has no extension. Only the first link is
        // queued, hence one request.
        assertTrue(link("https://files.example/Song.MP3?session=1#top"));
        assertFalse(link("https://files.example/page.html"));
        assertFalse(link("https://files.example/get.zip/page"));
        assertFalse(link("https://files.example/archive"));
        assertFalse(link("https://files.example/?file=a.zip"));
        assertEquals(1, downloads().getRequestCount());
    }
}
