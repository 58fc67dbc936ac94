package io.github.alnetec.torrera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;

import org.robolectric.android.controller.ActivityController;

/**
 * The browser's part of the SyvaDor sign-in: takes the VIEW intent the sign-in screen started,
 * requests its page and follows the web redirects until one leaves the web (the app's redirect
 * URI), and hands that to the sign-in screen as the VIEW intent a browser sends.
 */
public final class BrowserHost {

    /** The redirect URI handed back, or null when the screen opened no browser. */
    public static String signIn(ActivityController<? extends Activity> screen) throws IOException {
        Intent view = shadowOf(screen.get()).getNextStartedActivity();
        if (view == null || !Intent.ACTION_VIEW.equals(view.getAction()) || view.getData() == null) {
            return null;
        }
        String url = view.getDataString();
        for (int hops = 0; hops < 10 && url.startsWith("http"); hops++) {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setInstanceFollowRedirects(false);
            int status = connection.getResponseCode();
            String location = connection.getHeaderField("Location");
            connection.disconnect();
            if (location == null) {
                throw new IOException("The sign-in page answered HTTP " + status + " without sending the browser on");
            }
            url = URI.create(url).resolve(location).toString();
        }
        screen.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE));
        return url;
    }
}
