package io.flutter.gamecenter;

import core.parser.ResponseParser;

import okhttp3.Response;

import org.c.k;
import org.json.JSONObject;

public class JsonResponseParser extends ResponseParser<JSONObject> {

    @Override
    public k<JSONObject> parseResponse(Response response) {

        // A nonzero error_code, a missing field or an unreadable body all give a result holding
        // null rather than an exception.
        try {
            JSONObject json = new JSONObject(response.body().string());
            int errCode = json.getInt("error_code");
            if (errCode == 0) {
                return new k<>(json);
            }
        } catch (Exception e) {

        }

        return new k<>(null);
    }

}
