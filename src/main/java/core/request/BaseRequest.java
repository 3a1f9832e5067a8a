package core.request;

import e.u;
import f.d_2;

import java.io.IOException;

/**
 * A POST request: where it goes, its body and the body's type.
 */
public abstract class BaseRequest {
    public abstract String getUrl();

    public abstract void writeTo(d_2 sink) throws IOException;

    public abstract u contentType();

    public abstract String getName();
}
