/*
 * Declares objects that can render their state as a byte array.
 */
package com.avast.util;

public interface SerializableObject {
    byte[] toByteArray();
}
