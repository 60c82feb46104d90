package descargar.browser.gratis.gcm;

// Respuesta del registro GCM y del envío al servidor
public interface RegistrationCallback {

    /**
     * Gets the GCM registration id, or the server's reply body with surrounding whitespace
     * removed.
     */
    void onSuccess(String result);

    /**
     * Gets an exception message, which may be null, or "HTTP " followed by the status.
     */
    void onError(String errorDesc);
}
