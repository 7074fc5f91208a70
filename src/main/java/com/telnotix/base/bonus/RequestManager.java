/*
 * sendRequest clears any cancel on the path, runs the post on a shared thread pool, and hands the
 * result back through a main-looper Handler to every listener. post turns a network error into a
 * JSON reply with a failed status, so listeners always receive a body.
 */
package com.telnotix.base.bonus;

import android.os.Handler;
import android.os.Looper;

import com.telnotix.consts.ApiUrlProvider;
import com.telnotix.utils.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts JSON to the shop's server off the main thread and hands each reply to the listeners on
 * the main thread, with the very path String it was sent with. A cancelled path gets no reply.
 */
public class RequestManager {

    /**
     * Static, so every RequestManager shares one pool; idle threads are reused and new ones are
     * created as needed.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ArrayList<BaseRequest> listeners = new ArrayList<>();
    private final Set<Object> cancelled = new HashSet<>();

    public void addResponseListener(BaseRequest listener) {
        listeners.add(listener);
    }

    public void sendRequest(final String url, final String json) {
        // This revives a path cancelled earlier, so replies still in flight for the same path are
        // delivered as well once they land.
        cancelled.remove(url);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final String body = post(url, json);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked when the reply reaches the main thread, so a cancel made while
                        // the request is running still drops it.
                        if (cancelled.contains(url)) {
                            return;
                        }
                        // Iterates over a copy, so a listener added during a reply does not break
                        // the loop.
                        for (BaseRequest listener : new ArrayList<>(listeners)) {
                            listener.onResponse(url, body);
                        }
                    }
                });
            }
        });
    }

    public void cancelRequest(String url) {
        // Stays in effect for this path until the next sendRequest with the same path.
        cancelled.add(url);
    }

    private static String post(String url, String json) {
        try {
            // A full address (the shopkeeper's shop API) is posted to as it is; a path goes to the app's server.
            String address = url.startsWith("http") ? url : ApiUrlProvider.getApiUrl() + url;
            HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(json.getBytes(StandardCharsets.UTF_8));
            out.close();
            // Status 400 and above reads the error stream, so the server's error body reaches
            // listeners. That stream can be null, which yields an empty body.
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            connection.disconnect();
            return body.toString("UTF-8");
        } catch (IOException e) {
            DebugLog.log("===" + url + " failed===" + e);
            return failure(e.toString());
        }
    }

    /** A reply whose status tells that the server could not be reached. */
    private static String failure(String message) {
        try {
            JSONObject status = new JSONObject().put("succeed", 0).put("error_desc", message);
            return new JSONObject().put("status", status).toString();
        } catch (JSONException e) {
            return "";
        }
    }
}
