/*
 * Fetches a GCM registration id for the sender id stored by ServerPrefs, so saveSenderId has to be
 * called before register. A single lazily created instance holds the application context. Each
 * register call runs the blocking GCM request on a new thread, then posts either the id or the
 * IOException message to the main looper, where the callback runs.
 */
package descargar.browser.gratis.gcm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

// Pide a GCM el id de registro con el sender id guardado, fuera del hilo principal
public final class GcmRegistrar {

    private static GcmRegistrar instance;
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private GcmRegistrar(Context context) {
        // Keeping the application context means the singleton never holds on to the activity that
        // first asked for it.
        this.context = context.getApplicationContext();
    }

    public static synchronized GcmRegistrar getInstance(Context context) {
        if (instance == null) {
            instance = new GcmRegistrar(context);
        }
        return instance;
    }

    public void register(final RegistrationCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String regId = GoogleCloudMessaging.getInstance(context).register(ServerPrefs.getSenderId(context));
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(regId);
                        }
                    });
                } catch (final IOException e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The message of an IOException may be null, in which case onError
                            // receives null.
                            callback.onError(e.getMessage());
                        }
                    });
                }
            }
        }).start();
    }
}
