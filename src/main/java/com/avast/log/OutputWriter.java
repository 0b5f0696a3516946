package com.avast.log;

import java.util.Map;

/**
 * Represents an output sink that writes the analysis result header, record and separators.
 */
public interface OutputWriter {
    /**
     * Should write a header with columns in this order (=order of columns in the output).
     *
     * @param columnHeaders column names
     * @throws Exception in case of an error
     */
    void writeHeader(String ...columnHeaders) throws Exception;

    /**
     * Should write a single record/entry into the output.
     *
     * @param key the key of the record. The key may be useful for further processing.
     * @param rowData the row data in the map form, each of which represents one column.
     * @param columns list of columns to be written.
     * @throws Exception in case of an error
     */
    void writeRecord(Object key, Map<String, Object> rowData, String ...columns) throws Exception;

    /**
     * Should write a separator between two groups of records. Particularly, in case of local grouping.
     *
     * @param groupingCtx current grouping context
     * @throws Exception in case of an error
     */
    void separateGroup(LogAnalyzer.GroupingContext groupingCtx) throws Exception;

    /**
     * Should flush the data to the output sink.
     *
     * @throws Exception in case of an error
     */
    void flush() throws Exception;

    /**
     * Close the output writer. It should flush data if necessary.
     *
     * @throws Exception in case of an error during closing the writer
     */
    void close() throws Exception;
}
