/*
 * Iterable sink that takes elements one at a time through append.
 */
package com.avast.ringb;

public interface Appendable<E> extends Iterable<E> {

    void append(E elem);

}
