/*
 * Loader calls this on its worker thread, only after a 2xx status, to build the Result.
 */
package core.parser;

import okhttp3.Response;

import org.c.Result;

public abstract class ResponseParser<T> {
    public abstract Result<T> parseResponse(Response response);
}
