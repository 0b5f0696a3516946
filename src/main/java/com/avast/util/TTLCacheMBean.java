/*
 * Declares the hit count, size and TTL accessors that TTLCache implements.
 */
package com.avast.util;

public interface TTLCacheMBean {

    public long getHits();

    public long getSize();

    public void setTTL(final long ttl);

    public long getTTL();
}
