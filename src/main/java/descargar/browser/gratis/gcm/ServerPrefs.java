/*
 * Stores the GCM sender id and the registration server address in a private preferences file. The
 * public savers are called from outside the package, and the package-private getters supply
 * GcmRegistrar and RegistrationClient.
 */
package descargar.browser.gratis.gcm;

import android.content.Context;
import android.content.SharedPreferences;

// Datos del registro GCM guardados en las preferencias de la app
public final class ServerPrefs {

    private static final String PREFS = "ServerPrefs";
    private static final String SENDER_ID = "senderId";
    private static final String SERVER_URL = "serverUrl";

    private ServerPrefs() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void saveSenderId(Context context, String senderId) {
        // apply updates the in-memory copy at once and writes the file in the background, so a
        // read that follows in the same process already sees the new value.
        prefs(context).edit().putString(SENDER_ID, senderId).apply();
    }

    public static void saveServerUrl(Context context, String serverUrl) {
        prefs(context).edit().putString(SERVER_URL, serverUrl).apply();
    }

    static String getSenderId(Context context) {
        return prefs(context).getString(SENDER_ID, "");
    }

    static String getServerUrl(Context context) {
        return prefs(context).getString(SERVER_URL, "");
    }
}
