package core.parser;

import okhttp3.Response;

import org.c.k;

public abstract class ResponseParser<T> {
    public abstract k<T> parseResponse(Response response);
}
