/*
 * Adds nothing; an anonymous subclass supplies the T that getGenericType reads.
 */
package com.galmera.gameplus.callback;

public abstract class HttpDefaultCallback<T> extends AbstractHttpCallback<T> {
}
