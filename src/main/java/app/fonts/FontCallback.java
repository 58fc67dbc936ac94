package app.fonts;

/** Receives the outcome of an asynchronous font request. */
public interface FontCallback {
    void onResult(FontResult result);
}
