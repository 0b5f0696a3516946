package com.avast.log;

import java.util.Map;

/**
 * Represents a single entry in output.
 */
public class OutputRecord<RECORD> {
    /**
     * Fields are package-private, so they can be read only within com.avast.log.
     */
    Object key;
    Map<String, Object> values;

    public OutputRecord(Object key, Map<String, Object> values) {
        this.key = key;
        this.values = values;
    }
}
