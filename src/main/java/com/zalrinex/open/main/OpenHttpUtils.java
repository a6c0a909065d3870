/*
 * Singleton HTTP client. execute() writes the body as UTF-8 JSON, requires a 200 status and
 * returns the reply text, logging both sides when the current params have debug on. post() runs
 * execute() on a new thread and posts the outcome to the main looper, so HttpCallBack always runs
 * there. reset() swaps the params used by later calls.
 */
package com.zalrinex.open.main;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zalrinex.open.http.OpenHttpParams;
import com.zalrinex.sdk.framework.http.HttpCallBack;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * JSON over HTTP POST. post() runs on a worker thread and answers on the main thread; execute()
 * is the blocking call for code that already runs off the main thread.
 */
public class OpenHttpUtils {
    private static final String TAG = "OpenHttp";
    private static OpenHttpUtils instance;
    private Application application;
    /**
     * Debug stays off until reset() replaces these params.
     */
    private OpenHttpParams params = new OpenHttpParams();

    public static synchronized OpenHttpUtils getInstance() {
        if (instance == null) {
            instance = new OpenHttpUtils();
        }
        return instance;
    }

    public void init(Application application) {
        this.application = application;
    }

    public void reset(OpenHttpParams params) {
        this.params = params;
    }

    public void post(final String url, final String body, final HttpCallBack callBack) {
        // Created on the calling thread but bound to the main looper, so post() may be called from
        // any thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = null;
                String error = null;
                try {
                    // Only IOException is caught; that covers timeouts and the non-200 error that
                    // execute throws.
                    result = execute(url, body);
                } catch (IOException e) {
                    error = e.toString();
                }
                final String reply = result;
                final String message = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (reply != null) {
                            callBack.onSuccess(reply);
                        } else {
                            // Every failure reports code -1 together with the exception text.
                            callBack.onFail(-1, message);
                        }
                    }
                });
            }
        }).start();
    }

    public String execute(String url, String body) throws IOException {
        if (params.isDebug()) {
            Log.i(TAG, "request " + url + " " + body);
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Allows up to 5 s to connect and 10 s between reads; going past either throws
        // SocketTimeoutException, which is an IOException.
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(10000);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        OutputStream out = conn.getOutputStream();
        out.write(body.getBytes("UTF-8"));
        out.close();
        // Any status other than 200 throws, so callers never receive the body of an error reply.
        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + conn.getResponseCode());
        }
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Reads in 4 KB chunks until the end of the stream, then decodes the whole buffer as UTF-8
        // at once, so multi-byte characters split across chunks stay intact.
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        in.close();
        String reply = buffer.toString("UTF-8");
        if (params.isDebug()) {
            Log.i(TAG, "reply " + url + " " + reply);
        }
        return reply;
    }
}
