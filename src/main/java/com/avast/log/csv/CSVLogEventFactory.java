/*
 * Parses CSV text records into log events whose properties are looked up by header name.
 * configureFromReader must run before events are queried: it takes the first record as the header
 * and builds the name-to-column map and the property info list. parseFrom then splits each later
 * line, and each CSVLogEvent resolves names through the factory's map.
 */
package com.avast.log.csv;

import com.avast.log.AbstractLogEvent;
import com.avast.log.HasConfigInInput;
import com.avast.log.LogEvent;
import com.avast.log.LogEventFactory;
import com.avast.log.LogPropertyInfo;
import com.avast.log.RecordsReader;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.supercsv.io.CsvListReader;
import org.supercsv.io.CsvListWriter;
import org.supercsv.io.ICsvListReader;
import org.supercsv.io.ICsvListWriter;
import org.supercsv.prefs.CsvPreference;

public class CSVLogEventFactory implements LogEventFactory<String>, HasConfigInInput<String> {

    private String[] csvHeader = null;
    /**
     * Maps each header name to its zero-based column; a repeated name maps to its last column
     * because later puts overwrite earlier ones.
     */
    private Map<String, Integer> csvHeaderToIndex = new HashMap<>();
    /**
     * Empty until configureFromReader runs.
     */
    private List<LogPropertyInfo> propertyInfos = Collections.emptyList();

    @Override
    public void configureFromReader(RecordsReader<String> reader) throws Exception {
        // Takes the first record from the reader, so the caller's next readRecord calls start at
        // the first data line.
        String firstLine = reader.readRecord();
        ICsvListReader csvReader = new CsvListReader(new StringReader(firstLine), CsvPreference.EXCEL_PREFERENCE);
        csvHeader = csvReader.getHeader(true);
        propertyInfos = new ArrayList<>();
        for (int i = 0; i < csvHeader.length; i++) {
            String h = csvHeader[i];
            propertyInfos.add(new LogPropertyInfo(h, ""));
            csvHeaderToIndex.put(h, i);
        }
    }

    @Override
    public LogEvent parseFrom(String line) throws Exception {
        ICsvListReader csvReader = new CsvListReader(new StringReader(line), CsvPreference.EXCEL_PREFERENCE);
        List<String> cells = csvReader.read();
        return new CSVLogEvent(cells);
    }

    @Override
    public List<LogPropertyInfo> getPropertyInfoList() {
        return propertyInfos;
    }

    /**
     * A non-static inner class, so every event reads the header map of the factory that created
     * it, including any change made by a later configureFromReader.
     */
    public class CSVLogEvent extends AbstractLogEvent {

        private final List<String> cells;

        public CSVLogEvent(List<String> cells) {
            this.cells = cells;
        }

        public List<String> getCells() {
            return cells;
        }

        @Override
        public Object getProperty(String propertyName) {
            Integer idx = csvHeaderToIndex.get(propertyName);
            // An unknown name gives null; a row shorter than the header throws
            // IndexOutOfBoundsException for its missing columns.
            return idx == null ? null : cells.get(idx);
        }

        @Override
        public ReadableByteChannel toByteChannel() throws Exception {
            // The cells as one CSV line, in the encoding TextReader reads.
            StringWriter line = new StringWriter();
            ICsvListWriter csvWriter = new CsvListWriter(line, CsvPreference.EXCEL_PREFERENCE);
            csvWriter.write(cells);
            // Closing flushes the CSV writer's buffered text into the StringWriter before that
            // text is read.
            csvWriter.close();
            return Channels.newChannel(new ByteArrayInputStream(line.toString().getBytes()));
        }
    }
}
