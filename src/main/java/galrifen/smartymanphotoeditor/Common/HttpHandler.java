package galrifen.smartymanphotoeditor.Common;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Fetches a URL with a GET request and returns the response body as text. */
public class HttpHandler {

    private static final String TAG = HttpHandler.class.getSimpleName();
    private static final int TIMEOUT_MS = 15000;

    public HttpHandler() {
    }

    /**
     * Returns the body of a GET to reqUrl decoded as UTF-8, or null when the URL is invalid, the
     * request fails or the server answers with a status outside 2xx.
     */
    public String makeServiceCall(String reqUrl) {
        HttpURLConnection conn = null;
        InputStream in = null;
        try {
            conn = (HttpURLConnection) new URL(reqUrl).openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                Log.e(TAG, "HTTP " + code + " for " + reqUrl);
                return null;
            }
            in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            Log.e(TAG, "Request failed: " + e.getMessage());
            return null;
        } catch (ClassCastException e) {
            // Not an http(s) URL.
            Log.e(TAG, "Not an HTTP URL: " + reqUrl);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
