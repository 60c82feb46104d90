/*
 * Runs a single-screen web browser built on a WebView, with a URL field, navigation buttons and
 * rate and share buttons, and surrounds it with ads, analytics and push registration. onCreate
 * counts launches in SharedPreferences to choose welcome or visit messages. Only when
 * AppUtils.isOnline reports true at startup does it set up a native banner (AdMob, with a Facebook
 * fallback), interstitials from three networks, Google Analytics and Facebook event logging, and
 * GCM registration. Link clicks pass through shouldOverrideUrlLoading, which hands special schemes
 * to intents, counts http(s) clicks toward interstitials, and sends download URLs through a
 * storage permission request into DownloadManager. The back key walks WebView history and then
 * opens an exit dialog whose Yes sets exitRequested, which the ad listeners read to end the
 * process.
 */
package descargar.browser.gratis;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.MailTo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.DownloadListener;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.oneaudience.sdk.OneAudience;
import com.permission.helper.PermissionCallback;
import com.permission.helper.PermissionManager;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import descargar.browser.gratis.gcm.GcmRegistrar;
import descargar.browser.gratis.gcm.RegistrationCallback;
import descargar.browser.gratis.gcm.RegistrationClient;
import descargar.browser.gratis.gcm.ServerPrefs;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Single activity holding all browser, ad and tracking state; most ad and tracker fields stay null
 * when the app starts offline, so code that uses them checks for null first.
 */
public class MainActivity extends AppCompatActivity {

    // Declaro las variables de la vista
    EditText urlField;
    /**
     * Shared by the navigation helpers, the key listener and the page callbacks; it is assigned in
     * onCreate, so none of them may run before onCreate has reached that point.
     */
    WebView webView;

    //llamada al localstorage para hacer uso de prefs, para que la primera vez sea diferente que el resto.
    SharedPreferences prefs;

    // para mostrar los avisos al usuario como el mensaje de bienvenida, no error de conexion, version desactualizada, etc..
    Context appContext;
    /**
     * Holds this activity so anonymous listeners can pass an Activity to the ad SDKs and the
     * permission helper, while appContext (the application context) feeds services, preferences
     * and snackbars.
     */
    Activity activity;

    // Botón de valorar la appp
    ImageButton appStarsButton;

    //botón compartir
    ImageButton shareButton;

    //Variables necesarias para la gestión y carga de anuncios AdMob, Facebook Audience Netwrok y UnityAds
    private LinearLayout adContainer;
    /**
     * Created only by the online branch of onCreate; it stays null otherwise, which is why
     * onResume, onPause and onDestroy test it before use.
     */
    private NativeExpressAdView nativeExpressAd;
    /**
     * Reloaded from its own onAdClosed callback, so after one is shown and closed a new ad starts
     * loading for the next click threshold.
     */
    private InterstitialAd adMobInterstitial;
    /**
     * Created together with the AdMob banner but loaded only when the AdMob native ad fails and
     * AppUtils.shouldShowFacebookAds allows Facebook.
     */
    private NativeAd fbNativeAd;
    /**
     * Stays null unless loadFacebookInterstitial ran while Facebook ads were allowed;
     * showFacebookInterstitial treats null as nothing to show.
     */
    private com.facebook.ads.InterstitialAd fbInterstitial;
    /**
     * One instance handed to UnityAds.initialize; its callbacks perform the app exit when
     * exitRequested is set.
     */
    private final UnityAdsListener unityListener = new UnityAdsListener();

    // variables para hacer el contol de los anuncios según las apariciones y la versión que cargaremos
    private boolean exitRequested; // variable para solicitar que salga de la app
    /**
     * Counts http and https link clicks; it starts at 1 so the first click is checked as click 1
     * in maybeShowInterstitial, and it is incremented after each check.
     */
    private int adCounter = 1;
    /**
     * Launch count, read, incremented and saved back in onCreate.
     */
    private int visitCount; // variable de cuenta de las veces de uso de la app
    // Tracker
    public Tracker tracker;
    /**
     * Assigned only in the online branch of onCreate.
     */
    private GoogleAnalytics googleAnalytics;
    /**
     * Assigned in the same online block as tracker, so trackEvent, which requires tracker to be
     * non-null, can use it without its own check.
     */
    private AppEventsLogger fbLogger;

    /**
     * Order matters here: the launch count is saved before it selects a message, the GCM sender
     * and server values are saved before registerGcm runs, and views are found before listeners
     * are attached.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // preparamos la UI
        setContentView(R.layout.activity_main);
        appContext = getApplicationContext();
        activity = this;

        // Cargamos la App, contamos la cantidad de veces que la cargamos y lo guardamos
        prefs = getSharedPreferences("Browser", MODE_PRIVATE);
        // Read, increment, write: a stored 3 becomes visitCount 4, 4 is written back with apply
        // (asynchronous), and launch 4 then shows a visit message.
        visitCount = prefs.getInt("cuantasVeces", 0);
        visitCount++;
        prefs.edit().putInt("cuantasVeces", visitCount).apply();

        // Si carga el App por primera vez, muestra el mensaje de bienvenida;
        // en algunas de las siguientes visitas muestra otro aviso.
        if (visitCount == 1) {
            // Only the very first launch reaches this dialog, because the count is saved before
            // the next launch reads it.
            AppUtils.showFirstRunDialog(this, prefs);
        } else if (visitCount == 2 || visitCount == 4 || visitCount == 6 || visitCount == 8 || visitCount == 10 || visitCount == 12) {
            // Only even launches from 2 through 12 show a message; launch 3 or launch 14 shows
            // nothing.
            AppUtils.showVisitMessage(this, visitCount);
        }

        // Variables globales para el proceso de registro en el sistema de notificaciones GCM
        ServerPrefs.saveSenderId(appContext, appContext.getResources().getString(R.string.sender));
        // The server URL is the server resource with "push" appended; both values are saved on
        // every launch, online or not.
        ServerPrefs.saveServerUrl(appContext, appContext.getResources().getString(R.string.server) + "push");

        //Si tenemos conexión a Internet hacemos el control de los anuncios y el registro GCM
        if (AppUtils.isOnline(this)) {

            //Carga el anuncio nativo de AdMob a todo el ancho y 100 de alto
            adContainer = (LinearLayout) findViewById(R.id.ads);
            // AdSize.FULL_WIDTH spans the container and the height is 100 density-independent
            // pixels.
            nativeExpressAd = new NativeExpressAdView(this);
            nativeExpressAd.setAdSize(new AdSize(AdSize.FULL_WIDTH, 100));
            nativeExpressAd.setAdUnitId(getString(R.string.native_admob));

            AdRequest.Builder builder = new AdRequest.Builder();
            // The view is placed in the container before loading so it fills the slot as soon as
            // an ad arrives.
            adContainer.addView(nativeExpressAd);
            nativeExpressAd.loadAd(builder.build());

            //Si falla el nativo de admob se intenta el de facebook
            fbNativeAd = new NativeAd(this, getString(R.string.native_fb)); // natibo de fb audience
            nativeExpressAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdFailedToLoad(int codigo) {
                    // Removes the failed AdMob view so a Facebook view added later takes its place
                    // instead of stacking under an empty slot.
                    adContainer.removeView(nativeExpressAd);

                    if (AppUtils.shouldShowFacebookAds(appContext)) {
                        // The listener is attached right after this load call.
                        fbNativeAd.loadAd();

                        fbNativeAd.setAdListener(new com.facebook.ads.AdListener() {
                            @Override
                            public void onLoggingImpression(Ad ad) {

                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {

                                trackEvent("Facebook Ads", "Native", "Error: " + adError);
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                // Styles the Facebook template with the app's primary colour and
                                // white text and button.
                                NativeAdViewAttributes attrs = new NativeAdViewAttributes()
                                        .setBackgroundColor(getResources().getColor(R.color.colorPrimary))
                                        .setTitleTextColor(Color.WHITE)
                                        .setDescriptionTextColor(Color.WHITE)
                                        .setButtonColor(Color.WHITE);

                                // HEIGHT_100 matches the 100-high slot the AdMob banner used, so
                                // the layout does not shift.
                                View adView = NativeAdView.render(MainActivity.this, fbNativeAd, NativeAdView.Type.HEIGHT_100, attrs);
                                adContainer.addView(adView);
                            }

                            @Override
                            public void onAdClicked(Ad ad) {
                                trackEvent("Facebook Ads", "Native", "Click");
                            }
                        });
                    }
                    // The AdMob failure is logged whether or not the Facebook fallback was
                    // attempted.
                    trackEvent("Google Admob", "Native", "Error: " + codigo);
                }

                @Override
                public void onAdOpened() {

                }

                @Override
                public void onAdLeftApplication() {

                }

                @Override
                public void onAdClosed() {
                    trackEvent("Google Admob", "Native", "Closed");
                }
            });


            // Carga de anuncio intersticial admob
            adMobInterstitial = new InterstitialAd(activity);
            // Ad unit id comes from resources, as with the other ad units.
            adMobInterstitial.setAdUnitId(activity.getResources().getString(R.string.inter_admob));
            adMobInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdFailedToLoad(int codigo) {
                    trackEvent("Google Admob", "Interstitial", "Error: " + codigo);
                }

                @Override
                public void onAdOpened() {

                }

                @Override
                public void onAdLeftApplication() {

                }

                @Override
                public void onAdClosed() {
                    // Starts loading the next interstitial as soon as one closes, so
                    // showAdmobInterstitial can find it loaded later.
                    loadAdmobInterstitial();
                }
            });

            // First load; until it finishes, showAdmobInterstitial returns false and showAdByType
            // falls through to other networks.
            loadAdmobInterstitial(); // carga el anuncio intersticial

            // Cargar Facebook Analitycs
            FacebookSdk.sdkInitialize(this); // Inicializa el SDK de Facebook
            fbLogger = AppEventsLogger.newLogger(this);
            AppEventsLogger.activateApp(this);
            // Does nothing when AppUtils.shouldShowFacebookAds says no, leaving fbInterstitial
            // null.
            loadFacebookInterstitial(); // carga el anuncio intersticial de facebook

            // Cargar UnityAds
            UnityAds.initialize(activity, appContext.getResources().getString(R.string.unity_ads), unityListener);

            // Cargar Gogole Tracker
            googleAnalytics = GoogleAnalytics.getInstance(this);
            // Local hits are batched and dispatched every 1800 seconds.
            googleAnalytics.setLocalDispatchPeriod(1800);

            // Once tracker is non-null, trackEvent starts sending events to both analytics
            // services.
            tracker = googleAnalytics.newTracker(getResources().getString(R.string.g_analytics));
            tracker.enableExceptionReporting(true);
            tracker.enableAdvertisingIdCollection(true);
            tracker.enableAutoActivityTracking(true);

            // Registro en GCM
            registerGcm();

        }

        // Apila los botones
        urlField = (EditText) findViewById(R.id.text_url);
        ImageButton goButton = (ImageButton) findViewById(R.id.btn_go);
        ImageButton backButton = (ImageButton) findViewById(R.id.btn_back);
        ImageButton forwardButton = (ImageButton) findViewById(R.id.btn_forward);
        ImageButton homeButton = (ImageButton) findViewById(R.id.btn_home);
        ImageButton reloadButton = (ImageButton) findViewById(R.id.btn_refresh);
        ImageButton stopButton = (ImageButton) findViewById(R.id.btn_stop);
        TextView overlayLabel = (TextView) findViewById(R.id.label_overlay);
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progress_bar);

        // prepara la barra de progreso y los botones
        progressBar.setVisibility(View.INVISIBLE);
        progressBar.setProgress(0);
        goButton.setOnClickListener(goListener);
        backButton.setOnClickListener(backListener);
        forwardButton.setOnClickListener(forwardListener);
        homeButton.setOnClickListener(homeListener);
        reloadButton.setOnClickListener(reloadListener);
        stopButton.setOnClickListener(stopListener);

        // La tecla Enter en el campo de URL abre la URL
        urlField.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handled = false;

                // Reacting only to ACTION_DOWN with Enter keeps a single press from loading the
                // URL twice on key up.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    // Oculta el teclado
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    // Hides the keyboard before loading so the page is not covered.
                    inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    loadUrlFromField();
                    // Returning true consumes Enter so it is not inserted into the field.
                    handled = true;
                }
                return handled;
            }
        });
        overlayLabel.setVisibility(View.INVISIBLE);

        // Carga El WebView
        webView = (WebView) findViewById(R.id.web_view);
        // One object serves as both the WebViewClient and the DownloadListener, so page events and
        // downloads share this subclass.
        DownloadWebViewClient webViewClient = new DownloadWebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap icon) {
                super.onPageStarted(view, url, icon);
                // Shows the URL that is now loading, including redirects, and resets the progress
                // bar to 0.
                webView.requestFocus();
                urlField.setText(url);
                overlayLabel.setVisibility(View.VISIBLE);
                progressBar.setProgress(0);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hides the progress bar and overlay again when the page completes.
                progressBar.setVisibility(View.INVISIBLE);
                overlayLabel.setVisibility(View.INVISIBLE);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                // Returning true tells the WebView the app dealt with the URL and it must not load
                // it; false lets the WebView load it.
                boolean handled = false;


                // Handles mailto: links.
                if (MailTo.isMailTo(url)) {
                    MailTo mailTo = MailTo.parse(url);
                    // Missing mailto parts become empty strings so the intent extras are never
                    // null.
                    final String recipient = (mailTo.getTo() != null) ? mailTo.getTo() : "";
                    final String subject = (mailTo.getSubject() != null) ? mailTo.getSubject() : "";
                    final String body = (mailTo.getBody() != null) ? mailTo.getBody() : "";
                    Intent email = new Intent(Intent.ACTION_SEND);
                    email.putExtra(Intent.EXTRA_EMAIL, new String[]{recipient});
                    email.putExtra(Intent.EXTRA_SUBJECT, subject);
                    email.putExtra(Intent.EXTRA_TEXT, body);
                    email.setType("message/rfc822");
                    startActivity(Intent.createChooser(email, "Send email using:"));
                    handled = true;
                }

                // Handles Tel links
                if (url.startsWith("tel:")) {
                    // ACTION_DIAL opens the dialer with the number filled in but does not place
                    // the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(intent);
                    handled = true;
                }

                // Handles sms links
                if (url.startsWith("sms:") || url.startsWith("smsto:")) {
                    // Both sms: and smsto: go to the system messaging handler.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    handled = true;
                }

                // Handles not handled links, such as fb://, market://, etc
                if (!handled && !url.startsWith("http")) {
                    Toast.makeText(MainActivity.this, "Unhandled URL scheme: " + url, Toast.LENGTH_SHORT).show();
                    handled = true;
                }

                //Muestra anuncio intersticial con click en los enlaces HTTP o HTTPS
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    // Runs for every http or https click, including download links, before the
                    // download check below; plain web links still return false and load in the
                    // WebView.
                    maybeShowInterstitial();

                }

                //Control para las descargas y solicitud de permisos
                if (AppUtils.isDownloadUrl(url)) {

                    // Download URLs are consumed so the WebView does not navigate; the file is
                    // fetched only if storage permission is granted.
                    PermissionManager.getInstance().request(activity,
                            new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                            new PermissionCallback() {
                                @Override
                                public void onGranted() {

                                    AppUtils.showSnackbar(appContext, findViewById(android.R.id.content), String.valueOf(getResources().getText(R.string.init_desc)), "SHORT");

                                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                                    String fileName = url.substring(url.lastIndexOf('/') + 1, url.length());
                                    request.allowScanningByMediaScanner();
                                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                                    // Saves into the public Downloads directory under that file
                                    // name.
                                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
                                    DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                                    // DownloadManager runs the transfer outside the activity and
                                    // posts a notification when it completes.
                                    manager.enqueue(request);
                                }

                                @Override
                                public void onDenied(String permission) {
                                    Toast.makeText(MainActivity.this, String.valueOf(getResources().getText(R.string.no_permission)), Toast.LENGTH_SHORT).show();

                                }
                            });
                    handled = true;
                }
                return handled;
            }
        };
        // The same client object is registered twice, once for page navigation and once for
        // downloads.
        webView.setWebViewClient(webViewClient);
        webView.setDownloadListener(webViewClient);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                // WebView reports progress from 0 to 100, matching the bar's range.
                progressBar.setProgress(progress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // Cancelling and returning true suppresses every JavaScript alert, confirm and
                // prompt: no dialog appears, a confirm resolves false and a prompt returns null.
                result.cancel();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                result.cancel();
                return true;
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
                result.cancel();
                return true;
            }
        });

        appStarsButton = (ImageButton) findViewById(R.id.app_stars);
        appStarsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackEvent("Home menu", "Action", "Rate stars");

                // Centred long toast shown before leaving for the store.
                Toast rateToast = Toast.makeText(activity, activity.getString(R.string.rate_vote), Toast.LENGTH_LONG);
                rateToast.setGravity(Gravity.CENTER, 0, 0);
                rateToast.show();


                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The market: scheme opens this app's own store page using its package name.
                intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                startActivity(intent);

            }
        });

        shareButton = (ImageButton) findViewById(R.id.btn_share);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trackEvent("Home menu", "Action", "Share");

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.share_title));
                // Share text is the share_body resource, a newline, and the web store link built
                // from the package name.
                sendIntent.putExtra(
                        Intent.EXTRA_TEXT, getResources().getString(R.string.share_body)
                                + "\n "
                                + "https://play.google.com/store/apps/details?id="
                                + getApplicationContext().getPackageName());
                sendIntent.setType("text/plain");
                startActivity(sendIntent);


            }

        });

        // Preferencias de vista web para localstorage y javascript dentro del WebView
        WebSettings webViewSettings = webView.getSettings();
        // JavaScript runs, but scripts may not open new windows without a user action.
        webViewSettings.setJavaScriptEnabled(true);
        webViewSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        webViewSettings.setLoadWithOverviewMode(true);
        webViewSettings.setPluginState(WebSettings.PluginState.ON);
        webViewSettings.setAppCacheEnabled(true);
        // DOM storage lets pages use localStorage, as the section comment states.
        webViewSettings.setDomStorageEnabled(true);

        // Cargamos The One Audience
        OneAudience.init(this, getResources().getString(R.string.one_audience));

        // Si tenemos conexión a Internet cargamos la URL inicial
        if (AppUtils.isOnline(this)) {
            // The home URL comes from AppUtils.getHomeUrl, the same source the home button uses.
            webView.loadUrl(AppUtils.getHomeUrl(this));

        } else {
            // Offline at startup, nothing loads and the user gets a long snackbar.
            AppUtils.showSnackbar(appContext, findViewById(android.R.id.content), String.valueOf(getResources().getText(R.string.no_internet)), "LONG");
        }

    }

    private void loadAdmobInterstitial() { // carga el intersticial de AdMob
        AdRequest request = new AdRequest.Builder().build();
        // Each load builds a fresh default request.
        adMobInterstitial.loadAd(request);
    }

    private boolean showAdmobInterstitial() {// muestra el intersticial de AdMob
        // This returns false when nothing is loaded yet, or the app started offline and never
        // created it, so showAdByType can fall through to the next network.
        if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
            adMobInterstitial.show();
            return true;
        } else {
            return false;
        }
    }

    // modificaciones a la configuración en la vista
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    // carga la URL escrita en el Edittext
    final void loadUrlFromField() {
        String url = urlField.getText().toString();
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        // The pattern only needs at least one character after the scheme.
        if (!url.matches("^https?://.+")) {
            Toast.makeText(this, "Please enter a valid URL", Toast.LENGTH_SHORT).show();
        } else if (AppUtils.isOnline(this)) {
            // Loads only when online; otherwise the snackbar is shown and the WebView is
            // untouched.
            webView.loadUrl(url);
        } else {
            AppUtils.showSnackbar(appContext, findViewById(android.R.id.content), String.valueOf(getResources().getText(R.string.no_internet)), "LONG");
        }
    }

    // Lee la url en el Edittext después del click GO
    private View.OnClickListener goListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The listener fields are instance initialisers, so they exist before onCreate
            // attaches them.
            loadUrlFromField();
        }
    };

    // Control del botón back
    private void goBack() {
        // At the start of history this does nothing, unlike the system back key, which opens the
        // exit dialog.
        if (webView.canGoBack()) {
            webView.goBack();
        }
    }

    private View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            goBack();
        }
    };

    // control del botón forward
    private void goForward() {
        // Does nothing when there is no forward history.
        if (webView.canGoForward()) {
            webView.goForward();
        }
    }

    private View.OnClickListener forwardListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            goForward();
        }
    };

    // control botón home
    private void goHome() {
        if (AppUtils.isOnline(this)) {
            // Uses the same home URL as the initial load in onCreate.
            webView.loadUrl(AppUtils.getHomeUrl(this));
        } else {
            AppUtils.showSnackbar(appContext, findViewById(android.R.id.content), String.valueOf(getResources().getText(R.string.no_internet)), "LONG");
        }
    }


    private View.OnClickListener homeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            goHome();
        }
    };

    // control del botón refresh
    private void reloadPage() {
        if (AppUtils.isOnline(this)) {
            // Reloads only when online; offline shows a short snackbar instead.
            webView.reload();
        } else {
            AppUtils.showSnackbar(appContext, findViewById(android.R.id.content), String.valueOf(getResources().getText(R.string.no_internet)), "SHORT");
        }
    }

    private View.OnClickListener reloadListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            reloadPage();
        }
    };

    // control del botón stop
    private void stopPageLoad() {
        // Stops the current load; onPageFinished normally then hides the progress bar.
        webView.stopLoading();
    }

    private View.OnClickListener stopListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            stopPageLoad();
        }
    };


    // Control del botón BACK, carga el Dialogo para salir
    @Override
    public void onBackPressed() {

        // The back key first walks WebView history; only at its start does the exit dialog appear.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            // A new dialog is built on each press; being cancelable, the back key or a touch
            // outside closes it.
            final Dialog dialog = new Dialog(MainActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            RelativeLayout exitLayout = (RelativeLayout) LayoutInflater.from(this).inflate(
                    R.layout.exit, null);
            Button yesButton = (Button) exitLayout.findViewById(R.id.yes);
            Button moreButton = (Button) exitLayout.findViewById(R.id.more);
            Button noButton = (Button) exitLayout.findViewById(R.id.no);
            dialog.setContentView(exitLayout);
            dialog.show();

            yesButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                    // Set before the branch so the ad listeners that finish the app see it when
                    // the ad ends.
                    exitRequested = true;
                    String interstitial = getString(R.string.exit_inter);
                    // The exit ad depends on the exit_inter resource being exactly "1" and a Unity
                    // ad being ready. In that case the app closes from the Unity listener.
                    if (interstitial.equals("1") && AppUtils.isOnline(MainActivity.this) && UnityAds.isReady()) {
                        // Type 3 goes straight to Unity, the only network whose ready state was
                        // just checked.
                        showAdByType(3); // muestra el anuncio de UnityAds
                    } else {
                        // Without an exit ad the activity simply finishes.
                        finish();
                    }

                }
            });
            moreButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();

                    // Envia evento a Google Analytics
                    trackEvent("Exit menu", "Button", "More");

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(getString(R.string.exit_url)));
                    startActivity(intent);
                    // Opens the exit_url resource in another app and closes this activity.
                    finish();
                }

            });
            noButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // No closes the dialog and keeps browsing.
                    dialog.dismiss();
                }

            });

        }

    }


    //Tracker de google Analitycs
    public void trackEvent(String category, String action, String label) {
        // Needs connectivity and a tracker, so nothing is logged when the app started offline.
        if (AppUtils.isOnline(this) && tracker != null) {
            tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
            Bundle facebookEvent = new Bundle();
            facebookEvent.putString("Category", category);
            facebookEvent.putString("Action", action);
            facebookEvent.putString("Label", label);
            // Mirrors the same category, action and label to Facebook as one "Track" event with
            // three parameters.
            fbLogger.logEvent("Track", facebookEvent);
        }
    }

    //
    // Carga de Facebook y UnityAds.
    // FacebookAudience.
    //

    private void loadFacebookInterstitial() {
        // Creates the interstitial only when Facebook ads are allowed; otherwise fbInterstitial
        // keeps its previous value.
        if (AppUtils.shouldShowFacebookAds(activity)) {
            fbInterstitial = new com.facebook.ads.InterstitialAd(activity, activity.getResources().getString(R.string.inter_fb));
            fbInterstitial.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }
                @Override
                public void onInterstitialDismissed(Ad ad) {

                    // exitRequested is set only by the exit dialog's Yes. Once it is set, dismissing,
                    // failing or clicking a Facebook interstitial finishes the activity and ends
                    // the process.
                    if (exitRequested) {
                        finish();
                        System.exit(0);
                    } else {
                        // Outside an exit, a dismissed ad triggers a new load for the next show.
                        fbInterstitial.loadAd();
                    }
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    //Respondiendo a un error de noticia de carga
                    trackEvent("FaceBook Ads", "Interstitial", "Error: " + adError);

                    if (exitRequested) {
                        finish();
                        System.exit(0);
                    }
                }
                @Override
                public void onAdLoaded(Ad ad) {

                }
                @Override
                public void onAdClicked(Ad ad) {
                    trackEvent("FaceBook Ads", "Interstitial", "Click");

                    if (exitRequested) {
                        finish();
                        System.exit(0);
                    }
                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }

            });

            // First load; show() fails until onAdLoaded has fired.
            fbInterstitial.loadAd();
        }
    }

    private boolean showFacebookInterstitial() {
        // show() returns false when no ad has loaded, and a null field counts as not shown,
        // letting callers fall back to Unity.
        return fbInterstitial != null && fbInterstitial.show();
    }

    private void showUnityAd() { // muestra el anuncio de UnityAds si está listo
        // When Unity is not ready nothing appears and nothing is reported back to the caller.
        if (UnityAds.isReady()) {
            UnityAds.show(activity);
        }
    }

    //
    // Muestra un intersticial según la cantidad de enlaces abiertos.
    //

    public void maybeShowInterstitial() {

        // Both resources must parse as integers, and next_inter must be non-zero because it is
        // used as a divisor.
        int nextInterstitial = Integer.valueOf(getString(R.string.next_inter));
        int firstInterstitial = Integer.valueOf(getString(R.string.first_inter));
        // With first_inter 3 and next_inter 4: click 3 shows type 1, clicks 7, 11, 15 show a type
        // from AppUtils.randomBetween(1, 2), and all other clicks show nothing.
        if (adCounter == firstInterstitial) { // punto de control para el primer anuncio
            showAdByType(1);
        } else if (adCounter > firstInterstitial && (adCounter - firstInterstitial) % nextInterstitial == 0) { // los siguientes se eligen al azar
            int random = AppUtils.randomBetween(1, 2);
            showAdByType(random);
        }
        // Incremented on every click, whether or not an ad was shown.
        adCounter++;
    }

    /**
     * Fallback chains by type: 1 tries AdMob, then Facebook, then Unity; 2 and any other value try
     * Facebook, then Unity; 3 uses Unity only. Offline, nothing is shown.
     */
    public void showAdByType(int type) {
        if (AppUtils.isOnline(activity)) {
            switch (type) {
                case 1:
                    if (!showAdmobInterstitial() && !showFacebookInterstitial()) {
                        showUnityAd();
                    }
                    break;
                case 2:
                    if (!showFacebookInterstitial()) {
                        showUnityAd();
                    }
                    break;
                case 3:
                    showUnityAd();
                    break;
                default:
                    if (!showFacebookInterstitial()) {
                        showUnityAd();
                    }
                    break;
            }
        }
    }

    /**
     * Receives Unity Ads events for the whole activity.
     */
    private class UnityAdsListener implements IUnityAdsListener {

        @Override
        public void onUnityAdsReady(String placementId) {

        }

        @Override
        public void onUnityAdsStart(String placementId) {

        }

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
            // Both Unity callbacks end the app only when an exit was requested.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            if (exitRequested) {
                finish();
                System.exit(0);
            }
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) {
            // Unity's error message becomes the analytics label.
            trackEvent("Unity Ads", "Fail", message);

            if (exitRequested) {
                finish();
                System.exit(0);
            }
        }
    }

    //
    // Solicitamos el registro GCM
    // Usando PlayServices
    //

    private boolean isPlayServicesAvailable() {
        GoogleApiAvailability api = GoogleApiAvailability.getInstance();
        int result = api.isGooglePlayServicesAvailable(appContext);
        // Any status other than SUCCESS, such as services missing or needing an update, skips
        // registration without logging.
        return result == ConnectionResult.SUCCESS;
    }

    /**
     * Two steps: GcmRegistrar obtains a registration id, then RegistrationClient sends it to the
     * server; each failure is logged, and a success is logged with the version label.
     */
    private void registerGcm() {
        if (isPlayServicesAvailable()) {

            // obtenemos el cliente GCM y pedimos el registro
            GcmRegistrar client = GcmRegistrar.getInstance(appContext);
            // Callbacks arrive later, so nothing after register depends on the outcome.
            client.register(new RegistrationCallback() {
                @Override
                public void onError(String errorDesc) {
                    trackEvent("Register GCM", "Fail", errorDesc);
                }

                @Override
                public void onSuccess(String regId) {
                    // A null or empty id is treated as a failure and is not sent to the server.
                    if (regId == null || regId.isEmpty()) {
                        trackEvent("Register GCM", "Fail", "Empty");
                        return;
                    } else {

                        // cliente configurado, intentamos registrarnos en los servidores
                        RegistrationClient client = RegistrationClient.getInstance(appContext);
                        client.sendRegistration(regId, new RegistrationCallback() {
                            @Override
                            public void onSuccess(String version) {
                                // The server's reply string is used as the analytics label.
                                trackEvent("Register GCM", "Ok", version);
                            }

                            @Override
                            public void onError(String errorDesc) {
                                trackEvent("Register GCM", "Fail", errorDesc);
                            }
                        });
                    }
                }
            });
        }
    }

    //
    // Clase para atender las solicitudes de descarga dentro del WebView
    //

    class DownloadWebViewClient extends WebViewClient implements DownloadListener {
        /**
         * Handles downloads the WebView starts itself, apart from the URL check in
         * shouldOverrideUrlLoading; only the URL is used, and user agent, disposition, MIME type
         * and length are ignored.
         */
        @Override
        public void onDownloadStart(final String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

            PermissionManager.getInstance().request(activity,
                    new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                    new PermissionCallback() {
                        @Override
                        public void onGranted() {
                            AppUtils.showSnackbar(appContext, findViewById(android.R.id.content), String.valueOf(getResources().getText(R.string.init_desc)), "SHORT");

                            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                            try {
                                // Parsing with java.net.URL means a malformed URL is never
                                // enqueued; the failure only prints a stack trace and the snackbar
                                // has already been shown.
                                new URL(url);
                                // Same naming as the link path: the text after the last slash
                                // becomes the file name.
                                String fileName = url.substring(url.lastIndexOf('/') + 1, url.length());
                                request.allowScanningByMediaScanner();
                                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
                                DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                                manager.enqueue(request);
                            } catch (MalformedURLException e) {
                                e.printStackTrace();

                            }
                        }

                        @Override
                        public void onDenied(String permission) {

                            // Unlike the link path, this message is a fixed string rather than a
                            // resource.
                            Toast.makeText(MainActivity.this, "Sorry, we need the Storage Permission to do that", Toast.LENGTH_SHORT).show();
                        }
                    });
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        if (nativeExpressAd != null) {
            // Resumes the banner only if the online branch created it.
            nativeExpressAd.resume();
        }
    }

    @Override
    public void onPause() {
        if (nativeExpressAd != null) {
            nativeExpressAd.pause();
        }
        // deactivateApp runs here and again in onDestroy.
        AppEventsLogger.deactivateApp(this);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (nativeExpressAd != null) {
            // Releases the banner's resources before the activity is destroyed.
            nativeExpressAd.destroy();
        }
        AppEventsLogger.deactivateApp(this);
        super.onDestroy();
    }
}
