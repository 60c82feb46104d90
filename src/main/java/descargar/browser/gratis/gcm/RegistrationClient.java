/*
 * Posts a GCM registration id to the server address stored by ServerPrefs and hands the reply to a
 * RegistrationCallback. A single lazily created instance keeps the application context. Each
 * sendRegistration call performs the HTTP exchange on a new thread, then posts exactly one
 * callback to the main looper: onSuccess with the response body, or onError with a description.
 */
package descargar.browser.gratis.gcm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

// Envía el id de registro GCM al servidor de la app, fuera del hilo principal
public final class RegistrationClient {

    private static RegistrationClient instance;
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private RegistrationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized RegistrationClient getInstance(Context context) {
        if (instance == null) {
            instance = new RegistrationClient(context);
        }
        return instance;
    }

    public void sendRegistration(final String regId, final RegistrationCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String version = null;
                String error = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(ServerPrefs.getServerUrl(context)).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStream out = connection.getOutputStream();
                    // The body is a single form field, regId=..., URL-encoded so that characters
                    // such as + or & in the id cannot break the form.
                    out.write(("regId=" + URLEncoder.encode(regId, "UTF-8")).getBytes("UTF-8"));
                    out.close();
                    int status = connection.getResponseCode();
                    // Only status 200 counts as success. Any other status, such as 404, becomes
                    // the error text "HTTP 404".
                    if (status == HttpURLConnection.HTTP_OK) {
                        version = read(connection.getInputStream());
                    } else {
                        error = "HTTP " + status;
                    }
                    connection.disconnect();
                } catch (IOException e) {
                    error = e.getMessage();
                }
                // The values are copied into finals for the inner Runnable. The branch is chosen
                // on result alone: a 200 reply with an empty body gives "", which still goes to
                // onSuccess, while an IOException whose message is null reaches onError with null.
                final String result = version;
                final String errorDesc = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            callback.onSuccess(result);
                        } else {
                            callback.onError(errorDesc);
                        }
                    }
                });
            }
        }).start();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        // Reads in 1 KB chunks until read returns -1 at the end of the stream.
        for (int count; (count = in.read(buffer)) != -1; ) {
            body.write(buffer, 0, count);
        }
        in.close();
        // Decoding once, after all bytes are collected, keeps a multi-byte UTF-8 character intact
        // when it spans two chunks. trim then drops surrounding whitespace such as a trailing
        // newline.
        return body.toString("UTF-8").trim();
    }
}
