/*
 * Writes analysis results as Excel-style CSV to the file named by the LogAnalyzer.OUTPUT_CONFIG
 * system property, or to standard output when that property is unset. Each header and record call
 * wraps the one shared writer in a fresh CSV map writer and closes it at once. The wrapper's close
 * only flushes, so the output stays open between calls until close.
 */
package com.avast.log.csv;

import com.avast.log.LogAnalyzer;
import com.avast.log.OutputWriter;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.Map;

import org.supercsv.io.CsvMapWriter;
import org.supercsv.io.ICsvMapWriter;
import org.supercsv.prefs.CsvPreference;

public class CSVOutputWriter implements OutputWriter {

    private final Writer writer;

    /**
     * The output file's writer, closed by close; null for standard output.
     */
    private final Writer fileWriter;

    public CSVOutputWriter() throws IOException {
        final String outputFileName = System.getProperty(LogAnalyzer.OUTPUT_CONFIG);
        fileWriter = outputFileName == null ? null : new FileWriter(outputFileName);
        Writer writer = outputFileName == null ? new PrintWriter(System.out) : fileWriter;
        // closing only flushes, so the CSV writers wrapping it leave the underlying stream open
        this.writer = new PrintWriter(writer) {
            @Override
            public void close() {
                flush();
            }
        };
    }

    @Override
    public void writeHeader(String... header) throws IOException {
        ICsvMapWriter csvWriter = new CsvMapWriter(writer, CsvPreference.EXCEL_PREFERENCE);
        try {
            csvWriter.writeHeader(header);
        } finally {
            csvWriter.close();
        }
    }

    @Override
    public void writeRecord(Object key, Map<String, Object> values, String ...columns) throws IOException {
        ICsvMapWriter csvWriter = new CsvMapWriter(writer, CsvPreference.EXCEL_PREFERENCE);
        try {
            // Writes only the named columns, in the order given, and takes each value from the map
            // by its column name.
            csvWriter.write(values, columns);
        } finally {
            csvWriter.close();
        }
    }

    @Override
    public void separateGroup(LogAnalyzer.GroupingContext groupingContext) throws IOException {
        // The grouping context is not used; every separator is the same line and is flushed at
        // once.
        writer.write("----\n");
        writer.flush();
    }

    @Override
    public void flush() throws IOException {
        writer.flush();
    }

    @Override
    public void close() throws IOException {
        // This only flushes; the file writer is then closed directly, while standard output is
        // never closed.
        writer.close();
        if (fileWriter != null) {
            fileWriter.close();
        }
    }
}
