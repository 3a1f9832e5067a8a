/*
 * Loader calls exactly one of these per load, always on the main thread.
 */
package org.c;

/**
 * A loader's callback: the parsed result, or the failure.
 */
public interface Callback<T> {
    void onFinished(Result<T> result);

    void onError(Exception e);
}
