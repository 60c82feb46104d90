/*
 * Helpers for the browser screen: a welcome dialog and numbered visit notices, a connectivity
 * check, a check for whether the package com.facebook.katana is installed, a bounded random
 * number, the rule that decides which links count as downloads by their file extension, a snackbar
 * shortcut and the home address from resources. All methods are static and independent of each
 * other. The only shared state is one Random and the fixed list of download extensions.
 */
package descargar.browser.gratis;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.view.View;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

// Utilidades de la app: avisos, conexión, anuncios y descargas
public final class AppUtils {

    // Extensiones de los archivos que se descargan en vez de mostrarse
    private static final List<String> DOWNLOAD_EXTENSIONS = Arrays.asList("apk", "zip", "rar", "7z",
            "pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "mp3", "mp4", "avi", "mkv", "exe", "torrent");

    /**
     * One generator is shared, so repeated calls do not each create and seed a new Random.
     */
    private static final Random random = new Random();

    private AppUtils() {
    }

    // Mensaje de bienvenida de la primera visita
    public static void showFirstRunDialog(Activity activity, SharedPreferences prefs) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.welcome_title)
                .setMessage(R.string.welcome_message)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    // Aviso de las visitas 2, 4, 6, 8, 10 y 12
    public static void showVisitMessage(Activity activity, int visitCount) {
        String[] messages = activity.getResources().getStringArray(R.array.visit_messages);
        // The index is visitCount / 2 - 1, so visit 2 reads entry 0 and visit 12 reads entry 5. An
        // odd count such as 3 rounds down to entry 0. A count below 2 gives index -1 and throws,
        // so callers must pass only the even counts listed above.
        new AlertDialog.Builder(activity)
                .setMessage(messages[visitCount / 2 - 1])
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, and that case is read as
        // offline.
        return network != null && network.isConnected();
    }

    // Audience Network solo sirve anuncios cuando la app de Facebook está instalada
    public static boolean shouldShowFacebookAds(Context context) {
        try {
            // Only the presence of the package matters here; the lookup throws
            // NameNotFoundException when it is missing, which gives false.
            context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // Número al azar entre min y max, ambos incluidos
    public static int randomBetween(int min, int max) {
        // The nextInt bound is the size of the range. randomBetween(3, 5) gives 3 + nextInt(3), so
        // 3, 4 or 5. If max is below min, the bound is zero or negative and nextInt throws
        // IllegalArgumentException.
        return min + random.nextInt(max - min + 1);
    }

    public static boolean isDownloadUrl(String url) {
        String path = Uri.parse(url).getPath();
        // Only the path is examined, so the query and fragment never count. A dot before the last
        // slash, as in /get.zip/page, or no dot at all, as in /archive (-1 < 0), means there is no
        // extension.
        if (path == null || path.lastIndexOf('.') < path.lastIndexOf('/')) {
            return false;
        }
        // For /Song.MP3 the text after the last dot is MP3, which is lowercased to mp3, so
        // matching ignores case.
        String extension = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
        return DOWNLOAD_EXTENSIONS.contains(extension);
    }

    public static void showSnackbar(Context context, View view, String text, String length) {
        // Any length other than the exact string LONG gives a short snackbar.
        Snackbar.make(view, text, "LONG".equals(length) ? Snackbar.LENGTH_LONG : Snackbar.LENGTH_SHORT).show();
    }

    public static String getHomeUrl(Context context) {
        return context.getString(R.string.home_url);
    }
}
