/*
 * Each load starts a new thread that runs a blocking OkHttp POST and parses the answer. The
 * request object serves as both URL source and body. Results and errors go back through a Handler
 * on the main looper, so callbacks never run on the worker thread.
 */
package org.c;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import core.parser.ResponseParser;
import core.request.BaseRequest;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends a request off the main thread and hands the parsed answer, or the failure, to the
 * callback on the main thread.
 */
public class Loader<T> {
    /**
     * Shared by every Loader, so all requests reuse one client and its connection pool.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private final BaseRequest request;
    private final ResponseParser<T> parser;

    public Loader(Context context, BaseRequest request, ResponseParser<T> parser) {
        this.request = request;
        this.parser = parser;
    }

    public void load(Callback<T> callback) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            // try-with-resources closes the response once parsing returns, so the parser must read
            // the body before returning.
            try (Response response = client.newCall(new Request.Builder().url(request.getUrl()).post(request).build()).execute()) {
                if (!response.isSuccessful()) {
                    // A non-2xx status becomes an IOException so it reaches onError like a network
                    // failure; a 404 gives "HTTP 404".
                    throw new IOException("HTTP " + response.code());
                }
                Result<T> result = parser.parseResponse(response);
                main.post(() -> callback.onFinished(result));
            } catch (Exception e) {
                main.post(() -> callback.onError(e));
            }
        }, request.getName()).start();
    }
}
