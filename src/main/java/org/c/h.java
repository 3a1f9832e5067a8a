package org.c;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import core.parser.ResponseParser;
import core.request.BaseRequest;
import e.ab;
import f.d_2;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends a request off the main thread and hands the parsed answer, or the failure, to the
 * callback on the main thread.
 */
public class h<T> {
    private final BaseRequest request;
    private final ResponseParser<T> parser;

    public h(Context context, BaseRequest request, ResponseParser<T> parser) {
        this.request = request;
        this.parser = parser;
    }

    public void a(g<T> callback) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", request.contentType().toString());
                try (OutputStream out = connection.getOutputStream()) {
                    request.writeTo(new d_2(out));
                }
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                try (InputStream in = connection.getInputStream()) {
                    in.transferTo(body);
                } finally {
                    connection.disconnect();
                }
                k<T> result = parser.parseResponse(new ab(body.toString("UTF-8")));
                main.post(() -> callback.a(result));
            } catch (Exception e) {
                main.post(() -> callback.a(e));
            }
        }, request.getName()).start();
    }
}
