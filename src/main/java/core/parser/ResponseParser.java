package core.parser;

import e.ab;

import org.c.k;

public abstract class ResponseParser<T> {
    public abstract k<T> parseResponse(ab response);
}
