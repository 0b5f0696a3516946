package com.avast.log;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Simple line-by-line reader sufficient for CSV input format.
 *
 */
public class TextReader implements RecordsReader<String> {

    private BufferedReader bufferedReader;

    private String inputFile;

    @Override
    public String readRecord() throws IOException {
        // Returns null once input is exhausted; init must run first or bufferedReader is null.
        return bufferedReader.readLine();
    }

    @Override
    public void init(String inputPath) throws IOException{
        // A file opened by an earlier init is closed; standard input stays open.
        if (bufferedReader != null && inputFile != null) {
            bufferedReader.close();
        }
        inputFile = inputPath;

        Reader reader = null;

        try {
            // A null path reads standard input; both readers use the platform default charset.
            reader = inputFile == null ? new InputStreamReader(System.in) : new FileReader(inputFile);
        } catch (FileNotFoundException e) {
            // The original exception is not attached as the cause.
            throw new IOException("file not found: " + inputFile);
        }

        bufferedReader = new BufferedReader(reader);
    }

}
