package org.c;

/**
 * A loader's callback: the parsed result, or the failure.
 */
public interface g<T> {
    void a(k<T> result);

    void a(Exception e);
}
