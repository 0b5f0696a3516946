/*
 * Loads a binary log-event schema as soon as the factory is constructed and installs the parsed
 * ReadonlyGPBRegistry through setRegistry. The path comes from the slogan.inputFile.schema system
 * property, or else from slogan.inputFile with its extension replaced by .schema.
 */
package com.avast.log.proto;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;

public class SchemaFileLogEventFactory extends GPBLogEventFactory {

    public SchemaFileLogEventFactory() {
        initializeRegistryFromMetadata();
    }

    protected void initializeRegistryFromMetadata() {
        // The IllegalStateExceptions thrown inside this block are caught by the generic handler
        // below and rethrown wrapped under the "General exception" message.
        try {
            String schemaFileName = System.getProperty("slogan.inputFile.schema");

            if (schemaFileName == null) {
                String inputFileName = System.getProperty("slogan.inputFile");
                if (inputFileName == null) {
                    throw new IllegalStateException("Schema file path has to be provided! (set the -Dslogan.inputFile.schema VM parameter).");
                }
                
                // Example: slogan.inputFile=logs/day.bin gives logs/day.schema, because only the
                // last extension is removed.
                schemaFileName = FilenameUtils.removeExtension(inputFileName).concat(".schema");
            }

            File schemaFile = new File(schemaFileName);
            if (!schemaFile.exists()) {
                throw new IllegalStateException(String.format("Schema file '%s' doesn't exist!", schemaFileName));
            }

            FileInputStream schemaFileStream = new FileInputStream(schemaFile);
            // Reads exactly as many bytes as the file's length at this moment.
            byte[] schemaBytes = IOUtils.toByteArray(schemaFileStream, schemaFile.length());
            schemaFileStream.close();

            ReadonlyGPBRegistry registry = ReadonlyGPBRegistry.parseFrom(schemaBytes);
            setRegistry(registry);

        } catch (IOException ioe) {
            throw new IllegalStateException("IO exception. Unable to read from schema file.", ioe);
        } catch (Exception e) {
            throw new IllegalStateException("General exception. Unable to parse log event schema.", e);
        }
    }
}
