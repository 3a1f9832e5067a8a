/*
 * Loader posts the request object itself as the body and names its worker thread with getName.
 */
package core.request;

import okhttp3.RequestBody;

/**
 * A POST request: where it goes and, as its RequestBody, its body and the body's type.
 */
public abstract class BaseRequest extends RequestBody {
    public abstract String getUrl();

    public abstract String getName();
}
