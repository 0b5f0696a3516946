/*
 * Thread that binds a spiller to a source iterator and drives it until the source runs dry. Both
 * must be set before start, by the constructor or by setters. The message logger is only stored
 * for callers and plays no part in run.
 */
package com.avast.spiller;

import com.avast.log.MessageLogger;

import java.util.Iterator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SpillerRunner extends Thread {

	private static final Logger LOGGER = LoggerFactory
			.getLogger(SpillerRunner.class.getName());

	private Spiller spiller;
	
	private Iterator<?> sourceIterator;
	
	private MessageLogger messageLogger;
	
	public SpillerRunner() {
		super();
	}

	public Spiller getSpiller() {
		return spiller;
	}

	public void setSpiller(Spiller spiller) {
		this.spiller = spiller;
	}

	public Iterator<?> getSourceIterator() {
		return sourceIterator;
	}
	
	public MessageLogger getLogger() {
		return messageLogger;
	}
	
	public void setLogger(MessageLogger messageLogger) {
		this.messageLogger = messageLogger;
	}

	public void setSourceIterator(Iterator<?> sourceIterator) {
		this.sourceIterator = sourceIterator;
	}

	/**
	 * Names the thread; the no-argument constructor keeps the default thread name.
	 */
	public SpillerRunner(Spiller spiller, Iterator<?> sourceIterator) {
		super("Spiller Thread");

		this.spiller = spiller;
		this.sourceIterator = sourceIterator;
	}

	public void run() {
		// The source is rebound at the start of each run, so a spiller given through setSpiller
		// reads this runner's iterator.
		spiller.setSource(sourceIterator);
		
		// Passes repeat while entries remain. An error in one pass is logged and the next pass
		// begins. Once the source ends, the spiller is told so.
		while (sourceIterator.hasNext()) {
			try {
				spiller.run();
			} catch (Throwable t) {
				LOGGER.error("Spiller error:", t);
			}
		}
		spiller.onEnd();
	}
}
