/*
 * Starts MainActivity under Robolectric as the system would, and, if the url system property is
 * set, types that address and presses Go. It then prints what the screen shows: the address field,
 * the last URL loaded into the WebView, and any dialog, snackbar or toast. It asserts nothing and
 * only produces output.
 */
package descargar.browser.gratis;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start here: Robolectric plays the host that starts MainActivity, then this prints what the
 * screen shows. With -Durl=ADDRESS it types ADDRESS and presses Go.
 * Run: mvn -q test -Dtest=Launch -Durl=example.com
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work posted to the main looper during setup, so the printed state includes it.
        shadowOf(Looper.getMainLooper()).idle();
        String url = System.getProperty("url");
        if (url != null) {
            ((EditText) activity.findViewById(R.id.text_url)).setText(url);
            activity.findViewById(R.id.btn_go).performClick();
            // Does the same for work posted by the Go click.
            shadowOf(Looper.getMainLooper()).idle();
        }
        WebView webView = (WebView) activity.findViewById(R.id.web_view);
        System.out.println("URL field: " + ((EditText) activity.findViewById(R.id.text_url)).getText());
        System.out.println("WebView loaded: " + shadowOf(webView).getLastLoadedUrl());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            // A dialog with its own layout may have no android.R.id.message view, in which case
            // only "shown" is printed.
            TextView message = dialog.findViewById(android.R.id.message);
            System.out.println("Dialog: " + (message != null ? message.getText() : "shown"));
        }
        // This view is found only while a snackbar is attached to the window.
        View snackbar = activity.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        if (snackbar != null) {
            System.out.println("Snackbar: " + ((TextView) snackbar).getText());
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
    }
}
