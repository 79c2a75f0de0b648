// Stand-in for the HTTP client library's request: a form-encoded POST made off the main thread
// with java.net, the body parsed with org.json, the listener called on the main looper.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

public class ANRequest {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "AndroidNetworking");
        thread.setDaemon(true);
        return thread;
    });

    private final String url;
    private final Map<String, String> body;

    private ANRequest(PostRequestBuilder builder) {
        url = builder.url;
        body = builder.body;
    }

    public void getAsJSONObject(JSONObjectRequestListener listener) {
        send(JSONObject::new, listener::onResponse, listener::onError);
    }

    public void getAsJSONArray(JSONArrayRequestListener listener) {
        send(JSONArray::new, listener::onResponse, listener::onError);
    }

    private interface Parser<T> {
        T parse(String text) throws JSONException;
    }

    private <T> void send(Parser<T> parser, Consumer<T> onResponse, Consumer<ANError> onError) {
        EXECUTOR.execute(() -> {
            Runnable delivery;
            try {
                T result = parser.parse(post());
                delivery = () -> onResponse.accept(result);
            } catch (IOException | JSONException e) {
                ANError error = new ANError(e);
                delivery = () -> onError.accept(error);
            }
            new Handler(Looper.getMainLooper()).post(delivery);
        });
    }

    private String post() throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> entry : body.entrySet()) {
            if (form.length() > 0) form.append('&');
            form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            // This stub turns an HTTP error into a plain IOException and drops the response body,
            // whereas the library reports the status code and error body through ANError.
            if (code >= 400) {
                throw new IOException("HTTP " + code + " from " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) bytes.write(buffer, 0, n);
                return bytes.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }

    public static class PostRequestBuilder {
        private final String url;
        private final Map<String, String> body = new LinkedHashMap<>();

        public PostRequestBuilder(String url) {
            this.url = url;
        }

        /** A null value (no location known yet) is left out of the form. */
        public PostRequestBuilder addBodyParameter(String key, String value) {
            if (value != null) body.put(key, value);
            return this;
        }

        /**
         * This stub ignores the priority, whereas the library uses it to order queued requests.
         */
        public PostRequestBuilder setPriority(Priority priority) {
            return this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }
}
