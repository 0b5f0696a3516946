/*
 * Log event spiller that writes a schema file next to each new chunk file, holding the configured
 * serializer's bytes. The schema file keeps the chunk's path with its extension replaced by
 * schema.
 */
package com.avast.spiller;

import com.avast.log.LogEvent;
import com.avast.log.RecordWrapper;
import com.avast.util.SerializableObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.commons.io.FilenameUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SchemaLogEventFileSpiller<T extends LogEvent> extends
		LogEventFileSpiller<T> {

	private static Logger LOGGER = LoggerFactory
			.getLogger(SchemaLogEventFileSpiller.class);

	public static final String SCHEMA_EXTENSION = "schema";
	
	private SerializableObject schemaSerializer;

	public SchemaLogEventFileSpiller(Class<T> logEventClass,
			String filePathPrefix, long numEntriesPerChunk,
			RecordWrapper recordWrapper, SerializableObject schemaSerializer) {
		super(logEventClass, filePathPrefix, numEntriesPerChunk, recordWrapper);

		this.schemaSerializer = schemaSerializer;
	}

	@Override
	protected void onNewChunk(File file) throws IOException {
		super.onNewChunk(file);

		// For a chunk /data/msg/request-1700, the schema file is /data/msg/request-1700.schema;
		// removeExtension strips only what follows the last dot in the name.
		String schemaFileName = FilenameUtils.removeExtension(file
				.getCanonicalPath()) + "." + SCHEMA_EXTENSION;

		File schemaFile = new File(schemaFileName);

		if (!schemaFile.exists()) {
			if (!schemaFile.createNewFile()) {
				throw new IOException("Unable to create schema file!");
			}
		}

		LOGGER.debug("Created new schema file {}.", schemaFileName);

		// Truncates any earlier schema content. An IOException here propagates out of
		// getFileChannel before the chunk is opened for writing.
		FileOutputStream fos = new FileOutputStream(schemaFileName);
		try {
			fos.write(schemaSerializer.toByteArray());
		} finally {
			fos.close();
		}

		LOGGER.debug("Schema successfully serialized.");
	}

}
