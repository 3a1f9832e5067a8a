/*
 * Turns an HTTP response into a Result that holds the parsed JSON only when its error_code is 0; a
 * non-zero code, a missing field, an unreadable body or bad JSON all give a Result with a null
 * body.
 */
package io.flutter.gamecenter;

import core.parser.ResponseParser;

import okhttp3.Response;

import org.c.Result;
import org.json.JSONObject;

public class JsonResponseParser extends ResponseParser<JSONObject> {

    @Override
    public Result<JSONObject> parseResponse(Response response) {

        try {
            JSONObject json = new JSONObject(response.body().string());
            int errCode = json.getInt("error_code");
            if (errCode == 0) {
                return new Result<>(json);
            }
        } catch (Exception e) {

        }

        return new Result<>(null);
    }

}
