/*
 * Holds the parsed body in a final field; the constructor does not check it, so body may be null.
 */
package org.c;

/**
 * A loader's result.
 */
public class Result<T> {
    public final T body;

    public Result(T body) {
        this.body = body;
    }
}
