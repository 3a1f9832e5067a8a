package org.c;

/**
 * A loader's result.
 */
public class k<T> {
    public final T c;

    public k(T c) {
        this.c = c;
    }
}
