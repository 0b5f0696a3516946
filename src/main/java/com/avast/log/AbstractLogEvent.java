/*
 * Gives log events extending it a batch lookup that calls getProperty per name, keeping the names'
 * order.
 */
package com.avast.log;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractLogEvent  implements LogEvent {
	public List<Object> getProperties(String[] propertyNames) {
		List<Object> values = new ArrayList<Object>();
		for (String propertyName : propertyNames) {
			values.add(getProperty(propertyName));
		}
		return values;
	}
}
