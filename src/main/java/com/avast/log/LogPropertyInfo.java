package com.avast.log;

/**
 * A property of log events: its name, under which expressions read it, and its description.
 */
public class LogPropertyInfo {
	private final String name;
	private final String description;

	public LogPropertyInfo(String name, String description) {
		this.name = name;
		this.description = description;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}
}
