package com.avast.log;

import java.io.IOException;

/**
 * Reads raw records from the given input.
 * 
 */
public interface RecordsReader<RECORD> {

	/**
	 * TextReader returns null at end of input.
	 */
	RECORD readRecord() throws IOException;

	/**
	 * TextReader reads standard input when the path is null.
	 */
	void init(String filePath) throws IOException;
}
